/*
 * Reads the shop app's settings from the raw resource info.json and hands them out as lazies,
 * getters and the nested AppEnvironment. setAppContext must run before anything touches info,
 * since info opens the resource through appContext on first use. The file is parsed once; fields
 * built with lazy cache their value, while plain getters read the parsed JSON again on each call.
 * Keys read with ?. fall back to a default when absent; the others must be present, or the call
 * throws.
 */
package app.shell.core.config

import android.annotation.SuppressLint
import android.content.Context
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
 * The shop app's configuration from res/raw/info.json (after [setAppContext]); the system property
 * `torlanix.backend.host` points every backend host at one address for local runs.
 */
@SuppressLint("StaticFieldLeak")
object AppConfig : ConfigModule {

    /** The shop's home market: its country and the currency prices are kept in. */
    data class Market(val countryCode: String, val currency: String)

    /**
     * Set only by setAppContext; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * The object itself, for Java callers that expect an instance.
     */
    @JvmField
    val instance: AppConfig = this

    @JvmStatic
    fun setAppContext(context: Context) {
        appContext = context
    }

    /**
     * Parsed on first access and then kept; the reader is closed by use even if parsing fails.
     */
    @JvmField
    val info: Lazy<JsonObject> = lazy {
        appContext.resources.openRawResource(R.raw.info).bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
    }

    /**
     * Looked up again on each access; the lazies below hold what they read from it.
     */
    private val locale get() = info.value.getAsJsonObject("locale")

    /**
     * The named array must exist; each element is read as a string.
     */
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

    /**
     * Built from "baseCountry" and the same "baseCurrency" that defaultCurrency reads; as computed
     * here it is never null.
     */
    @JvmField
    val baseMarket: Lazy<Market?> = lazy { Market(locale["baseCountry"].asString, locale["baseCurrency"].asString) }

    @JvmField
    val trackServiceEnabled: Lazy<Boolean> = lazy { info.value["trackServiceEnabled"].asBoolean }

    @JvmField
    val appScheme: Lazy<String> = lazy { info.value["appScheme"].asString }

    /**
     * Built once, from the whole parsed info, on the first getRemoteConfig call.
     */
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

    /**
     * These property getters look the host up again on each read, so a system property set later
     * still takes effect.
     */
    @JvmStatic
    val cmsServerHostName get() = host("cms")

    @JvmStatic
    val trackDomain get() = host("track")

    /**
     * Index 0 to 2 into "aesKeys"; an array with fewer entries makes the matching getter throw.
     */
    private fun aesKey(index: Int) = info.value.getAsJsonArray("aesKeys")[index].asString

    @JvmStatic
    val aesKey1 get() = aesKey(0)

    @JvmStatic
    val aesKey2 get() = aesKey(1)

    @JvmStatic
    val aesKey3 get() = aesKey(2)

    @JvmStatic
    val adultCensorLevel get() = info.value["adultCensorLevel"].asInt

    /**
     * Re-read on each call; isFeatureEnabled matches the enum constant's name exactly, case
     * included.
     */
    @JvmStatic
    val featureFlag: List<String> get() = strings(info.value, "featureFlags")

    fun isFeatureEnabled(feature: app.settings.core.config.feature.ShopFeature): Boolean = featureFlag.contains(feature.name)

    fun isDebugMode(): Boolean = AppEnvironment.isDebug()

    /** On when absent. */
    @JvmField
    val serviceAnnouncementEnabled: Lazy<Boolean> = lazy { info.value["serviceAnnouncementEnabled"]?.asBoolean ?: true }

    /**
     * The string must be exactly "NEW" or "OLD", or valueOf throws IllegalArgumentException.
     */
    @JvmStatic
    fun getThemeType(): ThemeType = ThemeType.valueOf(info.value["themeType"].asString)

    @JvmStatic
    fun isStethoEnabled() = info.value["stethoEnabled"].asBoolean

