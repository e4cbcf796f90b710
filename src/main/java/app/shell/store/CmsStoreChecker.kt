package app.shell.store

import android.content.Context
import app.shell.base.data.preference.user.UserPreference
import app.shell.core.config.AppConfig
import app.shell.core.rx.CompositeDisposableHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Which CMS pages show a retail store's stock, and the check of the shopper's chosen store for them. */
class CmsStoreChecker(private val context: Context) {

    /** Told when the store check is done. */
    interface Callback {
        fun onFinish()
    }

    /** Whether [pageHashCode] is one of the shop's retail store pages (info.json "retailStorePages"). */
    fun isRetailStorePage(pageHashCode: String): Boolean =
        AppConfig.info.value.getAsJsonArray("retailStorePages")?.any { it.asString == pageHashCode } ?: false

    /** Reads the shopper's chosen store off the main thread, then tells [callback]; the call is kept in [helper]. */
    fun checkStore(helper: CompositeDisposableHelper, callback: Callback) {
        helper.compositeDisposable.add(
            Completable.fromAction { UserPreference.getInstance(context).getSelectedId() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onFinish() }, { callback.onFinish() })
        )
    }
}
