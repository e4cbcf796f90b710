/*
 * Serves the app's shopping requests from the seeded JSON in backend.data. register binds each URL
 * path and named operation to a handler. It also adds one picture entry, with size and colour, to
 * the data's images object for each category that has a header and for each product, under the
 * names headerName and pictureName build, which the URLs from layoutTemplate and picUrl point at.
 * Every handler first calls shop(backend, request) and answers through returnCode with API0001, or
 * API0002 and a reason; a bad page, price, order or quantity, or an unknown category or CMS page,
 * is refused with an HTTP status instead. Carts, favourites and sessions live in the backend's
 * state: memberId maps the auth token through sessions, carts are keyed by that id or "guest", and
 * favourites exist only for a logged-in member, created empty on first use. salePageWrapper and
 * addToCart share status, which checks the selling window before stock and otherwise returns the
 * product's kind.
 */
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.torlanix.stub.ShopApi.array;
import static com.torlanix.stub.ShopApi.authToken;
import static com.torlanix.stub.ShopApi.flag;
import static com.torlanix.stub.ShopApi.returnCode;
import static com.torlanix.stub.ShopApi.shop;
import static com.torlanix.stub.ShopApi.state;

/**
 * Stand-in for the shop backend's shopping side: categories and their sale pages, add-to-cart, the cart,
 * favourites ("trace" list), tags and CMS pages; seeded from shop-data.json, carts live in the state.
 */
final class ShoppingApi {
    private static final String SUCCESS = "API0001";
    private static final String FAILURE = "API0002";

    private ShoppingApi() {
    }

    static void register(ShopBackend backend) {
        backend.route("/webapi/Category/GetCategoryInfo", request -> categoryInfo(backend, request));
        backend.route("/webapi/SalePage/GetSalePageListByCategoryId", request -> salePageList(backend, request));
        backend.route("/webapi/SalePage/GetSalePageWrapper", request -> salePageWrapper(backend, request));
        backend.route("/webapi/ShoppingCart/AddToCart", request -> addToCart(backend, request));
        backend.route("/webapi/TraceSalePage/GetTraceSalePageList", request -> favourites(backend, request));
        backend.route("/webapi/TraceSalePage/AddTraceSalePage", request -> addFavourite(backend, request));
        backend.route("/webapi/TraceSalePage/RemoveTraceSalePage", request -> removeFavourite(backend, request));
        backend.operation("android_nununiData", request -> categoryTags(backend, request));
        backend.operation("GetCmsPage", request -> cmsPage(backend, request));

        // each product's and category header's picture, drawn in its colour by the picture route
        JsonObject images = backend.data.getAsJsonObject("images");
        for (JsonElement category : array(backend.data, "categories")) {
            if (category.getAsJsonObject().has("header")) {
                JsonObject picture = new JsonObject();
                picture.addProperty("width", 720);
                picture.addProperty("height", 240);
                picture.addProperty("color", category.getAsJsonObject().getAsJsonObject("header").get("color").getAsString());
                images.add(headerName(category.getAsJsonObject()), picture);
            }
        }
        for (JsonElement product : array(backend.data, "products")) {
            JsonObject picture = new JsonObject();
            picture.addProperty("width", 300);
            picture.addProperty("height", 300);
            picture.addProperty("color", product.getAsJsonObject().get("color").getAsString());
            images.add(pictureName(product.getAsJsonObject()), picture);
        }
    }

    static ShopBackend.Answer categoryInfo(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject category = category(backend, request.intParam("categoryId"));
        JsonObject info = new JsonObject();
        info.addProperty("name", category.get("name").getAsString());
        info.addProperty("visibility", category.get("visibility").getAsString());
        info.addProperty("listMode", category.get("listMode").getAsString());
        info.addProperty("hasCuratorOrder", flag(category, "hasCuratorOrder"));
        info.add("promotions", array(category, "promotions"));
        return returnCode(SUCCESS, "", info);
    }

