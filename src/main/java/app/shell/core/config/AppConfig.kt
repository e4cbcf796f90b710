package app.shell.core.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import app.config.remote.RemoteConfig
import app.core.common.config.currency.LocaleInfo
import app.shell.AppInitializer
import app.shell.core.R
import app.shell.core.config.member.MemberLocation
import app.shell.core.prefs.VipMemberPrefs
import app.shell.core.component.config.ConfigModule
import app.shell.util.CollectionUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

/**
 * The shop app's own configuration, read from res/raw/info.json once [setAppContext] has run.
 * The system property `torlanix.backend.host` points every backend host at one address (used by the local runs).
 */
@SuppressLint("StaticFieldLeak")
object AppConfig : ConfigModule {

    /** The shop's home market: its country and the currency prices are kept in. */
    data class Market(val countryCode: String, val currency: String)

    private lateinit var appContext: Context

    @JvmField
    val instance: AppConfig = this

    @JvmStatic
    fun setAppContext(context: Context) {
        appContext = context
    }

    /** The whole of res/raw/info.json. */
    @JvmField
    val info: Lazy<JsonObject> = lazy {
        appContext.resources.openRawResource(R.raw.info).bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
    }

    private val locale get() = info.value.getAsJsonObject("locale")

    private fun strings(json: JsonObject, name: String) = json.getAsJsonArray(name).map { it.asString }

    private fun host(name: String): String =
        System.getProperty("torlanix.backend.host") ?: info.value.getAsJsonObject("hosts")[name].asString

    /** Currency code to the rates from it to other currencies, as loaded at start. */
    @JvmStatic
    var currencyRates: Map<String, Map<String, BigDecimal>> = emptyMap()

    @JvmField
    val availableLangs: Lazy<List<String>> = lazy { strings(locale, "availableLangs") }

    @JvmField
    val defaultLanguage: Lazy<String> = lazy { locale["defaultLanguage"].asString }

    @JvmField
    val disableLanguageAutoDetect: Lazy<Boolean> = lazy { locale["disableLanguageAutoDetect"].asBoolean }

    @JvmField
    val availableCurrency: Lazy<List<String>> = lazy { strings(locale, "availableCurrency") }

    @JvmField
    val defaultCurrency: Lazy<String> = lazy { locale["baseCurrency"].asString }

    @JvmField
    val baseMarket: Lazy<Market?> = lazy { Market(locale["baseCountry"].asString, locale["baseCurrency"].asString) }

    @JvmField
    val trackServiceEnabled: Lazy<Boolean> = lazy { info.value["trackServiceEnabled"].asBoolean }

    @JvmField
    val appScheme: Lazy<String> = lazy { info.value["appScheme"].asString }

    private val remoteConfigLazy = lazy { RemoteConfig(appContext, info.value) }

    @JvmStatic
    fun getRemoteConfig(): RemoteConfig = remoteConfigLazy.value

    @JvmStatic
    fun getShopId(): Int = info.value["shopId"].asInt

    @JvmStatic
    fun getEnvironment(): String = info.value["environment"].asString

    @JvmStatic
    fun getApiServerHostName() = host("webApi")

    @JvmStatic
    fun getApi2ServerHostName() = host("api2")

    @JvmStatic
    fun getAppDomainServer() = host("appDomain")

    @JvmStatic
    fun getCdnServerHostName() = host("cdn")

    @JvmStatic
    fun getAppCdnServer() = host("appCdn")

    @JvmStatic
    fun getEcouponServer() = host("eCoupon")

    @JvmStatic
    fun getWebServerHostName() = host("website")

    @JvmStatic
    fun getGraphQLHostName() = host("graphQL")

    @JvmStatic
    val cmsServerHostName get() = host("cms")

    @JvmStatic
    val trackDomain get() = host("track")

    private fun aesKey(index: Int) = info.value.getAsJsonArray("aesKeys")[index].asString

    @JvmStatic
    val aesKey1 get() = aesKey(0)

    @JvmStatic
    val aesKey2 get() = aesKey(1)

    @JvmStatic
    val aesKey3 get() = aesKey(2)

    @JvmStatic
    val adultCensorLevel get() = info.value["adultCensorLevel"].asInt

    @JvmStatic
    val featureFlag: List<String> get() = strings(info.value, "featureFlags")

