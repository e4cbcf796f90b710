package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.torlanix.stub.ShopApi.app;
import static com.torlanix.stub.ShopApi.array;
import static com.torlanix.stub.ShopApi.compareVersions;
import static com.torlanix.stub.ShopApi.current;
import static com.torlanix.stub.ShopApi.flag;
import static com.torlanix.stub.ShopApi.returnCode;
import static com.torlanix.stub.ShopApi.shop;
import static com.torlanix.stub.ShopApi.state;
import static com.torlanix.stub.ShopApi.text;

/**
 * Stand-in for the shop backend's endpoints of the app's start and main screen (welcome data, languages, rates,
 * push registration, announcements, popup ad, coupons, settings, update info) and the pictures they name.
 */
final class StartupApi {
    private StartupApi() {
    }

    static void register(ShopBackend backend) {
        backend.route("/cdn/Shop/GetCensorInfo/{shopId}", request -> censorInfo(backend, request));
        backend.route("/cdn/Shop/GetAvailableLanguage/{shopId}", request -> availableLanguage(backend, request));
        backend.route("/api2/Currency/GetCurrencyExchangeRates/{shopId}", request -> exchangeRates(backend, request));
        backend.route("/webapi/AppSetting/GetWelcomePageData", request -> welcomePageData(backend, request));
        backend.route("/webapi/AppNotification/GetAppNotificationData", request -> appNotificationData(backend, request));
        backend.route("/webapi/AppNotification/UpdateAppPushToken", request -> updatePushToken(backend, request));
        backend.route("/webapi/AppNotification/GetAllAppPushProfileDataFromReplica", request -> pushProfiles(backend, request));
        backend.route("/webapi/VipMember/GetVipMemberData", request -> vipMemberData(backend, request));
        backend.route("/webapi/ShopStaticSetting/GetShopStaticSettingByGroupNameKey", request -> staticSetting(backend, request));
        backend.route("/webapi/AppSetting/GetAppUpdateInfo", request -> appUpdateInfo(backend, request));
        backend.route("/images/{name}", request -> image(backend, request));

        backend.operation("AppAnnouncement", request -> announcements(backend, request));
        backend.operation("AppForcedLogoutVersionList", request -> forcedLogoutVersions(backend, request));
        backend.operation("AppEnableStatus", request -> appEnableStatus(backend, request));
        backend.operation("GetCmsHeader", request -> cmsHeader(backend, request));
        backend.operation("ECouponList", request -> coupons(backend, request, "ECoupon"));
        backend.operation("CouponList", request -> {
            if (!"list".equals(request.requiredParam("type"))) {
                throw ShopBackend.refuse(400, "Unknown coupon list type " + request.param("type"));
            }
            return coupons(backend, request, "Coupon");
        });
    }

    static ShopBackend.Answer censorInfo(ShopBackend backend, ShopBackend.Request request) {
        return new ShopBackend.Answer(200, shop(backend, request).getAsJsonObject("censor"));
    }

