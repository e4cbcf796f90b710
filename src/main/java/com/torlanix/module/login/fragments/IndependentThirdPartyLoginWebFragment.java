/*
 * Shows a third-party login page in a web view and turns the OAuth success redirect into an app
 * login. On start it fetches the shop's authorization URL from the login API and loads it. Its web
 * view client watches each navigation for the success path carrying an access token, which it
 * hands to the view model along with a callback that reloads the auth URL. When enabled, it also
 * queries third-party toggles over GraphQL for an observer. redirectToAuthorize separately
 * launches an external authorize URI that carries a return page as state. Subscriptions go into
 * one composite that onStop clears.
 */
package com.torlanix.module.login.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.ActionProvider;
import androidx.lifecycle.ViewModelProvider;

import com.torlanix.base.menu.reloadview.ReloadActionProvider;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.graphql.api.login.Android_thirdPartyTogglesQuery;
import com.torlanix.memberzone.MemberzoneSettingFragment;
import com.torlanix.memberzone.v2.MemberZoneFragmentV2;
import com.torlanix.memberzone.v2.loyaltypoint.MemberLoyaltyPointFragment;
import com.torlanix.module.login.helpers.LoginEventBusHelper;
import com.torlanix.nineyirouter.RouteMeta;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.web.BindingFavoriteLocationFragment;
import com.torlanix.web.FeverSocialWebFragment;
import com.torlanix.web.MyInvoiceDetailFragment;
import com.torlanix.web.MyInvoiceDetailV2Fragment;
import com.torlanix.web.MyLocationBooksFragment;
import com.torlanix.web.MyTradesOrderDetailFragment;
import com.torlanix.web.MyTradesOrderDetailV2Fragment;
import com.torlanix.web.MyTradesOrderFragment;
import com.torlanix.web.QuestionFragment;
import com.torlanix.web.QuestionInsertFragment;
import com.torlanix.web.RegularOrderFragment;
import com.torlanix.web.WebViewWithControlsFragment;
import com.torlanix.web.webStrategy.PxWebViewWithControlsFragment;

import app.core.module.login.listener.ThirdPartyLoginWebObserver;
import com.torlanix.module.login.viewmodel.ThirdPartyLoginViewModel;
import com.torlanix.module.login.viewmodel.ThirdPartyLoginViewModelFactory;
import app.login.thirdparty.ThirdPartyLoginRepo;
import app.login.thirdparty.ThirdPartyTogglesMapper;
import app.login.thirdparty.ThirdPartyTogglesErrorMapper;
import app.callback.ToolbarControl;
import com.torlanix.module.login.manager.ToolbarCache;
import com.torlanix.extension.FragmentRef;
import app.shell.core.config.AppConfig;
import app.shell.core.config.member.LoginMemberParams;
import app.shell.core.config.member.MemberLocation;
import app.shell.shoppingcart.payment.PaymentType;
import app.shell.core.rx.ApiSubscriber;
import com.torlanix.base.menu.ActionMenuHelper;
import com.torlanix.base.menu.MenuAction;
import com.torlanix.base.menu.listener.ReloadListener;
import com.torlanix.base.utils.BackPressHandler;
import com.torlanix.base.utils.navigator.argument.provider.LoginPageArgumentProvider;
import app.ui.util.ViewHelper;
import com.torlanix.routing.args.RouteArgsLazy;
import com.torlanix.routing.args.route.RouteArgs;
import app.shell.config.UrlConfig;
import app.base.common.tracking.LoginTracking;
import app.util.text.StringHelpers;

import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import com.torlanix.module.login.R;

public class IndependentThirdPartyLoginWebFragment extends WebViewWithControlsFragment implements BackPressHandler {

    /**
     * Handed to the view model factory in onCreate.
     */
    public ThirdPartyLoginRepo repository = new ThirdPartyLoginRepo();
    /**
     * Created in onCreate and scoped to this fragment; the web view client uses it to exchange the
     * access token.
     */
    public ThirdPartyLoginViewModel viewModel;
    /**
     * Becomes true only after the auth info request succeeds with the expected return code, so
     * onStart repeats the request on each start until then.
     */
    public boolean authRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginEventBusHelper(this);