    /** Whether the shop's config switches [feature] on (info.json featureFlags). */
    fun isFeatureEnabled(feature: app.settings.core.config.feature.ShopFeature): Boolean = featureFlag.contains(feature.name)

    /** Whether this is a debug build of the app (info.json "debug"). */
    fun isDebugMode(): Boolean = AppEnvironment.isDebug()

    /** Whether the settings list offers the shop's service description (info.json "serviceAnnouncementEnabled"; on when absent). */
    @JvmField
    val serviceAnnouncementEnabled: Lazy<Boolean> = lazy { info.value["serviceAnnouncementEnabled"]?.asBoolean ?: true }

    @JvmStatic
    fun getThemeType(): ThemeType = ThemeType.valueOf(info.value["themeType"].asString)

    @JvmStatic
    fun isStethoEnabled() = info.value["stethoEnabled"].asBoolean

    @JvmStatic
    fun isDataDroidLogEnabled() = AppEnvironment.isDebug()

    @JvmStatic
    fun isSslDisabled() = false

    @JvmStatic
    fun isOverrideHostNameVerify() = false

    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    @JvmStatic
    fun getVersionName(): String = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getPackageName(): String = appContext.packageName

    /** Whether the member is logged in, as the login last set it. */
    @JvmStatic
    var loggedIn: Boolean = false

    private var authToken: String = ""

    /** Keeps the login's auth token ("" once logged out). */
    fun setAuthToken(token: String) {
        authToken = token
    }

    /** The shop's code in its official page's address: `officialCode` in info.json, else the shop id. */
    val officialCode: String
        get() = info.value["officialCode"]?.asString ?: getShopId().toString()

    /** Currency code to its [LocaleInfo], for every currency the shop is configured with. */
    @JvmStatic
    fun getLocaleInfoMap(): Map<String, LocaleInfo> = availableCurrency.value.associateWith { code ->
        val currency = Currency.getInstance(code)
        LocaleInfo(code, currency.getDisplayName(Locale.getDefault()), currency.getSymbol(Locale.getDefault()), currency.defaultFractionDigits)
    }

    /** Language tag to its names; "display" is the language's name in itself. */
    @JvmStatic
    fun getSupportedLocaleRegionMap(): Map<String, Map<String, String>> = availableLangs.value.associateWith { tag ->
        val locale = Locale.forLanguageTag(tag)
        mapOf("display" to locale.getDisplayName(locale))
    }

    /** Whether the shop has VIP members (info.json "vipMemberEnabled"; off when absent). */
    @JvmStatic
    fun isVipMemberEnabled(): Boolean = info.value["vipMemberEnabled"]?.asBoolean ?: false

    /** The logged-in member's stored VIP data. */
    @JvmStatic
    fun getVipMemberPrefs(): VipMemberPrefs = VipMemberPrefs(appContext)

    /** Whether the shop sells through retail store channels (info.json "retailStoreEnabled"; off when absent). */
    @JvmStatic
    fun isRetailStoreEnabled(): Boolean = info.value["retailStoreEnabled"]?.asBoolean ?: false

    // ---- login ----

    /** The app of a payment service the member can sign in with: its package and its link scheme. */
    class ThirdPartySetting(@JvmField val packageName: String, @JvmField val scheme: String)

    private fun thirdParty(name: String): String? = info.value.getAsJsonObject("thirdParty")?.get(name)?.asString

    /** Whether the login asks the BFF for the third-party sign-in toggles (info.json thirdParty.togglesEnabled). */
    @JvmField
    val thirdPartyTogglesEnabled: Lazy<Boolean> = lazy { thirdParty("togglesEnabled")?.toBoolean() ?: false }

    /** The host of the third-party app's authorize link. */
    @JvmField
    val thirdPartyAuthHost: Lazy<String> = lazy { thirdParty("authHost") ?: "" }

    /** The "src" and "auth_src" the third-party app's authorize link names this shop by. */
    @JvmField
    val thirdPartySrc: Lazy<String> = lazy { thirdParty("src") ?: "" }

    @JvmField
    val thirdPartyAuthSrc: Lazy<String> = lazy { thirdParty("authSrc") ?: "" }

