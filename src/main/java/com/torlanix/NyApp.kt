/*
 * Sets up the application process. attachBaseContext decides whether this process gets the full
 * setup; if it does, it creates the AppInitializer and sets up locale and currency state. onCreate
 * then wires the global singletons, the network data config, the theme, the lifecycle callbacks
 * and the router, and it does this only when that initializer exists. Optional feature modules are
 * loaded by class name when first requested and are kept in public fields. onCreate itself
 * requests the promotion and member modules to collect their route atlases. The AppInitializer is
 * shared state: getComponents and onCreate both depend on attachBaseContext having created it.
 */
package com.torlanix

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.lib.support.LibraryInitializer
import app.shell.ActivityStackCallbacks
import app.shell.AppCouponServiceProvider
import app.shell.AppInitializer
import app.shell.GcmTokenActivityCallbacks
import app.shell.SharedPreferenceStore
import app.shell.ShoppingRoutingConfig
import app.shell.UrlRoutingConfig
import app.shell.cache.DefaultApplicationComponent
import app.shell.cms.CmsContextProvider
import app.shell.core.CoreContext
import app.shell.core.censor.AdultCensorSettings
import app.shell.core.config.AppConfig
import app.shell.core.config.AppFeatureConfig
import app.shell.core.config.ThemeType
import app.settings.locale.AlienSettings
import app.settings.locale.LanguageSettings
import app.shell.core.facebook.FacebookSession
import app.shell.core.storage.AppContextHolder
import app.core.base.module.AppSettings
import app.core.module.coupon.CouponModule
import app.shell.core.modules.AppComponentProvider
import app.shell.core.modules.AppInitializerContract
import app.shell.core.modules.ApplicationComponent
import app.shell.core.modules.cms.CmsModule
import app.shell.core.modules.member.MemberModule
import app.shell.core.modules.pages.PagesModule
import app.shell.core.modules.promotion.PromotionModule
import app.shell.core.modules.router.RouterModule
import app.shell.core.modules.store.StoreModule
import app.shell.core.provider.coupon.CouponServiceHolder
import app.shell.core.provider.extra.ExtraServiceHolder
import app.main.base.session.core.SessionManager
import app.shell.core.util.ErrorReporter
import app.shell.core.util.ImageLoaders
import app.ui.util.ThemeManager
import h.a.g.q.locale.LocaleManager
import app.shell.core.util.price.PriceFormatConfig
import h.a.g.q.price.PriceFormatHelper
import app.ui.util.ViewHelper
import app.shell.extra.AppExtraServiceProvider
import app.shell.config.UrlConfig
import app.shell.network.cipher.DefaultAesCipher
import app.shell.router.NyRouter
import app.shell.router.RouteAtlas
import app.shell.sdk.SdkInitializer
import app.shell.services.AppSessionProvider
import app.shell.services.ServiceRegistry
import app.shell.util.AppUtils
import com.facebook.FacebookSdk
import com.facebook.stetho.Stetho
import com.google.firebase.FirebaseApp
import com.torlanix.data.DataConfigBuilder
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate
import com.torlanix.shop.s014519.R
import de.greenrobot.event.EventBus
import de.greenrobot.event.EventBusException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashSet

/**
 * Serves as the application class and also as the component provider, the initializer contract and
 * the settings object, so feature modules receive this instance in their init calls.
 */
class NyApp : Application(), AppComponentProvider, AppInitializerContract, AppSettings {

    @JvmField
    var routerModule: RouterModule? = null

    @JvmField
    var storeModule: StoreModule? = null

    @JvmField
    var cmsModule: CmsModule? = null

    @JvmField
    var pagesModule: PagesModule? = null

    @JvmField
    var promotionModule: PromotionModule? = null

    @JvmField
    var memberModule: MemberModule? = null

    /**
     * Created only in attachBaseContext; it stays null in processes that skip the setup.
     */
    @JvmField
    var appInitializer: AppInitializer? = null

