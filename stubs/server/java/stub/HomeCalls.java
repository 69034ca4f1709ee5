package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.failure;
import static stub.StubServer.find;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The home calls: the CashKaro and products flags, the banners, main categories, bottom-menu
 * category and footer banners of a hub, the customer reviews, the app update check, and the
 * feedback on a user's last completed order. Everything is read from the catalogue's "home" key;
 * the feedback given is kept here, per order id.
 */
class HomeCalls {

    private final StubServer stub;
    private final JsonObject home;
    /** Feedback given, by order id: rating, hygiene_rating, comment, suggestion. */
    final Map<Integer, Map<String, Object>> feedback = new ConcurrentHashMap<>();

    HomeCalls(StubServer stub) {
        this.stub = stub;
        this.home = stub.catalogue.has("home") ? stub.catalogue.getAsJsonObject("home") : new JsonObject();
    }

    void register() {
        stub.route("cashkro/is-cashkroenabled", this::cashKaroEnabled);
        stub.route("product-image/all", this::productsStatus);
        stub.route("userapi/banner/all", this::banners);
        stub.route("userapi/main-categories", this::mainCategories);
        stub.route("bottom-services", this::bottomCategory);
        stub.route("footer/banners", this::footerBanners);
        stub.route("customer-reviews", this::reviews);
        stub.route("order/is-feedback-remaining/*", this::feedbackRemaining);
        stub.route("userapi/feedback", this::giveFeedback);
    }

    /** Whether CashKaro is on. */
    private Object cashKaroEnabled(StubServer.Call call) {
        return success("", flags().get("cashKaroEnabled").getAsBoolean());
    }

    /** Whether the product shop is on, and its home banner image. */
    private Object productsStatus(StubServer.Call call) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("status", flags().get("productsEnabled").getAsBoolean());
        object.put("httppath", flags().get("productsBannerUrl").getAsString());
        return success("", object);
    }

    /** The banners of the hub. */
    private Object banners(StubServer.Call call) {
        JsonObject hub = hub(call.param("hubid"));
        if (hub == null) {
            return failure(404, "No banners for this location");
        }
        return success("", hub.getAsJsonArray("banners"));
    }

    /**
     * The main categories served in the hub. With "os" it is the app update check: the
     * message is "latestVersionCode|url".
     */
    private Object mainCategories(StubServer.Call call) {
        JsonObject hub = hub(call.param("hubid"));
        List<JsonElement> categories = new ArrayList<>();
        if (hub != null) {
            for (JsonElement id : hub.getAsJsonArray("mainCategories")) {
                JsonObject category = mainCategory(id.getAsInt());
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        if (!call.param("os").isEmpty()) {
            JsonObject update = home.getAsJsonObject("appUpdate");
            return success(update.get("latestVersionCode").getAsString() + "|" + update.get("url").getAsString(), categories);
        }
        if (hub == null) {
            return failure(404, "Home services are unavailable at this location");
        }
        return success("", categories);
    }

    /** The main category of the hub's bottom-menu tab. */
    private Object bottomCategory(StubServer.Call call) {
        JsonObject hub = hub(call.param("hid"));
        JsonObject category = hub == null ? null : mainCategory(hub.get("bottomCategory").getAsInt());
        if (category == null) {
            return failure(404, "No category for this location");
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("id", category.get("id").getAsInt());
        object.put("name", category.get("category").getAsString());
        return success("", object);
    }

    /** The footer banners of the hub, in their sort order. */
    private Object footerBanners(StubServer.Call call) {
        JsonObject hub = hub(call.param("hid"));
        if (hub == null) {
            return failure(404, "No banners for this location");
        }
        List<JsonElement> banners = new ArrayList<>();
        hub.getAsJsonArray("footerBanners").forEach(banners::add);
        banners.sort((a, b) -> Integer.compare(sort(a), sort(b)));
        return success("", banners);
    }

    /** The customer reviews. */
    private Object reviews(StubServer.Call call) {
        return success("", home.getAsJsonArray("reviews"));
    }

    /** Whether the user's last completed order still waits for feedback. */
    private Object feedbackRemaining(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        List<JsonObject> orders = completedOrders(user);
        JsonObject last = orders.isEmpty() ? null : orders.get(0);
        Map<String, Object> object = new LinkedHashMap<>();
        boolean remaining = last != null && !feedback.containsKey(last.get("orderId").getAsInt());
        object.put("isFeedbackRemaining", remaining);
        object.put("orderId", remaining ? last.get("orderId").getAsInt() : 0);
        object.put("message", remaining ? "How was your " + last.get("service").getAsString() + " on "
                + last.get("date").getAsString() + "?" : "");
        return success("", object);
    }

    /** Stores the feedback on one of the user's completed orders. */
    private Object giveFeedback(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        int orderId;
        float rating;
        float hygieneRating;
        try {
            orderId = Integer.parseInt(call.param("order_id"));
            rating = Float.parseFloat(call.param("rating"));
            hygieneRating = call.param("hygiene_rating").isEmpty() ? 0 : Float.parseFloat(call.param("hygiene_rating"));
        } catch (NumberFormatException e) {
            return failure(404, "Please rate the service");
        }
        boolean ownOrder = false;
        for (JsonObject order : completedOrders(user)) {
            ownOrder |= order.get("orderId").getAsInt() == orderId;
        }
        if (!ownOrder) {
            return failure(404, "No such completed order");
        }
        if (rating < 1 || rating > 5) {
            return failure(404, "Please rate the service");
        }
        Map<String, Object> given = new LinkedHashMap<>();
        given.put("rating", rating);
        given.put("hygiene_rating", hygieneRating);
        given.put("comment", call.param("comment"));
        given.put("suggestion", call.param("suggestion"));
        feedback.put(orderId, given);
        return success(rating >= 4 ? "Thank you for your feedback! We are glad you liked the service."
                : "Thank you for your feedback. We will do better next time.", null);
    }

    private JsonObject flags() {
        return home.getAsJsonObject("flags");
    }

    /** The hub with this id; null for an empty, non-numeric or unknown id. */
    private JsonObject hub(String hubId) {
        return find(home.getAsJsonArray("hubs"), "hubId", hubId.trim());
    }

    private JsonObject mainCategory(int id) {
        return find(home.getAsJsonArray("mainCategories"), "id", String.valueOf(id));
    }

    /** The user's completed orders, the latest first: those booked here, then the catalogue's. */
    private List<JsonObject> completedOrders(StubServer.User user) {
        List<JsonObject> orders = new ArrayList<>();
        List<BookingCalls.Order> booked = stub.bookings.ordersOf(user.id);
        for (int i = booked.size() - 1; i >= 0; i--) {
            if (booked.get(i).status.equals(AppointmentCalls.COMPLETED)) {
                JsonObject order = new JsonObject();
                order.addProperty("orderId", Integer.parseInt(booked.get(i).oid));
                order.addProperty("service", String.valueOf(booked.get(i).services.get(0).get("name")));
                order.addProperty("date", booked.get(i).date);
                orders.add(order);
            }
        }
        JsonArray all = home.getAsJsonArray("completedOrders");
        for (JsonElement order : all) {
            if (order.getAsJsonObject().get("mobile").getAsString().equals(user.mobile)) {
                orders.add(order.getAsJsonObject());
            }
        }
        return orders;
    }

    private static int sort(JsonElement banner) {
        JsonElement sort = banner.getAsJsonObject().get("sort");
        return sort == null ? 0 : sort.getAsInt();
    }
}
