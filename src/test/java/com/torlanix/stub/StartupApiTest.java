package com.torlanix.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The start endpoints' rules that an answer from the seed alone would not show: version order, token replacement. */
public class StartupApiTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ShopBackend();
    }

    private JsonObject graphQl(String operation, String variables) {
        ShopBackend.Request request = new ShopBackend.Request("GET", "/pythia-cdn/graphql");
        request.params.put("operationName", operation);
        request.params.put("variables", variables);
        return backend.answer(request).json.getAsJsonObject();
    }

    private JsonArray announcements(String version) {
        return graphQl("AppAnnouncement", "{\"shopId\":14519,\"os\":\"Android\",\"version\":\"" + version + "\",\"osVersion\":\"Android_35\"}")
                .getAsJsonObject("data").getAsJsonArray("appAnnouncements");
    }

    @Test
    public void updateNoticesCompareVersionsAsNumbers() {
        JsonObject android = backend.data.getAsJsonObject("apps").getAsJsonObject("Android");
        android.addProperty("minimumVersion", "1.2.0");
        android.addProperty("latestVersion", "1.10.0");

        assertEquals(101, announcements("1.1.9").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(103, announcements("1.9.3").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, announcements("1.10").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, announcements("1.10").size());
    }

    @Test
    public void wrongShopIsAGraphQlError() {
        JsonObject answer = graphQl("AppEnableStatus", "{\"shopId\":1,\"osType\":\"Android\"}");

        assertFalse(answer.has("data"));
        assertEquals("No shop 1", answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString());
    }

    private JsonObject registerPush(String previous, String fcmToken, String deviceId) {
        ShopBackend.Request request = new ShopBackend.Request("POST", "/webapi/AppNotification/UpdateAppPushToken");
        request.params.put("shopId", "14519");
        request.params.put("token", previous);
        request.params.put("fcmToken", fcmToken);
        request.params.put("deviceId", deviceId);
        request.params.put("environment", "Prod");
        return backend.answer(request).json.getAsJsonObject();
    }

    @Test
    public void aNewPushTokenReplacesTheDevicesEarlierOne() {
        assertFalse(registerPush("", "token-a", "device-1").getAsJsonObject("Data").get("previousFound").getAsBoolean());
        registerPush("", "token-x", "device-2");

        JsonObject second = registerPush("token-a", "token-b", "device-1");

        assertEquals("API0001", second.get("ReturnCode").getAsString());
        assertTrue(second.getAsJsonObject("Data").get("previousFound").getAsBoolean());
        assertEquals("[token-x, token-b]", backend.data.getAsJsonObject("pushTokens").keySet().toString());
        assertEquals("API0002", registerPush("token-b", "", "device-1").get("ReturnCode").getAsString());
    }
}
