/*
 * Gathers UI helpers for an Android shop app. They cover AlertDialog builders, drawable tinting
 * and state lists, and dp/sp/px conversion. They also cover span-aware string formatting,
 * promotion text, URL query parsing, and registration-setting checks on a member. Finally they
 * turn GraphQL CMS modules and Apollo responses into app types. The top-level functions keep no
 * state of their own and read app-wide singletons such as AppInitializer, AppResourceHolder and
 * ThemeManager. Most tint helpers build their colors through createTintColorStateList, and every
 * registration check starts with isRegistrationSettingEnabled. GraphQL streams go through
 * toPythiaResponse and then onApolloError, which unwraps data or fails the stream. ViewHelper
 * re-exposes a subset of the functions as @JvmStatic members for Java callers.
 */
package app.ui.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData

import com.google.android.material.snackbar.Snackbar
import com.torlanix.data.model.cms.CmsModuleEnum
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCardData
import com.torlanix.data.model.memberzone.RegistrationSettingMember
import com.torlanix.data.model.promotion.v2.PromotionV2Data
import com.torlanix.data.model.shoppingcart.v4.PayShippingIntersectionStatus
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.graphql.api.fragment.CmsModule

import app.shell.AppInitializer
import app.shell.core.R
import app.shell.promotion.rule.PromotionTypes
import h.a.g.q.price.PriceFormatHelper
import app.shell.format.PriceFormatter
import app.shell.resource.AppResourceHolder
import h.a.g.q.datetime.DateFormats
import app.shell.url.UrlParamType
import app.shell.account.AccountType
import app.shell.cms.CmsType
import app.shell.cms.entity.CmsModuleEntity
import app.shell.cms.entity.attributes.activity.ActivityAttributes
import app.shell.cms.entity.attributes.activity.ActivityItem
import app.shell.cms.entity.attributes.banner.CarouselBannerAttributes
import app.shell.cms.entity.attributes.banner.DoubleBannerAttributes
import app.shell.cms.entity.attributes.banner.GridBannerAttributes
import app.shell.cms.entity.attributes.banner.SingleBannerAttributes
import app.shell.cms.entity.attributes.banner.TripleBannerAttributes
import app.shell.cms.entity.attributes.common.CommonModuleAttributes
import app.shell.cms.entity.attributes.navigation.NavigationAttributes
import app.shell.cms.entity.attributes.navigation.NavigationListAttributes
import app.shell.cms.entity.attributes.product.ProductGridAttributes
import app.shell.cms.entity.attributes.product.ProductListAttributes
import app.shell.cms.entity.attributes.text.TextAttributes
import app.shell.cms.entity.attributes.text.TitleAttributes
import app.shell.cms.entity.attributes.video.VideoAttributes
import app.shell.cms.entity.item.NavigationItem
import app.shell.cms.entity.item.ProductGridItem
import app.shell.cms.entity.item.ProductListItem
import app.shell.cms.raw.CmsModuleRaw
import app.shell.livedata.LiveDataHolder
import app.shell.anim.LayoutChangeListener
import app.shell.graphql.PythiaResponse
import app.shell.core.config.AppConfig.AppEnvironment
import app.shell.core.modules.ApplicationComponent
import app.shell.core.modules.AppComponentProvider
import app.shell.component.logging.DefaultLogger
import app.shell.logging.LogWriter
import app.shell.logging.LoggerImpl
import app.shell.progress.ProgressIndicator
import app.shell.dialog.DialogHost
import app.resources.argument.ArgumentCodec
import app.resources.argument.NullArgumentCodec
import app.resources.builder.DefaultArgBuilder
import com.apollographql.apollo.api.Response as ApolloResponse

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.URLDecoder
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TimeZone

import okhttp3.Response

/**
 * Writes one line per entry of data.conditionList. The template is chosen by the promotion's type
 * and discount type, across four families: quantity to fixed price, quantity to rate, amount to
 * fixed price, and amount to rate. The type pair is the same for every condition, so all lines use
 * one family. A condition whose type pair matches no branch adds no text of its own. The joined
 * text goes through PriceFormatHelper.normalizeText before it is returned.
 */
fun buildPromotionText(context: Context, data: PromotionV2Data): String {
    val promotionInfo = StringBuilder()
    val type = data.typeDef
    val discountType = data.discountTypeDef
    val size = data.conditionList.size
    var index = 0
    for (list in data.conditionList) {
        if (PromotionTypes.isReachQtyDiscountPrice(type, discountType) ||
            PromotionTypes.isEveryQtyDiscountPrice(type, discountType)
        ) {
            // formatPrice returns a formatter object. apply sets showCurrency on it before
            // toString renders it, so the amount always carries the currency sign here.
            promotionInfo.append(
                context.getString(
                    R.string.strings_promote_total_qty_discount_price,
                    list.totalQty.toString(),
                    PriceFormatHelper.formatPrice(list.discountPrice).apply { showCurrency = true }.toString()
                )
            )
            // index counts only conditions that produced a line, and the newline check below
            // compares it with the total count.
            index++
        } else if (PromotionTypes.isReachQtyDiscountRate(type, discountType) ||
            PromotionTypes.isEveryQtyDiscountRate(type, discountType)
        ) {
            // The rate goes through PriceFormatter.formatRate instead of the price formatter, so
            // no currency sign is shown.
            promotionInfo.append(
                context.getString(
                    R.string.strings_promote_total_qty_discount_rate,
                    list.totalQty.toString(),
                    PriceFormatter.formatRate(list.discountRate)
                )
            )
            index++
        } else if (PromotionTypes.isReachPriceDiscountPrice(type, discountType) ||
            PromotionTypes.isEveryPriceDiscountPrice(type, discountType)
        ) {
            // Both the threshold amount and the discount amount are rendered with the currency
            // sign shown.
            promotionInfo.append(
                context.getString(
                    R.string.strings_promote_total_price_discount_price,
                    PriceFormatHelper.formatPrice(list.totalPrice).apply { showCurrency = true }.toString(),
                    PriceFormatHelper.formatPrice(list.discountPrice).apply { showCurrency = true }.toString()
                )
            )
            index++
        } else if (PromotionTypes.isReachPriceDiscountRate(type, discountType) ||
            PromotionTypes.isEveryPriceDiscountRate(type, discountType) ||
            PromotionTypes.isAnyPriceDiscountRate(type, discountType)
        ) {
            // Prices above the smallest currency unit are shown as "total price" promotions
            if (list.totalPrice > BigDecimal.valueOf(
                    Math.pow(
                        10.0,
                        -PriceFormatHelper.getInstance().priceConfig.decimalDigits.toDouble()
                    )
                )
            ) {
                // The threshold is 10 to the power of minus decimalDigits. With decimalDigits 2
                // that is 0.01, so a totalPrice of 100 picks this template and shows both the
                // amount and the rate.
                promotionInfo.append(
                    context.getString(
                        R.string.strings_promote_total_price_discount_rate,
                        PriceFormatHelper.formatPrice(list.totalPrice).apply { showCurrency = true }.toString(),
                        PriceFormatter.formatRate(list.discountRate)
                    )
                )
            } else {
                // Reached when totalPrice is at or below one smallest unit, for example 0 or 0.01
                // with two decimal digits. Only the discount rate is shown.
                promotionInfo.append(
                    context.getString(
                        R.string.strings_promote_one_dollar_discount_rate,
                        PriceFormatter.formatRate(list.discountRate)
                    )
                )
            }
            index++
        }
        // Suppose size is 3 and every condition matched. After the first line index is 1, so a
        // newline follows, and the same holds after the second. After the third, index equals 3,
        // so no trailing newline is added.
        if (index != size) {
            promotionInfo.append("\n")
        }
    }
    return PriceFormatHelper.normalizeText(promotionInfo.toString())
}

/**
 * Same as showOkDialogWithListener with no listener, so the button only closes the dialog.
 */
fun showOkDialog(context: Context, message: String): AlertDialog {
    return showOkDialogWithListener(context, message, null)
}

/**
 * The dialog is not cancelable, so back and outside taps leave it open and only the button closes
 * it. The buttons are recolored after show(), because AlertDialog creates its button views only
 * when it is shown.
 */
