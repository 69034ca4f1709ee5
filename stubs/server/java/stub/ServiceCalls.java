package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static stub.StubServer.contains;
import static stub.StubServer.failure;
import static stub.StubServer.find;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The service catalogue and the service cart (with the home-care calls and the cart upload):
 * categories per hub and main category, sub-categories, services with their prices, minutes,
 * add-ons and products, banners, filters, search, product swaps, and the validation of a cart, all
 * computed from catalogue "services".
 *
 * A service's price is productsAmount + perMinCharge x approxTime, perMinCharge being its
 * category's, and n persons pay productsAmount + perMinCharge x approxTime x n; a cart needs its category's minCheckoutMin minutes, at most maxQuantity of a
 * service, and every add-on (upgrade) next to one of its parent services.
 */
class ServiceCalls {

    private final StubServer stub;
    private final JsonObject catalogue;

    ServiceCalls(StubServer stub) {
        this.stub = stub;
        this.catalogue = stub.catalogue.getAsJsonObject("services");
    }

    void register() {
        stub.route("userapi/categories", this::categories);
        stub.route("userapi/subcategories", this::subCategories);
        stub.route("category-banners/top", call -> banners(call, "top"));
        stub.route("category-banners/bottom", call -> banners(call, "bottom"));
        stub.route("category-banners/home-care", call -> banners(call, "homeCare"));
        stub.route("services/filter/*", this::filters);
        stub.route("services/filter/data", this::filteredServices);
        stub.route("userapi/products", this::services);
        stub.route("services/search", this::search);
        stub.route("product-replace", this::productReplace);
        stub.route("service-validate/v2/only-services", this::validateCart);
        stub.route("service-validate/only-services", this::validateCart);
        stub.route("userapi/home-care-products", this::homeCareProducts);
        stub.route("userapi/service-cart/upload", this::uploadCart);
    }

    /** The categories served at the hub, of one main category when mcid is a known one. */
    private Object categories(StubServer.Call call) {
        int hubId = number(call.param("hubid"));
        int mainCategoryId = number(call.param("mcid"));
        List<Map<String, Object>> categories = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (servedAt(category, hubId) && (mainCategoryId <= 0 || category.get("mainCategoryId").getAsInt() == mainCategoryId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", category.get("id").getAsString());
                item.put("category", category.get("category").getAsString());
                item.put("image", category.get("image").getAsString());
                item.put("minCheckoutMin", category.get("minCheckoutMin").getAsInt());
                categories.add(item);
            }
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("token", sessionToken());
        object.put("categories", categories);
        return success("", object);
    }

    /** The sub-categories (tabs) of a category. */
    private Object subCategories(StubServer.Call call) {
        String categoryId = call.param("categoryId");
        if (category(categoryId) == null) {
            return failure(404, "No such category");
        }
        List<JsonObject> subCategories = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("subCategories")) {
            if (element.getAsJsonObject().get("catId").getAsString().equals(categoryId)) {
                subCategories.add(element.getAsJsonObject());
            }
        }
        return success("", subCategories);
    }

    /** The top, bottom and home-care banners of a category, by sort. */
    private Object banners(StubServer.Call call, String place) {
        String categoryId = call.param("cid");
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            if (banner.get("place").getAsString().equals(place) && banner.get("catId").getAsString().equals(categoryId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                banner.entrySet().forEach(entry -> item.put(entry.getKey(), entry.getValue()));
                item.remove("place");
                item.put("status", true);
                banners.add(item);
            }
        }
        banners.sort((a, b) -> Integer.compare(((JsonElement) a.get("sort")).getAsInt(), ((JsonElement) b.get("sort")).getAsInt()));
        return success("", banners);
    }

    /** Whether a category's services can be filtered, and by which tags. */
    private Object filters(StubServer.Call call) {
        String categoryId = call.path.substring(call.path.lastIndexOf('/') + 1);
        Set<String> tags = new TreeSet<>();
        for (JsonObject service : servicesOf(categoryId, null)) {
            tags.addAll(strings(service.get("filters")));
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("isFilter", !tags.isEmpty());
        object.put("data", tags);
        return success("", object);
    }

    /** The category's services carrying any of the chosen tags, listed like the services of a sub-category. */
    private Object filteredServices(StubServer.Call call) {
        String categoryId = call.param("categoryid");
        if (category(categoryId) == null) {
            return failure(404, "No such category");
        }
        Set<String> chosen = new HashSet<>(strings(call.body.get("data")));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject service : servicesOf(categoryId, null)) {
            for (String tag : strings(service.get("filters"))) {
                if (chosen.contains(tag)) {
                    matches.add(service);
                    break;
                }
            }
        }
        return success("", serviceList(matches));
    }

