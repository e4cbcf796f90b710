/*
 * Offers the shop's GraphQL and REST calls as static methods over one shared instance, whose
 * public fields hold the Apollo clients and Retrofit services. GraphQL calls pick a client by the
 * persisted-query flag and by whether they go through the CDN. toFlowable then turns Apollo's
 * callback into a Flowable. REST calls go to webApiService or loginApiService, and several pass
 * the answer through successData or successCode, which turn any code but "API0001" into a stream
 * error. The instance and the fields a call uses must be set first, or the call fails with a
 * NullPointerException.
 */
package com.torlanix.retrofit;

import androidx.annotation.NonNull;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.cache.http.HttpCachePolicy;
import com.apollographql.apollo.exception.ApolloException;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.category.CategoryInfo;
import com.torlanix.data.model.category.SalePageListData;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.AppCdnService;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.DynamicApiService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;

import app.data.trace.MemberDataItem;
import app.rx.SchedulersTransformer;
import app.shell.config.UrlConfig;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.List;

/**
 * The shop's API client: the Retrofit services and GraphQL clients {@code AppInitializer.initNetwork()} builds.
 * Its static calls answer on the main thread.
 */
public class TorlaNixApiClient {
    /**
     * Null until assigned; every public static method except wrapReturnCode reads it without a
     * null check.
     */
    public static TorlaNixApiClient instance;

    /**
     * There are two direct clients and two CDN clients, each with a plain and a persisted-query
     * variant; UrlConfig.persistedQuery.enabled is read again on each query.
     */
    public ApolloClient bffClient;
    public ApolloClient bffCdnClient;
    public ApolloClient bffPersistedQueryClient;
    public ApolloClient bffPersistedQueryCdnClient;
    public WebApiService webApiService;
    public Api2Service api2Service;
    public ECouponService eCouponService;
    public CdnService cdnService;
    public LoginApiService loginApiService;
    public TrackService trackService;
    public DynamicApiService dynamicApiService;
    public AppCdnService appCdnService;

    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> queryCdn(Query<D, T, V> query) {
        // Keeps the chosen client's own HTTP cache policy, unlike queryCdnFresh.
        ApolloClient client = UrlConfig.persistedQuery.enabled ? instance.bffPersistedQueryCdnClient : instance.bffCdnClient;
        return toFlowable(client.query(query));
    }

    /** Never takes a cached answer. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> queryCdnFresh(Query<D, T, V> query) {
        ApolloClient client = UrlConfig.persistedQuery.enabled ? instance.bffPersistedQueryCdnClient : instance.bffCdnClient;
        // toBuilder copies the call, so NETWORK_ONLY applies to this request alone and the client
        // keeps its default policy.
        return toFlowable(client.query(query).toBuilder().httpCachePolicy(HttpCachePolicy.NETWORK_ONLY).build());
    }

    /** Straight to the backend-for-frontend, not through the CDN. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> graphQlQuery(Query<D, T, V> query) {
        // The same flag chooses between the two clients that skip the CDN.
        ApolloClient client = UrlConfig.persistedQuery.enabled ? instance.bffPersistedQueryClient : instance.bffClient;
        return toFlowable(client.query(query));
    }

    /** {@code token} is the one registered before ("" for none). */
    public static Flowable<ReturnCode<Object>> updateAppPushToken(String token, String fcmToken, String deviceUUID, String environment) {
        // Each null argument becomes "", so all four form fields are still sent.
        return instance.webApiService.updateAppPushToken(token == null ? "" : token, fcmToken == null ? "" : fcmToken,
                        deviceUUID == null ? "" : deviceUUID, environment == null ? "" : environment)
                .compose(new SchedulersTransformer<>());
    }

    public static Flowable<VipMemberDataRoot> getVipMemberData(int shopId, boolean isLocationMember) {
        // No successData check is made here, so the answer reaches the subscriber as the service
        // parsed it.
        return instance.webApiService.getVipMemberData(shopId, isLocationMember).compose(new SchedulersTransformer<>());
    }

    public static Flowable<CategoryInfo> getCategoryInfo(int shopId, int categoryId) {
        // successData unwraps Data. A code other than "API0001" ends the stream with
        // IllegalStateException, and a null Data ends it with RxJava's NullPointerException for a
        // mapper that returned null.
        return instance.webApiService.getCategoryInfo(shopId, categoryId).map(TorlaNixApiClient::successData)
                .compose(new SchedulersTransformer<>());
    }