fun showOkDialogWithListener(context: Context, message: String, listener: DialogInterface.OnClickListener?): AlertDialog {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(message)
    builder.setPositiveButton(context.getString(R.string.dialog_i_know), listener)
    val alertDialog = builder.setCancelable(false).show()

    val dialogOkBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
    if (dialogOkBtn != null) {
        // The fallback passed to getDialogButtonColor is the ui_default resource color. How
        // ThemeManager chooses between the fallback and a theme color is decided inside
        // ThemeManager.
        dialogOkBtn.setTextColor(ThemeManager.getInstance().getDialogButtonColor(context.resources.getColor(R.color.ui_default)))
    }

    // No negative button is configured here. The null check lets the recolor step run whether or
    // not getButton returns a view for it.
    val dialogCancelBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
    if (dialogCancelBtn != null) {
        dialogCancelBtn.setTextColor(ThemeManager.getInstance().getDialogButtonColor(context.resources.getColor(R.color.ui_default)))
    }

    return alertDialog
}

@SuppressLint("NewApi")
fun getScreenWidth(context: Context): Int {
    // Display.getSize reports the current orientation in pixels, so the width changes when the
    // device rotates.
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size.x
}

/**
 * Every call returns a new mutated drawable. The pressed, active, selected and checked states take
 * btn_item_addtocart_pressed, and every other state takes btn_item_addtocart.
 */
fun getAddToCartDrawable(): Drawable {
    return tintDrawableRes(
        R.drawable.btn_item_addtocart,
        AppResourceHolder.getInstance().getResources().getColor(R.color.btn_item_addtocart_pressed),
        AppResourceHolder.getInstance().getResources().getColor(R.color.btn_item_addtocart)
    )
}

fun showInfoDialog(context: Context, message: String?, listener: DialogInterface.OnClickListener?) {
    // showAlertDialog skips the empty title and adds no negative button because its listener is
    // null. The OK button appears only when listener is non-null, since showAlertDialog adds a
    // positive button only for a non-null listener.
    showAlertDialog(context, "", message, context.getString(R.string.ok), listener, "", null, null)
}

/**
 * Pressed and normal colors are both btn_common_disabled, so the drawable looks the same in every
 * state.
 */
fun getSoldOutDrawable(): Drawable {
    return tintDrawableRes(
        R.drawable.btn_item_soldout,
        AppResourceHolder.getInstance().getResources().getColor(R.color.btn_common_disabled),
        AppResourceHolder.getInstance().getResources().getColor(R.color.btn_common_disabled)
    )
}

fun showLoginConfirmDialog(
    context: Context,
    title: String?,
    message: String?,
    listener: DialogInterface.OnClickListener?,
    cancelListener: DialogInterface.OnClickListener?
) {
    // Each button appears only when its listener is non-null, and the dialog cannot be dismissed
    // by back or an outside tap.
    showAlertDialog(
        context, title, message,
        context.getString(R.string.login_process_confirm),
        listener,
        context.getString(R.string.login_process_cancel),
        cancelListener,
        null
    )
}

/**
 * StateListDrawable uses the first entry whose state set matches, so the order of addState calls
 * matters. The four enabled entries cover every pressed/selected combination: unselected shows
 * btn_sku and selected shows colorFilteredDrawable, so pressing never changes the look.
 */
fun createSkuStateDrawable(context: Context, colorFilteredDrawable: Drawable): StateListDrawable {
    val states = StateListDrawable()
    states.addState(
        intArrayOf(
            android.R.attr.state_pressed,
            android.R.attr.state_enabled,
            -android.R.attr.state_selected
        ),
        context.resources.getDrawable(R.drawable.btn_sku)
    )
    states.addState(
        intArrayOf(
            -android.R.attr.state_pressed,
            android.R.attr.state_enabled,
            -android.R.attr.state_selected
        ),
        context.resources.getDrawable(R.drawable.btn_sku)
    )
    states.addState(
        intArrayOf(
            android.R.attr.state_pressed,
            android.R.attr.state_enabled,
            android.R.attr.state_selected
        ),
        colorFilteredDrawable
    )
    states.addState(
        intArrayOf(
            -android.R.attr.state_pressed,
            android.R.attr.state_enabled,
            android.R.attr.state_selected
        ),
        colorFilteredDrawable
    )

    // Every enabled view already matched an entry above, so this entry is only reached by disabled
    // views. A disabled view that is checked shows colorFilteredDrawable here and never reaches
    // the disabled entry below.
    states.addState(
        intArrayOf(
            android.R.attr.state_checked
        ),
        colorFilteredDrawable
    )
    // Last entry: a disabled view that is not checked falls through to btn_sku_disabled.
    states.addState(
        intArrayOf(
            -android.R.attr.state_enabled
        ),
        context.resources.getDrawable(R.drawable.btn_sku_disabled)
    )

    return states
}

fun showForgetPasswordDialog(
    context: Context,
    title: String?,
    message: String?,
    listener: DialogInterface.OnClickListener?,
    cancelListener: DialogInterface.OnClickListener?
) {
    // Same shape as showLoginConfirmDialog, with the forget-password yes/no labels. Each button
    // needs a non-null listener to appear.
    showAlertDialog(
        context, title, message,
        context.getString(R.string.login_password_forget_passwd_yes),
        listener,
        context.getString(R.string.login_password_forget_passwd_no),
        cancelListener,
        null
    )
}

/**
 * mutate() gives this drawable its own state, so the tint does not spread to other drawables
 * loaded from the same resource. The resource is loaded through the app-wide Resources from
 * AppInitializer, not a caller context.
 */
fun tintDrawableRes(resId: Int, pressedColor: Int, normalColor: Int): Drawable {
    val drawable =
        DrawableCompat.wrap(AppInitializer.getResources().getDrawable(resId)).mutate()
    DrawableCompat.setTintList(drawable, createTintColorStateList(pressedColor, normalColor))
    return drawable
}

fun showMoveToFavDeleteDialog(
    context: Context, message: String?,
    okayLabel: String?, okListener: DialogInterface.OnClickListener?,
    cancelLabel: String?, cancelListener: DialogInterface.OnClickListener?,
    neutralLabel: String?, neutralListener: DialogInterface.OnClickListener?,
    onCancelListener: DialogInterface.OnCancelListener?
): AlertDialog {
    // The three labels and listeners go straight to the builder. Builder dialogs are cancelable by
    // default, so back dismisses this one and calls onCancelListener; button taps do not call it.
    val dialog = AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.move_to_fav_and_delete_item_dialog_title))
        .setMessage(message)
        .setPositiveButton(okayLabel, okListener)
        .setNegativeButton(cancelLabel, cancelListener)
        .setNeutralButton(neutralLabel, neutralListener)
        .setOnCancelListener(onCancelListener)
        .show()
    // Applied after show(): an outside tap also cancels the dialog and therefore also reaches
    // onCancelListener.
    dialog.setCanceledOnTouchOutside(true)
    return dialog
}

@SuppressLint("RestrictedApi")
fun tintDrawableResCompat(
    context: Context,
    @DrawableRes resId: Int,
    pressedColor: Int,
    normalColor: Int
): Drawable {
    // Same as tintDrawableRes, but the drawable is loaded through AppCompatDrawableManager with
    // the given context instead of the app-wide resources.
    val drawable =
        DrawableCompat.wrap(AppCompatDrawableManager.get().getDrawable(context, resId)).mutate()
    DrawableCompat.setTintList(drawable, createTintColorStateList(pressedColor, normalColor))
    return drawable
}

fun showShoppingCartNavDialog(
    context: Context,
    message: String?,
    okListener: DialogInterface.OnClickListener?,
    neutralListener: DialogInterface.OnClickListener?
): AlertDialog {
    // Not cancelable. The user must choose OK or the go-to-home neutral button.
    return AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.ok), okListener)
        .setNeutralButton(context.getString(R.string.shopping_cart_navi_to_home), neutralListener)
        .setCancelable(false)
        .show()
}