    /** The app of [type] (info.json thirdParty.apps.<type>); an empty setting when the shop has none. */
    fun getThirdPartySetting(type: app.shell.shoppingcart.payment.PaymentType): ThirdPartySetting {
        val app = info.value.getAsJsonObject("thirdParty")?.getAsJsonObject("apps")?.getAsJsonObject(type.name)
        return ThirdPartySetting(app?.get("packageName")?.asString ?: "", app?.get("scheme")?.asString ?: "")
    }

    /** The language the app shows, as a language tag ("zh-TW"). */
    fun getLocale(): String = Locale.getDefault().toLanguageTag()

    /** Whether the login's web pages use the alternate toolbar (info.json "alternateToolbar"; off when absent). */
    fun useAlternateToolbar(): Boolean = info.value["alternateToolbar"]?.asBoolean ?: false

    /** Whether the login screen warns of fraud (info.json "antiFraudEnabled"; on when absent). */
    @JvmStatic
    fun getAntiFraudEnabled(): Boolean = info.value["antiFraudEnabled"]?.asBoolean ?: true

    /** What the running app knows about itself and its member. */
    object AppEnvironment {

        /** Whether the shop has the member feature [location] (info.json "memberLocations"; none when absent). */
        @JvmStatic
        fun getSetting(location: MemberLocation): Boolean =
            info.value.getAsJsonArray("memberLocations")?.any { it.asString == location.name } ?: false

        /** Whether the shop has the member feature [location]: the same as [getSetting]. */
        @JvmStatic
        fun isMemberLocationEnabled(location: MemberLocation): Boolean = getSetting(location)

        /** Whether the shop gives out coupons (info.json "couponEnabled"; on when absent). */
        @JvmStatic
        fun isCouponEnabled(): Boolean = info.value["couponEnabled"]?.asBoolean ?: true

        /** The logged-in member's outer id (the shop's own id of the member), "" until the member data is loaded. */
        @JvmStatic
        var outerId: String = ""

        /** The app's initializer, set when it is made. */
        @JvmField
        var component: AppInitializer? = null

        /** The application context, set with [component]. */
        @JvmField
        var appContext: Context? = null

        @JvmStatic
        fun getShopId() = AppConfig.getShopId()

        @JvmStatic
        fun getPackageName() = AppConfig.getPackageName()

        @JvmStatic
        fun getVersionName() = AppConfig.getVersionName()

        /** The app's version code, as its package says. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getAppVersionCode(): Int = AppConfig.appContext.packageManager.getPackageInfo(AppConfig.appContext.packageName, 0).versionCode

        @JvmStatic
        fun isDebug() = info.value["debug"].asBoolean

        @JvmStatic
        fun isStethoEnabled() = AppConfig.isStethoEnabled()

        @JvmStatic
        fun isApi2Enabled() = info.value["api2Enabled"].asBoolean

        @JvmStatic
        fun isForceUpdate(): Boolean = info.value["forceUpdate"].asBoolean

        /** The remote config, whose switches the welcome call updates. */
        @JvmStatic
        fun getConfig() = getRemoteConfig()

        @JvmStatic
        fun getCdnHost() = getCdnServerHostName()

        @JvmStatic
        fun getAppCdnHost() = getAppCdnServer()

        @JvmStatic
        fun getDomain() = getWebServerHostName()

        /** The app [type] pays with (info.json "paymentApps": type to package name), or null when none is named. */
        @JvmStatic
        fun getAppInfo(type: app.shell.base.config.model.PaymentAppType): app.shell.base.config.model.AppInfo? =
            info.value.getAsJsonObject("paymentApps")?.get(type.name)?.asString?.let { app.shell.base.config.model.AppInfo(it) }

        /** The id the shop's website knows this app by: its package name. */
        @JvmStatic
        fun getAppId(): String = getPackageName()

        /** Whether a product card's add-to-cart always lets the shopper choose the SKU (info.json "alwaysShowSkuSelection"). */
        @JvmStatic
        fun shouldShowSkuSelection(): Boolean = info.value["alwaysShowSkuSelection"]?.asBoolean ?: false

        /** Logged in while the login's auth cookie is kept. */
        @JvmStatic
        fun isLoggedIn() = CollectionUtils.getCookie(AppConfig.appContext).isNotEmpty()
    }
}