        // The view model gets the repository, the context and this fragment's disposable helper;
        // ViewModelProvider returns the existing instance for this fragment if there is one.
        viewModel = new ViewModelProvider(
                this,
                new ThirdPartyLoginViewModelFactory(
                        repository,
                        requireContext(),
                        mCompositeDisposableHelper
                )
        ).get(ThirdPartyLoginViewModel.class);

        // Query the third party toggles only when the PXPay app is installed
        if (AppConfig.thirdPartyTogglesEnabled.getValue()
                && !(getArguments() != null && getArguments().getBoolean("com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment.isFromAuthTokenPage", false))
                && LoginTracking.isAppInstalled(getContext(), AppConfig.instance.getThirdPartySetting(PaymentType.PXPay).packageName)) {
            // Reached only when all three conditions hold: the toggles flag is on, the
            // isFromAuthTokenPage argument is not true (missing arguments count as false), and the
            // package from the third-party payment setting is installed.
            Context applicationContext = getContext().getApplicationContext();
            // The query takes the shop id, the locale and fixed app and device type strings.
            Flowable flowable = TorlaNixApiClient.graphQlQuery(new Android_thirdPartyTogglesQuery(
                    AppConfig.instance.getShopId(),
                    AppConfig.instance.getLocale(),
                    "AndroidApp",
                    "Mobile"
            ));
            // Schedulers and the shared error handler are applied first, then the mapper converts
            // the response. onErrorReturn turns any failure into a value from the error mapper, so
            // the observer receives a result rather than an error.
            Flowable togglesFlowable = ViewHelper.withErrorHandler(ViewHelper.withSchedulers(flowable), null)
                    .map(new ThirdPartyTogglesMapper(applicationContext))
                    .onErrorReturn(new ThirdPartyTogglesErrorMapper(applicationContext));
            Disposable disposable = (Disposable) togglesFlowable.subscribeWith(
                    new ThirdPartyLoginWebObserver(this)
            );
            // Added to the composite so onStop cancels the query if it is still pending.
            mCompositeDisposableHelper.compositeDisposable.add(disposable);
        }
    }

    @Override
    public WebViewClient createWebViewClient() {
        // Supplies the client that shows progress and intercepts the OAuth success redirect.
        return new ThirdPartyAuthWebViewClient();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The reload handler is attached only when the added item's provider is a
        // ReloadActionProvider.
        ActionProvider actionProvider = ActionMenuHelper.addMenuItem(getActivity(), menu, MenuAction.Reload).getActionProvider();
        if (actionProvider instanceof ReloadActionProvider) {
            ReloadActionProvider reloadActionProvider = (ReloadActionProvider) actionProvider;
            reloadActionProvider.reloadListener = new ReloadListener() {
                @Override
                public void onReload() {
                    // When a URL is already known the page is simply reloaded; otherwise the auth
                    // URL is requested again from the API.
                    if (hasUrl()) {
                        IndependentThirdPartyLoginWebFragment.this.mWebView.reload();
                    } else {
                        loadThirdPartyAuthUrl();
                    }
                }
            };
        }
        ToolbarControl toolbarControl = ToolbarCache.getInstance().toolbarControl;
        if (toolbarControl != null) {
            toolbarControl.onWebMenuCreated();
        }
        // The control is read from the cache again, so afterWebMenuCreated goes to whichever
        // control is cached after onWebMenuCreated has run.
        toolbarControl = ToolbarCache.getInstance().toolbarControl;
        if (toolbarControl != null) {
            toolbarControl.afterWebMenuCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens.
        LoginTracking.trackScreen(getString(R.string.fa_login), null, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped once the auth URL has been fetched and loaded, and also skipped unless the
        // location-member option is enabled in the app environment.
        if (!authRequested && AppConfig.AppEnvironment.isMemberLocationEnabled(MemberLocation.LocationMember)) {
            loadThirdPartyAuthUrl();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes every subscription in the composite but keeps the composite usable, so
        // requests started after the next onStart can still be added.
        mCompositeDisposableHelper.compositeDisposable.clear();
    }

    /**
     * Applies the toolbar style, then loads mUrl if it is set; otherwise it asks the login API for
     * the shop's auth URL and loads that. Called from onStart, from the reload menu item and from
     * the token login callback.
     */
    public final void loadThirdPartyAuthUrl() {
        if (AppConfig.instance.useAlternateToolbar()) {
            ToolbarControl toolbarControl = ToolbarCache.getInstance().toolbarControl;
            if (toolbarControl != null) {
                toolbarControl.applyAlternateToolbar();
            }
        } else {
            ToolbarControl toolbarControl = ToolbarCache.getInstance().toolbarControl;
            if (toolbarControl != null) {
                toolbarControl.applyDefaultToolbar();
            }
        }

        // hasUrl is false on the first call. After a successful fetch mUrl is set, so later calls
        // load it directly without another request.
        if (hasUrl()) {
            loadUrl();
        } else {
            int shopId = AppConfig.instance.getShopId();
            // Errors are only logged and leave authRequested false.
            Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                    TorlaNixApiClient.instance.loginApiService.getShopThirdpartyAuthInfo(shopId, "Mobile")
            ).subscribeWith(
                    new ApiSubscriber<ThirdPartyAuthInfoRoot>() {
                        @Override
                        public void onError(Throwable throwable) {
                            LoginTracking.logError(throwable);
                        }

                        @Override
                        public void onNext(ThirdPartyAuthInfoRoot authInfo) {
                            // Any other return code, or a response without data, is ignored:
                            // nothing loads and authRequested stays false, so the next onStart
                            // requests again.
                            if ("API3261".equals(authInfo.getReturnCode()) && authInfo.getData() != null) {
                                mUrl = authInfo.getData().getThirdPartyAuthUrl();
                                loadUrl();
                                // Set after loadUrl so that a later onStart does not fetch again.
                                authRequested = true;
                            }
                        }
                    }
            );
            mCompositeDisposableHelper.compositeDisposable.add(disposable);
        }
    }
    
    @Override
    public boolean onBackPressed() {
        // Consumes back presses while the web view is on the OAuth success page. Any other page,
        // or a missing web view or URL, falls through to the parent handler.
        if (getWebView() != null && getWebView().getUrl() != null && getWebView().getUrl().contains("/v2/Login/ThirdpartyBasedOAuthSuccess"))
            return true;
        return super.onBackPressed();
    }

    /**
     * Adds a progress bar and token interception to the parent controls client. As an inner class
     * it reads the fragment's progress bar, view model and context.
     */
    public class ThirdPartyAuthWebViewClient extends WebViewWithControlsFragment.ControlsWebViewClient {

        public ThirdPartyAuthWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start and hidden on every finish, so each redirect toggles it.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The path is matched case-insensitively, but access_token is matched
            // case-sensitively; both must be present for the URL to be intercepted.
            if (url.toLowerCase().contains("/v2/Login/ThirdpartyBasedOAuthSuccess".toLowerCase())
                && url.contains("access_token")) {
                // Take the value of the first "access_token" parameter
                String accessToken = "";
                // Example: for ...ThirdpartyBasedOAuthSuccess?access_token=abc&x=1, the first
                // piece, ...?access_token=abc, splits on = into two parts, giving the token abc. A
                // value containing = splits into three or more parts and leaves the token empty.
                // Only the first matching piece is examined.
                for (String param : url.split("&")) {
                    if (param.contains("access_token")) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            accessToken = keyValue[1];
                        }
                        break;
                    }
                }
                // An empty token passes the navigation to the parent client unchanged.
                if (!accessToken.isEmpty()) {
                    // requireContext throws if the fragment is no longer attached.
                    LoginMemberParams loginMemberParams = new LoginMemberParams(
                            IndependentThirdPartyLoginWebFragment.this.requireContext()
                    ).build();

                    // The callback passed here runs loadThirdPartyAuthUrl, which reuses mUrl when
                    // it is set.
                    IndependentThirdPartyLoginWebFragment.this.viewModel.loginWithAccessToken(
                            accessToken,
                            loginMemberParams,
                            new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    IndependentThirdPartyLoginWebFragment.this.loadThirdPartyAuthUrl();
                                    return Unit.INSTANCE;
                                }
                            }
                    );
                    // Returning true stops the web view from loading the success URL itself.
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Picks a page for the app to return to after authorization, then launches an intent to the
     * third-party authorize URI. The page comes from the route arguments, then the real fragment,
     * then the real scheme, then the redirect URL argument. The first step that yields a non-null
     * value wins.
     */
    public static void redirectToAuthorize(IndependentThirdPartyLoginWebFragment fragment, LoginPageArgumentProvider argumentProvider) {
        Intent intent = new Intent();

        // Resolve the page to return to after authorization: route arguments first, then the login page arguments
        String authRedirectUrl = null;
        try {
            // Route arguments are read lazily from the fragment; any exception while reading them
            // leads to the catch, which resets the value so the fallbacks run.
            KClass routeArgsClass = Reflection.getOrCreateKotlinClass(RouteArgs.class);
            RouteArgsLazy routeArgs = new RouteArgsLazy<>(routeArgsClass, new FragmentRef(fragment));

            RouteMeta routeMeta = ((RouteArgs) routeArgs.getValue()).routeMeta;
            String routeName = routeMeta != null ? routeMeta.routeName : null;

            // Only a fixed set of coupon route names maps to a URL; any other route leaves the
            // value null.
            if (Objects.equals(routeName, fragment.getString(R.string.routingCouponPointExchangeListActivity))) {
                authRedirectUrl = UrlConfig.getCouponPointExchangeListUrl();
            }
            else if (Objects.equals(routeName, fragment.getString(R.string.routingMyCouponTabFragment))) {
                authRedirectUrl = UrlConfig.getMyCouponUrl();
            }
            else if (Objects.equals(routeName, fragment.getString(R.string.routingCouponHistoryFragment))) {
                authRedirectUrl = UrlConfig.getCouponHistoryUrl();
            }
            else if (Objects.equals(routeName, fragment.getString(R.string.routingCouponMainActivity))) {
                // For the coupon main route, the mainTab argument picks the page; a missing or
                // unknown tab leaves the value null.
                routeMeta = ((RouteArgs) routeArgs.getValue()).routeMeta;
                Bundle bundle = routeMeta != null ? routeMeta.args : null;

                String mainTab = null;
                if (bundle != null) {
                    mainTab = bundle.getString("mainTab");
                }
                if (mainTab != null) {
                    switch (mainTab) {
                        case "myecoupon":
                            authRedirectUrl = UrlConfig.getMyCouponUrl();
                            break;
                        case "ecouponhistory":
                            authRedirectUrl = UrlConfig.getCouponHistoryUrl();
                            break;
                    }
                }
            }
            else if (Objects.equals(routeName, fragment.getString(R.string.routingCouponDetailActivity))
                    || Objects.equals(routeName, fragment.getString(R.string.routingShopCouponDetailActivity))) {
                // An empty string is non-null, so it ends the lookup and still sends an empty
                // state parameter.
                authRedirectUrl = "";
            }
        } catch (Exception e) {
            // no usable route arguments; fall back to the login page arguments
            authRedirectUrl = null;
        }

        if (authRedirectUrl == null) {
            Context context = fragment.getContext();

            // A real fragment is considered only when its argument is non-empty.
            String realFragment = argumentProvider.arguments.getString(LoginPageArgumentProvider.REAL_FRAGMENT, "");
            if (realFragment.length() > 0) {
                String realFragmentName = argumentProvider.getRealFragmentName();
                // For these web view fragments, the return page is the URL they were opened with,
                // read from their bundle; a missing bundle or URL keeps the value null.
                if (Objects.equals(realFragmentName, PxWebViewWithControlsFragment.class.getName())
                        || Objects.equals(realFragmentName, MyTradesOrderDetailV2Fragment.class.getName())
                        || Objects.equals(realFragmentName, MyTradesOrderDetailFragment.class.getName())
                        || Objects.equals(realFragmentName, FeverSocialWebFragment.class.getName())
                        || Objects.equals(realFragmentName, MyInvoiceDetailFragment.class.getName())
                        || Objects.equals(realFragmentName, MyInvoiceDetailV2Fragment.class.getName())
                        || Objects.equals(realFragmentName, BindingFavoriteLocationFragment.class.getName())) {
                    Bundle realFragmentBundle = argumentProvider.getRealFragmentBundle();
                    authRedirectUrl = realFragmentBundle != null ? realFragmentBundle.getString(WebViewWithControlsFragment.EXTRA_URL) : null;
                } else if (Objects.equals(realFragmentName, MyTradesOrderFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getMyTradesOrderUrl();
                } else if (Objects.equals(realFragmentName, MemberZoneFragmentV2.class.getName())) {
                    authRedirectUrl = UrlConfig.getMemberZoneUrl();
                } else if (Objects.equals(realFragmentName, MemberzoneSettingFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getMemberZoneSettingUrl();
                } else if (Objects.equals(realFragmentName, MemberLoyaltyPointFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getLoyaltyPointUrl();
                } else if (Objects.equals(realFragmentName, RegularOrderFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getRegularOrderUrl();
                } else if (Objects.equals(realFragmentName, MyLocationBooksFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getLocationBooksUrl();
                } else if (Objects.equals(realFragmentName, QuestionFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getQuestionUrl();
                } else if (Objects.equals(realFragmentName, QuestionInsertFragment.class.getName())) {
                    authRedirectUrl = UrlConfig.getQuestionInsertUrl();
                }
            }

            if (authRedirectUrl == null) {
                // Read once with an empty default to test presence, then read again for the
                // comparisons below.
                String realScheme = argumentProvider.arguments.getString("com.torlanix.base.utils.navigator.argument.provider.LoginPageArgumentProvider.RealScheme", "");
                if (realScheme.length() > 0) {
                    String scheme = argumentProvider.arguments.getString("com.torlanix.base.utils.navigator.argument.provider.LoginPageArgumentProvider.RealScheme");
                    if (Objects.equals(scheme, context.getString(R.string.scheme_coupon_point_exchange_list))) {
                        authRedirectUrl = UrlConfig.getCouponPointExchangeListUrl();
                    } else if (Objects.equals(scheme, context.getString(R.string.scheme_shoppingcart))) {
                        authRedirectUrl = UrlConfig.getShoppingCartUrl();
                    } else if (Objects.equals(scheme, context.getString(R.string.scheme_coupon_history))) {
                        authRedirectUrl = UrlConfig.getCouponHistoryUrl();
                    } else if (Objects.equals(scheme, context.getString(R.string.scheme_coupon_detail))
                            || Objects.equals(scheme, context.getString(R.string.scheme_shop_coupon_detail))) {
                        // Coupon detail schemes, like the coupon detail routes, give an empty
                        // state.
                        authRedirectUrl = "";
                    }
                }
            }

            if (authRedirectUrl == null) {
                // Last fallback: a non-empty redirect URL argument is taken through the provider's
                // getter; if none is found, state is left out.
                String redirectUrl = argumentProvider.arguments.getString(LoginPageArgumentProvider.REDIRECT_URL, "");
                if (redirectUrl.length() > 0) {
                    authRedirectUrl = argumentProvider.getRedirectUrl();
                }
            }
        }

        String thirdPartyScheme = AppConfig.instance.getThirdPartySetting(PaymentType.PXPay).scheme;
        String host = AppConfig.thirdPartyAuthHost.getValue();
        Pair<String, String>[] queryParams = new Pair[3];
        queryParams[0] = new Pair<>("src", AppConfig.thirdPartySrc.getValue());
        queryParams[1] = new Pair<>("auth_src", AppConfig.thirdPartyAuthSrc.getValue());
        queryParams[2] = new Pair<>("platform", "android");

        // Only the scheme part of the configured third-party scheme is used, with the configured
        // host as authority and authorize as the path.
        Uri.Builder builder = new Uri.Builder()
                .scheme(Uri.parse(thirdPartyScheme).getScheme())
                .authority(host)
                .appendPath("authorize");
        Uri.Builder redirectBuilder = new Uri.Builder()
                .scheme(AppConfig.appScheme.getValue());
        // redirect_uri has the form <app scheme>://ThirdPartyAuth; Uri.Builder percent-encodes it
        // as a query value.
        builder.appendQueryParameter("redirect_uri",
                redirectBuilder.authority("ThirdPartyAuth").build().toString());
        // state is appended only when a page was resolved, so the query order is redirect_uri,
        // optional state, src, auth_src, platform.
        if (authRedirectUrl != null) {
            builder.appendQueryParameter("state", authRedirectUrl);
        }
        for (Pair<String, String> queryParam : queryParams) {
            builder.appendQueryParameter(queryParam.getFirst(), queryParam.getSecond());
        }

        intent.setData(builder.build());
        // The intent carries only data and flags, so the target is resolved from the URI alone; it
        // starts with NEW_TASK and CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
    }
}