    /** Preferred: the request's lang, then Accept-Language, if the shop has it; then its default. */
    static ShopBackend.Answer availableLanguage(ShopBackend backend, ShopBackend.Request request) {
        JsonObject shop = shop(backend, request);
        Map<String, String> currencyOf = new LinkedHashMap<>();
        for (JsonElement language : backend.data.getAsJsonArray("languages")) {
            currencyOf.put(language.getAsJsonObject().get("code").getAsString(), language.getAsJsonObject().get("currency").getAsString());
        }
        Set<String> asked = new LinkedHashSet<>();
        if (request.param("lang") != null) {
            asked.add(request.param("lang"));
        }
        if (request.header("Accept-Language") != null) {
            for (String tag : request.header("Accept-Language").split(",")) {
                asked.add(tag.split(";")[0].trim());
            }
        }
        Set<String> preferred = new LinkedHashSet<>();
        for (String tag : asked) {
            for (String code : currencyOf.keySet()) {
                if (code.equalsIgnoreCase(tag)) {
                    preferred.add(code);
                }
            }
        }
        preferred.add(shop.get("defaultLanguage").getAsString());
        preferred.addAll(currencyOf.keySet());
        JsonArray currencies = shop.getAsJsonArray("currencies");

        JsonObject market = new JsonObject();
        market.addProperty("salesMarket", shop.get("salesMarket").getAsString());
        market.addProperty("salesCurrency", shop.get("salesCurrency").getAsString());
        JsonObject data = new JsonObject();
        data.add("salesMarketSettings", market);
        data.add("availableLanguages", ShopBackend.GSON.toJsonTree(currencyOf.keySet()));
        data.addProperty("defaultLanguage", shop.get("defaultLanguage").getAsString());
        data.addProperty("isEnableLanguage", flag(shop, "languageSwitchEnabled") && currencyOf.size() > 1);
        data.addProperty("isEnableAutoDetectLanguage", flag(shop, "autoDetectLanguage"));
        data.add("preferredLanguages", ShopBackend.GSON.toJsonTree(preferred));
        data.addProperty("isSwitchCurrencyEnable", flag(shop, "currencySwitchEnabled") && currencies.size() > 1);
        data.add("availableCurrencies", currencies);
        data.addProperty("isEnableAutoDetectCurrency", flag(shop, "autoDetectCurrency"));
        data.addProperty("preferredCurrency", currencyOf.get(preferred.iterator().next()));
        JsonObject answer = new JsonObject();
        answer.add("availableData", data);
        return new ShopBackend.Answer(200, answer);
    }

    /** Worked out from the seeded units per US dollar, to six decimals. */
    static ShopBackend.Answer exchangeRates(ShopBackend backend, ShopBackend.Request request) {
        JsonArray currencies = shop(backend, request).getAsJsonArray("currencies");
        JsonObject table = backend.data.getAsJsonObject("exchangeRates");
        JsonObject perUsd = table.getAsJsonObject("perUsd");
        JsonArray answer = new JsonArray();
        for (JsonElement base : currencies) {
            JsonObject rates = new JsonObject();
            for (JsonElement currency : currencies) {
                BigDecimal rate = unitsPerUsd(perUsd, currency.getAsString())
                        .divide(unitsPerUsd(perUsd, base.getAsString()), 6, RoundingMode.HALF_UP).stripTrailingZeros();
                rates.addProperty(currency.getAsString(), rate);
            }
            JsonObject item = new JsonObject();
            item.addProperty("baseCurrency", base.getAsString());
            item.addProperty("updatedDateTime", table.get("updatedDateTime").getAsString());
            item.add("rates", rates);
            answer.add(item);
        }
        return new ShopBackend.Answer(200, answer);
    }

    private static BigDecimal unitsPerUsd(JsonObject perUsd, String currency) {
        if (!perUsd.has(currency)) {
            throw ShopBackend.refuse(500, "No exchange rate for " + currency);
        }
        return perUsd.get(currency).getAsBigDecimal();
    }

