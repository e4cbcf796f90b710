package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.torlanix.stub.ShopApi.array;
import static com.torlanix.stub.ShopApi.current;
import static com.torlanix.stub.ShopApi.shop;
import static com.torlanix.stub.ShopApi.state;

/**
 * Stand-in for the shop backend's promotion list, invite codes and web checkout pages, seeded from shop-data.json.
 * Orders, pay keys and created invite codes live in the state; checkout applies the best running promotion.
 */
final class PromotionApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private PromotionApi() {
    }

    static void register(ShopBackend backend) {
        backend.route("/cdn/Promotion/GetPromotionTabList/{shopId}", request -> tabList(backend, request));
        backend.route("/cdn/Promotion/GetPromotionList/{shopId}", request -> promotionList(backend, request));
        backend.route("/webapi/InviteCode/GetInvitePromoCode", request -> invitePromoCode(backend, request));
        backend.route("/webapi/InviteCode/GetInvitePromoCodeDetail", request -> invitePromoCodeDetail(backend, request));
        backend.route("/webapi/InviteCode/GetInviteHistory", request -> inviteHistory(backend, request));
        backend.route("/Pay", request -> payPage(backend, request));
        backend.route("/Pay/Submit", request -> paySubmit(backend, request));
        backend.route("/Pay/Finish", request -> payFinish(backend, request));

        JsonObject seed = backend.data.has("cart") ? backend.data.getAsJsonObject("cart") : new JsonObject();
        if (seed.has("key")) {
            JsonObject carts = state(backend, "carts");
            if (!carts.has("guest")) {
                carts.add("guest", seed.getAsJsonArray("lines").deepCopy());
            }
            state(backend, "payKeys").addProperty(seed.get("key").getAsString(), "guest");
        }
    }

    /** Member-tier tab while a member-tier promotion runs, region tab while a regional one runs. */
    static ShopBackend.Answer tabList(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonArray tabs = new JsonArray();
        addTab(backend, request, tabs, "CrmMemberTierTotalPrice", "memberTiers");
        addTab(backend, request, tabs, "Region", "regions");
        JsonObject data = new JsonObject();
        data.add("tabList", tabs);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return new ShopBackend.Answer(200, answer);
    }

    private static void addTab(ShopBackend backend, ShopBackend.Request request, JsonArray tabs, String type, String limit) {
        for (JsonObject promotion : running(backend)) {
            if (array(promotion, limit).size() > 0) {
                JsonObject tab = new JsonObject();
                tab.addProperty("type", type);
                tab.addProperty("text", ShopApi.text(backend, request,
                        backend.data.getAsJsonObject("promotions").getAsJsonObject("tabTexts").get(type)));
                tabs.add(tab);
                return;
            }
        }
    }

    /** Newest/ComingToEnd: promotions for everyone, latest start/soonest end first; tier/region tabs: theirs. */
    static ShopBackend.Answer promotionList(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String listType = request.requiredParam("listType");
        List<JsonObject> promotions = new ArrayList<>();
        for (JsonObject promotion : running(backend)) {
            boolean forTiers = array(promotion, "memberTiers").size() > 0;
            boolean forRegions = array(promotion, "regions").size() > 0;
            switch (listType) {
                case "Newest":
                case "ComingToEnd":
                    if (!forTiers && !forRegions) {
                        promotions.add(promotion);
                    }
                    break;
                case "CrmMemberTierTotalPrice":
                    if (forTiers) {
                        promotions.add(promotion);
                    }
                    break;
                case "Region":
                    if (forRegions) {
                        promotions.add(promotion);
                    }
                    break;
                default:
                    throw ShopBackend.refuse(400, "Unknown promotion list " + listType);
            }
        }
        if ("ComingToEnd".equals(listType)) {
            promotions.sort(Comparator.comparing(promotion -> time(promotion, "endTime")));
        } else {
            promotions.sort(Comparator.comparing((JsonObject promotion) -> time(promotion, "startTime")).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject promotion : promotions) {
            JsonObject item = new JsonObject();
            item.addProperty("promotionId", promotion.get("id").getAsLong());
            item.addProperty("name", ShopApi.text(backend, request, promotion.get("name")));
            item.add("startDateTime", date(promotion.get("startTime").getAsString()));
            item.add("endDateTime", date(promotion.get("endTime").getAsString()));
            item.add("rule", rule(promotion));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("promotionList", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return new ShopBackend.Answer(200, answer);
    }

    private static List<JsonObject> running(ShopBackend backend) {
        List<JsonObject> running = new ArrayList<>();
        Instant now = Instant.now();
        for (JsonElement promotion : array(backend.data.getAsJsonObject("promotions"), "list")) {
            if (current(promotion.getAsJsonObject(), now)) {
                running.add(promotion.getAsJsonObject());
            }
        }
        return running;
    }

    /** Conditions ordered by the quantity or price they ask, smallest first. */
    static JsonObject rule(JsonObject promotion) {
        List<JsonObject> conditions = new ArrayList<>();
        for (JsonElement condition : array(promotion, "conditions")) {
            JsonObject copy = new JsonObject();
            for (String name : new String[]{"totalQty", "totalPrice", "discountPrice", "discountRate"}) {
                JsonObject seeded = condition.getAsJsonObject();
                copy.add(name, seeded.has(name) ? seeded.get(name) : new JsonPrimitive(0));
            }
            conditions.add(copy);
        }
        conditions.sort(Comparator.comparing((JsonObject condition) -> condition.get("totalQty").getAsInt())
                .thenComparing(condition -> condition.get("totalPrice").getAsBigDecimal()));
        JsonObject rule = new JsonObject();
        rule.addProperty("typeDef", promotion.get("typeDef").getAsString());
        rule.addProperty("discountTypeDef", promotion.get("discountTypeDef").getAsString());
        rule.add("conditionList", ShopBackend.GSON.toJsonTree(conditions));
        return rule;
    }

    /** The largest reached condition's discount (price off, or rest of a rate to the dollar); 0 if none. */
    static BigDecimal discount(JsonObject promotion, int qty, BigDecimal amount) {
        boolean byQty = promotion.get("typeDef").getAsString().endsWith("Qty");
        boolean byRate = "DiscountRate".equals(promotion.get("discountTypeDef").getAsString());
        BigDecimal best = BigDecimal.ZERO;
        for (JsonElement element : rule(promotion).getAsJsonArray("conditionList")) {
            JsonObject condition = element.getAsJsonObject();
            boolean reached = byQty ? qty >= condition.get("totalQty").getAsInt()
                    : amount.compareTo(condition.get("totalPrice").getAsBigDecimal()) >= 0;
            if (reached) {
                best = byRate
                        ? amount.multiply(BigDecimal.ONE.subtract(condition.get("discountRate").getAsBigDecimal()))
                        .setScale(0, RoundingMode.HALF_UP)
                        : condition.get("discountPrice").getAsBigDecimal().min(amount);
            }
        }
        return best;
    }

    /** promotionId 0 means the one running now; the code is made on first ask; no code info when none runs. */
    static ShopBackend.Answer invitePromoCode(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        long memberId = loggedInMember(backend, request);
        long promotionId = Long.parseLong(request.requiredParam("promotionId"));
        JsonObject promotion = null;
        for (JsonElement element : array(backend.data.getAsJsonObject("inviteCodes"), "promotions")) {
            JsonObject candidate = element.getAsJsonObject();
            boolean named = promotionId == 0 ? current(candidate, Instant.now())
                    : candidate.get("id").getAsLong() == promotionId;
            if (named) {
                promotion = candidate;
            }
        }
        JsonObject answer = new JsonObject();
        if (promotion == null) {
            answer.add("invitePromoCodeInfo", JsonNull.INSTANCE);
            return new ShopBackend.Answer(200, answer);
        }
        JsonObject invitePromotion = new JsonObject();
        invitePromotion.addProperty("promotionEngineId", promotion.get("id").getAsLong());
        invitePromotion.add("startDateTime", date(promotion.get("startTime").getAsString()));
        invitePromotion.add("endDateTime", date(promotion.get("endTime").getAsString()));
        invitePromotion.addProperty("inviteTaskName", promotion.get("taskName").getAsString());
        invitePromotion.add("rules", inviteeRules(promotion));
        JsonObject campaign = new JsonObject();
        campaign.addProperty("name", promotion.getAsJsonObject("inviter").get("rewardName").getAsString());
        campaign.add("description", inviterRules(promotion));
        invitePromotion.add("campaign", campaign);

        JsonObject info = new JsonObject();
        info.addProperty("invitePromoCode", codeOf(backend, memberId, promotion.get("id").getAsLong()));
        info.addProperty("shareDescription", promotion.get("shareDescription").getAsString());
        info.add("invitePromotion", invitePromotion);
        answer.add("invitePromoCodeInfo", info);
        return new ShopBackend.Answer(200, answer);
    }

    static ShopBackend.Answer invitePromoCodeDetail(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject promotion = invitePromotion(backend, Long.parseLong(request.requiredParam("promotionId")));
        JsonObject detail = new JsonObject();
        detail.addProperty("name", promotion.get("name").getAsString());
        detail.add("startTime", date(promotion.get("startTime").getAsString()));
        detail.add("endTime", date(promotion.get("endTime").getAsString()));
        detail.addProperty("description", promotion.get("description").getAsString());
        detail.add("rules", inviteeRules(promotion));
        JsonObject campaign = new JsonObject();
        campaign.add("description", inviterRules(promotion));
        detail.add("campaign", campaign);
        JsonObject answer = new JsonObject();
        answer.add("invitePromoCodeDetail", detail);
        return new ShopBackend.Answer(200, answer);
    }

    /** fromTime..toTime in epoch ms, newest first, page from 1; only the first maxInvites completions earn. */
    static ShopBackend.Answer inviteHistory(ShopBackend backend, ShopBackend.Request request) {
        long memberId = loggedInMember(backend, request);
        String code = request.requiredParam("code");
        JsonObject owned = null;
        for (JsonElement element : array(backend.data.getAsJsonObject("inviteCodes"), "codes")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                owned = element.getAsJsonObject();
            }
        }
        if (owned == null || owned.get("memberId").getAsLong() != memberId) {
            throw ShopBackend.refuse(403, "Not your invite code " + code);
        }
        int page = request.intParam("page");
        int pageSize = request.intParam("pageSize");
        long fromTime = Long.parseLong(request.requiredParam("fromTime"));
        long toTime = Long.parseLong(request.requiredParam("toTime"));
        if (page < 1 || pageSize < 1 || pageSize > 100 || fromTime > toTime) {
            throw ShopBackend.refuse(400, "Bad page or time range");
        }
        JsonObject promotion = invitePromotion(backend, owned.get("promotionId").getAsLong());
        JsonObject inviter = promotion.getAsJsonObject("inviter");

        List<JsonObject> invitations = new ArrayList<>();
        for (JsonElement element : array(backend.data.getAsJsonObject("inviteCodes"), "history")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                invitations.add(element.getAsJsonObject());
            }
        }
        List<JsonObject> completed = new ArrayList<>();
        for (JsonObject invitation : invitations) {
            if (invitation.has("completeTime")) {
                completed.add(invitation);
            }
        }
        completed.sort(Comparator.comparing(invitation -> time(invitation, "completeTime")));
        List<JsonObject> rewarded = completed.subList(0, Math.min(completed.size(), inviter.get("maxInvites").getAsInt()));

        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject invitation : invitations) {
            long inviteTime = time(invitation, "inviteTime").toEpochMilli();
            if (inviteTime >= fromTime && inviteTime <= toTime) {
                inRange.add(invitation);
            }
        }
        inRange.sort(Comparator.comparing((JsonObject invitation) -> time(invitation, "inviteTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject invitation : inRange.subList(Math.min(inRange.size(), (page - 1) * pageSize),
                Math.min(inRange.size(), page * pageSize))) {
            JsonObject item = new JsonObject();
            item.addProperty("inviteeName", mask(invitation.get("inviteeName").getAsString()));
            item.add("inviteDateTime", date(invitation.get("inviteTime").getAsString()));
            item.addProperty("isCompleted", invitation.has("completeTime"));
            if (invitation.has("completeTime")) {
                item.add("completeDateTime", date(invitation.get("completeTime").getAsString()));
                item.addProperty("reward", rewarded.contains(invitation)
                        ? "$" + inviter.get("credit").getAsInt() + " " + inviter.get("rewardName").getAsString() : "");
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", inRange.size());
        data.add("inviteHistoryList", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return new ShopBackend.Answer(200, answer);
    }

    private static JsonObject invitePromotion(ShopBackend backend, long promotionId) {
        for (JsonElement element : array(backend.data.getAsJsonObject("inviteCodes"), "promotions")) {
            if (element.getAsJsonObject().get("id").getAsLong() == promotionId) {
                return element.getAsJsonObject();
            }
        }
        throw ShopBackend.refuse(404, "No invite promotion " + promotionId);
    }

    static JsonArray inviteeRules(JsonObject promotion) {
        JsonObject invitee = promotion.getAsJsonObject("invitee");
        JsonArray rules = new JsonArray();
        rules.add("Your friend signs up with your invite code between " + day(promotion, "startTime") + " and "
                + day(promotion, "endTime"));
        rules.add("Your friend's first order of $" + invitee.get("minOrderAmount").getAsInt() + " or more gets $"
                + invitee.get("discount").getAsInt() + " off");
        return rules;
    }

    static JsonArray inviterRules(JsonObject promotion) {
        JsonObject inviter = promotion.getAsJsonObject("inviter");
        int credit = inviter.get("credit").getAsInt();
        int maxInvites = inviter.get("maxInvites").getAsInt();
        JsonArray rules = new JsonArray();
        rules.add("You get $" + credit + " " + inviter.get("rewardName").getAsString()
                + " for each friend whose first order is complete");
        rules.add("For up to " + maxInvites + " friends: $" + credit * maxInvites + " in all");
        return rules;
    }

    /** Made ("TLX" and the member id) and kept on first ask. */
    private static String codeOf(ShopBackend backend, long memberId, long promotionId) {
        JsonArray codes = backend.data.getAsJsonObject("inviteCodes").getAsJsonArray("codes");
        for (JsonElement element : codes) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("memberId").getAsLong() == memberId && code.get("promotionId").getAsLong() == promotionId) {
                return code.get("code").getAsString();
            }
        }
        JsonObject code = new JsonObject();
        code.addProperty("memberId", memberId);
        code.addProperty("promotionId", promotionId);
        code.addProperty("code", String.format("TLX%04d", memberId));
        codes.add(code);
        return code.get("code").getAsString();
    }

    /** "Chen Mei" is "C*** M**". */
    static String mask(String name) {
        StringBuilder masked = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (masked.length() > 0) {
                masked.append(' ');
            }
            masked.append(word.charAt(0)).append("*".repeat(word.length() - 1));
        }
        return masked.toString();
    }

    private static long loggedInMember(ShopBackend backend, ShopBackend.Request request) {
        String token = ShopApi.authToken(request);
        JsonElement memberId = token == null ? null : state(backend, "sessions").get(token);
        if (memberId == null || memberId.isJsonNull()) {
            throw ShopBackend.refuse(401, "Not logged in");
        }
        return memberId.getAsLong();
    }

    /** The payment buttons hand ShoppingCartV2 (total, key) to the app's "android" bridge. */
    static ShopBackend.Answer payPage(ShopBackend backend, ShopBackend.Request request) {
        String key = request.requiredParam("k");
        JsonArray cart = cartOfKey(backend, key);
        if (cart == null) {
            return html(404, "Not found", "<p>This checkout is no longer available.</p>");
        }
        Checkout checkout = new Checkout(backend, cart);
        StringBuilder body = new StringBuilder("<h1>Checkout</h1>");
        if (checkout.qty == 0) {
            return html(200, "Checkout", body.append("<p id=\"empty\">Your cart is empty.</p>").toString());
        }
        body.append("<table>");
        for (JsonElement element : cart) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(backend, line.get("salePageId").getAsInt());
            body.append("<tr><td>").append(escape(product.get("title").getAsString())).append("</td><td>x")
                    .append(line.get("qty").getAsInt()).append("</td><td>$")
                    .append(product.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(line.get("qty").getAsInt())))
                    .append("</td></tr>");
        }
        body.append("</table>")
                .append("<p id=\"subtotal\">Subtotal $").append(checkout.subtotal).append("</p>");
        if (checkout.promotion != null) {
            body.append("<p id=\"discount\">").append(escape(checkout.promotion.get("name").getAsString()))
                    .append(" -$").append(checkout.discount).append("</p>");
        }
        JsonObject v2 = new JsonObject();
        v2.addProperty("ShoppingCartKey", key);
        v2.addProperty("TotalPayment", checkout.total);
        v2.addProperty("PromotionDiscount", checkout.discount);
        v2.addProperty("ShippingFee", checkout.shipping);
        JsonObject processData = new JsonObject();
        processData.add("ShoppingCartV2", v2);
        String data = escape(ShopBackend.GSON.toJson(processData));
        body.append("<p id=\"shipping\">Shipping $").append(checkout.shipping).append("</p>")
                .append("<p id=\"total\">Total $").append(checkout.total).append("</p>")
                .append("<div id=\"pay-process\" data-pay-process=\"").append(data).append("\"></div>")
                .append("<button onclick=\"android.onClickPaymentButton(document.getElementById('pay-process')")
                .append(".dataset.payProcess, 'GooglePay')\">Google Pay</button>")
                .append("<button onclick=\"android.onClickPaymentButton(document.getElementById('pay-process')")
                .append(".dataset.payProcess, 'EasyWallet'); location.href='easywallet://pay?k=").append(escape(key))
                .append("&amp;amount=").append(checkout.total).append("'\">EasyWallet</button>")
                .append("<form method=\"post\" action=\"/Pay/Submit\"><input type=\"hidden\" name=\"k\" value=\"")
                .append(escape(key)).append("\"><input type=\"hidden\" name=\"payType\" value=\"CreditCard\">")
                .append("<button type=\"submit\">Pay by credit card</button></form>");
        return html(200, "Checkout", body.toString());
    }

    /** The key may come from payProcessData; Google Pay needs paymentData; the order code is "TG" + number. */
    static ShopBackend.Answer paySubmit(ShopBackend backend, ShopBackend.Request request) {
        String key = request.param("k");
        if (key == null && request.param("payProcessData") != null) {
            key = com.google.gson.JsonParser.parseString(request.param("payProcessData")).getAsJsonObject()
                    .getAsJsonObject("ShoppingCartV2").get("ShoppingCartKey").getAsString();
        }
        JsonArray cart = key == null ? null : cartOfKey(backend, key);
        if (cart == null) {
            return html(404, "Not found", "<p>This checkout is no longer available.</p>");
        }
        String payType = request.requiredParam("payType");
        if ("GooglePay".equals(payType) && (request.param("paymentData") == null || request.param("paymentData").isEmpty())) {
            return html(400, "Payment failed", "<p>Google Pay gave no payment.</p>");
        }
        Checkout checkout = new Checkout(backend, cart);
        if (checkout.qty == 0) {
            return html(400, "Payment failed", "<p>Your cart is empty.</p>");
        }
        JsonObject orders = state(backend, "orders");
        String code = String.format("TG%08d", orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("total", checkout.total);
        order.addProperty("payType", payType);
        order.add("lines", cart.deepCopy());
        orders.add(code, order);
        while (cart.size() > 0) {
            cart.remove(0);
        }
        String finish = "/Pay/Finish?TradesOrderCode=" + code;
        return html(200, "Paid", "<meta http-equiv=\"refresh\" content=\"0; url=" + finish + "\">"
                + "<p><a id=\"finish\" href=\"" + finish + "\">Continue</a></p>");
    }

    static ShopBackend.Answer payFinish(ShopBackend backend, ShopBackend.Request request) {
        String code = request.requiredParam("TradesOrderCode");
        JsonObject orders = state(backend, "orders");
        if (!orders.has(code)) {
            return html(404, "Not found", "<p>No order " + escape(code) + ".</p>");
        }
        JsonObject order = orders.getAsJsonObject(code);
        return html(200, "Thank you", "<h1>Thank you for your order</h1><p id=\"order\">Order " + escape(code)
                + "</p><p id=\"paid\">Paid $" + order.get("total").getAsBigDecimal() + " by "
                + escape(order.get("payType").getAsString()) + "</p>");
    }

    /** payKeys: key to cart owner; null for an unknown key. */
    private static JsonArray cartOfKey(ShopBackend backend, String key) {
        JsonElement owner = state(backend, "payKeys").get(key);
        if (owner == null) {
            return null;
        }
        JsonObject carts = state(backend, "carts");
        if (!carts.has(owner.getAsString())) {
            carts.add(owner.getAsString(), new JsonArray());
        }
        return carts.getAsJsonArray(owner.getAsString());
    }

    /** Promotions for tiers or regions are left out of the checkout. */
    static final class Checkout {
        int qty;
        BigDecimal subtotal = BigDecimal.ZERO;
        JsonObject promotion;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        BigDecimal total;

        Checkout(ShopBackend backend, JsonArray cart) {
            for (JsonElement element : cart) {
                JsonObject line = element.getAsJsonObject();
                int lineQty = line.get("qty").getAsInt();
                qty += lineQty;
                subtotal = subtotal.add(product(backend, line.get("salePageId").getAsInt()).get("price").getAsBigDecimal()
                        .multiply(BigDecimal.valueOf(lineQty)));
            }
            for (JsonObject candidate : running(backend)) {
                if (array(candidate, "memberTiers").size() > 0 || array(candidate, "regions").size() > 0) {
                    continue;
                }
                BigDecimal off = discount(candidate, qty, subtotal);
                if (off.compareTo(discount) > 0) {
                    discount = off;
                    promotion = candidate;
                }
            }
            JsonObject seed = backend.data.has("cart") ? backend.data.getAsJsonObject("cart") : new JsonObject();
            BigDecimal afterDiscount = subtotal.subtract(discount);
            if (qty > 0 && seed.has("shippingFee")
                    && (!seed.has("freeShippingOver") || afterDiscount.compareTo(seed.get("freeShippingOver").getAsBigDecimal()) < 0)) {
                shipping = seed.get("shippingFee").getAsBigDecimal();
            }
            total = afterDiscount.add(shipping);
        }
    }

    private static JsonObject product(ShopBackend backend, int salePageId) {
        for (JsonElement product : array(backend.data, "products")) {
            if (product.getAsJsonObject().get("id").getAsInt() == salePageId) {
                return product.getAsJsonObject();
            }
        }
        throw ShopBackend.refuse(404, "No sale page " + salePageId);
    }

    /** A backend date {"timeLong", "timezone"} of an ISO time with offset. */
    static JsonObject date(String iso) {
        OffsetDateTime time = OffsetDateTime.parse(iso);
        JsonObject date = new JsonObject();
        date.addProperty("timeLong", time.toInstant().toEpochMilli());
        date.addProperty("timezone", time.getOffset().getId().equals("Z") ? "+00:00" : time.getOffset().getId());
        return date;
    }

    private static Instant time(JsonObject item, String name) {
        return OffsetDateTime.parse(item.get(name).getAsString()).toInstant();
    }

    /** In the time's own offset. */
    private static String day(JsonObject item, String name) {
        return OffsetDateTime.parse(item.get(name).getAsString()).format(DAY);
    }

    private static ShopBackend.Answer html(int status, String title, String body) {
        ShopBackend.Answer answer = new ShopBackend.Answer(status, null);
        answer.contentType = "text/html; charset=utf-8";
        answer.bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