fun tintDrawable(src: Drawable, pressedColor: Int, normalColor: Int): Drawable {
    // The same wrap, mutate and tint steps as tintDrawableRes, applied to a drawable the caller
    // already has.
    val drawable = DrawableCompat.wrap(src).mutate()
    DrawableCompat.setTintList(drawable, createTintColorStateList(pressedColor, normalColor))
    return drawable
}

/**
 * Only the strike-through bit changes. Underline, anti-alias and any other paint flags already set
 * on the view are kept.
 */
fun TextView.showStrikeThrough(strike: Boolean) {
    var flag = paintFlags
    flag = if (strike) {
        flag or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        flag and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
    paintFlags = flag
}

fun hideKeyboard(context: Context, view: View) {
    // The window token comes from view, so the view must be attached to a window for the keyboard
    // to be hidden.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Coupon offline setting
 */
fun showCouponDialog(
    context: Context,
    content: String?,
    subTitle: String?,
    onClickListener: View.OnClickListener?
) {
    // context must be an Activity, because the cast below throws ClassCastException for any other
    // Context. The dialog is created first so both click handlers can dismiss it.
    val alertDialog = AlertDialog.Builder(context).create()
    val inflater = (context as Activity).layoutInflater
    // The layout is inflated with no parent, so its root layout params are not applied. The dialog
    // takes the view through setView.
    val view = inflater.inflate(R.layout.coupon_dialog, null)
    val txvImage = view.findViewById<TextView>(R.id.txv_image)
    val txvSubTitle = view.findViewById<TextView>(R.id.txv_sub_title)
    val txvContent = view.findViewById<TextView>(R.id.txv_content)
    val okButton = view.findViewById<TextView>(R.id.btn_ok)
    val cancelButton = view.findViewById<TextView>(R.id.btn_cancel)

    txvImage.setText(R.string.coupon_offline_dialog_unrecover_msg)
    okButton.setText(R.string.coupon_offline_dialog_ok)
    cancelButton.setText(R.string.coupon_offline_dialog_cancel)
    txvContent.text = content
    // A null or empty subtitle hides its row entirely, so the content moves up instead of leaving
    // a blank line.
    if (subTitle == null || subTitle.isEmpty()) {
        txvSubTitle.visibility = View.GONE
    } else {
        txvSubTitle.visibility = View.VISIBLE
        txvSubTitle.text = subTitle
    }
    // The caller's listener runs before the dismiss. The !! means tapping OK with a null
    // onClickListener throws before the dialog closes, so callers must pass a listener.
    okButton.setOnClickListener {
        onClickListener!!.onClick(it)
        alertDialog.dismiss()
    }
    // Cancel only dismisses; the caller gets no callback for it.
    cancelButton.setOnClickListener { alertDialog.dismiss() }
    alertDialog.setView(view)
    alertDialog.show()
}

fun buildDefaultArg(
    builder: DefaultArgBuilder,
    key: String? = builder.getDefaultValue(),
    methodName: String?
) {
    // When key is omitted, Kotlin evaluates builder.getDefaultValue() at call time, since a
    // default may refer to an earlier parameter.
    builder.build(key, methodName)
}

fun SearchView.tintSearchIcon(iconId: Int) {
    // findViewById returns a platform type. If no view has iconId inside this SearchView, reading
    // its drawable throws.
    val searchIcon = this.findViewById<AppCompatImageView>(iconId)
    val icon = DrawableCompat.wrap(searchIcon.drawable)
    DrawableCompat.setTint(icon, getDefaultSubThemeColor())
}

/**
 * The three profile checks split the two flags: this one needs opt-in and required profile both
 * on. isOptInWithoutRequiredProfile needs opt-in only, and isRequiredProfileWithoutOptIn needs
 * required profile only. When the setting is disabled all three return false.
 */
fun isOptInAndRequiredProfile(member: RegistrationSettingMember?): Boolean {
    if (!isRegistrationSettingEnabled(member)) {
        return false
    }
    // Repeats the null test already done inside isRegistrationSettingEnabled, so that the compiler
    // can smart-cast registrationSettingEntity to non-null below.
    if (member?.registrationSettingEntity == null) {
        return false
    }
    val setting = member.registrationSettingEntity
    return (setting.isEnableOptIn
            && setting.isEnableRequiredProfile)
}

fun <T> Flowable<ApolloResponse<T>>.toPythiaResponse(): Flowable<PythiaResponse<T>> {
    // A null error list becomes an empty list, so later stages such as onApolloError can test
    // isNotEmpty without a null check.
    return this.map { PythiaResponse(it.data, it.errors ?: emptyList()) }
}

fun isCrmEnabled(): Boolean {
    // Reads a boolean from a private SharedPreferences file. If the key was never written, the
    // default false is returned.
    val preferences = AppInitializer.appContext.getSharedPreferences("com.torlanix.shopapp.ShopContractSettingUtils", Context.MODE_PRIVATE)
    return preferences.getBoolean("com.torlanix.shopapp.iscrmenabled", false)
}

fun Context.toast(@StringRes resId: Int) {
    // getText keeps any styling in the string resource, which getString would drop.
    Toast.makeText(this, resources.getText(resId), Toast.LENGTH_SHORT).show()
}

/**
 * False for a null member or a null registrationSettingEntity; otherwise the entity's own enabled
 * flag decides.
 */
fun isRegistrationSettingEnabled(member: RegistrationSettingMember?): Boolean {
    if (member == null) {
        return false
    }
    return if (member.registrationSettingEntity == null) {
        false
    } else member.registrationSettingEntity.isEnableRegistrationSetting
}

/**
 * The handler runs only for index >= 0. The && short-circuits, so predicate is never called for a
 * negative index such as -1 from indexOf.
 */
fun invokeIfNonNegative(
    index: Int,
    predicate: (Int) -> Boolean = { true },
    handler: (Int) -> Unit
) {
    if (index >= 0 && predicate(index)) handler(index)
}

/**
 * Uses == false and == true, so a null cart, null promoCodeInfo or a null flag yields false. It is
 * true only when the e-coupon is explicitly unusable and the promo code is explicitly matched.
 */
fun hasUnusableECoupon(shoppingCartData: ShoppingCartData?): Boolean {
    return shoppingCartData?.promoCodeInfo?.canUseECoupon == false &&
            shoppingCartData?.promoCodeInfo?.isMatched == true
}

/**
 * 判斷是否非低於等於當前會員等級
 *
 * @return 會員等級是否有效
 */
fun isCurrentTierLowest(currentTier: CrmMemberTier, crmCardData: CrmShopMemberCardData?): Boolean {

    // The tier's end date is formatted in its own time zone before the year check below.
    val torlanixDate = currentTier.EndDateTime

    // The ID is built by putting "GMT" in front of the stored timezone field, so a field such as
    // +8 gives GMT+8. TimeZone.getTimeZone falls back to GMT for an ID it cannot parse.
    val timezoneID = "GMT" + torlanixDate.timezone
    val format = DateFormats.getDisplayFormat()
    val timeZone = TimeZone.getTimeZone(timezoneID)
    val tierExpire = DateFormats.format(torlanixDate.timeLong, format, timeZone)
    // When the formatted expiry starts with 9999, the function returns true right away and never
    // compares levels.
    if (tierExpire.startsWith("9999")) {
        return true
    }

    val currentTierLevel = currentTier.MemberCardLevel

    // Takes the minimum Level over the shop's member cards. For levels 3, 1 and 2 it ends at 1, so
    // a current level of 1 returns true. With a null or empty list it stays at Integer.MAX_VALUE,
    // and the result is true only if the current level is MAX_VALUE.
    var lowestTierLevel = Integer.MAX_VALUE
    crmCardData?.MemberCardList?.forEach {
        if (it.Level < lowestTierLevel) {
            lowestTierLevel = it.Level
        }
    }

    return currentTierLevel == lowestTierLevel
}

fun isOptInWithoutRequiredProfile(member: RegistrationSettingMember?): Boolean {
    if (!isRegistrationSettingEnabled(member)) {
        return false
    }
    if (member?.registrationSettingEntity == null) {
        return false
    }
    val setting = member.registrationSettingEntity
    // True only when opt-in is on and the required profile is off, after the setting itself is
    // enabled.
    return setting.isEnableOptIn &&
            !setting.isEnableRequiredProfile
}

fun isRequiredProfileWithoutOptIn(member: RegistrationSettingMember?): Boolean {
    if (!isRegistrationSettingEnabled(member)) {
        return false
    }
    if (member?.registrationSettingEntity == null) {
        return false
    }
    val setting = member.registrationSettingEntity
    // True only when the required profile is on and opt-in is off, after the setting itself is
    // enabled.
    return !setting.isEnableOptIn &&
            setting.isEnableRequiredProfile
}

fun hasOverseaSalePage(shoppingCartV4: ShoppingCartV4?): Boolean {
    // A null cart, null cart data or null list returns false through the elvis return.
    val unMappingCheckoutSalePageList =
        shoppingCartV4?.shoppingCartData?.unMappingCheckoutSalePageList ?: return false

    // One entry with OverseaNoIntersection status is enough; the other entries are not inspected
    // after the first match.
    return unMappingCheckoutSalePageList.any {
        it.payShippingIntersectionStatus == PayShippingIntersectionStatus.OverseaNoIntersection
    }
}

fun isSessionManagementEnabled(): Boolean {
    // Any Throwable from reading the config, including errors from a config that is not set up
    // yet, is treated as disabled.
    return try {
        AppEnvironment.getConfig().isSessionManagementEnabled
    } catch (ignored: Throwable) {
        false
    }
}

/**
 * @throws IllegalArgumentException if input [uri] string is with unreadable query string.
 */
fun hasKnownUrlParam(uri: Uri): Boolean {
    // When parseQueryParams returns null, the result is false. Keys are compared exactly, with
    // case, against every UrlParamType key. For example, ?a=1&b=2 is true only if a or b is one of
    // those keys. A malformed percent escape makes URLDecoder throw IllegalArgumentException,
    // which is not caught here.
    return parseQueryParams(uri)?.let {
        it.any { param ->
            UrlParamType.values().any { type ->
                type.key == param.key
            }
        }
    } ?: false
}

/**
 * Return true if input type is normal account type.
 * If input [accountType] is null, return true.
 */
fun isNormalAccountType(accountType: String?): Boolean {
    // The name comparison ignores case, and a null accountType short-circuits to true before any
    // comparison.
    return accountType == null || AccountType.Normal.getName().equals(
        accountType,
        ignoreCase = true
    )
}

fun logCaller(extraMessage: String) {
    val stackTraceElements = Throwable().stackTrace
    if (stackTraceElements != null && stackTraceElements.size > 2) {
        if (extraMessage.isEmpty()) {
            stackTraceElements[1].className
            stackTraceElements[1].methodName
        } else {
            stackTraceElements[1].className
            stackTraceElements[1].methodName
        }
    }
}

fun toSessionEndedResponse(originalResponse: Response): Response {
    // newBuilder copies the request, headers and body of the original response. Only the status
    // code, set to 503, and the message are replaced.
    return originalResponse.newBuilder()
        .code(503)
        .message("session ended, should be logout")
        .build()
}

/**
 * Re-posts the current value so observers run again after the held object was changed in place.
 * postValue delivers on the main thread later, even when called from the main thread. Nothing is
 * posted when there are no observers.
 */
fun <T> MutableLiveData<T>.notifyObserver() {
    if (hasObservers()) {
        postValue(value)
    }
}

/**
 * The when has no else branch, so adding a CmsType constant stops compilation until it is mapped
 * here.
 */
fun CmsType.toTypeString() = when (this) {
    CmsType.Index -> "index"
    CmsType.Hidden -> "hidden"
    CmsType.CustomType -> "custom"
}

/**
 * Same re-post pattern as the MutableLiveData version, applied to LiveDataHolder.
 */
fun <T> LiveDataHolder<T>.notifyObserver() {
    if (hasObservers()) {
        postValue(value)
    }
}

fun SpannableStringBuilder.appendWithSpan(
    string: String,
    vararg spans: Any
): SpannableStringBuilder {
    // start and end bracket only the newly appended text. Appending "cd" to "ab" puts every span
    // on 2 to 4.
    val start = length
    append(string)
    val end = length

    spans.forEach {
        // SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted at start join the span, while text
        // inserted at end does not.
        setSpan(it, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return this
}

fun setLayoutChangeListener(
    listener: LayoutChangeListener?,
    layoutChange: () -> (Unit) = {},
    recyclerView: ViewGroup? = null,
    bottomView: ViewGroup? = null
) {
    // With a listener, layoutChange and the two views are handed to it to run. Without one,
    // layoutChange runs at once with no animation. let returns Unit rather than null, so the elvis
    // branch runs only when listener is null.
    listener?.let {
        it.animateLayoutChange(layoutChange, recyclerView, bottomView)
    }
        ?: layoutChange()
}

fun getDimensionPixelSize(@DimenRes resId: Int): Int {
    // Resources.getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least 1
    // px.
    return AppResourceHolder.getInstance().getResources().getDimensionPixelSize(resId)
}

fun <T> Flowable<PythiaResponse<T>>.onApolloError(onError: ((e: List<com.apollographql.apollo.api.Error>?, data: T?) -> Unit)? = null): Flowable<T> {
    // onError is called whenever errors exist, even if data also came back, and such data still
    // flows on. When data is null the stream fails with IllegalStateException. With errors A and B
    // the message is "A, B".
    return map {
        if (it.errors.isNotEmpty()) {
            onError?.invoke(it.errors, it.data)
        }
        it.data ?: throw IllegalStateException(it.errors.joinToString { error -> error.message })
    }
}

fun Float.dpToPx(metrics: DisplayMetrics): Int {
    // applyDimension multiplies by density and Math.round rounds to the nearest pixel. At density
    // 1.5, 10dp becomes 15px.
    return Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            metrics
        )
    )
}

fun Float.pxToDp(metrics: DisplayMetrics): Int {
    // Divides by density and rounds, which reverses dpToPx: 15px at density 1.5 gives 10.
    return Math.round(this / metrics.density)
}

fun Float.dpToSp(metrics: DisplayMetrics): Int {
    // Converts to whole pixels first, then divides by scaledDensity and truncates. At density 2
    // and scaledDensity 2, 10dp gives 20px and then 10.
    val dp = dpToPx(metrics)
    return (dp / metrics.scaledDensity).toInt()
}

fun Float.spToPx(metrics: DisplayMetrics): Int {
    // applyDimension with COMPLEX_UNIT_SP scales by scaledDensity, so the user's font-size setting
    // changes the result.
    return Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this,
            metrics
        )
    )
}

