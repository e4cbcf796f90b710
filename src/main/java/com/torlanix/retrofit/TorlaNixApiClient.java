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
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.AppCdnService;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.DynamicApiService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;

import app.rx.SchedulersTransformer;
import app.shell.config.UrlConfig;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The shop's API client: the Retrofit services and the GraphQL clients that {@code AppInitializer.initNetwork()} builds.
 */
public class TorlaNixApiClient {
    public static TorlaNixApiClient instance;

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

    /** A GraphQL query through the CDN's endpoint. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> queryCdn(Query<D, T, V> query) {
        ApolloClient client = UrlConfig.persistedQuery.enabled ? instance.bffPersistedQueryCdnClient : instance.bffCdnClient;
        return toFlowable(client.query(query));
    }

    /** A GraphQL query through the CDN's endpoint that never takes a cached answer. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> queryCdnFresh(Query<D, T, V> query) {
        ApolloClient client = UrlConfig.persistedQuery.enabled ? instance.bffPersistedQueryCdnClient : instance.bffCdnClient;
        return toFlowable(client.query(query).toBuilder().httpCachePolicy(HttpCachePolicy.NETWORK_ONLY).build());
    }

    /** A GraphQL query to the backend-for-frontend itself. */
    public static <D extends Operation.Data, T, V extends Operation.Variables> Flowable<Response<T>> graphQlQuery(Query<D, T, V> query) {
        ApolloClient client = UrlConfig.persistedQuery.enabled ? instance.bffPersistedQueryClient : instance.bffClient;
        return toFlowable(client.query(query));
    }

    /**
     * Registers the device's push token {@code fcmToken} in place of {@code token}, the one registered before ("" for
     * none), for the device {@code deviceUUID} in the app's {@code environment}; answered on the main thread.
     */
    public static Flowable<ReturnCode<Object>> d(String token, String fcmToken, String deviceUUID, String environment) {
        return instance.webApiService.updateAppPushToken(token == null ? "" : token, fcmToken == null ? "" : fcmToken,
                        deviceUUID == null ? "" : deviceUUID, environment == null ? "" : environment)
                .compose(new SchedulersTransformer<>());
    }

    /** The logged-in member's VIP data; answered on the main thread. */
    public static Flowable<VipMemberDataRoot> getVipMemberData(int shopId, boolean isLocationMember) {
        return instance.webApiService.getVipMemberData(shopId, isLocationMember).compose(new SchedulersTransformer<>());
    }

    public static <T> Flowable<ReturnCode<T>> wrapReturnCode(ReturnCode<T> returnCode) {
        return Flowable.just(returnCode);
    }

    private static <T> Flowable<Response<T>> toFlowable(ApolloCall<T> call) {
        return Flowable.create(emitter -> {
            emitter.setCancellable(call::cancel);
            call.enqueue(new ApolloCall.Callback<T>() {
                @Override
                public void onResponse(@NonNull Response<T> response) {
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(@NonNull ApolloException e) {
                    emitter.tryOnError(e);
                }
            });
        }, BackpressureStrategy.LATEST);
    }
}
