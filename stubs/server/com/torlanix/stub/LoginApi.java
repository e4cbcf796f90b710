package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static com.torlanix.stub.ShopApi.returnCode;
import static com.torlanix.stub.ShopApi.shop;
import static com.torlanix.stub.ShopApi.state;

/**
 * Stand-in for the shop backend's login endpoints: phone and password, SMS/call codes, third-party accounts, Facebook.
 * Codes "sent" land in the state's smsOutbox (phone to messages), where tests read them; Facebook is always refused.
 */
final class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD_RULE = "[A-Za-z0-9]{6,16}";

    private LoginApi() {
    }

    static void register(ShopBackend backend) {
        String login = "/webapi/Login/";
        backend.route(login + "GetCountryProfileList", request -> countries(backend, request));
        backend.route(login + "GetTorlaNixMemberCellPhoneStatus", request -> cellPhoneStatus(backend, request));
        backend.route(login + "LoginTorlaNixMember", request -> loginMember(backend, request));
        backend.route(login + "VerifyCellPhone", request -> forgotPassword(backend, request));
        backend.route(login + "GetPhoneDialVerifyStatus", request -> dialStatus(backend, request));
        backend.route(login + "SendCellPhoneVerifyCode", request -> sendCode(backend, request));
        backend.route(login + "CheckCellPhoneVerifyCode", request -> checkCode(backend, request));
        backend.route(login + "FinishTorlaNixMemberRegister", request -> finishRegister(backend, request));
        backend.route(login + "FinishTorlaNixMemberResetPassword", request -> finishReset(backend, request));
        backend.route(login + "ForceResetTorlaNixMemberPassword", request -> forceReset(backend, request));
        backend.route(login + "GetShopThirdpartyAuthInfo", request -> thirdPartyAuthInfo(backend, request));
        backend.route(login + "GetThirdpartyMemberRegisterStatus", request -> thirdPartyAccountStatus(backend, request));
        backend.route(login + "GetThirdpartyMemberRegisterStatusWithToken", request -> thirdPartyTokenStatus(backend, request));
        backend.route(login + "CreateThirdpartyMemberRegisterRequest", request -> thirdPartyPhone(backend, request));
        backend.route(login + "LoginThirdpartyMember", request -> loginThirdPartyMember(backend, request));
        backend.route(login + "LoginFacebookMember", request -> facebookRefused());
        backend.route(login + "RegisterFacebookMemberCellPhone", request -> facebookRefused());
        backend.route(login + "FinishFacebookMemberRegister", request -> facebookRefused());
        backend.route(settings(backend).get("thirdPartyAuthPath").getAsString(), request -> thirdPartySignInPage(backend, request));
    }

    static ShopBackend.Answer countries(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        return returnCode("API0001", "", settings(backend).get("countryProfiles"));
    }

    /** API3011 member, API3014 must change password, API3012 new (code sent), API3013 no SMS left today. */
    static ShopBackend.Answer cellPhoneStatus(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        JsonObject member = member(backend, phone);
        if (member != null) {
            return ShopApi.flag(member, "mustResetPassword")
                    ? returnCode("API3014", "Please set a new password.", null)
                    : returnCode("API3011", "", null);
        }
        return startVerification(backend, phone, "Register", null)
                ? returnCode("API3012", "", null)
                : returnCode("API3013", "No more codes can be sent to this phone today. Try again?", null);
    }

    /** A wrong password is API3024, from the third on API3092; from passwordTries on the account is locked. */
    static ShopBackend.Answer loginMember(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        String password = request.requiredParam("password");
        JsonObject member = member(backend, phone);
        if (member == null) {
            return returnCode("API3099", "This phone is not a member's. Please register.", null);
        }
        int fails = member.has("failCount") ? member.get("failCount").getAsInt() : 0;
        int limit = settings(backend).get("passwordTries").getAsInt();
        if (fails >= limit) {
            return returnCode("API3092", "Too many wrong passwords: the account is locked until the password is reset.", null);
        }
        if (!member.get("password").getAsString().equals(password)) {
            member.addProperty("failCount", ++fails);
            return fails < 3 ? returnCode("API3024", "The password is wrong.", null)
                    : returnCode("API3092", "The password is wrong (" + fails + " of " + limit + ").", null);
        }
        member.addProperty("failCount", 0);
        return loggedIn(backend, member, returnCode("API3091", "", null));
    }

    static ShopBackend.Answer forgotPassword(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        if (member(backend, phone) == null) {
            return returnCode("API3155", "This phone is not a member's.", null);
        }
        return startVerification(backend, phone, "ResetPassword", null)
                ? returnCode("API3151", "", null)
                : returnCode("API3159", "No more codes can be sent to this phone today.", null);
    }

    static ShopBackend.Answer dialStatus(ShopBackend backend, ShopBackend.Request request) {
        String type = request.requiredParam("verifyType");
        if (!type.equals("Register") && !type.equals("ResetPassword") && !type.equals("CellPhoneVerify")) {
            return returnCode("API3049", "Unknown verification " + type, null);
        }
        boolean dial = false;
        for (JsonElement allowed : settings(backend).getAsJsonArray("dialVerifyTypes")) {
            dial |= allowed.getAsString().equals(type);
        }
        return dial ? returnCode("API3041", "", new JsonPrimitive("Dial")) : returnCode("API3042", "", new JsonPrimitive("SMS"));
    }

    static ShopBackend.Answer sendCode(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        String type = request.requiredParam("verifyType");
        String by = request.requiredParam("by");
        if (!by.equals("SMS") && !by.equals("Dial")) {
            throw ShopBackend.refuse(400, "Unknown way to send a code: " + by);
        }
        JsonObject verification = verification(backend, phone, type);
        if (verification == null) {
            return returnCode("API3029", "Please start again from the login.", null);
        }
        return send(backend, phone, verification, by) ? returnCode("API3021", "", null)
                : returnCode("API3022", by.equals("SMS") ? "No more SMS today." : "No more calls today.", null);
    }

    static ShopBackend.Answer checkCode(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        JsonObject verification = verification(backend, phone, request.requiredParam("verifyType"));
        if (verification == null) {
            return returnCode("API3033", "The code has expired. Please ask for a new one.", null);
        }
        int tries = verification.get("tries").getAsInt();
        if (tries >= settings(backend).get("codeTries").getAsInt()) {
            return returnCode("API3039", "Too many wrong codes. Please start again.", null);
        }
        verification.addProperty("tries", tries + 1);
        if (!verification.get("code").getAsString().equals(request.param("verifyCode"))) {
            return returnCode("API3032", "The code is wrong.", null);
        }
        verification.addProperty("verified", true);
        return returnCode("API3031", "", null);
    }

    static ShopBackend.Answer finishRegister(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        String password = request.requiredParam("password");
        if (member(backend, phone) != null) {
            return returnCode("API3083", "This phone is already a member's. Please log in.", null);
        }
        JsonObject verification = verification(backend, phone, "Register");
        if (verification == null || !ShopApi.flag(verification, "verified")) {
            return returnCode("API3084", "Please verify your phone first.", null);
        }
        if (!password.matches(PASSWORD_RULE)) {
            return returnCode("API3082", "The password must be 6 to 16 letters or digits.", null);
        }
        JsonObject member = new JsonObject();
        long id = 1;
        for (JsonElement each : members(backend)) {
            id = Math.max(id, each.getAsJsonObject().get("id").getAsLong() + 1);
        }
        member.addProperty("id", id);
        member.addProperty("countryCode", phone.countryCode);
        member.addProperty("countryId", phone.countryId);
        member.addProperty("cellPhone", phone.number);
        member.addProperty("password", password);
        member.addProperty("memberCode", String.format("M%07d", id));
        member.addProperty("isOptIn", "true".equals(request.param("isOptIn")));
        members(backend).add(member);
        verifications(backend).remove(key(phone, "Register"));
        return loggedIn(backend, member, returnCode("API3081", "", null));
    }

    /** A reset also forgets the wrong passwords counted so far. */
    static ShopBackend.Answer finishReset(ShopBackend backend, ShopBackend.Request request) {
        Phone phone = Phone.of(request);
        String password = request.requiredParam("password");
        JsonObject member = member(backend, phone);
        if (member == null) {
            return returnCode("API3169", "This phone is not a member's.", null);
        }
        JsonObject verification = verification(backend, phone, "ResetPassword");
        if (verification == null || !ShopApi.flag(verification, "verified")) {
            return returnCode("API3163", "Please verify your phone first.", null);
        }
        if (!password.matches(PASSWORD_RULE)) {
            return returnCode("API3162", "The password must be 6 to 16 letters or digits.", null);
        }
        member.addProperty("password", password);
        member.addProperty("failCount", 0);
        member.remove("mustResetPassword");
        verifications(backend).remove(key(phone, "ResetPassword"));
        return loggedIn(backend, member, returnCode("API3161", "", null));
    }

    static ShopBackend.Answer forceReset(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject member = member(backend, Phone.of(request));
        String password = request.requiredParam("password");
        if (member == null || !ShopApi.flag(member, "mustResetPassword")) {
            return returnCode("API3179", "This member does not need a new password.", null);
        }
        if (!password.matches(PASSWORD_RULE)) {
            return returnCode("API3172", "The password must be 6 to 16 letters or digits.", null);
        }
        if (member.get("password").getAsString().equals(password)) {
            return returnCode("API3172", "The new password must differ from the old one.", null);
        }
        member.addProperty("password", password);
        member.addProperty("failCount", 0);
        member.remove("mustResetPassword");
        return loggedIn(backend, member, returnCode("API3171", "", null));
    }

    static ShopBackend.Answer thirdPartyAuthInfo(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject login = settings(backend);
        JsonObject data = new JsonObject();
        String host = request.header("host");
        data.addProperty("thirdPartyAuthUrl", host == null ? "" : "https://" + host + login.get("thirdPartyAuthPath").getAsString());
        data.addProperty("thirdPartyBtnContent", login.get("thirdPartyButton").getAsString());
        return thirdPartyCode("API3261", "", data);
    }

    /** API3202: the account has no phone yet; data.token is the session that registers it. */
    static ShopBackend.Answer thirdPartyAccountStatus(ShopBackend backend, ShopBackend.Request request) {
        if (request.intParam("shopId") != backend.data.get("shopId").getAsInt()) {
            return thirdPartyCode("API3209", "This account is not of this shop.", null);
        }
        JsonObject account = thirdPartyAccount(backend, request.requiredParam("loginId"), request.requiredParam("password"));
        if (account == null) {
            return thirdPartyCode("API3203", "Wrong account or password.", null);
        }
        return accountLogin(backend, account, "API3201", "API3202");
    }

    static ShopBackend.Answer thirdPartyTokenStatus(ShopBackend backend, ShopBackend.Request request) {
        JsonObject account = thirdPartyAccountOf(backend, request.requiredParam("authSessionToken"));
        if (account == null) {
            return thirdPartyCode("API3209", "The sign-in has expired.", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", request.param("authSessionToken"));
        return thirdPartyCode(account.get("memberId").isJsonNull() ? "API3202" : "API3201", "", data);
    }

    static ShopBackend.Answer thirdPartyPhone(ShopBackend backend, ShopBackend.Request request) {
        String token = request.requiredParam("authSessionToken");
        if (thirdPartyAccountOf(backend, token) == null) {
            return returnCode("API3213", "The sign-in has expired.", null);
        }
        Phone phone = new Phone(request.requiredParam("countryCode"), request.intParam("countryProfileId"),
                digits(request.requiredParam("cellPhone")));
        if (member(backend, phone) != null) {
            return returnCode("API3212", "This phone is already a member's. Please log in with it.", null);
        }
        return startVerification(backend, phone, "Register", token) ? returnCode("API3211", "", null)
                : returnCode("API3214", "No more codes can be sent to this phone today.", null);
    }

    /** An account without a member gets one with the phone whose Register code was checked (verifyPhone). */
    static ShopBackend.Answer loginThirdPartyMember(ShopBackend backend, ShopBackend.Request request) {
        String token = request.requiredParam("authSessionToken");
        JsonObject account = thirdPartyAccountOf(backend, token);
        if (account == null) {
            return returnCode("API3229", "The sign-in has expired.", null);
        }
        if (account.get("memberId").isJsonNull()) {
            String verifyPhone = request.param("verifyPhone");
            if (verifyPhone == null) {
                return returnCode("API3222", "Please verify a phone for this account.", null);
            }
            JsonObject verification = null;
            for (Map.Entry<String, JsonElement> each : verifications(backend).entrySet()) {
                JsonObject candidate = each.getValue().getAsJsonObject();
                if (token.equals(candidate.has("token") ? candidate.get("token").getAsString() : null)
                        && Phone.same(candidate.get("cellPhone").getAsString(), verifyPhone)
                        && ShopApi.flag(candidate, "verified")
                        && candidate.get("code").getAsString().equals(request.param("verifyCode"))) {
                    verification = candidate;
                }
            }
            if (verification == null) {
                return returnCode("API3222", "Please verify a phone for this account.", null);
            }
            JsonObject member = new JsonObject();
            long id = 1;
            for (JsonElement each : members(backend)) {
                id = Math.max(id, each.getAsJsonObject().get("id").getAsLong() + 1);
            }
            member.addProperty("id", id);
            member.addProperty("countryCode", verification.get("countryCode").getAsString());
            member.addProperty("countryId", verification.get("countryId").getAsInt());
            member.addProperty("cellPhone", verification.get("cellPhone").getAsString());
            member.addProperty("password", "");
            member.addProperty("memberCode", String.format("M%07d", id));
            members(backend).add(member);
            account.addProperty("memberId", id);
        }
        return loggedIn(backend, memberById(backend, account.get("memberId").getAsLong()), returnCode("API3221", "", null));
    }

    /** GET shows the form; a right POST goes on to ThirdpartyBasedOAuthSuccess with a new access_token. */
    static ShopBackend.Answer thirdPartySignInPage(ShopBackend backend, ShopBackend.Request request) {
        String action = settings(backend).get("thirdPartyAuthPath").getAsString();
        if (request.method.equals("POST")) {
            JsonObject account = thirdPartyAccount(backend, String.valueOf(request.param("loginId")), String.valueOf(request.param("password")));
            if (account != null) {
                String location = "https://" + request.header("host") + "/v2/Login/ThirdpartyBasedOAuthSuccess?state=login&access_token="
                        + newThirdPartySession(backend, account);
                String next = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + location + "\"/></head></html>";
                return ShopBackend.Answer.bytes("text/html; charset=utf-8", next.getBytes(StandardCharsets.UTF_8));
            }
        }
        String page = "<html><body><form method=\"post\" action=\"" + action + "\">"
                + "<input name=\"loginId\"/><input name=\"password\" type=\"password\"/><button>Sign in</button></form></body></html>";
        return ShopBackend.Answer.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static ShopBackend.Answer facebookRefused() {
        return returnCode("API3079", "Facebook could not confirm this sign-in. Please log in with your phone.", null);
    }

    static final class Phone {
        final String countryCode;
        final int countryId;
        final String number;

        Phone(String countryCode, int countryId, String number) {
            this.countryCode = countryCode;
            this.countryId = countryId;
            this.number = number;
        }

        static Phone of(ShopBackend.Request request) {
            String number = digits(request.requiredParam("cellPhone"));
            if (number.isEmpty()) {
                throw ShopBackend.refuse(400, "Not a phone number: " + request.param("cellPhone"));
            }
            return new Phone(request.requiredParam("countryCode"), request.intParam("countryId"), number);
        }

        /** Same digits, leading zeros aside. */
        static boolean same(String left, String right) {
            return digits(left).replaceFirst("^0+", "").equals(digits(right).replaceFirst("^0+", ""));
        }
    }

    /** Spaces, dashes, dots, brackets and a plus left out; "" for anything else. */
    private static String digits(String text) {
        String plain = text == null ? "" : text.replaceAll("[\\s\\-().+]", "");
        return plain.matches("\\d+") ? plain : "";
    }

    private static JsonObject settings(ShopBackend backend) {
        return backend.data.getAsJsonObject("login");
    }

    private static JsonArray members(ShopBackend backend) {
        if (!backend.data.has("members")) {
            backend.data.add("members", new JsonArray());
        }
        return backend.data.getAsJsonArray("members");
    }

    static JsonObject member(ShopBackend backend, Phone phone) {
        for (JsonElement each : members(backend)) {
            JsonObject member = each.getAsJsonObject();
            if (member.get("countryCode").getAsString().equals(phone.countryCode)
                    && Phone.same(member.get("cellPhone").getAsString(), phone.number)) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject memberById(ShopBackend backend, long id) {
        for (JsonElement each : members(backend)) {
            if (each.getAsJsonObject().get("id").getAsLong() == id) {
                return each.getAsJsonObject();
            }
        }
        throw ShopBackend.refuse(500, "No member " + id);
    }

    private static ShopBackend.Answer loggedIn(ShopBackend backend, JsonObject member, ShopBackend.Answer answer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state(backend, "sessions").addProperty(token, member.get("id").getAsLong());
        answer.setCookies.put("auth", token);
        return answer;
    }

    // verifications: "<countryCode>|<phone without leading zeros>|<type>" to {code, tries, verified, sms, dials}
    private static JsonObject verifications(ShopBackend backend) {
        return state(backend, "verifications");
    }

    private static String key(Phone phone, String type) {
        return phone.countryCode + "|" + phone.number.replaceFirst("^0+", "") + "|" + type;
    }

    private static JsonObject verification(ShopBackend backend, Phone phone, String type) {
        JsonElement verification = verifications(backend).get(key(phone, type));
        return verification == null ? null : verification.getAsJsonObject();
    }

    /** Starts or goes on with the verification and sends a code by SMS; false when none is left today. */
    private static boolean startVerification(ShopBackend backend, Phone phone, String type, String thirdPartyToken) {
        JsonObject verification = verification(backend, phone, type);
        if (verification == null) {
            verification = new JsonObject();
            verification.addProperty("countryCode", phone.countryCode);
            verification.addProperty("countryId", phone.countryId);
            verification.addProperty("cellPhone", phone.number);
            verification.addProperty("sms", 0);
            verification.addProperty("dials", 0);
            verifications(backend).add(key(phone, type), verification);
        }
        if (thirdPartyToken != null) {
            verification.addProperty("token", thirdPartyToken);
        }
        return send(backend, phone, verification, "SMS");
    }

    /** The old code stops working; false when the day's SMS or calls are used up. */
    private static boolean send(ShopBackend backend, Phone phone, JsonObject verification, String by) {
        String counter = by.equals("SMS") ? "sms" : "dials";
        int limit = settings(backend).get(by.equals("SMS") ? "smsPerDay" : "dialsPerDay").getAsInt();
        int sent = verification.get(counter).getAsInt();
        if (sent >= limit) {
            return false;
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        verification.addProperty(counter, sent + 1);
        verification.addProperty("code", code);
        verification.addProperty("tries", 0);
        verification.addProperty("verified", false);
        JsonObject outbox = state(backend, "smsOutbox");
        String to = "+" + phone.countryCode + phone.number.replaceFirst("^0+", "");
        if (!outbox.has(to)) {
            outbox.add(to, new JsonArray());
        }
        JsonObject message = new JsonObject();
        message.addProperty("by", by);
        message.addProperty("text", "Your Torlanix verification code is " + code + ".");
        outbox.getAsJsonArray(to).add(message);
        return true;
    }

    private static JsonObject thirdPartyAccount(ShopBackend backend, String loginId, String password) {
        for (JsonElement each : settings(backend).getAsJsonArray("thirdPartyAccounts")) {
            JsonObject account = each.getAsJsonObject();
            if (account.get("loginId").getAsString().equals(loginId) && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject thirdPartyAccountOf(ShopBackend backend, String token) {
        JsonElement loginId = state(backend, "thirdPartySessions").get(token);
        if (loginId == null) {
            return null;
        }
        for (JsonElement each : settings(backend).getAsJsonArray("thirdPartyAccounts")) {
            if (each.getAsJsonObject().get("loginId").getAsString().equals(loginId.getAsString())) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static String newThirdPartySession(ShopBackend backend, JsonObject account) {
        String token = "tp" + UUID.randomUUID().toString().replace("-", "");
        state(backend, "thirdPartySessions").addProperty(token, account.get("loginId").getAsString());
        return token;
    }

    private static ShopBackend.Answer accountLogin(ShopBackend backend, JsonObject account, String loggedInCode, String phoneCode) {
        JsonObject data = new JsonObject();
        data.addProperty("token", newThirdPartySession(backend, account));
        if (account.get("memberId").isJsonNull()) {
            return thirdPartyCode(phoneCode, "Please verify a phone for this account.", data);
        }
        return loggedIn(backend, memberById(backend, account.get("memberId").getAsLong()), thirdPartyCode(loggedInCode, "", data));
    }

    /** The third-party answers' own shape: {"returnCode", "message", "data"}. */
    private static ShopBackend.Answer thirdPartyCode(String code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", code);
        answer.addProperty("message", message);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return new ShopBackend.Answer(200, answer);
    }
}