fun Class<*>.putArgIn(
    bundle: Bundle,
    arg: Any?,
    argName: String,
    defaultArg: Any? = null
) {
    // The receiver class picks the ArgumentCodec that writes arg into bundle under argName.
    ArgumentCodec.of(this).put(bundle, argName, arg)
}

fun Bundle.getArgsOut(
    classType: Class<*>,
    argName: String,
    fallback: ((Any?) -> Any?)? = null
): Any? {
    // The codec is looked up by classType, the same way putArgIn chose it when writing.
    val codec = ArgumentCodec.of(classType)

    // When the lookup gives NullArgumentCodec, the raw bundle value goes to fallback. Without a
    // fallback the result is null.
    return if (codec is NullArgumentCodec) fallback?.invoke(get(argName)) else codec.get(this, argName)
}

fun setOutlineBadgeBackground(t: TextView) {
    // Sizes use the app-wide display metrics, not the TextView's context.
    val dm = AppInitializer.getResources().displayMetrics

    val gd = GradientDrawable()
    // A 1dp stroke in the main theme color, falling back to white, around a fill in the sub theme
    // color.
    gd.setStroke(1f.dpToPx(dm), ThemeManager.getInstance().getMainThemeColor(Color.WHITE, R.color.default_main_theme_color))
    gd.setColor(ThemeManager.getInstance().getSubThemeColor(ThemeColors.getDefaultColor(), R.color.default_sub_theme_color))
    gd.cornerRadius = 2f.dpToPx(dm).toFloat()
    // setSize gives the shape an intrinsic size of 32 by 19 dp. The call then replaces any
    // background the TextView had.
    gd.setSize(32f.dpToPx(dm), 19f.dpToPx(dm))

    t.background = gd
}

