package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static com.torlanix.stub.ShopApi.array;
import static com.torlanix.stub.ShopApi.flag;
import static com.torlanix.stub.ShopApi.returnCode;
import static com.torlanix.stub.ShopApi.shop;
import static com.torlanix.stub.ShopApi.state;

/**
 * Stand-in for the shop backend's settings endpoints: device push switches, e-mail/SMS settings and referees.
 * Seeded from shop-data.json; saved values live in the state (by device id or member id).
 */
final class SettingsApi {
    private SettingsApi() {
    }

    static void register(ShopBackend backend) {
        backend.route("/webapi/AppNotification/GetAllAppPushProfileDataV2", request -> devicePushProfiles(backend, request));
        backend.route("/webapi/AppNotification/UpdateAppPushProfile", request -> updatePushProfile(backend, request));
        backend.route("/webapi/Member/GetEmailNotificationSetting", request -> emailSettings(backend, request));
        backend.route("/webapi/Member/UpdateEmailNotificationSetting", request -> updateEmailSettings(backend, request));
        backend.route("/webapi/Referee/GetAppRefereeProfile", request -> refereeProfile(backend, request));
        backend.route("/webapi/Referee/GetIsHasReferee", request -> hasReferee(backend, request));
        backend.route("/webapi/Referee/GetRefereeLocationList", request -> refereeLocations(backend, request));
        backend.route("/webapi/Referee/GetRefereeEmployeeList", request -> refereeEmployees(backend, request));
        backend.route("/webapi/Referee/UpdateMemberReferee", request -> updateMemberReferee(backend, request));
    }

    /** Each type at its seeded default until changed. */
    static ShopBackend.Answer devicePushProfiles(ShopBackend backend, ShopBackend.Request request) {
        String deviceId = request.param("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return returnCode("API0002", "deviceId is required", null);
        }
        return returnCode("API0001", "", profileList(backend, deviceId));
    }

    static ShopBackend.Answer updatePushProfile(ShopBackend backend, ShopBackend.Request request) {
        if (!"POST".equals(request.method)) {
            throw ShopBackend.refuse(405, "UpdateAppPushProfile takes a POST");
        }
        String deviceId = request.param("deviceId");
        String type = request.param("type");
        String switchValue = request.param("switchValue");
        if (deviceId == null || deviceId.isEmpty()) {
            return returnCode("API0002", "deviceId is required", null);
        }
        if (!"true".equals(switchValue) && !"false".equals(switchValue)) {
            return returnCode("API0002", "switchValue must be true or false", null);
        }
        JsonObject data = profileList(backend, deviceId);
        for (JsonElement profile : data.getAsJsonArray("APPPushProfileList")) {
            if (profile.getAsJsonObject().get("type").getAsString().equals(type)) {
                profile.getAsJsonObject().addProperty("switchValue", Boolean.parseBoolean(switchValue));
                state(backend, "devicePushProfiles").add(deviceId, data.getAsJsonArray("APPPushProfileList").deepCopy());
                return returnCode("API0001", "", data);
            }
        }
        return returnCode("API0002", "Unknown push type " + type, null);
    }

    /** A copy of the device's switches, made from the seeded defaults the first time. */
    private static JsonObject profileList(ShopBackend backend, String deviceId) {
        JsonObject profiles = state(backend, "devicePushProfiles");
        if (!profiles.has(deviceId)) {
            JsonArray list = new JsonArray();
            for (JsonElement type : array(backend.data.getAsJsonObject("notificationSettings"), "pushTypes")) {
                JsonObject profile = new JsonObject();
                profile.addProperty("type", type.getAsJsonObject().get("type").getAsString());
                profile.addProperty("switchValue", flag(type.getAsJsonObject(), "default"));
                list.add(profile);
            }
            profiles.add(deviceId, list);
        }
        JsonObject data = new JsonObject();
        data.add("APPPushProfileList", profiles.get(deviceId).deepCopy());
        return data;
    }

    /** The seeded defaults until saved; API0002 for a guest. */
    static ShopBackend.Answer emailSettings(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String memberId = memberId(backend, request);
        if (memberId == null) {
            return returnCode("API0002", "Please log in", null);
        }
        return returnCode("API0001", "", memberEmailSettings(backend, memberId).deepCopy());
    }