    @JvmStatic
    fun isDataDroidLogEnabled() = AppEnvironment.isDebug()

    /**
     * Both switches are fixed to false, whatever info.json holds.
     */
    @JvmStatic
    fun isSslDisabled() = false

    @JvmStatic
    fun isOverrideHostNameVerify() = false

    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    /**
     * Falls back to "" when the package reports no version name.
     */
    @JvmStatic
    fun getVersionName(): String = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getPackageName(): String = appContext.packageName

    @JvmStatic
    var loggedIn: Boolean = false

    /**
     * Private, and written only through setAuthToken.
     */
    private var authToken: String = ""

    /** "" once logged out. */
    fun setAuthToken(token: String) {
        authToken = token
    }

    /** `officialCode` in info.json, else the shop id. */
    val officialCode: String
        get() = info.value["officialCode"]?.asString ?: getShopId().toString()

    /**
     * Keys keep the order of "availableCurrency". Currency.getInstance throws on a code that is
     * not ISO 4217. Names and symbols follow the device's default locale, and "JPY" gives 0
     * fraction digits.
     */
    @JvmStatic
    fun getLocaleInfoMap(): Map<String, LocaleInfo> = availableCurrency.value.associateWith { code ->
        val currency = Currency.getInstance(code)
        LocaleInfo(code, currency.getDisplayName(Locale.getDefault()), currency.getSymbol(Locale.getDefault()), currency.defaultFractionDigits)
    }

    /** "display" is the language's name in itself. */
    @JvmStatic
    fun getSupportedLocaleRegionMap(): Map<String, Map<String, String>> = availableLangs.value.associateWith { tag ->
        val locale = Locale.forLanguageTag(tag)
        // The name is given in the language itself, so "ja" shows as 日本語 whatever the device's
        // language is.
        mapOf("display" to locale.getDisplayName(locale))
    }

    /** Off when absent. */
    @JvmStatic
    fun isVipMemberEnabled(): Boolean = info.value["vipMemberEnabled"]?.asBoolean ?: false

    /**
     * Makes a new VipMemberPrefs on each call.
     */
    @JvmStatic
    fun getVipMemberPrefs(): VipMemberPrefs = VipMemberPrefs(appContext)

    /** Off when absent. */
    @JvmStatic
    fun isRetailStoreEnabled(): Boolean = info.value["retailStoreEnabled"]?.asBoolean ?: false

    class ThirdPartySetting(@JvmField val packageName: String, @JvmField val scheme: String)

    /**
     * Null when the "thirdParty" object or the key is missing.
     */
    private fun thirdParty(name: String): String? = info.value.getAsJsonObject("thirdParty")?.get(name)?.asString

    /**
     * String.toBoolean is true only for "true", in any case; a JSON true read as a string gives
     * "true".
     */
    @JvmField
    val thirdPartyTogglesEnabled: Lazy<Boolean> = lazy { thirdParty("togglesEnabled")?.toBoolean() ?: false }

    @JvmField
    val thirdPartyAuthHost: Lazy<String> = lazy { thirdParty("authHost") ?: "" }

    /** The "src" and "auth_src" the third-party app's authorize link names this shop by. */
    @JvmField
    val thirdPartySrc: Lazy<String> = lazy { thirdParty("src") ?: "" }

    @JvmField
    val thirdPartyAuthSrc: Lazy<String> = lazy { thirdParty("authSrc") ?: "" }

    /** An empty setting when the shop has none. */
    fun getThirdPartySetting(type: app.shell.shoppingcart.payment.PaymentType): ThirdPartySetting {
        // The path is thirdParty.apps.<type name>; a missing step anywhere leaves app null.
        val app = info.value.getAsJsonObject("thirdParty")?.getAsJsonObject("apps")?.getAsJsonObject(type.name)
        // Each field falls back to "" on its own, so a setting can have a package name but no
        // scheme.
        return ThirdPartySetting(app?.get("packageName")?.asString ?: "", app?.get("scheme")?.asString ?: "")
    }