fun setRedBadgeBackground(t: TextView) {
    val dm = AppInitializer.getResources().displayMetrics

    val gd = GradientDrawable()
    // The shape is passed through tintDrawable with the tag color for both states. The shape
    // object itself, not tintDrawable's result, becomes the background.
    tintDrawable(
        gd,
        ThemeManager.getInstance().getTagColor(ThemeColors.getDefaultColor()),
        ThemeManager.getInstance().getTagColor(ThemeColors.getDefaultColor())
    )
    // Same 2dp corners and 32 by 19 dp size as the outline badge.
    gd.cornerRadius = 2f.dpToPx(dm).toFloat()
    gd.setSize(32f.dpToPx(dm), 19f.dpToPx(dm))
    t.background = gd
}

fun setCircleBadgeBackground(t: TextView) {
    val dm = AppInitializer.getResources().displayMetrics

    val gd = GradientDrawable()
    gd.gradientType = GradientDrawable.RADIAL_GRADIENT
    gd.setColor(ThemeManager.getInstance().getBadgeColor(ThemeColors.getDefaultColor()))
    // GradientDrawable clamps a corner radius to half the shorter side, so 100px makes the ends
    // fully round. At density 3 a 19dp side is 57px, well under 200.
    gd.cornerRadius = 100f
    gd.setSize(19f.dpToPx(dm), 19f.dpToPx(dm))
    t.background = gd

    // The new background is non-null, so tintBackground takes its tint branch: the sub theme color
    // for pressed-like states and the badge color otherwise.
    tintBackground(
        t,
        ThemeManager.getInstance().getSubThemeColor(ThemeColors.getDefaultColor(), R.color.default_sub_theme_color),
        ThemeManager.getInstance().getBadgeColor(ThemeColors.getDefaultColor())
    )
}

fun View.findAnimateLayoutChangeParent(): LayoutChangeListener? {
    // Walks up parents recursively and returns the nearest ancestor that implements
    // LayoutChangeListener. Reaching a parent that is not a View, such as the view root, ends the
    // search with null.
    val parent = parent
    return when {
        parent is LayoutChangeListener -> parent
        parent is View -> {
            parent.findAnimateLayoutChangeParent()
        }
        else -> null
    }
}

fun dpToPx(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 and truncating rounds halves up for positive values: 3dp at density 1.5 is 4.5 +
    // 0.5, which gives 5px.
    return (dpValue * scale + 0.5f).toInt()
}

fun Snackbar.setSnackbarNYStyle() {
    val actionTextColor =
        ContextCompat.getColor(this.context, R.color.cms_color_regularBlue)
    val messageTextColor =
        ContextCompat.getColor(this.context, R.color.cms_color_black)
    val backgroundColor =
        ContextCompat.getColor(this.context, R.color.cms_color_white)

    // Sets the action color, the message color through the snackbar_text view, and the background
    // color, all from fixed resource colors.
    this.setActionTextColor(actionTextColor)
    this.view.findViewById<TextView>(R.id.snackbar_text)
        .setTextColor(messageTextColor)
    this.view.setBackgroundColor(backgroundColor)
}

/**
 * Replaces placeholders with spans while keeping the spans' styling, which String.format would
 * drop. A string with plain %s is filled in order. A string with %1$s uses positional keys. Any
 * other string is copied unchanged. A string holding both kinds takes the plain %s path.
 */
fun String.formatSpannable(vararg spans: CharSequence?): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    if (this.contains("%s")) {
        var originText = this
        var index = 0
        while (originText.contains("%s")) {
            // Copies the text before the next %s, then the next span; a null span inserts nothing.
            // There must be at least as many spans as %s, or spans[index] throws.
            spannableStringBuilder.append(originText.substring(0, originText.indexOf("%s")))
            spannableStringBuilder.append(spans[index] ?: "")
            originText = originText.substring((originText.indexOf("%s") + 2))

            index++
        }

        if (originText.isNotEmpty()) {
            spannableStringBuilder.append(originText)
        }
    } else if (this.contains("%1\$s")) {
        var originText = this
        val indexOfKeys = ArrayList<Int>()

        // in case of %1$s %2$s order reversed
        spans.forEachIndexed { index, _ ->
            val stringToExtract = "%" + (index + 1) + "\$s"
            val resultIndex = originText.indexOf(stringToExtract)
            indexOfKeys.add(resultIndex)
        }

        // Missing keys are dropped and the rest are sorted by position, so replacement follows
        // text order even when keys appear as %2$s before %1$s.
        val softIndexOfKeys = ArrayList<Int>()
        softIndexOfKeys.addAll(indexOfKeys.filter { it >= 0 })
        softIndexOfKeys.sort()

        softIndexOfKeys.forEachIndexed { index, value ->
            val originIndex = indexOfKeys.indexOf(value)
            val stringToExtract = "%" + (originIndex + 1) + "\$s"

            // Positions were taken on the full text, but originText shrinks as it is consumed, so
            // the key is searched for again here. For "%2$s loves %1$s" with spans A and B, the
            // first pass appends B, the second appends " loves " and A, and the result is "B loves
            // A".
            spannableStringBuilder.append(
                originText.substring(0,
                    originText.indexOf(stringToExtract))
            )
            spannableStringBuilder.append(spans[originIndex] ?: "")
            originText = originText.substring(
                originText.indexOf(
                    stringToExtract
                ) + stringToExtract.length
            )
            // The text after the last key is appended only once, on the final key. With no spans
            // nothing runs and the result is empty.
            if (index == softIndexOfKeys.lastIndex) {
                spannableStringBuilder.append(originText)
            }
        }
    } else {
        spannableStringBuilder.append(this)
    }
    return spannableStringBuilder
}

/**
 * Maps response codes to error types: 1006 gives 3, 1007 and 1011 give 2, and every other code,
 * including 0 and negatives, gives 1.
 */
fun toErrorType(responseErrorType: Int): Int {
    return when (responseErrorType) {
        1006 -> 3
        1007, 1011 -> 2
        else -> 1
    }
}

fun tintLeftCompoundDrawable(view: TextView, pressedColor: Int, normalColor: Int) {
    // compoundDrawables[0] is the left slot and must be set, because wrapping a missing drawable
    // fails.
    val drawable = DrawableCompat.wrap(view.compoundDrawables[0])
    drawable.mutate()
    DrawableCompat.setTintList(drawable, createTintColorStateList(pressedColor, normalColor))
    // Only the left drawable is passed back, so any top, right or bottom compound drawables are
    // removed from the view.
    view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun viewToBitmap(view: View): Bitmap {
    // Measuring with 0, 0 means UNSPECIFIED in both directions, so the view sizes itself to its
    // content. It is laid out at the origin before its drawing cache is built.
    view.measure(0, 0)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    view.buildDrawingCache()
    // The returned bitmap is the view's own drawing cache, so it stays tied to that view.
    return view.drawingCache
}

fun setIconFont(view: TextView?) {
    if (view != null) {
        val context = view.context
        // The typeface is created from the assets file on every call and nothing is cached. A null
        // view is ignored.
        view.typeface = Typeface.createFromAsset(context?.assets, "fonts/iconEditor.ttf")
    }
}

fun toCmsModuleEntity(bffCmsModule: CmsModule): CmsModuleEntity<*, *>? {
    val id = bffCmsModule.id
    // valueOf needs the exact constant name, with case. An id that names no constant throws, and
    // the whole module is dropped as null.
    val cmsModuleEnum = if (id != null) {
        try {
            CmsModuleEnum.valueOf(id)
        } catch (e: Throwable) {
            return null
        }
    } else {
        null
    }
    val moduleKey = bffCmsModule.moduleKey
    // Both a missing attributes object and a missing or null id return null, so callers must skip
    // null modules.
    val attributes = bffCmsModule.attributes ?: return null
    val data = bffCmsModule.data
    if (cmsModuleEnum == null) {
        return null
    }
    val gson = CmsModuleRaw.gson
    // Attributes and data arrive as raw JSON-like objects and are re-parsed into the module's types
    return when (cmsModuleEnum) {
        // Serializing the raw value and parsing it again turns a loose object into the typed
        // attributes class. Modules without items pass null as their data.
        CmsModuleEnum.BlankSpace, CmsModuleEnum.Divider, CmsModuleEnum.Separator -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), CommonModuleAttributes::class.java), null
        )
        CmsModuleEnum.SingleBanner -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), SingleBannerAttributes::class.java), null
        )
        CmsModuleEnum.DoubleBanner -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), DoubleBannerAttributes::class.java), null
        )
        CmsModuleEnum.TripleBanner -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), TripleBannerAttributes::class.java), null
        )
        CmsModuleEnum.CarouselBanner -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), CarouselBannerAttributes::class.java), null
        )
        CmsModuleEnum.GridBanner -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), GridBannerAttributes::class.java), null
        )
        // List modules parse each raw item the same way. mapNotNull skips null items, and a null
        // data list stays null.
        CmsModuleEnum.ProductList -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), ProductListAttributes::class.java),
            data?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), ProductListItem::class.java) }
            }
        )
        CmsModuleEnum.ProductGrid -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), ProductGridAttributes::class.java),
            data?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), ProductGridItem::class.java) }
            }
        )
        CmsModuleEnum.Title -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), TitleAttributes::class.java), null
        )
        CmsModuleEnum.Text -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), TextAttributes::class.java), null
        )
        CmsModuleEnum.Navigation -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), NavigationAttributes::class.java), null
        )
        CmsModuleEnum.NavigationList -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), NavigationListAttributes::class.java),
            data?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), NavigationItem::class.java) }
            }
        )
        CmsModuleEnum.Activity -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), ActivityAttributes::class.java),
            data?.mapNotNull { item ->
                item?.let { gson.fromJson(gson.toJson(it.raw), ActivityItem::class.java) }
            }
        )
        CmsModuleEnum.Video -> CmsModuleEntity(
            cmsModuleEnum, moduleKey,
            gson.fromJson(gson.toJson(attributes.raw), VideoAttributes::class.java), null
        )
    }
}