    /** Session status: no auth cookie "Guest", a live session "Login", an unknown or ended one "Logout". */
    static ShopBackend.Answer welcomePageData(ShopBackend backend, ShopBackend.Request request) {
        JsonObject shop = shop(backend, request);
        String version = request.requiredParam("appVersion");
        compareVersions(version, "0");
        String token = ShopApi.authToken(request);
        JsonObject status = new JsonObject();
        status.addProperty("code", token == null ? "Guest" : ShopApi.member(backend, request) != null ? "Login" : "Logout");
        JsonObject crm = new JsonObject();
        crm.addProperty("crmEnabled", flag(shop, "crmEnabled"));
        JsonObject options = new JsonObject();
        options.addProperty("visible", flag(shop, "visible"));
        options.addProperty("enabled", flag(shop, "enabled"));
        JsonObject remoteSettings = new JsonObject();
        remoteSettings.addProperty("isInAppUpdateEnabled", flag(shop, "inAppUpdateEnabled"));
        JsonObject remote = new JsonObject();
        remote.add("settings", remoteSettings);
        JsonObject setting = new JsonObject();
        setting.addProperty("inviteCodeEnabled", flag(shop, "inviteCodeEnabled"));

        JsonObject answer = new JsonObject();
        answer.addProperty("version", version);
        answer.add("status", status);
        answer.add("crmConfig", crm);
        answer.add("options", options);
        answer.add("cmsConfig", shop.getAsJsonObject("cms"));
        answer.add("remoteConfig", remote);
        answer.add("retailStoreChannels", array(shop, "retailStoreChannels"));
        answer.add("setting", setting);
        return new ShopBackend.Answer(200, answer);
    }

    static ShopBackend.Answer appNotificationData(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject app = app(backend, request.requiredParam("os"));
        compareVersions(request.requiredParam("appVersion"), "0");
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", flag(app, "online") ? "online" : "offline");
        answer.addProperty("OfflineMessage", text(backend, request, app.get("offlineMessage")));
        return new ShopBackend.Answer(200, answer);
    }

    /** Replaces the earlier token and any other of the device; data says whether the earlier one was found. */
    static ShopBackend.Answer updatePushToken(ShopBackend backend, ShopBackend.Request request) {
        if (!"POST".equals(request.method)) {
            throw ShopBackend.refuse(405, "UpdateAppPushToken takes a POST");
        }
        shop(backend, request);
        String previous = request.param("token") == null ? "" : request.param("token");
        String fcmToken = request.param("fcmToken");
        String deviceId = request.param("deviceId");
        String environment = request.param("environment");
        if (fcmToken == null || fcmToken.isEmpty() || deviceId == null || deviceId.isEmpty()
                || environment == null || environment.isEmpty()) {
            return returnCode("API0002", "fcmToken, deviceId and environment are required", null);
        }
        JsonObject tokens = state(backend, "pushTokens");
        boolean previousFound = !previous.isEmpty() && tokens.has(previous);
        if (previousFound) {
            tokens.remove(previous);
        }
        for (String registered : new LinkedHashSet<>(tokens.keySet())) {
            if (!registered.equals(fcmToken) && deviceId.equals(tokens.getAsJsonObject(registered).get("deviceId").getAsString())) {
                tokens.remove(registered);
            }
        }
        JsonObject member = ShopApi.member(backend, request);
        JsonObject registration = new JsonObject();
        registration.addProperty("deviceId", deviceId);
        registration.addProperty("environment", environment);
        registration.add("memberId", member == null ? JsonNull.INSTANCE : member.get("id"));
        tokens.add(fcmToken, registration);
        JsonObject data = new JsonObject();
        data.addProperty("token", fcmToken);
        data.addProperty("previousFound", previousFound);
        return returnCode("API0001", "", data);
    }

    /** Made from the shop's push setting types and defaults the first time the account is asked for. */
    static ShopBackend.Answer pushProfiles(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String accountId = request.param("accountId");
        if (accountId == null || accountId.isEmpty()) {
            return returnCode("API0002", "accountId is required", null);
        }
        JsonObject profiles = state(backend, "pushProfiles");
        if (!profiles.has(accountId)) {
            JsonArray list = new JsonArray();
            for (JsonElement type : backend.data.getAsJsonArray("pushProfileTypes")) {
                JsonObject profile = new JsonObject();
                profile.addProperty("type", type.getAsJsonObject().get("type").getAsString());
                profile.addProperty("switchValue", flag(type.getAsJsonObject(), "default"));
                list.add(profile);
            }
            profiles.add(accountId, list);
        }
        JsonObject data = new JsonObject();
        data.add("APPPushProfileList", profiles.get(accountId).deepCopy());
        return returnCode("API0001", "", data);
    }

