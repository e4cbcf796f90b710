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
 * What the app's start asks: the welcome page's censor settings, languages, exchange rates, welcome configuration,
 * open status and push token registration; the main screen's announcements, forced-logout versions, enabled status,
 * popup ad, coupons, push settings, shop settings and update information; and the pictures those name.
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

    /** CensorInfo: the shop's adult-content censor settings. */
    static ShopBackend.Answer censorInfo(ShopBackend backend, ShopBackend.Request request) {
        return new ShopBackend.Answer(200, shop(backend, request).getAsJsonObject("censor"));
    }

    /**
     * AvailableLanguage: the shop's languages and currencies. The preferred languages are those the request asks for
     * (its lang parameter, then its Accept-Language) that the shop has, then the shop's default, then the others; the
     * preferred currency is the first preferred language's.
     */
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

    /**
     * List of CurrencyExchangeRate: for each of the shop's currencies as base, the rate to every one of them, worked
     * out from the seeded units per US dollar (to six decimals).
     */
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

    /**
     * WelcomeResult: the version the app sent, the member's session status (no auth cookie "Guest", a live session
     * "Login", an unknown or ended one "Logout"), and the shop's CRM, options, CMS, remote settings, retail store
     * channels and invite code switch.
     */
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

    /** AppNotificationData: "online" while the app of the OS is open, else "offline", with the app's offline message. */
    static ShopBackend.Answer appNotificationData(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject app = app(backend, request.requiredParam("os"));
        compareVersions(request.requiredParam("appVersion"), "0");
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", flag(app, "online") ? "online" : "offline");
        answer.addProperty("OfflineMessage", text(backend, request, app.get("offlineMessage")));
        return new ShopBackend.Answer(200, answer);
    }

    /**
     * ReturnCode: registers the push token fcmToken of the device deviceId in the environment, in place of token (the
     * one the app registered before, "" for none) and of any other token of that device; the logged-in member's id is
     * kept with it. Data says whether the earlier token was found registered. A token, device or environment missing
     * is API0002.
     */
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

    /**
     * ReturnCode of NotifyProfileReturnCode: the push settings of the account (its GUID), made from the shop's push
     * setting types and their defaults the first time the account is asked for and kept from then on.
     */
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

    /**
     * VipMemberDataRoot: the logged-in member's ids and member code: API0001 with a code, API0003 for a member
     * without one (a location member query asks for the member's location code); API0002 without a session.
     */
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

    /** ShopStaticSettingByGroupNameKeyResponse: {"data": {"value"}} of the shop's setting, {"data": null} when unset. */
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

    /**
     * AppUpdateResponse: the OS's app package, and whether updating is forced: it is when the minimum version the
     * shop supports has caught up with the latest one, so that every older app is below the minimum.
     */
    static ShopBackend.Answer appUpdateInfo(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject app = app(backend, request.requiredParam("os"));
        JsonObject answer = new JsonObject();
        answer.addProperty("packageName", app.get("packageName").getAsString());
        answer.addProperty("forceUpdate",
                compareVersions(app.get("minimumVersion").getAsString(), app.get("latestVersion").getAsString()) >= 0);
        return new ShopBackend.Answer(200, answer);
    }

    /** A PNG of the seeded picture {name}: its size and colour. */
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

    /** An address on this server for the seeded path (one starting with "/"), others as they are. */
    private static String url(ShopBackend.Request request, String path) {
        String host = request.header("Host");
        return path.startsWith("/") ? "https://" + (host == null ? "127.0.0.1" : host) + path : path;
    }

    /**
     * AppAnnouncement: an update notice when the version is below the OS app's minimum (101, forced) or latest (103,
     * optional), then the seeded announcements for that OS that are current and whose version range holds the version;
     * texts in the request's language.
     */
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

    /** AppForcedLogoutVersionList: the shop's versions that log their members out, with the messages. */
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

    /** AppEnableStatus: enabled while both the shop and its app for the OS are. */
    static ShopBackend.Answer appEnableStatus(ShopBackend backend, ShopBackend.Request request) {
        JsonObject shop = shop(backend, request);
        JsonObject app = app(backend, request.requiredParam("osType"));
        JsonObject status = new JsonObject();
        status.addProperty("isEnable", flag(shop, "enabled") && flag(app, "enabled"));
        JsonObject data = new JsonObject();
        data.add("appEnableStatus", status);
        return new ShopBackend.Answer(200, data);
    }

    /** GetCmsHeader: the shop's first current popup ad (null when none), its pictures as addresses on this server. */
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

    /** ECouponList / CouponList: the shop's current coupons of that kind, id and name. */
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
