/*
 * Wires the app's networking at startup. The constructor publishes the Application into static
 * fields, initComponents copies server hosts from dataConfig into apiEndpoints, and initNetwork
 * then builds two OkHttp clients, the Retrofit services and four Apollo GraphQL clients from those
 * hosts. Requests on these clients pass through the interceptors from createInterceptors, which
 * add cookie, User-Agent and Accept-Language headers, append shopId and lang query parameters, and
 * compare the x-shop-id response header with the app's shop id. The built services are stored in
 * static holders that other code reads. dataConfig must be assigned before initComponents runs,
 * and the cookie field is shared with AuthCookieInterceptor and ConfigChangeObserver, which
 * rewrite it.
 */
package app.shell;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.apollographql.apollo.ApolloClient;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.torlanix.base.api.TorlaNixApiClientV2;
import com.torlanix.data.DataConfig;
import com.torlanix.base.facebook.FacebookApiService;
import com.torlanix.graphql.api.type.CustomType;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.AppCdnService;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.CdnServiceKt;
import com.torlanix.retrofit.apiservice.CmsService;
import com.torlanix.retrofit.apiservice.DynamicApiService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;
import com.torlanix.retrofit.apiservice.WebApiServiceKt;

import app.shell.api.ApiEndpoints;
import app.shell.cms.CmsContextProvider;
import app.shell.cache.DefaultApplicationComponent;
import api.coroutines.ApiClientCoroutines;
import app.shell.core.modules.AppComponentProvider;
import app.shell.core.component.AppInitializerContract;
import app.shell.core.modules.ApplicationComponent;
import app.shell.core.component.config.ConfigModule;
import app.shell.core.component.login.LoginDelegate;
import app.shell.core.config.AppConfig;
import app.settings.locale.LanguageSettings;
import app.shell.core.debug.ResponseRecorder;
import app.shell.core.facebook.FacebookApiHolder;
import app.shell.core.util.ErrorReporter;
import h.a.g.q.locale.LocaleManager;
import app.ui.util.ViewHelper;
import app.shell.util.CollectionUtils;
import app.shell.retrofit.RetrofitFactory;
import app.shell.retrofit.TrackServiceStub;
import app.shell.retrofit.stub.Api2ServiceStub;
import app.shell.session.SessionConfig;
import app.base.common.tracking.LoginTracking;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class AppInitializer implements AppInitializerContract {

    /**
     * Cookie header value sent on requests. It starts empty, so the cookie interceptor falls back
     * to the stored cookie. AuthCookieInterceptor and ConfigChangeObserver overwrite it.
     */
    public String cookie = "";
    /**
     * Static field read by logResponseIfNeeded when the recorder decides whether a response ends
     * the session. Nothing in this class assigns it.
     */
    public static Activity currentActivity;
    public static Context appContext;
    public Application.ActivityLifecycleCallbacks activityCallbacks;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public ApplicationComponent applicationComponent = null;
    /**
     * Shared client used by every Retrofit service except LoginApiService and by all four Apollo
     * clients.
     */
    public OkHttpClient okHttpClient;
    /**
     * Has the same application interceptors plus AuthCookieInterceptor. Only LoginApiService is
     * built on it, so only its responses can store a new auth cookie.
     */
    public OkHttpClient authOkHttpClient;
    public static Application application;
    public ApiEndpoints apiEndpoints;
    /**
     * Assigned in the constructor, so it refers to the most recently constructed instance.
     */
    public static AppInitializer instance;

    public static AppComponentProvider appComponent;
    public SessionConfig sessionConfig;

    /**
     * Source of every server host. If it is still null when initComponents runs, that call throws
     * NullPointerException.
     */
    public DataConfig dataConfig;
    public ComponentCallbacks2 appMonitor;
    public CmsContextProvider cmsContext;

    /**
     * Publishes the application into static fields before anything reads them. The cast requires
     * the Application to implement AppComponentProvider; otherwise construction throws
     * ClassCastException.
     */
    public AppInitializer(Application app) {
        instance = this;

        AppInitializer.application = app;
        AppInitializer.appContext = app;
        AppInitializer.appComponent = (AppComponentProvider) app;
        AppConfig.AppEnvironment.component = this;
        AppConfig.AppEnvironment.appContext = app;
    }

    @Override
    public ApplicationComponent getApplicationComponent() {
        // Created lazily on the first call. Later calls return that same
        // DefaultApplicationComponent unless the public field is replaced.
        if (null == applicationComponent) {
            applicationComponent = new DefaultApplicationComponent();
        }
        return applicationComponent;
    }

    public static Resources getResources() {
        // Reads from the static appContext, so after refreshContext it returns resources for the
        // applied locale.
        return AppInitializer.appContext.getResources();
    }

    public static void refreshContext() {
        // Replaces the static context with the locale-applied one. getResources and the two
        // language interceptors read this context afterwards.
        AppInitializer.appContext = LocaleManager.applyLocale(AppInitializer.appContext);
    }

    /**
     * Returns a fresh list on each call, in the order the entries are added here. The response
     * logger comes first and the body logger last; the body logger is present only when AppConfig
     * reports debug.
     */
    public List<Interceptor> createInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(this::logResponseIfNeeded);
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // The field wins when it is non-empty; otherwise the stored cookie is read and
                // cached in the field. Example: with the field empty and the stored value a=b, the
                // request gets Cookie: a=b and the field becomes a=b. When both are empty, the
                // request goes out unchanged. Once cached, the field changes only through
                // AuthCookieInterceptor or ConfigChangeObserver.
                if (!cookie.isEmpty() || !CollectionUtils.getCookie(AppInitializer.application).isEmpty()) {
                    if (cookie.isEmpty()) {
                        cookie = CollectionUtils.getCookie(AppInitializer.application);
                    }
                    Request requestWithCookie = original.newBuilder()
                            .addHeader("Cookie", cookie)
                            .build();
                    return chain.proceed(requestWithCookie);
                }
                return chain.proceed(original);
            }
        });
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Application app = AppInitializer.application;
                String strUserAgent;
                // the user agent is built once and cached
                synchronized (CollectionUtils.class) {
                    // A null application fails the request with NullPointerException inside the
                    // lock, before any user agent is built.
                    if (app == null) {
                        throw new NullPointerException("Context cannot be null");
                    }
                    // userAgent is a static field on CollectionUtils. The check and the assignment
                    // happen together under the class lock, so concurrent requests see one built
                    // value rather than racing to build their own.
                    if (CollectionUtils.userAgent == null) {
                        CollectionUtils.userAgent = CollectionUtils.buildUserAgent(app);
                    }
                    strUserAgent = CollectionUtils.userAgent;
                }

                Request requestWithUserAgent = original.newBuilder()
                        .addHeader("User-Agent", strUserAgent)
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        });
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // A new LanguageSettings is read for each request, so a language switch applies to
                // the next call without rebuilding the client.
                String acceptLang = new LanguageSettings(AppInitializer.appContext).getSwitchLanguage();
                Request request = original.newBuilder()
                        .addHeader("Accept-Language", acceptLang)
                        .build();
                return chain.proceed(request);
            }
        });
        interceptors.add(chain -> {
            Request original = chain.request();
            HttpUrl originalHttpUrl = original.url();
            Set<String> parameterNames = original.url().queryParameterNames();
            HttpUrl.Builder httpUrlBuilder = originalHttpUrl.newBuilder();

            // 確認是否有 shopId，沒有就加上去
            boolean hasShopId = false;
            // Matching ignores case. Example: a URL with ?SHOPID=7 keeps its value and gets no
            // extra parameter, while ?page=2 becomes ?page=2&shopId= followed by the app's shop
            // id.
            for (String parameterName : parameterNames) {
                if (parameterName.toLowerCase().equals("shopId".toLowerCase())) {
                    hasShopId = true;
                    break;
                }
            }
            if (!hasShopId) {
                httpUrlBuilder.addQueryParameter("shopId", String.valueOf(AppConfig.AppEnvironment.getShopId()));
            }

            // 加上語系參數
            String acceptLang = new LanguageSettings(AppInitializer.appContext).getSwitchLanguage();
            // lang is appended without a presence check. addQueryParameter appends rather than
            // replaces, so it is added even when the URL already carries one.
            httpUrlBuilder.addQueryParameter("lang", acceptLang);


            Request request = original.newBuilder()
                    .url(httpUrlBuilder.build())
                    .build();
            return chain.proceed(request);
        });
        // Runs after the URL has been rewritten, so any mismatch report names the URL with shopId
        // and lang already added.
        interceptors.add(AppInitializer::checkShopIdHeader);
        // HttpLoggingInterceptor at BODY level logs full headers and bodies. It is added only when
        // isDebug is true.
        if (AppConfig.AppEnvironment.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptors.add(loggingInterceptor);
        }

        return interceptors;
    }


    @NonNull
    public static Response checkShopIdHeader(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl = request.url().toString();
        Response originalResponse = chain.proceed(request);

        String responseShopId = originalResponse.header("x-shop-id");
        if (responseShopId != null) {

            // Shop ID header is inconsistent with App Shop ID
            if (!String.valueOf(AppConfig.AppEnvironment.getShopId()).equals(responseShopId)) {
                String appShopId = String.valueOf(AppConfig.AppEnvironment.getShopId());
                ErrorReporter.getInstance()
                        .recordException(new Exception("ErrorCode: 91400, Shop ID mismatch error : Expect"
                                + appShopId + "but" + responseShopId + ", Request url: " + requestUrl));
            }
        }

        return originalResponse;
    }

    /**
     * This getter and getConfigModule go through the static appComponent, so they work only after
     * an AppInitializer has been constructed.
     */
    public LoginDelegate getServiceModule() {
        return appComponent.getComponents().getLoginDelegate();
    }

    @NonNull
    public ConfigModule getConfigModule() {
        return appComponent.getComponents().getConfigModule();
    }

    /** Points the API endpoints at the data layer's hosts and builds the network clients. */
    public void initComponents() {
        // A new ApiEndpoints replaces any earlier one, and all hosts are set before initNetwork
        // reads them.
        apiEndpoints = new ApiEndpoints();
        apiEndpoints.webApiHost = dataConfig.webApiServer;
        apiEndpoints.api2Host = dataConfig.api2Server;
        apiEndpoints.eCouponHost = dataConfig.ecouponServer;
        apiEndpoints.cmsHost = dataConfig.cmsServerHostName;
        apiEndpoints.trackHost = dataConfig.trackDomain;
        apiEndpoints.bffHost = dataConfig.graphQLHostName;
        // Runs last because every base URL built there comes from apiEndpoints.
        initNetwork();
    }

    public final void initNetwork() {
        // Both clients share these application interceptors; only their network interceptor lists
        // differ.
        List<Interceptor> interceptors = createInterceptors();
        List<Interceptor> networkInterceptors = new ArrayList<>();

        if (AppConfig.AppEnvironment.isStethoEnabled()) {
            // add stetho interceptor
            networkInterceptors.add(new StethoInterceptor());
        }

        // Every Retrofit service below except LoginApiService, and every Apollo client, runs on
        // this client and therefore gets the cookie, header and query interceptors.
        okHttpClient = LoginTracking.createOkHttpClient(apiEndpoints, interceptors, networkInterceptors);
        // When the track service is disabled, a stub takes the place of the Retrofit service, so
        // callers still receive a TrackService. Api2Service below follows the same pattern with
        // isApi2Enabled.
        TrackService trackService = AppConfig.trackServiceEnabled.getValue() ?
                RetrofitFactory.withClient(new Retrofit.Builder().baseUrl("https://" + apiEndpoints.trackHost), okHttpClient)
                        .build().create(TrackService.class) : new TrackServiceStub();
        WebApiService webApiService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + apiEndpoints.webApiHost), okHttpClient).build().create(WebApiService.class);
        // The two web API interfaces use the same host but get separate Retrofit instances.
        WebApiServiceKt webApiServiceKt = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + apiEndpoints.webApiHost), okHttpClient).build().create(WebApiServiceKt.class);
        DynamicApiService dynamicApiService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://mean.nothing.domain"), okHttpClient).build().create(DynamicApiService.class);
        Api2Service api2Service = AppConfig.AppEnvironment.isApi2Enabled() ?
                RetrofitFactory.withClient(new Retrofit.Builder().baseUrl("https://" + apiEndpoints.api2Host), okHttpClient)
                        .build().create(Api2Service.class) : new Api2ServiceStub();
        ECouponService eCouponService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + apiEndpoints.eCouponHost), okHttpClient).build().create(ECouponService.class);
        CdnService cdnService = RetrofitFactory.createCdnService(okHttpClient);
        CdnServiceKt cdnServiceKt = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + AppConfig.AppEnvironment.getCdnHost()), okHttpClient).build()
                .create(CdnServiceKt.class);
        AppCdnService appCdnService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + AppConfig.AppEnvironment.getAppCdnHost()), okHttpClient).build()
                .create(AppCdnService.class);
        FacebookApiService facebookApiService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://graph.facebook.com/v11.0/"), okHttpClient).build()
                .create(FacebookApiService.class);
        CmsService cmsService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + apiEndpoints.cmsHost), okHttpClient).build().create(CmsService.class);

        // Copies the network interceptors and appends AuthCookieInterceptor, which receives this
        // instance so it can update the cookie field. The original networkInterceptors list stays
        // without it.
        List<Interceptor> interceptorList = new ArrayList<>(networkInterceptors) {{
            add(new AuthCookieInterceptor(AppInitializer.this));
        }};
        // Reuses the same application interceptor instances, so login requests also send the
        // cached cookie and the other headers.
        authOkHttpClient = LoginTracking.createOkHttpClient(apiEndpoints, interceptors, interceptorList);
        LoginApiService loginApiService = RetrofitFactory.withClient(new Retrofit.Builder()
                .baseUrl("https://" + apiEndpoints.webApiHost), authOkHttpClient).build().create(LoginApiService.class);

        // The four Apollo clients differ only in path and query mode. The first two send queries
        // as GET to /pythia and /pythia-cdn. The persisted pair enables automatic persisted
        // queries, using GET for persisted hashes and not for plain queries.
        ApolloClient.Builder bffClientBuilder = ApolloClient.builder();
        bffClientBuilder.serverUrl("https://" + apiEndpoints.bffHost + "/pythia/graphql");
        bffClientBuilder.okHttpClient(okHttpClient);
        bffClientBuilder.useHttpGetMethodForQueries(true);
        bffClientBuilder.addCustomTypeAdapter(CustomType.TIMESTAMP, RetrofitFactory.timestampAdapter);
        bffClientBuilder.addCustomTypeAdapter(CustomType.JSON, RetrofitFactory.jsonAdapter);
        ApolloClient bffClient = bffClientBuilder.build();

        ApolloClient.Builder bffCdnClientBuilder = ApolloClient.builder();
        bffCdnClientBuilder.serverUrl("https://" + apiEndpoints.bffHost + "/pythia-cdn/graphql");
        bffCdnClientBuilder.okHttpClient(okHttpClient);
        bffCdnClientBuilder.useHttpGetMethodForQueries(true);
        bffCdnClientBuilder.addCustomTypeAdapter(CustomType.TIMESTAMP, RetrofitFactory.timestampAdapter);
        bffCdnClientBuilder.addCustomTypeAdapter(CustomType.JSON, RetrofitFactory.jsonAdapter);
        ApolloClient bffCdnClient = bffCdnClientBuilder.build();

        ApolloClient.Builder bffPersistedQueryClientBuilder = ApolloClient.builder();
        bffPersistedQueryClientBuilder.serverUrl("https://" + apiEndpoints.bffHost + "/pythia/graphql");
        bffPersistedQueryClientBuilder.okHttpClient(okHttpClient);
        bffPersistedQueryClientBuilder.enableAutoPersistedQueries(true);
        bffPersistedQueryClientBuilder.useHttpGetMethodForPersistedQueries(true);
        bffPersistedQueryClientBuilder.useHttpGetMethodForQueries(false);
        bffPersistedQueryClientBuilder.addCustomTypeAdapter(CustomType.TIMESTAMP, RetrofitFactory.timestampAdapter);
        bffPersistedQueryClientBuilder.addCustomTypeAdapter(CustomType.JSON, RetrofitFactory.jsonAdapter);
        ApolloClient bffPersistedQueryClient = bffPersistedQueryClientBuilder.build();

        ApolloClient.Builder bffPersistedQueryCdnClientBuilder = ApolloClient.builder();
        bffPersistedQueryCdnClientBuilder.serverUrl("https://" + apiEndpoints.bffHost + "/pythia-cdn/graphql");
        bffPersistedQueryCdnClientBuilder.okHttpClient(okHttpClient);
        bffPersistedQueryCdnClientBuilder.enableAutoPersistedQueries(true);
        bffPersistedQueryCdnClientBuilder.useHttpGetMethodForPersistedQueries(true);
        bffPersistedQueryCdnClientBuilder.useHttpGetMethodForQueries(false);
        bffPersistedQueryCdnClientBuilder.addCustomTypeAdapter(CustomType.TIMESTAMP, RetrofitFactory.timestampAdapter);
        bffPersistedQueryCdnClientBuilder.addCustomTypeAdapter(CustomType.JSON, RetrofitFactory.jsonAdapter);
        ApolloClient bffPersistedQueryCdnClient = bffPersistedQueryCdnClientBuilder.build();

        // The shared api client is created once, and its fields are overwritten on every call. A
        // second initNetwork therefore swaps services in place for anyone already holding the
        // instance.
        if (TorlaNixApiClient.instance == null) {
            TorlaNixApiClient.instance = new TorlaNixApiClient();
        }
        TorlaNixApiClient apiClient = TorlaNixApiClient.instance;
        apiClient.bffClient = bffClient;
        apiClient.bffCdnClient = bffCdnClient;
        apiClient.bffPersistedQueryClient = bffPersistedQueryClient;
        apiClient.bffPersistedQueryCdnClient = bffPersistedQueryCdnClient;
        apiClient.webApiService = webApiService;
        apiClient.api2Service = api2Service;
        apiClient.eCouponService = eCouponService;
        apiClient.cdnService = cdnService;
        apiClient.loginApiService = loginApiService;
        apiClient.trackService = trackService;
        apiClient.dynamicApiService = dynamicApiService;
        apiClient.appCdnService = appCdnService;

        // The static holders receive the same service and client objects as the api client, so
        // they all share the clients built above.
        TorlaNixApiClientV2.webApiService = webApiService;
        TorlaNixApiClientV2.eCouponService = eCouponService;
        TorlaNixApiClientV2.loginApiService = loginApiService;

        ApiClientCoroutines.bffClient = bffClient;
        ApiClientCoroutines.bffCdnClient = bffCdnClient;
        ApiClientCoroutines.bffPersistedQueryClient = bffPersistedQueryClient;
        ApiClientCoroutines.bffPersistedQueryCdnClient = bffPersistedQueryCdnClient;
        ApiClientCoroutines.webApiClient = webApiServiceKt;
        ApiClientCoroutines.cdnClient = cdnServiceKt;
        ApiClientCoroutines.loginApiService = loginApiService;
        ApiClientCoroutines.api2Service = api2Service;

        // Same create-once-then-overwrite pattern as the api client above.
        if (FacebookApiHolder.instance == null) {
            FacebookApiHolder.instance = new FacebookApiHolder();
        }
        FacebookApiHolder.instance.apiService = facebookApiService;
    }

    // 這段 code 應該只有 dev, debug 才會生效，要避免在 release 印出這段
    public Response logResponseIfNeeded(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String urlString =
                request.url().toString();

        // Only dev builds record responses; every other build proceeds untouched in the else
        // branch.
        if (ViewHelper.isDevBuild()) {

            // keepalive requests are not recorded
            if (!LoginTracking.isNetworkLogEnabled() || urlString.matches("(?i).*keepalive.*")) {
                return chain.proceed(chain.request());
            }

            // Each recorded request gets its own recorder, reset before the call proceeds.
            ResponseRecorder recorder = new ResponseRecorder(AppInitializer.appContext);
            recorder.reset();

            Response response = chain.proceed(request);
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response. Long.MAX_VALUE buffers the whole body in memory.
            String bodyString = response.peekBody(Long.MAX_VALUE).string();
            // The recorder decides from the URL, the body and currentActivity whether the session
            // has ended. If so, the response is replaced by the one ViewHelper builds.
            boolean sessionEnded = recorder.shouldEndSession(urlString, bodyString, currentActivity);

            if (sessionEnded) {
                return ViewHelper.toSessionEndedResponse(response);
            } else {
                return response;
            }
        } else {
            // don't touch anything
            return chain.proceed(chain.request());
        }
    }
}