    /** API0003 for a member without a code (a location member query asks for the location code). */
    static ShopBackend.Answer vipMemberData(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        boolean locationMember = Boolean.parseBoolean(request.param("isLocationMember"));
        JsonObject member = ShopApi.member(backend, request);
        JsonObject answer = new JsonObject();
        if (member == null) {
            answer.addProperty("returnCode", "API0002");
            answer.add("datum", JsonNull.INSTANCE);
            return new ShopBackend.Answer(200, answer);
        }
        String codeField = locationMember ? "locationMemberCode" : "memberCode";
        String code = member.has(codeField) ? member.get(codeField).getAsString() : "";
        JsonObject vipMember = new JsonObject();
        vipMember.add("memberId", member.get("id"));
        vipMember.add("outerId", member.has("outerId") ? member.get("outerId") : JsonNull.INSTANCE);
        JsonObject datum = new JsonObject();
        datum.add("vipMember", vipMember);
        datum.addProperty("memberCode", code);
        answer.addProperty("returnCode", code.isEmpty() ? "API0003" : "API0001");
        answer.add("datum", datum);
        return new ShopBackend.Answer(200, answer);
    }

    /** {"data": null} when unset. */
    static ShopBackend.Answer staticSetting(ShopBackend backend, ShopBackend.Request request) {
        JsonObject groups = shop(backend, request).getAsJsonObject("staticSettings");
        JsonObject group = groups.getAsJsonObject(request.requiredParam("groupName"));
        JsonElement value = group == null ? null : group.get(request.requiredParam("key"));
        JsonObject answer = new JsonObject();
        if (value == null) {
            answer.add("data", JsonNull.INSTANCE);
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("value", text(backend, request, value));
            answer.add("data", data);
        }
        return new ShopBackend.Answer(200, answer);
    }

    /** Forced once the minimum version has caught up with the latest, so every older app is below the minimum. */
    static ShopBackend.Answer appUpdateInfo(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject app = app(backend, request.requiredParam("os"));
        JsonObject answer = new JsonObject();
        answer.addProperty("packageName", app.get("packageName").getAsString());
        answer.addProperty("forceUpdate",
                compareVersions(app.get("minimumVersion").getAsString(), app.get("latestVersion").getAsString()) >= 0);
        return new ShopBackend.Answer(200, answer);
    }

    static ShopBackend.Answer image(ShopBackend backend, ShopBackend.Request request) {
        JsonObject images = backend.data.getAsJsonObject("images");
        String name = request.param("name");
        if (!images.has(name)) {
            throw ShopBackend.refuse(404, "No image " + name);
        }
        JsonObject spec = images.getAsJsonObject(name);
        int width = spec.get("width").getAsInt();
        int height = spec.get("height").getAsInt();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Color color = Color.decode(spec.get("color").getAsString());
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(color.brighter());
        graphics.fillRect(width / 8, height / 3, width * 3 / 4, height / 3);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ShopBackend.Answer.bytes("image/png", out.toByteArray());
    }

    /** A seeded path starting with "/" becomes an address on this server, others stay as they are. */
    private static String url(ShopBackend.Request request, String path) {
        String host = request.header("Host");
        return path.startsWith("/") ? "https://" + (host == null ? "127.0.0.1" : host) + path : path;
    }