fun tintImageDrawable(view: ImageView, pressedColor: Int, normalColor: Int) {
    // view.drawable must be non-null. The wrapped and mutated copy is set back so the tint shows
    // and does not reach other users of the same resource.
    val drawable = DrawableCompat.wrap(view.drawable)
    drawable.mutate()
    DrawableCompat.setTintList(drawable, createTintColorStateList(pressedColor, normalColor))
    view.setImageDrawable(drawable)
}

/**
 * The drawable must be a LayerDrawable whose layer with layerId is a GradientDrawable; otherwise a
 * cast exception is thrown. The color is set on that layer in place.
 */
fun setLayerColor(view: ImageView, layerId: Int, color: Int) {
    ((view.drawable as LayerDrawable).findDrawableByLayerId(layerId) as GradientDrawable).setColor(color)
}

fun createIconTextDrawable(context: Context?, @StringRes textRes: Int, @ColorInt color: Int): StateListDrawable {
    // No checked variant is given, so both checked and unchecked states show the same glyph in the
    // same color.
    return createIconTextStateDrawable(context, textRes = textRes, color = color)
}

/**
 * Renders an icon-font glyph into bitmaps by drawing inflated TextViews. A null context returns an
 * empty StateListDrawable. checkedColor is used only when checkedTextRes is given. With no checked
 * text, even a different checkedColor is ignored, because the checked bitmap then comes from the
 * normal view.
 */
fun createIconTextStateDrawable(
    context: Context?,
    textView: TextView? = null,
    @StringRes textRes: Int,
    @StringRes checkedTextRes: Int? = null,
    textSize: Float? = null,
    textSizeUnit: Int = TypedValue.COMPLEX_UNIT_SP,
    @ColorInt color: Int,
    @ColorInt checkedColor: Int = color
): StateListDrawable {
    if (context == null) {
        return StateListDrawable()
    }
    // Inflated with no parent, so only the layout's own attributes and those set below apply.
    val normalTextView = LayoutInflater.from(context).inflate(R.layout.icon_default_textview, null) as TextView
    setIconFont(normalTextView)
    normalTextView.text = context.getText(textRes)
    normalTextView.setTextColor(color)
    if (textSize != null) {
        normalTextView.setTextSize(textSizeUnit, textSize)
    }
    var checkedTextView: TextView? = null
    if (checkedTextRes != null) {
        val checkedView = LayoutInflater.from(context).inflate(R.layout.icon_default_textview, null) as TextView
        checkedView.text = context.getText(checkedTextRes)
        checkedView.setTextColor(checkedColor)
        if (textSize != null) {
            checkedView.setTextSize(textSizeUnit, textSize)
        }
        setIconFont(checkedView)
        checkedTextView = checkedView
    }
    // Each TextView supplies its own drawing-cache bitmap. Without a checked view, both states
    // wrap the same bitmap.
    val normal = BitmapDrawable(context.resources, viewToBitmap(normalTextView))
    val checked = BitmapDrawable(context.resources, viewToBitmap(checkedTextView ?: normalTextView))
    val drawable = StateListDrawable()
    // The two entries are exclusive, checked and not checked, so every state set matches exactly
    // one.
    drawable.addState(intArrayOf(-android.R.attr.state_checked), normal)
    drawable.addState(intArrayOf(android.R.attr.state_checked), checked)
    return drawable
}

fun tintBackground(view: View, pressedColor: Int, normalColor: Int) {
    // An existing background is tinted in place through a wrapped, mutated copy, keeping its
    // shape.
    if (view.background != null) {
        val drawable = DrawableCompat.wrap(view.background)
        drawable.mutate()
        DrawableCompat.setTintList(drawable, createTintColorStateList(pressedColor, normalColor))
        view.background = drawable
    } else {
        // With no background, plain color drawables stand in, using the same state order as
        // createTintColorStateList.
        val pressedDrawable = ColorDrawable()
        pressedDrawable.color = pressedColor
        val normalDrawable = ColorDrawable()
        normalDrawable.color = normalColor
        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        states.addState(intArrayOf(android.R.attr.state_active), pressedDrawable)
        states.addState(intArrayOf(android.R.attr.state_selected), pressedDrawable)
        states.addState(intArrayOf(android.R.attr.state_checked), pressedDrawable)
        // The empty state set matches everything, so it must come last or it would hide the
        // entries before it.
        states.addState(intArrayOf(), normalDrawable)
        view.background = states
    }
}

fun setSelectableTextColor(view: TextView) {
    val selectedColor = ThemeManager.getInstance().getSelectedTextColor()
    val disabledColor = view.context.resources.getColor(R.color.cms_color_black_40)
    val normalColor = view.context.resources.getColor(R.color.cms_color_black_20)
    // ColorStateList takes the first matching entry. A view that is selected or checked keeps
    // selectedColor even while disabled, and disabledColor applies only to a disabled view that is
    // neither.
    view.setTextColor(
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(selectedColor, selectedColor, disabledColor, normalColor)
        )
    )
}

fun hasEmptyRequiredProfile(member: RegistrationSettingMember?): Boolean {
    if (!isRegistrationSettingEnabled(member)) {
        return false
    }
    if (member?.registrationSettingEntity == null) {
        return false
    }
    val setting = member.registrationSettingEntity
    // A missing requiredProfile or a missing column list counts as nothing left to fill.
    if (setting.requiredProfile == null || setting.requiredProfile.columnList == null) {
        return false
    }
    for (profile in setting.requiredProfile.columnList) {
        // Only in-use columns count. A null or "" value marks a column as empty, but a value such
        // as " " counts as filled.
        if (profile != null && profile.isUsing && (profile.value == null || profile.value == "")) {
            return true
        }
    }
    return false
}

fun updateProgress(
    indicator: ProgressIndicator,
    progress: Int = 0,
    secondaryProgress: Int = 0,
    max: Int = 100,
    animate: Boolean = false
) {
    // Defaults give 0 of 100 with no secondary progress and no animation.
    indicator.setProgress(progress, secondaryProgress, max, animate)
}

fun setTextColorState(view: TextView, pressedColor: Int, normalColor: Int) {
    // Text color follows the same state order as the tint helpers: pressed, active, selected or
    // checked take pressedColor, and everything else takes normalColor.
    view.setTextColor(createTintColorStateList(pressedColor, normalColor))
}