    /** The services of one sub-category, under their headings. */
    private Object services(StubServer.Call call) {
        String categoryId = call.param("categoryId");
        if (category(categoryId) == null) {
            return failure(404, "No such category");
        }
        return success("", serviceList(servicesOf(categoryId, call.param("subCategoryId"))));
    }

    /** Services at the hub whose name, heading or description hold every word of the text. */
    private Object search(StubServer.Call call) {
        int hubId = number(call.param("hubid"));
        String[] words = call.param("text").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Map<String, Object>> found = new ArrayList<>();
        if (words[0].isEmpty()) {
            return success("", found);
        }
        for (JsonElement element : catalogue.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            JsonObject subCategory = subCategory(service.get("subCatId").getAsString());
            JsonObject category = category(subCategory.get("catId").getAsString());
            if (!servedAt(category, hubId)) {
                continue;
            }
            String text = (service.get("name").getAsString() + " " + service.get("headValue").getAsString() + " "
                    + String.join(" ", strings(service.get("shortDescList"))) + " " + subCategory.get("subCat").getAsString())
                    .toLowerCase(Locale.ROOT);
            if (Arrays.stream(words).allMatch(text::contains)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", service.get("id").getAsString());
                item.put("catId", category.get("id").getAsString());
                item.put("subCatId", subCategory.get("id").getAsString());
                item.put("subHeading", service.get("headValue").getAsString());
                item.put("name", service.get("name").getAsString());
                item.put("short_desc", String.join(", ", strings(service.get("shortDescList"))));
                item.put("deeplinkCode", 1);
                found.add(item);
            }
        }
        return success("", found);
    }