    public static Flowable<SalePageListData> getSalePageListByCategoryId(int shopId, int categoryId, int startIndex,
            int maxCount, String orderBy, boolean inStockOnly, String minPrice, String maxPrice) {
        // The filters go to the service unchanged, so a null minPrice or maxPrice stays null;
        // unwrapping and errors work as in getCategoryInfo.
        return instance.webApiService.getSalePageListByCategoryId(shopId, categoryId, startIndex, maxCount, orderBy,
                        inStockOnly, minPrice, maxPrice)
                .map(TorlaNixApiClient::successData)
                .compose(new SchedulersTransformer<>());
    }

    public static Flowable<List<MemberDataItem>> getTraceSalePageList(int shopId) {
        return instance.webApiService.getTraceSalePageList(shopId).map(TorlaNixApiClient::successData)
                .compose(new SchedulersTransformer<>());
    }

    public static Flowable<String> addTraceSalePage(int shopId, int salePageId) {
        // successCode returns the code only when it equals "API0001", so on success this stream
        // emits exactly "API0001".
        return instance.webApiService.addTraceSalePage(shopId, salePageId).map(TorlaNixApiClient::successCode)
                .compose(new SchedulersTransformer<>());
    }

    public static Flowable<String> removeTraceSalePage(int shopId, int salePageId) {
        return instance.webApiService.removeTraceSalePage(shopId, salePageId).map(TorlaNixApiClient::successCode)
                .compose(new SchedulersTransformer<>());
    }

    /** saleProductSKUId 0 means the sale page's only SKU. */
    public static Flowable<ReturnCode<Object>> addToShoppingCart(int shopId, int salePageId, long saleProductSKUId) {
        // The quantity is fixed at 1, and the ReturnCode comes back unchecked, so the caller must
        // test it for failure.
        return instance.webApiService.addToShoppingCart(shopId, salePageId, saleProductSKUId, 1)
                .compose(new SchedulersTransformer<>());
    }

    /** Any answer but "API0001" is an error with the answer's message. */
    private static <T> T successData(ReturnCode<T> returnCode) {
        // Runs first so that a failing code throws before Data is read; inside map, the throw
        // becomes the stream's onError.
        successCode(returnCode);
        return returnCode.Data;
    }

    private static String successCode(ReturnCode<?> returnCode) {
        // Calling equals on the literal also treats a null ReturnCode as a failure; for example,
        // code "E1" with message "m" throws "E1: m".
        if (!"API0001".equals(returnCode.ReturnCode)) {
            throw new IllegalStateException(returnCode.ReturnCode + ": " + returnCode.Message);
        }
        return returnCode.ReturnCode;
    }

    public static Flowable<LoginReturnCode> verifyCellPhone(String countryCode, int regionCode, String cellPhone, int countryId,
                                                            String source, String device, String recaptchaToken) {
        return instance.loginApiService.verifyCellPhone(countryCode, regionCode, cellPhone, countryId, source, device, recaptchaToken)
                .compose(new SchedulersTransformer<>());
    }

    public static <T> Flowable<ReturnCode<T>> wrapReturnCode(ReturnCode<T> returnCode) {
        // Emits the given value once and completes on the subscriber's thread, with no scheduler
        // change; Flowable.just rejects a null value with NullPointerException.
        return Flowable.just(returnCode);
    }

    private static <T> Flowable<Response<T>> toFlowable(ApolloCall<T> call) {
        return Flowable.create(emitter -> {
            // Set before enqueue, so disposing the Flowable while the request is in flight cancels
            // the Apollo call.
            emitter.setCancellable(call::cancel);
            call.enqueue(new ApolloCall.Callback<T>() {
                @Override
                public void onResponse(@NonNull Response<T> response) {
                    // A response, even one that carries GraphQL errors, becomes one onNext and
                    // then onComplete; the emitter ignores any later callbacks.
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(@NonNull ApolloException e) {
                    // tryOnError drops the failure if the subscriber is already disposed, instead
                    // of passing it to RxJava's global error handler.
                    emitter.tryOnError(e);
                }
            });
        }, BackpressureStrategy.LATEST);
    }
}