fun createLogger(): DefaultLogger {
    // Builds a new logger and writer on every call; nothing is shared between callers.
    return LoggerImpl(LogWriter())
}

fun setTextSizeFromAttr(array: TypedArray, view: TextView, index: Int, defaultSizeSp: Int) {
    // -1 acts as the not-set marker, so an attribute actually set to -1px is treated as missing.
    val dimension = array.getDimension(index, -1f)
    view.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        if (dimension == -1f) {
            // The default is converted from sp to pixels and truncated. 14sp at scaledDensity
            // 2.625 is 36.75, which becomes 36px.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                defaultSizeSp.toFloat(),
                AppResourceHolder.getInstance().getResources().displayMetrics
            ).toInt().toFloat()
        } else {
            dimension
        }
    )
}

fun tintCompoundDrawables(view: TextView, color: Int) {
    // compoundDrawables holds left, top, right and bottom; empty slots are skipped. The tint goes
    // straight onto the existing drawables.
    for (drawable in view.compoundDrawables) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color)
        }
    }
}

fun createTintColorStateList(pressedColor: Int, normalColor: Int): ColorStateList {
    // The first matching entry wins. A view that is both pressed and checked gets pressedColor,
    // and the empty set at the end catches every other state with normalColor.
    return ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_active),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ),
        intArrayOf(pressedColor, pressedColor, pressedColor, pressedColor, normalColor)
    )
}

fun showConfirmDialog(
    context: Context,
    title: String?,
    message: String?,
    posListener: DialogInterface.OnClickListener?,
    posButtonWording: String,
    negListener: DialogInterface.OnClickListener?
): AlertDialog {
    // The negative label is always the cancel string, while the positive label comes from the
    // caller.
    val negButtonWording = context.getString(R.string.cancel)
    val builder = AlertDialog.Builder(context)
    // A null or empty message is left out instead of showing an empty body.
    if (!message.isNullOrEmpty()) {
        builder.setMessage(message)
    }
    builder.setPositiveButton(posButtonWording, posListener)
    builder.setNegativeButton(negButtonWording, negListener)
    // Not cancelable. The buttons exist only after show(), so they are recolored afterwards, as in
    // showOkDialogWithListener.
    val alertDialog = builder.setCancelable(false).show()

    val dialogOkBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
    if (dialogOkBtn != null) {
        dialogOkBtn.setTextColor(ThemeManager.getInstance().getDialogButtonColor(context.resources.getColor(R.color.ui_default)))
    }

    val dialogCancelBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
    if (dialogCancelBtn != null) {
        dialogCancelBtn.setTextColor(ThemeManager.getInstance().getDialogButtonColor(context.resources.getColor(R.color.ui_default)))
    }

    return alertDialog
}

@Throws(Exception::class, NullPointerException::class)
fun <T> getResponseBody(response: retrofit2.Response<T>?): T {
    // && binds tighter than ||. So this throws NullPointerException for a null response, or for a
    // successful response whose body is null.
    if (response == null || response.isSuccessful && response.body() == null) {
        throw NullPointerException()
    }
    if (!response.isSuccessful) {
        // A failed response throws with its status code in the message, for example "Error: Code
        // 404".
        throw Exception("Error: Code " + response.code())
    }
    return response.body()!!
}

fun showAlertDialog(
    context: Context,
    title: String?,
    message: String?,
    positiveLabel: String?,
    positiveListener: DialogInterface.OnClickListener?,
    negativeLabel: String?,
    negativeListener: DialogInterface.OnClickListener?,
    cancelListener: DialogInterface.OnCancelListener?
) {
    // Uses the platform android.app.AlertDialog rather than the AppCompat one used elsewhere in
    // this file.
    val builder = android.app.AlertDialog.Builder(context)
    if (!TextUtils.isEmpty(title)) {
        builder.setTitle(title)
    }
    if (!TextUtils.isEmpty(message)) {
        builder.setMessage(message)
    }
    // A button is added only when its listener is non-null. An empty label falls back to the ok or
    // cancel string.
    if (positiveListener != null) {
        builder.setPositiveButton(if (TextUtils.isEmpty(positiveLabel)) context.getString(R.string.ok) else positiveLabel, positiveListener)
    }
    if (negativeListener != null) {
        builder.setNegativeButton(if (TextUtils.isEmpty(negativeLabel)) context.getString(R.string.cancel) else negativeLabel, negativeListener)
    }
    // Back and outside taps never close this dialog; only its buttons do.
    builder.setCancelable(false)
    builder.show()
}

fun getDefaultSubThemeColor(): Int {
    // The default color and the default_sub_theme_color resource are the fallbacks passed to
    // ThemeManager.
    return ThemeManager.getInstance().getSubThemeColor(ThemeColors.getDefaultColor(), R.color.default_sub_theme_color)
}

fun showCustomDialog(
    context: Context,
    title: String?,
    message: String?,
    positiveLabel: String?,
    positiveListener: DialogInterface.OnClickListener?,
    negativeLabel: String?,
    negativeListener: DialogInterface.OnClickListener?,
    cancelable: Boolean,
    cancelListener: DialogInterface.OnCancelListener?
) {
    val builder = AlertDialog.Builder(context)
    if (!TextUtils.isEmpty(title)) {
        builder.setTitle(title)
    }
    if (!TextUtils.isEmpty(message)) {
        builder.setMessage(message)
    }
    if (positiveListener != null) {
        builder.setPositiveButton(if (TextUtils.isEmpty(positiveLabel)) context.getString(R.string.ok) else positiveLabel, positiveListener)
    }
    // Unlike showAlertDialog, the negative button depends on its label being non-null, not on its
    // listener. A null listener leaves a button that only dismisses, and an empty label shows the
    // cancel string.
    if (negativeLabel != null) {
        builder.setNegativeButton(if (TextUtils.isEmpty(negativeLabel)) context.getString(R.string.cancel) else negativeLabel, negativeListener)
    }
    if (cancelListener != null) {
        builder.setOnCancelListener(cancelListener)
    }
    // The cancel listener only fires when cancelable is true, since back and outside taps cannot
    // cancel otherwise.
    builder.setCancelable(cancelable)
    builder.show()
}

fun getApplicationComponent(activity: Activity?): ApplicationComponent? {
    if (activity == null) {
        return null
    }
    // Null for a null activity, an activity without an application, or an application that is not
    // an AppComponentProvider.
    val application = activity.application ?: return null
    if (application !is AppComponentProvider) {
        return null
    }
    return application.getComponents()
}

fun showSimpleOkDialog(context: Context, message: String?, listener: DialogInterface.OnClickListener?): AlertDialog {
    // Message and OK only, not cancelable.
    return AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.ok), listener)
        .setCancelable(false)
        .show()
}

fun isOptInDefaultChecked(member: RegistrationSettingMember?): Boolean {
    // optIn.default is read only when the setting is enabled and present; every other case is
    // unchecked.
    if (isRegistrationSettingEnabled(member) && member?.registrationSettingEntity != null) {
        return member.registrationSettingEntity.optIn.default
    }
    return false
}

fun showHostAlert(host: DialogHost, message: String?, listener: DialogInterface.OnClickListener? = null) {
    // The host decides how the alert is shown; a null listener is passed through as is.
    host.showAlert(message, listener)
}

fun parseQueryParams(uri: Uri): Map<String, String>? {
    var tempUrl = uri.toString()
    if (tempUrl.isEmpty()) {
        return null
    }
    // Keeps only the part between the first and second '?'. A string with no '?' is parsed whole.
    if (tempUrl.contains("?") && tempUrl.split("?").size > 1) {
        tempUrl = tempUrl.split("?")[1]
    }
    // The whole string is URL-decoded only when it contains an encoded '='. Otherwise values stay
    // raw, and a string without any '=' returns null.
    if (tempUrl.contains("%3D")) {
        try {
            tempUrl = URLDecoder.decode(tempUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            return null
        }
    } else if (!tempUrl.contains("=")) {
        return null
    }
    val params = LinkedHashMap<String, String>()
    // Pairs are separated by & or ;.
    for (param in Regex("[&;]").split(tempUrl, 0)) {
        val pair = param.split("=")
        // Only pieces with exactly one '=' are kept, so a=b=c and a bare flag are dropped. A
        // repeated key keeps its last value, at the position of its first appearance.
        if (pair.size == 2) {
            params[pair[0]] = pair[1]
        }
    }
    return params
}

fun showTitledOkDialog(
    context: Context,
    title: String?,
    message: String?,
    listener: DialogInterface.OnClickListener?
): AlertDialog {
    // Title, message and one OK button; not cancelable.
    return AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.ok), listener)
        .setCancelable(false)
        .show()
}

