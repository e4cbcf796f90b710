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

        /** Logged in while the login's auth cookie is kept. */
        @JvmStatic
        fun isLoggedIn() = CollectionUtils.getCookie(AppConfig.appContext).isNotEmpty()
    }
}