    /** For each product a service uses, every product that can take its place. */
    private Object productReplace(StubServer.Call call) {
        JsonObject service = service(call.param("serviceid"));
        if (service == null) {
            return failure(404, "No such service");
        }
        Map<String, List<Map<String, Object>>> alternatives = new LinkedHashMap<>();
        for (String productId : strings(service.get("products"))) {
            String majorProductId = product(productId).get("majorProductId").getAsString();
            List<Map<String, Object>> choices = new ArrayList<>();
            for (JsonElement element : catalogue.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.get("majorProductId").getAsString().equals(majorProductId)) {
                    Map<String, Object> choice = new LinkedHashMap<>();
                    choice.put("productid", product.get("productid").getAsString());
                    choice.put("productname", product.get("productname").getAsString());
                    choice.put("price", product.get("price").getAsString());
                    choice.put("majorproductid", majorProductId);
                    choices.add(choice);
                }
            }
            alternatives.put(majorProductId, choices);
        }
        return success("", alternatives);
    }

    /**
     * Recomputes the cart of category cid from the catalogue and refuses it when a service is
     * unknown or not of that category, the category is not served at the caller's hub, a count is
     * outside 1..maxQuantity, an add-on has none of its parents in the cart, or the minutes fall
     * short of the category's minimum. The reply carries the recomputed amount and minutes.
     */
    private Object validateCart(StubServer.Call call) {
        JsonObject category = category(call.param("cid"));
        JsonElement requests = call.body.get("serviceAndProductCountRequests");
        if (category == null) {
            return failure(404, "Please choose a category");
        }
        if (requests == null || !requests.isJsonArray() || requests.getAsJsonArray().size() == 0) {
            return failure(400, "Your cart is empty. Please add services to proceed");
        }
        if (!servedAt(category, number(call.param("hubid")))) {
            return failure(400, category.get("category").getAsString() + " services are not available at your location");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement element : requests.getAsJsonArray()) {
            JsonObject request = element.getAsJsonObject();
            counts.put(request.get("serviceId").getAsString(), number(request.get("service_count").getAsString()));
        }
        int maxQuantity = catalogue.get("maxQuantity").getAsInt();
        int amount = 0;
        int minutes = 0;
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject service = service(entry.getKey());
            if (service == null || !categoryOf(service).equals(category.get("id").getAsString())) {
                return failure(400, "A service in your cart is no longer available. Please remove it to proceed");
            }
            String name = service.get("name").getAsString();
            int count = entry.getValue();
            if (count < 1 || count > maxQuantity) {
                return failure(400, "You can book 1 to " + maxQuantity + " of " + name);
            }
            if (isUpgrade(service) && strings(service.get("parentids")).stream().noneMatch(counts::containsKey)) {
                return failure(400, name + " can only be booked along with its main service");
            }
            int lineAmount = price(service, category, count);
            int lineMinutes = service.get("approxTime").getAsInt() * count;
            amount += lineAmount;
            minutes += lineMinutes;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("serviceId", entry.getKey());
            line.put("service_count", count);
            line.put("amount", lineAmount);
            line.put("minutes", lineMinutes);
            lines.add(line);
        }
        int minimum = category.get("minCheckoutMin").getAsInt();
        if (minutes < minimum) {
            return failure(400, "Your cart has " + minutes + " minutes of services; at least " + minimum + " are needed");
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("services", lines);
        object.put("totalAmount", amount);
        object.put("totalMinutes", minutes);
        return success("Your cart is ready for checkout", object);
    }

    /** The home-care products offered with a category's services. */
    private Object homeCareProducts(StubServer.Call call) {
        String categoryId = call.param("cid");
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("homeCareProducts")) {
            if (element.getAsJsonObject().get("categoryid").getAsString().equals(categoryId)) {
                products.add(element.getAsJsonObject());
            }
        }
        return success("", products);
    }

    /**
     * Takes the signed-in user's cart (the rows the app stores: service, category, sub-category
     * and counts) and answers it checked against the catalogue: rows of unknown services are
     * dropped, the others come back with their names.
     */
    private Object uploadCart(StubServer.Call call) {
        requireUser(call);
        JsonElement rows = call.body.get("services");
        List<Map<String, Object>> cart = new ArrayList<>();
        if (rows != null && rows.isJsonArray()) {
            for (JsonElement element : rows.getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                JsonObject service = service(row.get("serviceId").getAsString());
                if (service == null) {
                    continue;
                }
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("serviceId", service.get("id").getAsString());
                line.put("categoryId", categoryOf(service));
                line.put("subCategoryId", service.get("subCatId").getAsString());
                line.put("name", service.get("name").getAsString());
                line.put("service_count", Math.max(1, number(row.has("service_count") ? row.get("service_count").getAsString() : "1")));
                cart.add(line);
            }
        }
        return success("Cart saved", cart);
    }

    /** The heading rows and services the app lists, with the header strip pointing at the headings. */
    private Map<String, Object> serviceList(List<JsonObject> services) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> headers = new ArrayList<>();
        Set<String> headings = new LinkedHashSet<>();
        for (JsonObject service : services) {
            headings.add(service.get("headValue").getAsString());
        }
        for (String heading : headings) {
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("name", heading);
            header.put("position", rows.size());
            headers.add(header);
            Map<String, Object> headingRow = new LinkedHashMap<>();
            headingRow.put("isHeading", true);
            headingRow.put("headValue", heading);
            rows.add(headingRow);
            for (JsonObject service : services) {
                if (service.get("headValue").getAsString().equals(heading)) {
                    rows.add(serviceRow(service));
                }
            }
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("headerObject", headers);
        object.put("objectproduct", rows);
        return object;
    }

    /** One service as service.model.Service reads it. */
    private Map<String, Object> serviceRow(JsonObject service) {
        String id = service.get("id").getAsString();
        JsonObject category = category(categoryOf(service));
        int price = price(service, category, 1);
        int mrp = service.get("mrp").getAsInt();
        List<String> shortDescList = strings(service.get("shortDescList"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("catId", category.get("id").getAsString());
        row.put("subCatId", service.get("subCatId").getAsString());
        row.put("name", service.get("name").getAsString());
        row.put("shortDesc", String.join(", ", shortDescList));
        row.put("shortDescList", shortDescList);
        row.put("desc", service.has("desc") ? service.get("desc").getAsString() : "");
        row.put("imgPath", "https://cdn.yesmadam.example/services/" + id + ".jpg");
        row.put("videoId", service.has("videoId") ? service.get("videoId").getAsString() : "");
        row.put("headValue", service.get("headValue").getAsString());
        row.put("isHeading", false);
        row.put("isHotservice", service.has("hot") && service.get("hot").getAsBoolean());
        row.put("hotServiceImageurl", service.has("hot") ? "https://cdn.yesmadam.example/services/hot.gif" : "");
        row.put("is_description", service.has("desc"));
        row.put("mrp", String.valueOf(mrp));
        row.put("discount", String.valueOf(mrp - price));
        row.put("discountPercentage", String.valueOf((mrp - price) * 100 / mrp));
        row.put("finalTotalCost", String.valueOf(price));
        row.put("extraCharges", String.valueOf(price));
        row.put("productsAmount", service.get("productsAmount").getAsString());
        row.put("perMinCharge", category.get("perMinCharge").getAsString());
        row.put("premiumPrice", category.get("premiumPrice").getAsString());
        row.put("approxTime", service.get("approxTime").getAsString());
        row.put("upgrade", isUpgrade(service));
        row.put("parentids", strings(service.get("parentids")));
        row.put("childids", childIds(id));
        row.put("pdId", id);
        List<JsonObject> products = new ArrayList<>();
        for (String productId : strings(service.get("products"))) {
            products.add(product(productId));
        }
        row.put("serviceProducts", products);
        List<Map<String, String>> packageServices = new ArrayList<>();
        for (String included : strings(service.get("packageServices"))) {
            packageServices.add(Map.of("id", included));
        }
        row.put("packageServices", packageServices);
        row.put("quantity", 0);
        return row;
    }

    /** A fresh token for the app to send back as its "token" parameter. */
    private String sessionToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            token.append(Integer.toHexString(stub.random.nextInt(16)));
        }
        return token.toString();
    }

    private List<String> childIds(String id) {
        List<String> children = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("services")) {
            JsonObject other = element.getAsJsonObject();
            if (strings(other.get("parentids")).contains(id)) {
                children.add(other.get("id").getAsString());
            }
        }
        return children;
    }

    /** A service's price for n persons: its products once, its minutes per person at its category's rate. */
    static int price(JsonObject service, JsonObject category, int persons) {
        return service.get("productsAmount").getAsInt() + category.get("perMinCharge").getAsInt() * service.get("approxTime").getAsInt() * persons;
    }

    private static boolean isUpgrade(JsonObject service) {
        return service.has("upgrade") && service.get("upgrade").getAsBoolean();
    }

    /** The services of a category, or of one of its sub-categories, in catalogue order. */
    private List<JsonObject> servicesOf(String categoryId, String subCategoryId) {
        List<JsonObject> services = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            if (categoryOf(service).equals(categoryId)
                    && (subCategoryId == null || service.get("subCatId").getAsString().equals(subCategoryId))) {
                services.add(service);
            }
        }
        return services;
    }

    private String categoryOf(JsonObject service) {
        return subCategory(service.get("subCatId").getAsString()).get("catId").getAsString();
    }

    private static boolean servedAt(JsonObject category, int hubId) {
        return contains(category.getAsJsonArray("hubs"), String.valueOf(hubId));
    }

    private JsonObject category(String id) {
        return find(catalogue.getAsJsonArray("categories"), "id", id);
    }

    private JsonObject subCategory(String id) {
        return find(catalogue.getAsJsonArray("subCategories"), "id", id);
    }

    private JsonObject service(String id) {
        return find(catalogue.getAsJsonArray("services"), "id", id);
    }

    private JsonObject product(String id) {
        return find(catalogue.getAsJsonArray("products"), "productid", id);
    }

    /** A JSON array of strings (or one string) as a list; absent gives an empty list. */
    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return values;
        }
        if (element.isJsonArray()) {
            for (JsonElement value : (JsonArray) element) {
                values.add(value.getAsString());
            }
        } else {
            values.add(element.getAsString());
        }
        return values;
    }

    /** A whole number; 0 for none (also read by the appointment calls). */
    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }
}
