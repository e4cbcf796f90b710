package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.Map;

/**
 * Stand-in for the shop's backend: registers each area's endpoints and holds the rules they share
 * (the shop a request names, an OS's app, version order, the logged-in member, the return-code answer).
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register(ShopBackend backend) {
        StartupApi.register(backend);
        LoginApi.register(backend);
        SettingsApi.register(backend);
        ShoppingApi.register(backend);
        PromotionApi.register(backend);
    }

    /** shopId comes from the path, query or GraphQL variables; another shop is 404. */
    static JsonObject shop(ShopBackend backend, ShopBackend.Request request) {
        int shopId = request.intParam("shopId");
        if (shopId != backend.data.get("shopId").getAsInt()) {
            throw ShopBackend.refuse(404, "No shop " + shopId);
        }
        return backend.data.getAsJsonObject("shop");
    }

    /** {@code os} in any case; an unknown OS is refused. */
    static JsonObject app(ShopBackend backend, String os) {
        for (Map.Entry<String, JsonElement> app : backend.data.getAsJsonObject("apps").entrySet()) {
            if (app.getKey().equalsIgnoreCase(os)) {
                return app.getValue().getAsJsonObject();
            }
        }
        throw ShopBackend.refuse(400, "No app for os " + os);
    }

    /** Part by part as numbers ("1.10.0" after "1.9.2"), a leading "v" allowed, missing parts 0; else refused. */
    static int compareVersions(String left, String right) {
        String[] a = versionParts(left);
        String[] b = versionParts(right);
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static String[] versionParts(String version) {
        String plain = version == null ? "" : version.trim().replaceFirst("^[vV]", "");
        if (!plain.matches("\\d+(\\.\\d+)*")) {
            throw ShopBackend.refuse(400, "Not an app version: " + version);
        }
        return plain.split("\\.");
    }

    /** Made empty when absent. */
    static JsonObject state(ShopBackend backend, String name) {
        if (!backend.data.has(name)) {
            backend.data.add(name, new JsonObject());
        }
        return backend.data.getAsJsonObject(name);
    }

    static String authToken(ShopBackend.Request request) {
        String token = request.cookies.get("auth");
        return token == null || token.isEmpty() ? null : token;
    }

    /** sessions: token to member id; null without a session. */
    static JsonObject member(ShopBackend backend, ShopBackend.Request request) {
        String token = authToken(request);
        JsonElement memberId = token == null ? null : state(backend, "sessions").get(token);
        if (memberId == null || !backend.data.has("members")) {
            return null;
        }
        for (JsonElement member : backend.data.getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("id").getAsLong() == memberId.getAsLong()) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** The common REST answer {"ReturnCode", "Message", "Data"}; "API0001" is success. */
    static ShopBackend.Answer returnCode(String code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ReturnCode", code);
        answer.addProperty("Message", message);
        answer.add("Data", data == null ? JsonNull.INSTANCE : data);
        return new ShopBackend.Answer(200, answer);
    }

    /** Optional "startTime"/"endTime" are ISO times with offset. */
    static boolean current(JsonObject item, Instant now) {
        if (item.has("startTime") && now.isBefore(OffsetDateTime.parse(item.get("startTime").getAsString()).toInstant())) {
            return false;
        }
        return !item.has("endTime") || now.isBefore(OffsetDateTime.parse(item.get("endTime").getAsString()).toInstant());
    }

    /** A string as it is; an object of texts by language in the lang parameter's, else the default's. */
    static String text(ShopBackend backend, ShopBackend.Request request, JsonElement text) {
        if (text == null || text.isJsonNull()) {
            return null;
        }
        if (!text.isJsonObject()) {
            return text.getAsString();
        }
        JsonObject texts = text.getAsJsonObject();
        String lang = request.param("lang");
        for (Map.Entry<String, JsonElement> entry : texts.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(lang)) {
                return entry.getValue().getAsString();
            }
        }
        JsonElement fallback = texts.get(backend.data.getAsJsonObject("shop").get("defaultLanguage").getAsString());
        return fallback == null ? null : fallback.getAsString();
    }

    static boolean flag(JsonObject json, String name) {
        return json.has(name) && json.get(name).getAsBoolean();
    }

    static JsonArray array(JsonObject json, String name) {
        return json.has(name) ? json.getAsJsonArray(name) : new JsonArray();
    }
}