    /** Every switch must be given, and the language must be one of the shop's. */
    static ShopBackend.Answer updateEmailSettings(ShopBackend backend, ShopBackend.Request request) {
        if (!"POST".equals(request.method)) {
            throw ShopBackend.refuse(405, "UpdateEmailNotificationSetting takes a POST");
        }
        shop(backend, request);
        String memberId = memberId(backend, request);
        if (memberId == null) {
            return returnCode("API0002", "Please log in", null);
        }
        JsonObject saved = memberEmailSettings(backend, memberId).deepCopy();
        for (String name : new String[]{"Promotion", "TradesOrder", "PriceDrop", "SmsPromotion"}) {
            JsonElement value = request.body.get(name);
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                return returnCode("API0002", name + " must be true or false", null);
            }
            saved.addProperty(name, value.getAsBoolean());
        }
        JsonElement language = request.body.get("Language");
        if (language != null && !language.isJsonNull()) {
            if (!isShopLanguage(backend, language.getAsString())) {
                return returnCode("API0003", "The shop does not write e-mails in " + language.getAsString(), null);
            }
            saved.addProperty("Language", language.getAsString());
        }
        state(backend, "emailSettings").add(memberId, saved);
        return returnCode("API0001", "", saved.deepCopy());
    }

    private static JsonObject memberEmailSettings(ShopBackend backend, String memberId) {
        JsonObject settings = state(backend, "emailSettings");
        if (!settings.has(memberId)) {
            JsonObject defaults = backend.data.getAsJsonObject("notificationSettings").getAsJsonObject("email").deepCopy();
            defaults.addProperty("Language", backend.data.getAsJsonObject("shop").get("defaultLanguage").getAsString());
            settings.add(memberId, defaults);
        }
        return settings.getAsJsonObject(memberId);
    }

    private static boolean isShopLanguage(ShopBackend backend, String code) {
        for (JsonElement language : backend.data.getAsJsonArray("languages")) {
            if (language.getAsJsonObject().get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    static ShopBackend.Answer refereeProfile(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        return returnCode("API0001", "", profile(backend, memberId(backend, request)));
    }

    static ShopBackend.Answer hasReferee(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String notifyEnabled = request.param("isNotifyEnabled");
        if (!"true".equals(notifyEnabled) && !"false".equals(notifyEnabled)) {
            return returnCode("API0002", "isNotifyEnabled must be true or false", null);
        }
        String memberId = memberId(backend, request);
        if (memberId == null) {
            return returnCode("API0002", "Please log in", null);
        }
        return returnCode("API0001", "", profile(backend, memberId));
    }

    /** Answered in its own shape {"returnCode", "message", "data"}, the stores without their employees. */
    static ShopBackend.Answer refereeLocations(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonArray stores = new JsonArray();
        for (JsonElement location : array(referees(backend), "locations")) {
            JsonObject store = location.getAsJsonObject().deepCopy();
            store.remove("employees");
            stores.add(store);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", "API0001");
        answer.addProperty("message", "");
        answer.add("data", stores);
        return new ShopBackend.Answer(200, answer);
    }

    static ShopBackend.Answer refereeEmployees(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject location = location(backend, request.intParam("locationId"));
        if (location == null) {
            return returnCode("API0002", "No store " + request.param("locationId"), null);
        }
        if (!flag(referees(backend), "isShowWorker")) {
            return returnCode("API0003", "The shop's referees are its stores", null);
        }
        return returnCode("API0001", "", array(location, "employees").deepCopy());
    }

    /** Answers {"returnCode", "message", "datum"}; API0003 for an employee who is not of that store. */
    static ShopBackend.Answer updateMemberReferee(ShopBackend backend, ShopBackend.Request request) {
        if (!"POST".equals(request.method)) {
            throw ShopBackend.refuse(405, "UpdateMemberReferee takes a POST");
        }
        shop(backend, request);
        String memberId = memberId(backend, request);
        if (memberId == null) {
            return refereeAnswer("API0002", "Please log in", null);
        }
        JsonObject location = location(backend, request.intParam("locationId"));
        if (location == null) {
            return refereeAnswer("API0002", "No store " + request.param("locationId"), null);
        }
        JsonObject referee = new JsonObject();
        referee.add("locationId", location.get("Id"));
        String employeeId = request.param("employeeId");
        if (employeeId != null && !employeeId.isEmpty()) {
            JsonObject employee = employee(location, request.intParam("employeeId"));
            if (employee == null) {
                return refereeAnswer("API0003", "Employee " + employeeId + " is not of " + location.get("Name").getAsString(), null);
            }
            referee.add("employeeId", employee.get("Id"));
        }
        state(backend, "memberReferees").add(memberId, referee);
        JsonObject profile = profile(backend, memberId);
        JsonObject datum = new JsonObject();
        datum.add("LocationName", profile.get("LocationName"));
        datum.add("Name", profile.get("Name"));
        return refereeAnswer("API0001", "", datum);
    }

    private static ShopBackend.Answer refereeAnswer(String code, String message, JsonObject datum) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", code);
        answer.addProperty("message", message);
        answer.add("datum", datum == null ? JsonNull.INSTANCE : datum);
        return new ShopBackend.Answer(200, answer);
    }

    /** {IsShowWorker, HasReferee, LocationName, Name}; a null member is a guest, who has no referee. */
    private static JsonObject profile(ShopBackend backend, String memberId) {
        JsonObject profile = new JsonObject();
        profile.addProperty("IsShowWorker", flag(referees(backend), "isShowWorker"));
        JsonElement referee = memberId == null ? null : state(backend, "memberReferees").get(memberId);
        JsonObject location = referee == null ? null : location(backend, referee.getAsJsonObject().get("locationId").getAsInt());
        profile.addProperty("HasReferee", location != null);
        profile.add("LocationName", location == null ? JsonNull.INSTANCE : location.get("Name"));
        JsonObject employee = location == null || !referee.getAsJsonObject().has("employeeId") ? null
                : employee(location, referee.getAsJsonObject().get("employeeId").getAsInt());
        profile.add("Name", employee == null ? JsonNull.INSTANCE : employee.get("FullName"));
        return profile;
    }

    private static JsonObject referees(ShopBackend backend) {
        return backend.data.getAsJsonObject("referees");
    }

    private static JsonObject location(ShopBackend backend, int id) {
        for (JsonElement location : array(referees(backend), "locations")) {
            if (location.getAsJsonObject().get("Id").getAsInt() == id) {
                return location.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject employee(JsonObject location, int id) {
        for (JsonElement employee : array(location, "employees")) {
            if (employee.getAsJsonObject().get("Id").getAsInt() == id) {
                return employee.getAsJsonObject();
            }
        }
        return null;
    }

    /** sessions: token to member id; null without a session. */
    private static String memberId(ShopBackend backend, ShopBackend.Request request) {
        String token = ShopApi.authToken(request);
        JsonElement memberId = token == null ? null : state(backend, "sessions").get(token);
        return memberId == null || memberId.isJsonNull() ? null : memberId.getAsString();
    }
}