    /** startIndex from 0; orderBy Curator is the category's own order; the answer also counts all that match. */
    static ShopBackend.Answer salePageList(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject category = category(backend, request.intParam("categoryId"));
        int startIndex = request.intParam("startIndex");
        int maxCount = request.intParam("maxCount");
        if (startIndex < 0 || maxCount <= 0) {
            throw ShopBackend.refuse(400, "Bad page " + startIndex + "+" + maxCount);
        }
        List<JsonObject> matching = new ArrayList<>();
        if ("Show".equals(category.get("visibility").getAsString())) {
            boolean inStockOnly = "true".equalsIgnoreCase(request.param("inStockOnly"));
            BigDecimal minPrice = decimal(request.param("minPrice"));
            BigDecimal maxPrice = decimal(request.param("maxPrice"));
            int categoryId = category.get("id").getAsInt();
            for (JsonElement element : array(backend.data, "products")) {
                JsonObject product = element.getAsJsonObject();
                BigDecimal price = product.get("price").getAsBigDecimal();
                if (contains(array(product, "categoryIds"), categoryId) && !"Hidden".equals(product.get("kind").getAsString())
                        && (!inStockOnly || product.get("stock").getAsInt() > 0)
                        && (minPrice == null || price.compareTo(minPrice) >= 0)
                        && (maxPrice == null || price.compareTo(maxPrice) <= 0)) {
                    matching.add(product);
                }
            }
        }
        matching.sort(order(request.param("orderBy")));

        JsonArray page = new JsonArray();
        for (int i = startIndex; i < Math.min(matching.size(), startIndex + maxCount); i++) {
            page.add(salePageShort(request, matching.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSize", matching.size());
        data.add("salePageList", page);
        data.add("layoutTemplate", category.has("header") ? layoutTemplate(request, category) : JsonNull.INSTANCE);
        return returnCode(SUCCESS, "", data);
    }

    private static JsonObject layoutTemplate(ShopBackend.Request request, JsonObject category) {
        String host = request.header("Host");
        JsonObject picturePath = new JsonObject();
        picturePath.addProperty("fullUrl", "//" + (host == null ? "127.0.0.1" : host) + "/images/" + headerName(category));
        JsonObject template = new JsonObject();
        template.add("picturePath", picturePath);
        template.add("linkUrl", category.getAsJsonObject("header").get("linkUrl"));
        return template;
    }

    private static String headerName(JsonObject category) {
        return "category-" + category.get("id").getAsInt() + ".png";
    }

    /** An unknown order is refused. */
    static Comparator<JsonObject> order(String orderBy) {
        String order = orderBy == null || orderBy.isEmpty() ? "Curator" : orderBy;
        switch (order) {
            case "Curator":
                return (a, b) -> 0;
            case "Newest":
                return Comparator.comparing((JsonObject p) -> OffsetDateTime.parse(p.get("publishedAt").getAsString())).reversed();
            case "PriceHighToLow":
                return Comparator.comparing((JsonObject p) -> p.get("price").getAsBigDecimal()).reversed();
            case "PriceLowToHigh":
                return Comparator.comparing((JsonObject p) -> p.get("price").getAsBigDecimal());
            case "Sales":
                return Comparator.comparing((JsonObject p) -> p.get("soldCount").getAsInt()).reversed();
            default:
                throw ShopBackend.refuse(400, "Unknown order " + orderBy);
        }
    }

    static ShopBackend.Answer categoryTags(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonObject nununiData = new JsonObject();
        nununiData.add("tags", array(category(backend, request.intParam("categoryId")), "tags"));
        JsonObject data = new JsonObject();
        data.add("nununiData", nununiData);
        return new ShopBackend.Answer(200, data);
    }

    /** SoldOut without stock, ComingSoon before selling start, Expired after its end, else Normal or Hidden. */
    static ShopBackend.Answer salePageWrapper(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String id = request.requiredParam("id");
        JsonObject product = null;
        for (JsonElement element : array(backend.data, "products")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("id").getAsString().equals(id) || candidate.get("code").getAsString().equals(id)) {
                product = candidate;
            }
        }
        if (product == null) {
            return returnCode(FAILURE, "No sale page " + id, null);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("salePageId", product.get("id").getAsInt());
        wrapper.addProperty("salePageCode", product.get("code").getAsString());
        wrapper.addProperty("title", product.get("title").getAsString());
        wrapper.addProperty("statusDef", status(product, Instant.now()));
        wrapper.addProperty("isShareToBuy", flag(product, "shareToBuy"));
        wrapper.addProperty("isPointsPayProduct", flag(product, "pointsPay"));
        JsonArray skus = new JsonArray();
        for (JsonElement sku : array(product, "skus")) {
            JsonObject skuProperty = new JsonObject();
            skuProperty.addProperty("SaleProductSKUId", sku.getAsJsonObject().get("id").getAsLong());
            skuProperty.addProperty("Name", sku.getAsJsonObject().get("name").getAsString());
            skus.add(skuProperty);
        }
        wrapper.add("skuPropertySetList", skus);
        return returnCode(SUCCESS, "", wrapper);
    }

    static String status(JsonObject product, Instant now) {
        if (product.has("sellingStartTime") && now.isBefore(OffsetDateTime.parse(product.get("sellingStartTime").getAsString()).toInstant())) {
            return "ComingSoon";
        }
        if (product.has("sellingEndTime") && !now.isBefore(OffsetDateTime.parse(product.get("sellingEndTime").getAsString()).toInstant())) {
            return "Expired";
        }
        if (product.get("stock").getAsInt() <= 0) {
            return "SoldOut";
        }
        return product.get("kind").getAsString();
    }

    /** saleProductSKUId 0 for a one-SKU page; guest cart without a login; API0002 with the reason when refused. */
    static ShopBackend.Answer addToCart(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        int salePageId = request.intParam("salePageId");
        long skuId = Long.parseLong(request.requiredParam("saleProductSKUId"));
        int qty = request.intParam("qty");
        JsonObject product = product(backend, salePageId);
        if (product == null) {
            return returnCode(FAILURE, "No sale page " + salePageId, null);
        }
        String status = status(product, Instant.now());
        if (!"Normal".equals(status) && !"Hidden".equals(status)) {
            return returnCode(FAILURE, "The item cannot be bought now (" + status + ")", null);
        }
        JsonArray skus = array(product, "skus");
        if (skuId == 0) {
            if (skus.size() != 1) {
                return returnCode(FAILURE, "Please choose a specification", null);
            }
            skuId = skus.get(0).getAsJsonObject().get("id").getAsLong();
        } else if (!containsId(skus, skuId)) {
            return returnCode(FAILURE, "No such specification " + skuId, null);
        }
        if (qty <= 0) {
            throw ShopBackend.refuse(400, "Bad quantity " + qty);
        }
        JsonArray cart = cart(backend, request);
        JsonObject line = null;
        for (JsonElement element : cart) {
            if (element.getAsJsonObject().get("saleProductSKUId").getAsLong() == skuId) {
                line = element.getAsJsonObject();
            }
        }
        int inCart = line == null ? 0 : line.get("qty").getAsInt();
        if (inCart + qty > product.get("stock").getAsInt()) {
            return returnCode(FAILURE, "Only " + product.get("stock").getAsInt() + " left in stock", null);
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("salePageId", salePageId);
            line.addProperty("saleProductSKUId", skuId);
            cart.add(line);
        }
        line.addProperty("qty", inCart + qty);
        int count = 0;
        for (JsonElement element : cart) {
            count += element.getAsJsonObject().get("qty").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("cartCount", count);
        return returnCode(SUCCESS, "", data);
    }

    static JsonArray cart(ShopBackend backend, ShopBackend.Request request) {
        JsonObject carts = state(backend, "carts");
        Long memberId = memberId(backend, request);
        String key = memberId == null ? "guest" : String.valueOf(memberId);
        if (!carts.has(key)) {
            carts.add(key, new JsonArray());
        }
        return carts.getAsJsonArray(key);
    }

    /** Latest first; API0002 without a login. */
    static ShopBackend.Answer favourites(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonArray ids = favouriteIds(backend, request);
        if (ids == null) {
            return returnCode(FAILURE, "Please log in first", null);
        }
        JsonArray list = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject product = product(backend, ids.get(i).getAsInt());
            if (product == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("salePageId", product.get("id").getAsInt());
            item.addProperty("title", product.get("title").getAsString());
            item.addProperty("picUrl", picUrl(request, product));
            item.add("price", product.get("price"));
            item.add("suggestPrice", product.get("suggestPrice"));
            list.add(item);
        }
        return returnCode(SUCCESS, "", list);
    }

    /** Added once; API0002 without a login. */
    static ShopBackend.Answer addFavourite(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonArray ids = favouriteIds(backend, request);
        int salePageId = request.intParam("salePageId");
        if (ids == null) {
            return returnCode(FAILURE, "Please log in first", null);
        }
        if (product(backend, salePageId) == null) {
            return returnCode(FAILURE, "No sale page " + salePageId, null);
        }
        if (!contains(ids, salePageId)) {
            ids.add(salePageId);
        }
        return returnCode(SUCCESS, "", null);
    }

    /** API0002 when it is not in them. */
    static ShopBackend.Answer removeFavourite(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        JsonArray ids = favouriteIds(backend, request);
        int salePageId = request.intParam("salePageId");
        if (ids == null) {
            return returnCode(FAILURE, "Please log in first", null);
        }
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == salePageId) {
                ids.remove(i);
                return returnCode(SUCCESS, "", null);
            }
        }
        return returnCode(FAILURE, "Sale page " + salePageId + " is not in the favourites", null);
    }

    /** Made empty on first use; null without a login. */
    static JsonArray favouriteIds(ShopBackend backend, ShopBackend.Request request) {
        Long memberId = memberId(backend, request);
        if (memberId == null) {
            return null;
        }
        JsonObject favourites = state(backend, "favourites");
        if (!favourites.has(String.valueOf(memberId))) {
            favourites.add(String.valueOf(memberId), new JsonArray());
        }
        return favourites.getAsJsonArray(String.valueOf(memberId));
    }

    /** sessions: auth token to member id; null without a session. */
    static Long memberId(ShopBackend backend, ShopBackend.Request request) {
        String token = authToken(request);
        JsonElement memberId = token == null ? null : state(backend, "sessions").get(token);
        return memberId == null || memberId.isJsonNull() ? null : memberId.getAsLong();
    }

    /** type "index" is the home page, "custom"/"hidden" the page of that hashCode; product items get card data. */
    static ShopBackend.Answer cmsPage(ShopBackend backend, ShopBackend.Request request) {
        shop(backend, request);
        String type = request.requiredParam("type");
        String key = "index".equals(type) ? "index" : request.requiredParam("hashCode");
        JsonObject pages = backend.data.getAsJsonObject("cmsPages");
        JsonObject page = pages.has(key) ? pages.getAsJsonObject(key) : null;
        if (page == null || !type.equals(page.get("type").getAsString())) {
            throw ShopBackend.refuse(404, "No " + type + " page " + key);
        }
        JsonArray modules = new JsonArray();
        for (JsonElement element : array(page, "modules")) {
            JsonObject seeded = element.getAsJsonObject();
            JsonObject module = new JsonObject();
            module.addProperty("id", seeded.get("id").getAsString());
            module.addProperty("moduleKey", seeded.get("moduleKey").getAsString());
            module.add("attributes", raw(seeded.get("attributes")));
            if (seeded.has("data")) {
                JsonArray data = new JsonArray();
                for (JsonElement item : seeded.getAsJsonArray("data")) {
                    data.add(raw(item.getAsJsonObject().has("salePageId") ? cmsProduct(backend, request, item.getAsJsonObject()) : item));
                }
                module.add("data", data);
            } else {
                module.add("data", JsonNull.INSTANCE);
            }
            modules.add(module);
        }
        JsonObject cmsPage = new JsonObject();
        cmsPage.addProperty("title", page.get("title").getAsString());
        cmsPage.addProperty("pageDesc", page.get("pageDesc").getAsString());
        cmsPage.add("topMessage", page.has("topMessage") ? page.get("topMessage") : JsonNull.INSTANCE);
        cmsPage.add("modules", modules);
        JsonObject data = new JsonObject();
        data.add("cmsPage", cmsPage);
        return new ShopBackend.Answer(200, data);
    }

    /** Only its id when the shop no longer has the sale page. */
    private static JsonObject cmsProduct(ShopBackend backend, ShopBackend.Request request, JsonObject item) {
        JsonObject product = product(backend, item.get("salePageId").getAsInt());
        JsonObject card = new JsonObject();
        card.add("salePageId", item.get("salePageId"));
        if (product != null) {
            card.addProperty("isApiDataBack", true);
            card.addProperty("salePageCode", product.get("code").getAsString());
            card.addProperty("title", product.get("title").getAsString());
            card.add("price", product.get("price"));
            card.add("suggestPrice", product.get("suggestPrice"));
            card.addProperty("imgUrl", "https:" + picUrl(request, product));
            JsonArray pictures = new JsonArray();
            pictures.add("https:" + picUrl(request, product));
            card.add("pictureList", pictures);
            card.add("sellingQty", product.get("stock"));
            card.addProperty("sellingStartDateTime", product.has("sellingStartTime")
                    ? OffsetDateTime.parse(product.get("sellingStartTime").getAsString()).toInstant().toEpochMilli() : 0L);
            card.addProperty("statusDef", product.get("kind").getAsString());
        }
        return card;
    }

    private static JsonObject raw(JsonElement value) {
        JsonObject raw = new JsonObject();
        raw.add("raw", value == null ? JsonNull.INSTANCE : value);
        return raw;
    }

    static JsonObject category(ShopBackend backend, int categoryId) {
        for (JsonElement category : array(backend.data, "categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == categoryId) {
                return category.getAsJsonObject();
            }
        }
        throw ShopBackend.refuse(404, "No category " + categoryId);
    }

    static JsonObject product(ShopBackend backend, int salePageId) {
        for (JsonElement product : array(backend.data, "products")) {
            if (product.getAsJsonObject().get("id").getAsInt() == salePageId) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's SalePageShort. */
    private static JsonObject salePageShort(ShopBackend.Request request, JsonObject product) {
        JsonObject item = new JsonObject();
        item.addProperty("SalePageId", product.get("id").getAsInt());
        item.addProperty("Title", product.get("title").getAsString());
        item.addProperty("PicUrl", picUrl(request, product));
        JsonArray pictures = new JsonArray();
        pictures.add(picUrl(request, product));
        item.add("PicList", pictures);
        item.add("Price", product.get("price"));
        item.add("SuggestPrice", product.get("suggestPrice"));
        item.addProperty("IsSoldOut", product.get("stock").getAsInt() <= 0);
        return item;
    }

    private static String pictureName(JsonObject product) {
        return "salepage-" + product.get("id").getAsInt() + ".png";
    }

    /** Protocol-relative, as the shop's APIs give pictures. */
    private static String picUrl(ShopBackend.Request request, JsonObject product) {
        String host = request.header("Host");
        return "//" + (host == null ? "127.0.0.1" : host) + "/images/" + pictureName(product);
    }

    private static BigDecimal decimal(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw ShopBackend.refuse(400, "Not a price: " + value);
        }
    }

    private static boolean contains(JsonArray numbers, int value) {
        for (JsonElement number : numbers) {
            if (number.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsId(JsonArray items, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }
}