    /** A language tag such as "zh-TW". */
    fun getLocale(): String = Locale.getDefault().toLanguageTag()

    /** Off when absent. */
    fun useAlternateToolbar(): Boolean = info.value["alternateToolbar"]?.asBoolean ?: false

    /** On when absent. */
    @JvmStatic
    fun getAntiFraudEnabled(): Boolean = info.value["antiFraudEnabled"]?.asBoolean ?: true

    /**
     * Mostly forwards to AppConfig and reads the same parsed info.
     */
    object AppEnvironment {

        /** info.json "memberLocations"; false when absent. */
        @JvmStatic
        fun isMemberLocationEnabled(location: MemberLocation): Boolean =
            info.value.getAsJsonArray("memberLocations")?.any { it.asString == location.name } ?: false

        /** On when absent. */
        @JvmStatic
        fun isCouponEnabled(): Boolean = info.value["couponEnabled"]?.asBoolean ?: true

        /** The shop's own id of the member; "" until the member data is loaded. */
        @JvmStatic
        var outerId: String = ""

        /**
         * Set from outside this object; nothing here reads it.
         */
        @JvmField
        var component: AppInitializer? = null

        /**
         * A separate field from AppConfig's appContext; getAppVersionCode below uses AppConfig's,
         * not this one.
         */
        @JvmField
        var appContext: Context? = null

        @JvmStatic
        fun getShopId() = AppConfig.getShopId()

        @JvmStatic
        fun getPackageName() = AppConfig.getPackageName()

        @JvmStatic
        fun getVersionName() = AppConfig.getVersionName()

        /**
         * The deprecated int versionCode, which is kept for callers that need an Int.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getAppVersionCode(): Int = AppConfig.appContext.packageManager.getPackageInfo(AppConfig.appContext.packageName, 0).versionCode

        /**
         * "debug" must be present; isDebugMode and isDataDroidLogEnabled both come down to this
         * key.
         */
        @JvmStatic
        fun isDebug() = info.value["debug"].asBoolean

        @JvmStatic
        fun isStethoEnabled() = AppConfig.isStethoEnabled()

        /**
         * Like "debug", "api2Enabled" and "forceUpdate" have no default.
         */
        @JvmStatic
        fun isApi2Enabled() = info.value["api2Enabled"].asBoolean

        @JvmStatic
        fun isForceUpdate(): Boolean = info.value["forceUpdate"].asBoolean

        /** The welcome call updates its switches. */
        @JvmStatic
        fun getConfig() = getRemoteConfig()

        /**
         * These are aliases of the AppConfig host getters, so they honour the same system
         * property.
         */
        @JvmStatic
        fun getCdnHost() = getCdnServerHostName()

        @JvmStatic
        fun getAppCdnHost() = getAppCdnServer()

        @JvmStatic
        fun getDomain() = getWebServerHostName()

        /** info.json "paymentApps": type to package name; null when none is named. */
        @JvmStatic
        fun getAppInfo(type: app.shell.base.config.model.PaymentAppType): app.shell.base.config.model.AppInfo? =
            info.value.getAsJsonObject("paymentApps")?.get(type.name)?.asString?.let { app.shell.base.config.model.AppInfo(it) }

        /** The id the shop's website knows this app by: its package name. */
        @JvmStatic
        fun getAppId(): String = getPackageName()

        /** Whether add-to-cart always lets the shopper choose the SKU; off when absent. */
        @JvmStatic
        fun shouldShowSkuSelection(): Boolean = info.value["alwaysShowSkuSelection"]?.asBoolean ?: false

        /** Logged in while the login's auth cookie is kept. */
        @JvmStatic
        fun isLoggedIn() = CollectionUtils.getCookie(AppConfig.appContext).isNotEmpty()
    }
}