    /** Update notice 101 (forced) below the minimum or 103 (optional) below latest, then matching announcements. */
    static ShopBackend.Answer announcements(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String os = request.requiredParam("os");
        JsonObject app = app(backend, os);
        String version = request.requiredParam("version");
        JsonArray list = new JsonArray();
        if (compareVersions(version, app.get("minimumVersion").getAsString()) < 0) {
            list.add(announcement(101, text(backend, request, app.get("updateTitle")), text(backend, request, app.get("forceUpdateMessage"))));
        } else if (compareVersions(version, app.get("latestVersion").getAsString()) < 0) {
            list.add(announcement(103, text(backend, request, app.get("updateTitle")), text(backend, request, app.get("updateMessage"))));
        }
        Instant now = Instant.now();
        for (JsonElement element : backend.data.getAsJsonArray("announcements")) {
            JsonObject seeded = element.getAsJsonObject();
            boolean forOs = !seeded.has("os") || seeded.getAsJsonArray("os").contains(new JsonPrimitive(os));
            boolean inRange = (!seeded.has("minVersion") || compareVersions(version, seeded.get("minVersion").getAsString()) >= 0)
                    && (!seeded.has("maxVersion") || compareVersions(version, seeded.get("maxVersion").getAsString()) <= 0);
            if (forOs && inRange && current(seeded, now)) {
                list.add(announcement(seeded.get("id").getAsInt(), text(backend, request, seeded.get("title")),
                        text(backend, request, seeded.get("content"))));
            }
        }
        JsonObject data = new JsonObject();
        data.add("appAnnouncements", list);
        return new ShopBackend.Answer(200, data);
    }

    private static JsonObject announcement(int id, String title, String content) {
        JsonObject announcement = new JsonObject();
        announcement.addProperty("id", id);
        announcement.addProperty("title", title);
        announcement.addProperty("content", content);
        return announcement;
    }

    static ShopBackend.Answer forcedLogoutVersions(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonArray list = new JsonArray();
        for (JsonElement element : backend.data.getAsJsonArray("forcedLogoutVersions")) {
            JsonObject item = new JsonObject();
            item.add("version", element.getAsJsonObject().get("version"));
            item.addProperty("message", text(backend, request, element.getAsJsonObject().get("message")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("appForcedLogoutVersionList", list);
        return new ShopBackend.Answer(200, data);
    }

    static ShopBackend.Answer appEnableStatus(ShopBackend backend, ShopBackend.Request request) {
        JsonObject shop = shop(backend, request);
        JsonObject app = app(backend, request.requiredParam("osType"));
        JsonObject status = new JsonObject();
        status.addProperty("isEnable", flag(shop, "enabled") && flag(app, "enabled"));
        JsonObject data = new JsonObject();
        data.add("appEnableStatus", status);
        return new ShopBackend.Answer(200, data);
    }

    /** The first current popup ad, null when none. */
    static ShopBackend.Answer cmsHeader(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonElement popupAd = JsonNull.INSTANCE;
        Instant now = Instant.now();
        for (JsonElement element : backend.data.getAsJsonArray("popupAds")) {
            JsonObject seeded = element.getAsJsonObject();
            if (!current(seeded, now)) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (JsonElement seededItem : seeded.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.addProperty("imageUrl", url(request, seededItem.getAsJsonObject().get("imageUrl").getAsString()));
                item.add("linkUrl", seededItem.getAsJsonObject().get("linkUrl"));
                items.add(item);
            }
            JsonObject ad = new JsonObject();
            ad.add("id", seeded.get("id"));
            ad.add("showCount", seeded.get("showCount"));
            ad.add("items", items);
            popupAd = ad;
            break;
        }
        JsonObject header = new JsonObject();
        header.add("popupAd", popupAd);
        JsonObject data = new JsonObject();
        data.add("cmsHeader", header);
        return new ShopBackend.Answer(200, data);
    }

    static ShopBackend.Answer coupons(ShopBackend backend, ShopBackend.Request request, String kind) {
        shop(backend, request);
        JsonArray list = new JsonArray();
        Instant now = Instant.now();
        for (JsonElement element : backend.data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (kind.equals(coupon.get("kind").getAsString()) && current(coupon, now)) {
                JsonObject item = new JsonObject();
                item.add("id", coupon.get("id"));
                item.addProperty("name", text(backend, request, coupon.get("name")));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add(kind.equals("ECoupon") ? "eCouponList" : "couponList", list);
        return new ShopBackend.Answer(200, data);
    }
}
