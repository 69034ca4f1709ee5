package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.failure;
import static stub.StubServer.find;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The product shop calls: banners, categories, sub-categories and the sellable products of the
 * catalogue (products.json), the choices of a combo, the order summary priced from the catalogue,
 * the order itself (to the user's default delivery address, when a hub serves it) and each user's
 * product order history.
 * <p>
 * Two paths are the app's own choice under the same product-sell-to-customer/ naming:
 * combo-products?pid= (module.product.summary.ChangeProduct.ChangeProductsDialog) and
 * order-history (module.product.history.ProductsHistoryActivity). The delivery address is the
 * default one of AddressCalls.
 */
class ProductCalls {

    private static final String PREFIX = "product-sell-to-customer/";
    private static final int PREPAID = 0;
    private static final int CASH_ON_DELIVERY = 1;
    private static final int PAY_TM_ONLINE = 2;
    private static final int PAY_LATER = 3;

    private final StubServer stub;
    /** Product orders of each user, oldest first. */
    private final Map<Integer, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    private int nextOrderNumber = 1001;

    ProductCalls(StubServer stub) {
        this.stub = stub;
    }

    void register() {
        stub.route(PREFIX + "banners", this::banners);
        stub.route(PREFIX + "categories", this::categories);
        stub.route(PREFIX + "sub-categories", this::subCategories);
        stub.route(PREFIX + "products", this::products);
        stub.route(PREFIX + "combo-products", this::comboProducts);
        stub.route(PREFIX + "order-summary", this::orderSummary);
        stub.route(PREFIX + "create-order", this::createOrder);
        stub.route(PREFIX + "order-history", this::orderHistory);
    }

    /** The shop's active banners in their sort order. */
    private Object banners(StubServer.Call call) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement banner : list("productBanners")) {
            if (banner.getAsJsonObject().get("status").getAsBoolean()) {
                banners.add(banner.getAsJsonObject());
            }
        }
        banners.sort(Comparator.comparingInt(banner -> banner.get("sort").getAsInt()));
        return success("", banners);
    }

    /** The categories that have products for sale. */
    private Object categories(StubServer.Call call) {
        JsonArray categories = new JsonArray();
        for (JsonElement category : list("productCategories")) {
            int id = category.getAsJsonObject().get("id").getAsInt();
            if (!sellable(id, 0).isEmpty()) {
                categories.add(category);
            }
        }
        return success("", categories);
    }

    /** The sub-categories of category cid that have products for sale. */
    private Object subCategories(StubServer.Call call) {
        int categoryId = number(call.param("cid"));
        List<Map<String, Object>> subCategories = new ArrayList<>();
        for (JsonElement element : list("productSubCategories")) {
            JsonObject subCategory = element.getAsJsonObject();
            int id = subCategory.get("id").getAsInt();
            if (subCategory.get("categoryId").getAsInt() == categoryId && !sellable(categoryId, id).isEmpty()) {
                Map<String, Object> chip = new LinkedHashMap<>();
                chip.put("id", id);
                chip.put("name", subCategory.get("name").getAsString());
                subCategories.add(chip);
            }
        }
        return success("", subCategories);
    }

    /** The products for sale in category cid and sub-category scid; a combo comes with its first choices. */
    private Object products(StubServer.Call call) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : sellable(number(call.param("cid")), number(call.param("scid")))) {
            JsonObject copy = product.deepCopy();
            if (product.get("isProductCombo").getAsBoolean()) {
                JsonObject chosen = new JsonObject();
                List<JsonObject> groups = comboGroups(product.get("id").getAsInt());
                for (int group = 0; group < groups.size(); group++) {
                    JsonArray options = comboOptions(groups.get(group));
                    JsonArray picks = new JsonArray();
                    for (int i = 0; i < groups.get(group).get("pick").getAsInt(); i++) {
                        picks.add(options.get(i));
                    }
                    chosen.add(String.valueOf(group), picks);
                }
                copy.add("comboProductsMap", chosen);
            }
            products.add(copy);
        }
        return success("", products);
    }

    /** The choices of each group of combo pid, keyed by group number. */
    private Object comboProducts(StubServer.Call call) {
        JsonObject product = product(number(call.param("pid")));
        if (product == null || !product.get("isProductCombo").getAsBoolean()) {
            return failure(404, "This product is not a combo");
        }
        JsonObject options = new JsonObject();
        List<JsonObject> groups = comboGroups(product.get("id").getAsInt());
        for (int group = 0; group < groups.size(); group++) {
            options.add(String.valueOf(group), comboOptions(groups.get(group)));
        }
        return success("", options);
    }

    /** The products' cost, the delivery charges and the payable amount. */
    private Object orderSummary(StubServer.Call call) {
        Object priced = price(call);
        if (!(priced instanceof Order)) {
            return priced;
        }
        return success("", ((Order) priced).summary());
    }

    /**
     * Places the order at the user's default address. Paytm and card orders need the
     * payment's transaction; cash on delivery and pay later are paid when the products arrive.
     */
    private Object createOrder(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Object priced = price(call);
        if (!(priced instanceof Order)) {
            return priced;
        }
        Order order = (Order) priced;
        int paymentMode = number(call.param("payment_mode"));
        if (paymentMode == PREPAID || paymentMode == PAY_TM_ONLINE) {
            if (call.param("payment_source_txnid").isEmpty()) {
                return failure(402, "Payment not received. Please pay to place the order");
            }
        } else if (paymentMode != CASH_ON_DELIVERY && paymentMode != PAY_LATER) {
            return failure(400, "Please choose a payment mode");
        }
        AddressCalls.Address address = stub.addresses.defaultOf(user);
        if (address == null) {
            return failure(404, "Please add a delivery address");
        }
        if (address.hubId <= 0) {
            return failure(409, "We do not deliver to this address yet. Please choose another address");
        }
        synchronized (this) {
            String orderId = "YMP" + nextOrderNumber++;
            boolean paid = paymentMode == PREPAID || paymentMode == PAY_TM_ONLINE;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("orderId", orderId);
            record.put("orderDate", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date()));
            record.put("amount", order.payable());
            record.put("status", paid ? "Paid" : "Pay on delivery");
            orders.computeIfAbsent(user.id, id -> Collections.synchronizedList(new ArrayList<>())).add(record);
            return success("Your order " + orderId + " is placed. "
                    + (paid ? "Paid " : "Amount to pay on delivery ") + "\u20B9" + order.payable(), null);
        }
    }

    /** The product orders of the signed-in user, newest first. */
    private Object orderHistory(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        List<Map<String, Object>> history = new ArrayList<>(orders.getOrDefault(user.id, Collections.emptyList()));
        Collections.reverse(history);
        return success("", history);
    }

    /**
     * The order the "prods" of a call describe, priced from the catalogue, or the failure that
     * refuses it: an empty cart, a product not for sale, a quantity outside the product's order
     * limits, or combo choices that are not the combo's.
     */
    private Object price(StubServer.Call call) {
        JsonElement prods = call.body.get("prods");
        if (prods != null && prods.isJsonPrimitive()) {
            prods = JsonParser.parseString(prods.getAsString());
        }
        if (prods == null || !prods.isJsonArray() || prods.getAsJsonArray().size() == 0) {
            return failure(404, "Your cart is empty. Add products to proceed");
        }
        Order order = new Order();
        for (JsonElement element : prods.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(item.get("pid").getAsInt());
            if (product == null || !forSale(product)) {
                return failure(404, "A product in your cart is no longer available. Please remove it to proceed");
            }
            Line line = new Line(product, item.get("pQntity").getAsInt());
            int min = product.get("minOrderProductLimit").getAsInt();
            int max = product.get("maxOrderProductLimit").getAsInt();
            if (line.quantity < min || line.quantity > max) {
                return failure(406, "You can order " + min + " to " + max + " of " + line.title);
            }
            if (product.get("isProductCombo").getAsBoolean() && !validChoices(line.id, item.getAsJsonArray("prodIds"))) {
                return failure(406, "Please choose the products of " + line.title + " again");
            }
            order.lines.add(line);
        }
        return order;
    }

    /** The choices sent for a combo: each group's number of picks, each from that group's options. */
    private boolean validChoices(int comboId, JsonArray prodIds) {
        if (prodIds == null) {
            return false;
        }
        List<Integer> chosen = new ArrayList<>();
        prodIds.forEach(id -> chosen.add(id.getAsInt()));
        int picks = 0;
        for (JsonObject group : comboGroups(comboId)) {
            picks += group.get("pick").getAsInt();
            int inGroup = 0;
            for (JsonElement option : group.getAsJsonArray("options")) {
                inGroup += Collections.frequency(chosen, option.getAsInt());
            }
            if (inGroup != group.get("pick").getAsInt()) {
                return false;
            }
        }
        return picks == chosen.size();
    }

    private List<JsonObject> sellable(int categoryId, int subCategoryId) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : list("sellableProducts")) {
            JsonObject product = element.getAsJsonObject();
            if (forSale(product) && product.get("pCategoryId").getAsInt() == categoryId
                    && (subCategoryId == 0 || product.get("pSubcategoryId").getAsInt() == subCategoryId)) {
                products.add(product);
            }
        }
        return products;
    }

    private static boolean forSale(JsonObject product) {
        return product.get("status").getAsBoolean() && product.get("isProductSellToCustomer").getAsBoolean()
                && product.get("isProductActiveForPurchase").getAsBoolean();
    }

    private JsonObject product(int id) {
        return find(list("sellableProducts"), "id", String.valueOf(id));
    }

    private List<JsonObject> comboGroups(int comboId) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement combo : list("productCombos")) {
            if (combo.getAsJsonObject().get("productId").getAsInt() == comboId) {
                combo.getAsJsonObject().getAsJsonArray("groups").forEach(group -> groups.add(group.getAsJsonObject()));
            }
        }
        return groups;
    }

    /** A group's options as the app's ComboProduct: {productid, productname}. */
    private JsonArray comboOptions(JsonObject group) {
        JsonArray options = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("options")) {
            JsonObject option = new JsonObject();
            option.addProperty("productid", id.getAsInt());
            option.addProperty("productname", product(id.getAsInt()).get("title").getAsString());
            options.add(option);
        }
        return options;
    }

    private JsonArray list(String key) {
        JsonElement list = stub.catalogue.get(key);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static int number(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    /** One product of an order and its quantity. */
    private static class Line {
        final JsonObject product;
        final int id;
        final String title;
        final int quantity;

        Line(JsonObject product, int quantity) {
            this.product = product;
            this.id = product.get("id").getAsInt();
            this.title = product.get("title").getAsString();
            this.quantity = quantity;
        }
    }

    /** The lines of an order and its amounts; delivery is free from the catalogue's freeAbove on. */
    private class Order {
        final List<Line> lines = new ArrayList<>();

        int total() {
            int total = 0;
            for (Line line : lines) {
                total += line.product.get("price_for_customer").getAsInt() * line.quantity;
            }
            return total;
        }

        int deliveryCharges() {
            JsonObject delivery = stub.catalogue.getAsJsonObject("productDelivery");
            return total() >= delivery.get("freeAbove").getAsInt() ? 0 : delivery.get("charges").getAsInt();
        }

        int payable() {
            return total() + deliveryCharges();
        }

        Map<String, Object> summary() {
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("total", total());
            summary.put("delivery_charges", deliveryCharges());
            summary.put("payable", payable());
            return summary;
        }
    }
}