    /**
     * Creates a DefaultApplicationComponent on first call and returns the same one afterwards. It
     * throws NullPointerException if attachBaseContext skipped creating the initializer.
     */
    override fun getComponents(): ApplicationComponent {
        val components = appInitializer!!
        if (components.applicationComponent == null) {
            components.applicationComponent = DefaultApplicationComponent()
        }
        return components.applicationComponent!!
    }

    override fun getAppComponent(): ApplicationComponent = getComponents()

    /** Creates the feature modules and initializes them. */
    override fun init() {
        // Only the coupon module is created here; the other feature modules are created when their
        // getters are first called.
        CouponModule().init(this)
    }

    /**
     * Runs before onCreate, so the decision made here controls whether onCreate does any setup at
     * all.
     */
    override fun attachBaseContext(base: Context) {
        // On Android P and later, isolated processes are detected directly and given only the base
        // attach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Process.isIsolated()) {
                super.attachBaseContext(base)
                return
            }
        } else {
            // Before P, the process is probed by reading the running process list. A
            // SecurityException counts as a restricted process, which gets only the base attach.
            try {
                (base.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            } catch (e: SecurityException) {
                super.attachBaseContext(base)
                return
            }
        }
        // Reached only in a normal process; the non-null initializer is what lets onCreate run its
        // setup.
        appInitializer = AppInitializer(this)
        AppConfig.setAppContext(base)
        // Currency rates and both locale settings objects are placed on LocaleManager before the
        // base context is attached.
        LocaleManager.currencyRate = AppConfig.currencyRates
        LocaleManager.localeConfig = LanguageSettings(base)
        LocaleManager.debugLocaleConfig = AlienSettings(base)
        // Firebase is initialized here by hand only when the build fingerprint is exactly
        // "robolectric".
        if ("robolectric" == Build.FINGERPRINT) {
            FirebaseApp.initializeApp(base)
        }
        super.attachBaseContext(base)
    }

    companion object {
        @JvmField
        val TAG: String = NyApp::class.java.simpleName
    }

    // Optional feature modules are looked up by class name and initialized once.
    override fun getPagesModule(): PagesModule? {
        // Uses double-checked creation: the unsynchronized check skips the lock once the module
        // exists, and the check inside the lock stops two threads from both creating one. The
        // field is set before init, so a nested call to this getter during init on the same thread
        // returns the module early. If init throws, the module stays cached. If the class can't be
        // found or created, null is returned and the next call tries again.
        if (pagesModule == null) {
            try {
                synchronized(PagesModule::class.java) {
                    if (pagesModule == null) {
                        val module = Class.forName("h.a.a.e.a").newInstance() as PagesModule
                        pagesModule = module
                        module.init(this)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return pagesModule
    }

    /**
     * Follows the same lazy, locked, exception-swallowing pattern as getPagesModule.
     */
    override fun getCmsModule(): CmsModule? {
        if (cmsModule == null) {
            try {
                synchronized(CmsModule::class.java) {
                    if (cmsModule == null) {
                        val module = Class.forName("h.a.a.g.a").newInstance() as CmsModule
                        cmsModule = module
                        module.init(this)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return cmsModule
    }

    override fun getStoreModule(): StoreModule? {
        if (storeModule == null) {
            try {
                synchronized(StoreModule::class.java) {
                    if (storeModule == null) {
                        val module = Class.forName("h.a.a.f.a").newInstance() as StoreModule
                        storeModule = module
                        module.init(this)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return storeModule
    }

    override fun getPromotionModule(): PromotionModule? {
        if (promotionModule == null) {
            try {
                synchronized(PromotionModule::class.java) {
                    if (promotionModule == null) {
                        val module = Class.forName("h.a.a.c.b").newInstance() as PromotionModule
                        promotionModule = module
                        module.init(this)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return promotionModule
    }

    override fun getMemberModule(): MemberModule? {
        if (memberModule == null) {
            try {
                synchronized(MemberModule::class.java) {
                    if (memberModule == null) {
                        val module = Class.forName("h.a.a.b.b").newInstance() as MemberModule
                        memberModule = module
                        module.init(this)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return memberModule
    }

    /**
     * Follows the same lazy, locked, exception-swallowing pattern as getPagesModule.
     */
    override fun getRouterModule(): RouterModule? {
        if (routerModule == null) {
            try {
                synchronized(RouterModule::class.java) {
                    if (routerModule == null) {
                        val module = Class.forName("h.a.a.a.g").newInstance() as RouterModule
                        routerModule = module
                        module.init(this)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return routerModule
    }

    override fun onCreate() {
        super.onCreate()

        // The whole setup is skipped when attachBaseContext left appInitializer null.
        appInitializer?.let { components ->
            if (AppContextHolder.instance == null) {
                AppContextHolder.instance = AppContextHolder(this)
            }
            CoreContext.init(this)

            FacebookSession.getInstance()
            FacebookSdk.sdkInitialize(AppInitializer.appContext)
            ServiceRegistry.instance = ServiceRegistry(ServiceRegistry.Builder(AppInitializer.application))
            if (AppConfig.isStethoEnabled() && "robolectric" != Build.FINGERPRINT) {
                Stetho.initializeWithDefaults(AppInitializer.application)
            }

            // installDefaultEventBus fails if a default bus already exists, and that case is
            // ignored so an existing bus stays in use.
            try {
                val eventBusBuilder = EventBus.builder()
                eventBusBuilder.sendNoSubscriberEvent(false)
                eventBusBuilder.installDefaultEventBus()
            } catch (ignore: EventBusException) {
            }

            SessionManager.getInstance().navigator = AppSessionProvider()
            ExtraServiceHolder.getInstance().provider = AppExtraServiceProvider()
            val localeInfo = LocaleManager.getSwitchLocaleInfo()
            PriceFormatHelper.init(
                PriceFormatConfig(localeInfo),
                LanguageSettings(AppInitializer.appContext).switchCurrency
            )
            val sharedPreferenceStore = SharedPreferenceStore()
            // A stored member id of -1 is treated as having no member, so no user id is sent to
            // the error reporter.
            if (sharedPreferenceStore.getMemberId() != -1L) {
                ErrorReporter.getInstance().setUserId(sharedPreferenceStore.getMemberIdText())
            }

            val errorReporter = ErrorReporter.getInstance()
            // Five configuration values are attached to crash reports, and only when error
            // reporting is enabled.
            if (errorReporter.enabled) {
                errorReporter.getCrashlytics().setCustomKey("NyConfig.SHOP_ID", AppConfig.getShopId())
                errorReporter.getCrashlytics().setCustomKey("NyConfig.API_SERVER_HOST_NAME", AppConfig.getApiServerHostName())
                errorReporter.getCrashlytics().setCustomKey("NyConfig.API2_SERVER_HOST_NAME", AppConfig.getApi2ServerHostName())
                errorReporter.getCrashlytics().setCustomKey("NyConfig.CDN_SERVER_HOST_NAME", AppConfig.getCdnServerHostName())
                errorReporter.getCrashlytics().setCustomKey("NyConfig.WEB_SERVER_HOST_NAME", AppConfig.getWebServerHostName())
            }

            CouponServiceHolder.getInstance().provider = AppCouponServiceProvider(components)
            // Collects all server hosts, the cipher keys and the flags into one config. Debug is
            // always false here, and SSL is on unless AppConfig disables it.
            val dataConfig = DataConfigBuilder(AppConfig.getShopId())
                .webApiServer(AppConfig.getApiServerHostName())
                .appDomainServer(AppConfig.getAppDomainServer())
                .api2Server(AppConfig.getApi2ServerHostName())
                .cdnServer(AppConfig.getCdnServerHostName())
                .ecouponServer(AppConfig.getEcouponServer())
                .websiteDomain(AppConfig.getWebServerHostName())
                .trackDomain(AppConfig.trackDomain)
                .aesCipher(DefaultAesCipher(AppConfig.aesKey1, AppConfig.aesKey2, AppConfig.aesKey3))
                .appVer(AppConfig.getAppVersion())
                .enableDataDroidLog(AppConfig.isDataDroidLogEnabled())
                .enableSSL(!AppConfig.isSslDisabled())
                .isOverrideHostNameVerify(AppConfig.isOverrideHostNameVerify())
                .isDebug(false)
                .cmsServerHostName(AppConfig.cmsServerHostName)
                .appCdnServer(AppConfig.getAppCdnServer())
                .graphQLHostName(AppConfig.getGraphQLHostName())
                .build()
            // The same config instance is shared by the components and by UrlConfig.
            components.dataConfig = dataConfig
            UrlConfig.dataConfig = dataConfig

            val adultCensorLevel = AppConfig.adultCensorLevel
            // An existing censor settings instance is kept, so the first level set wins over this
            // one.
            if (AdultCensorSettings.instance == null) {
                AdultCensorSettings.instance = AdultCensorSettings(adultCensorLevel)
            }
            ImageLoaders.instance = ImageLoaders(AppInitializer.application, R.drawable.bg_default)

            val themeManager = ThemeManager.getInstance()
            val gson = UrlConfig.gson
            // The theme type selects which raw JSON resource is read.
            val stream: InputStream = if (AppConfig.getThemeType() == ThemeType.NEW) {
                AppInitializer.application.resources.openRawResource(R.raw.theme_json)
            } else {
                AppInitializer.application.resources.openRawResource(R.raw.theme_json_old)
            }
            val outputStream = ByteArrayOutputStream()
            val themeJson: String? = try {
                // The bytes are copied into a byte stream and turned into a String with the
                // platform default charset.
                val bytes = stream.readBytes()
                outputStream.write(bytes)
                outputStream.close()
                stream.close()
                outputStream.toString()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            themeManager.shopHomeTemplate = gson.fromJson(themeJson, ShopHomeTemplate::class.java)

            components.initComponents()
            components.appMonitor = AppUtils.createAppMonitor(AppInitializer.application)
            SdkInitializer.init(this)
            LibraryInitializer.init(AppInitializer.application)
            // Both callback objects are stored on the components and then registered with the
            // application, the stack callbacks first.
            components.activityCallbacks = GcmTokenActivityCallbacks(components)
            val activityStackCallbacks = ActivityStackCallbacks(components)
            components.lifecycleCallbacks = activityStackCallbacks
            AppInitializer.application.registerActivityLifecycleCallbacks(activityStackCallbacks)
            AppInitializer.application.registerActivityLifecycleCallbacks(components.activityCallbacks)

            // The CMS context is optional; if the class can't be loaded, cmsContext is left as it
            // was.
            try {
                components.cmsContext = Class.forName("com.torlanix.cms.CmsContext").newInstance() as CmsContextProvider
            } catch (ignored: Exception) {
            }

            AppFeatureConfig.instance = AppFeatureConfig(AppInitializer.application, AppConfig.featureFlag)
            ViewHelper.instance = ViewHelper(AppInitializer.application)

            // A HashSet drops duplicate atlases and gives no iteration order, so NyRouter receives
            // the atlases in no fixed order.
            val modules = HashSet<RouteAtlas?>()
            modules.add(ShoppingRoutingConfig(this))
            modules.add(UrlRoutingConfig(this))
            // Calling these getters here creates and initializes those modules if they don't exist
            // yet. The second call returns the cached instance, and a module that fails to load
            // adds no atlas.
            if (getPromotionModule() != null) {
                modules.add(getPromotionModule()!!.getRouteAtlas())
            }
            if (getMemberModule() != null) {
                modules.add(getMemberModule()!!.getRouteAtlas())
            }
            // The coupon atlas is read from the instance created by init().
            modules.add(CouponModule.getInstance().routingConfig)
            NyRouter.init(this, modules)
        }
    }
}
