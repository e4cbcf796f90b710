/*
 * Checks what the Robolectric-started application sets up. The first test asserts that the
 * application class is NyApp, that both API clients exist, and that the default language, the main
 * route target and the theme colour are set. The second test checks that the app's shared OkHttp
 * client adds the shop id, the language and the stored login cookie to each request. It does so by
 * appending an interceptor that records every request and answers with an empty 200 JSON body, so
 * nothing goes to the network.
 */
package com.torlanix;

import android.graphics.Color;

import com.torlanix.retrofit.TorlaNixApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.shell.AppInitializer;
import app.shell.core.storage.prefs.CookieStore;
import app.shell.router.NyRouter;
import app.ui.util.ThemeManager;
import h.a.g.q.locale.LocaleManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NyAppTest {

    @Test
    public void startingTheAppSetsUpItsClientsLocaleRouterAndTheme() {
        assertEquals(NyApp.class, RuntimeEnvironment.getApplication().getClass());

        assertNotNull(TorlaNixApiClient.instance.webApiService);
        assertNotNull(TorlaNixApiClient.instance.bffCdnClient);
        assertEquals("zh-TW", LocaleManager.localeConfig.getDefaultLanguage());
        assertEquals(MainActivity.class.getName(), NyRouter.getTarget("routingMainActivity"));
        assertEquals(Color.parseColor("#FF5353"), ThemeManager.getInstance().getThemeColor(Color.BLACK));
    }

    @Test
    public void requestsCarryTheShopTheLanguageAndTheLoginCookie() throws IOException {
        List<Request> sent = new ArrayList<>();
        // newBuilder keeps the app's interceptors and this one is added after them, so the
        // recorded request is the one they have already rewritten.
        OkHttpClient client = AppInitializer.instance.okHttpClient.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        }).build();

        client.newCall(new Request.Builder().url("https://webapi.torlanix.example/a").build()).execute();
        // The cookie is stored between the two calls, so the first request is sent without it and
        // the second with it; commit() writes synchronously, before the second call.
        CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("com.torlanix.cookie.auth", "member-token").commit();
        client.newCall(new Request.Builder().url("https://webapi.torlanix.example/b?ShopID=7").build()).execute();

        Request first = sent.get(0);
        // The app adds shopId=14519 to a URL that has no shop parameter.
        assertEquals("14519", first.url().queryParameter("shopId"));
        assertEquals(LocaleManager.localeConfig.getSwitchLanguage(), first.url().queryParameter("lang"));
        assertNull(first.header("Cookie"));
        Request second = sent.get(1);
        // The URL's own ShopID=7 is kept, and because it is present, no second shopId parameter is
        // added.
        assertEquals("7", second.url().queryParameter("ShopID"));
        assertNull(second.url().queryParameter("shopId"));
        // The stored auth value is sent as the cookie "auth=member-token".
        assertEquals("auth=member-token", second.header("Cookie"));
    }
}
