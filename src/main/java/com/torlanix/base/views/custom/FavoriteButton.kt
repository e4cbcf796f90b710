package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.base.common.tracking.LoginTracking
import app.shell.R
import app.shell.core.config.AppConfig
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.disposables.Disposable

/**
 * A product card's heart: a click adds the sale page to the logged-in member's favourites, a second click takes it
 * out again; a shopper who is not logged in is asked to log in.
 */
class FavoriteButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var salePageId = 0
    private var isFavorite = false
    private var call: Disposable? = null

    init {
        gravity = Gravity.CENTER
        contentDescription = context.getString(R.string.favorite_button)
        showState()
        setOnClickListener { toggle() }
    }

    /** Shows the button for the sale page [salePageId], as not yet a favourite. */
    fun setSalePageId(salePageId: Int) {
        if (this.salePageId != salePageId) {
            this.salePageId = salePageId
            isFavorite = false
            showState()
        }
    }

    private fun showState() {
        text = if (isFavorite) "♥" else "♡"
        isSelected = isFavorite
    }

    private fun toggle() {
        if (!AppConfig.AppEnvironment.isLoggedIn()) {
            Toast.makeText(context, R.string.favorite_login_first, Toast.LENGTH_SHORT).show()
            return
        }
        if (call?.isDisposed == false) {
            return
        }
        val adding = !isFavorite
        val request = if (adding) TorlaNixApiClient.addTraceSalePage(AppConfig.getShopId(), salePageId)
        else TorlaNixApiClient.removeTraceSalePage(AppConfig.getShopId(), salePageId)
        call = request.subscribe({
            isFavorite = adding
            showState()
            Toast.makeText(context, if (adding) R.string.favorite_added else R.string.favorite_removed, Toast.LENGTH_SHORT).show()
        }, { e ->
            LoginTracking.logException(e)
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onDetachedFromWindow() {
        call?.dispose()
        super.onDetachedFromWindow()
    }
}
