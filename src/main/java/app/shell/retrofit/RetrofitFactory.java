/*
 * Holds two Apollo scalar adapters and builds Retrofit services. withClient adds the client, a
 * Gson converter and the RxJava2 call adapter to any builder it is given. createCdnService uses
 * withClient with an HTTPS base URL on the CDN host that AppConfig gives.
 */
package app.shell.retrofit;

import com.apollographql.apollo.api.CustomTypeAdapter;
import com.apollographql.apollo.api.CustomTypeValue;
import com.google.gson.Gson;
import com.torlanix.retrofit.apiservice.CdnService;

import java.util.Date;

import app.shell.core.config.AppConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services and holds the GraphQL scalar adapters.
 */
public final class RetrofitFactory {

    /** GraphQL Timestamp: milliseconds since the epoch. */
    public static final CustomTypeAdapter<Date> timestampAdapter = new CustomTypeAdapter<Date>() {
        @Override
        public Date decode(CustomTypeValue<?> value) {
            // The value is parsed from its string form, so a number and a numeric string both
            // work, and "0" gives the epoch. A non-numeric value throws NumberFormatException.
            return new Date(Long.parseLong(value.value.toString()));
        }

        @Override
        public CustomTypeValue<?> encode(Date value) {
            // Encodes back to milliseconds, the unit that decode reads.
            return new CustomTypeValue.GraphQLNumber(value.getTime());
        }
    };

    /** GraphQL JSON: kept as the parsed value. */
    public static final CustomTypeAdapter<Object> jsonAdapter = new CustomTypeAdapter<Object>() {
        @Override
        public Object decode(CustomTypeValue<?> value) {
            return value.value;
        }

        @Override
        public CustomTypeValue<?> encode(Object value) {
            // fromRawValue picks the kind of CustomTypeValue from the runtime type of the value,
            // so maps, lists, numbers and strings each keep their own kind.
            return CustomTypeValue.fromRawValue(value);
        }
    };

    private RetrofitFactory() {
    }

    /** The builder with the client, the Gson converter and RxJava2 calls. */
    public static Retrofit.Builder withClient(Retrofit.Builder builder, OkHttpClient client) {
        return builder.client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public static CdnService createCdnService(OkHttpClient client) {
        return withClient(new Retrofit.Builder().baseUrl("https://" + AppConfig.AppEnvironment.getCdnHost()), client)
                .build().create(CdnService.class);
    }
}
