package app.shell.config

import android.net.Uri
import com.google.gson.Gson
import com.torlanix.data.DataConfig

/**
 * The shop's web addresses, made from the data layer's [DataConfig].
 */
object UrlConfig {

    /** Whether GraphQL goes through automatic persisted queries. */
    class PersistedQuery(@JvmField val enabled: Boolean)

    /**
     * Must be set before any address is read, or the getters throw
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var dataConfig: DataConfig

    /**
     * One shared Gson; Gson instances can be shared across threads.
     */
    @JvmField
    val gson = Gson()

    /**
     * Always false here, so persisted queries are off.
     */
    @JvmField
    val persistedQuery = PersistedQuery(false)

    /** The shop's website, e.g. `https://shop.example`. */
    @JvmStatic
    fun getBaseUrl(): String = "https://" + dataConfig.websiteDomain

    /** The website's address over http, for the web pages' cookies. */
    @JvmStatic
    fun getCookieDomain(): String = "http://" + dataConfig.websiteDomain

    /** The website's address over https, for the web pages' secure cookies. */
    @JvmStatic
    fun getSecureCookieDomain(): String = getBaseUrl()

    // ---- member pages of the website (the login returns to them) ----
    @JvmStatic fun getMemberZoneUrl(): String = getBaseUrl() + "/V2/VipMember/MemberZone"
    @JvmStatic fun getMemberZoneSettingUrl(): String = getBaseUrl() + "/V2/VipMember/MemberSetting"
    @JvmStatic fun getLoyaltyPointUrl(): String = getBaseUrl() + "/V2/VipMember/LoyaltyPoint"
    @JvmStatic fun getMyTradesOrderUrl(): String = getBaseUrl() + "/V2/TradesOrder/TradesOrderList"
    @JvmStatic fun getRegularOrderUrl(): String = getBaseUrl() + "/V2/RegularOrder/RegularOrderList"
    @JvmStatic fun getLocationBooksUrl(): String = getBaseUrl() + "/V2/LocationBook/LocationBookList"
    @JvmStatic fun getQuestionUrl(): String = getBaseUrl() + "/V2/Question/QuestionList"
    @JvmStatic fun getQuestionInsertUrl(): String = getBaseUrl() + "/V2/Question/QuestionInsert"
    @JvmStatic fun getShoppingCartUrl(): String = getBaseUrl() + "/V2/ShoppingCart/Index"
    @JvmStatic fun getMyCouponUrl(): String = getBaseUrl() + "/V2/ECoupon/MyECouponList"
    @JvmStatic fun getCouponHistoryUrl(): String = getBaseUrl() + "/V2/ECoupon/ECouponHistory"
    @JvmStatic fun getCouponPointExchangeListUrl(): String = getBaseUrl() + "/V2/ECoupon/PointExchangeList"
    @JvmStatic fun getMemberRightsUrl(): String = getBaseUrl() + "/V2/VipMember/MemberRights"
    /**
     * Every address here is on the base URL. Only getInviteShareUrl takes its domain from the
     * caller, and it encodes the code but not promotionEngineId.
     */
    @JvmStatic fun getPrivacyUrl(): String = getBaseUrl() + "/V2/Official/PrivacyPolicy"

    /** The page on the website [domain] where a friend signs up with the invite code [code] of [promotionEngineId]. */
    @JvmStatic
    fun getInviteShareUrl(domain: String, code: String, promotionEngineId: String): String =
        "https://$domain/v2/InviteCode/Register?inviteCode=${Uri.encode(code)}&promotionId=$promotionEngineId"
}