fun tintCheckedDrawable(src: Drawable, checkedColor: Int, normalColor: Int): Drawable {
    val drawable = DrawableCompat.wrap(src).mutate()
    // Checked takes checkedColor. The unchecked entry and the empty default both use normalColor,
    // so pressed or selected alone does not change the color.
    DrawableCompat.setTintList(
        drawable,
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(checkedColor, normalColor, normalColor)
        )
    )
    return drawable
}

fun showTwoButtonDialog(
    context: Context,
    message: String?,
    cancelable: Boolean,
    positiveLabel: String?,
    positiveListener: DialogInterface.OnClickListener?,
    negativeLabel: String?,
    negativeListener: DialogInterface.OnClickListener?
): AlertDialog {
    // Labels and listeners go to the builder unchanged, and cancelable is the caller's choice.
    return AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positiveLabel, positiveListener)
        .setNegativeButton(negativeLabel, negativeListener)
        .show()
}

fun showOneButtonDialog(
    context: Context,
    message: String?,
    cancelable: Boolean,
    positiveLabel: String?,
    positiveListener: DialogInterface.OnClickListener?
): AlertDialog {
    // One button with the caller's label and listener; cancelable is the caller's choice.
    return AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positiveLabel, positiveListener)
        .show()
}

/**
 * The helpers above for callers that write `ViewHelper.x(...)`, and the app's instance.
 */
class ViewHelper(val application: Application) {
    companion object {
        /**
         * instance must be assigned before it is first read, because reading an unset lateinit
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: ViewHelper

        /** Development builds log and check every response. */
        @JvmStatic
        fun isDevBuild() = AppEnvironment.isDebug()

        /**
         * Java callers reach the top-level function through this name without the file-class
         * prefix.
         */
        @JvmStatic
        fun toSessionEndedResponse(originalResponse: Response) = app.ui.util.toSessionEndedResponse(originalResponse)

        /**
         * Takes dp first so Java can call it without extension syntax; it gives the same rounding
         * as Float.dpToPx.
         */
        @JvmStatic
        fun dpToPx(dp: Float, metrics: DisplayMetrics) = dp.dpToPx(metrics)

        /** A GraphQL call as its data and errors, answered on the main thread. */
        @JvmStatic
        fun <T> withSchedulers(flowable: Flowable<ApolloResponse<T>>): Flowable<PythiaResponse<T>> =
            flowable.toPythiaResponse().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        @JvmStatic
        @JvmOverloads
        fun <T> withErrorHandler(
            flowable: Flowable<PythiaResponse<T>>,
            onError: ((e: List<com.apollographql.apollo.api.Error>?, data: T?) -> Unit)? = null
        ): Flowable<T> = flowable.onApolloError(onError)

        // ---- settings ----
        @JvmStatic
        fun showOneButtonDialog(
            context: Context, message: String?, cancelable: Boolean,
            positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?
        ) = app.ui.util.showOneButtonDialog(context, message, cancelable, positiveLabel, positiveListener)

        @JvmStatic
        fun showSimpleOkDialog(context: Context, message: String?, listener: DialogInterface.OnClickListener?) =
            app.ui.util.showSimpleOkDialog(context, message, listener)

        /**
         * Exposes only context, text and color, so the icon gets no checked variant and no custom
         * size.
         */
        @JvmStatic
        fun createIconTextStateDrawable(context: Context?, @StringRes textRes: Int, @ColorInt color: Int) =
            app.ui.util.createIconTextStateDrawable(context, textRes = textRes, color = color)

        /**
         * Forwards to the TextView extension, changing only the strike-through paint bit.
         */
        @JvmStatic
        fun setStrikeThrough(view: TextView, strike: Boolean) = view.showStrikeThrough(strike)

        /** The navigation of the host [activity]: the screens its links open. */
        @JvmStatic
        fun getRouter(activity: Activity?) = shop.app.navi.HostNavigator(activity)

        // ---- login screens ----
        @JvmStatic
        fun showLoginConfirmDialog(
            context: Context, title: String?, message: String?,
            listener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?
        ) = app.ui.util.showLoginConfirmDialog(context, title, message, listener, cancelListener)

        /**
         * Both buttons appear only with non-null listeners, because the top-level function goes
         * through showAlertDialog.
         */
        @JvmStatic
        fun showForgetPasswordDialog(
            context: Context, title: String?, message: String?,
            listener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?
        ) = app.ui.util.showForgetPasswordDialog(context, title, message, listener, cancelListener)

        /**
         * Forwards unchanged: the platform dialog, not cancelable, with buttons only for non-null
         * listeners.
         */
        @JvmStatic
        fun showAlertDialog(
            context: Context, title: String?, message: String?,
            positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?,
            negativeLabel: String?, negativeListener: DialogInterface.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?
        ) = app.ui.util.showAlertDialog(
            context, title, message, positiveLabel, positiveListener, negativeLabel, negativeListener, cancelListener
        )

        /** [showAlertDialog] with a cancel button, from a context that may be gone; the alert is never cancelable. */
        @JvmStatic
        fun showAlertDialogWithCancel(
            context: Context?, title: String?, message: String?,
            positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?,
            negativeLabel: String?, negativeListener: DialogInterface.OnClickListener?,
            @Suppress("UNUSED_PARAMETER") cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?
        ) {
            // A null context returns without showing anything or calling any listener.
            context ?: return
            app.ui.util.showAlertDialog(
                context, title, message, positiveLabel, positiveListener, negativeLabel, negativeListener, cancelListener
            )
        }

        /**
         * As in the top-level version, the OK button appears only with a non-null listener.
         */
        @JvmStatic
        fun showInfoDialog(context: Context, message: String?, listener: DialogInterface.OnClickListener?) =
            app.ui.util.showInfoDialog(context, message, listener)

        /**
         * The view must be attached to a window, because its token identifies the window.
         */
        @JvmStatic
        fun hideKeyboard(context: Context, view: View) = app.ui.util.hideKeyboard(context, view)

        /** [src] tinted, or null when there is no drawable (a resource that did not load). */
        @JvmStatic
        fun tintDrawable(src: Drawable?, pressedColor: Int, normalColor: Int): Drawable? =
            src?.let { app.ui.util.tintDrawable(it, pressedColor, normalColor) }

        /**
         * Either tints the existing background or builds a color state list background when there
         * is none.
         */
        @JvmStatic
        fun tintBackground(view: View, pressedColor: Int, normalColor: Int) =
            app.ui.util.tintBackground(view, pressedColor, normalColor)

        /**
         * True only for an enabled setting with opt-in on and the required profile off.
         */
        @JvmStatic
        fun isOptInWithoutRequiredProfile(member: RegistrationSettingMember?) =
            app.ui.util.isOptInWithoutRequiredProfile(member)

        /**
         * True only for an enabled setting with both opt-in and the required profile on.
         */
        @JvmStatic
        fun isOptInAndRequiredProfile(member: RegistrationSettingMember?) = app.ui.util.isOptInAndRequiredProfile(member)

        /**
         * True only for an enabled setting with the required profile on and opt-in off.
         */
        @JvmStatic
        fun isRequiredProfileWithoutOptIn(member: RegistrationSettingMember?) =
            app.ui.util.isRequiredProfileWithoutOptIn(member)

        /**
         * False unless the setting is enabled, in which case the opt-in default flag decides.
         */
        @JvmStatic
        fun isOptInDefaultChecked(member: RegistrationSettingMember?) = app.ui.util.isOptInDefaultChecked(member)
    }
}
