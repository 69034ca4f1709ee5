package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.contains;
import static stub.StubServer.failure;
import static stub.StubServer.find;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The booking checkout calls: the calendar and the slots of a hub, computed from catalogue
 * "booking" slot hours and the bookings held; prime time and transport charges; the order summary
 * with coupon, wallet and convenience fee; the referral code; the Paytm checksums; the service
 * order itself and the thank-you banners.
 *
 * A booking takes one beautician of its hub from its hour for as many whole hours as its services
 * last; a slot is full when every beautician of the hub is taken in one of those hours.
 */
public class BookingCalls {

    /** The time zone of the hubs; the appointment calls read it too. */
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    /** One placed service order, as the appointment screens will list it. */
    public static class Order {
        public String oid;
        public int userId;
        public String categoryId;
        public int hubId;
        public String addressId;
        public String date;
        public String time;
        public int hour;
        public int hours;
        public List<Map<String, Object>> services = new ArrayList<>();
        public List<Map<String, Object>> products = new ArrayList<>();
        public Map<String, Object> amounts;
        public int total;
        public String paymentMode;
        public String paymentSource;
        public String transactionId;
        public String couponCode;
        public int walletRedeemed;
        public String comment;
        public String status = AppointmentCalls.BOOKED;
        public String createdAt;
    }

    /** A Paytm payment begun by the checksum generation and, once its checksum is checked, validated. */
    static class Payment {
        final int userId;
        final int amount;
        final String checksum;
        boolean validated;

        Payment(int userId, int amount, String checksum) {
            this.userId = userId;
            this.amount = amount;
            this.checksum = checksum;
        }
    }

    /** Every service order placed, in order; read by the appointment calls. */
    public final List<Order> orders = Collections.synchronizedList(new ArrayList<>());
    /** Wallet balances by user id; a user's first look gets the sign-up balance. */
    final Map<Integer, Integer> wallets = new ConcurrentHashMap<>();
    /** Paytm payments by their order id. */
    final Map<String, Payment> payments = new ConcurrentHashMap<>();
    /** Users who asked to be called about slots, and who refused a transport charge. */
    final List<Integer> callRequests = Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, Object>> transportRefusals = Collections.synchronizedList(new ArrayList<>());
    final Map<Integer, Integer> bannerClicks = new ConcurrentHashMap<>();
    /** The place the last prime-time check was asked for, as "latitude,longitude". */
    public volatile String primeTimePlace;

    private final StubServer stub;
    private final JsonObject rules;
    private final JsonObject services;
    private int nextOrderId = 100001;

    BookingCalls(StubServer stub) {
        this.stub = stub;
        this.rules = stub.catalogue.getAsJsonObject("booking");
        this.services = stub.catalogue.getAsJsonObject("services");
    }

    void register() {
        stub.route("v1/calendar", this::calendar);
        stub.route("v1/slots", this::slots);
        stub.route("userapi/primetime", this::primeTime);
        stub.route("click-cancel-on-transpotation-dailog", this::refuseTransport);
        stub.route("call-us", this::callUs);
        stub.route("call-us-details", this::callMe);
        stub.route("order/summary", this::summary);
        stub.route("userapi/user/wallet", this::wallet);
        stub.route("userapi/couponCode", this::coupon);
        stub.route("userapi/redeem-wallet", this::redeemWallet);
        stub.route("userapi/check-and-update-refercode", this::referCode);
        stub.route("order/convenience-fee-break-up", this::convenienceFee);
        stub.route("is-first-time-user", this::firstTimeUser);
        stub.route("userapi/create-order", this::createOrder);
        stub.route("userapi/checksum/generate", this::generateChecksum);
        stub.route("userapi/checksum/validate", this::validateChecksum);
        stub.route("thank-you/banners", this::thankYouBanners);
        stub.route("thank-you/banner/click", this::bannerClick);
    }

    /** The orders of one user, oldest first. */
    public List<Order> ordersOf(int userId) {
        List<Order> mine = new ArrayList<>();
        synchronized (orders) {
            for (Order order : orders) {
                if (order.userId == userId) {
                    mine.add(order);
                }
            }
        }
        return mine;
    }

    /** The order with this id; null when there is none. */
    public Order order(String oid) {
        synchronized (orders) {
            for (Order order : orders) {
                if (order.oid.equals(oid)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The booking days from today (tomorrow once today's last slot has begun) at a served hub. */
    Object calendar(StubServer.Call call) {
        if (hub(call.param("hubid")) == null) {
            return failure(404, "We do not serve this location yet");
        }
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate date : bookingDays()) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("day", String.valueOf(date.getDayOfMonth()));
            day.put("shortDay", date.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)));
            day.put("shortMonth", date.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)));
            day.put("date", date.format(DATE));
            day.put("isServiceType", false);
            day.put("st_sid", 0);
            days.add(day);
        }
        return success("", days);
    }

    /** The free slots of a date at the hub for the cart's minutes, normal and prime time apart. */
    Object slots(StubServer.Call call) {
        JsonObject hub = hub(call.param("hubid"));
        if (hub == null) {
            return failure(404, "We do not serve this location yet");
        }
        int minutes = 0;
        for (JsonObject request : array(call.body.get("serviceWithCountRequests"))) {
            JsonObject service = find(services.getAsJsonArray("services"), "id", text(request, "serviceid"));
            if (service != null) {
                minutes += service.get("approxTime").getAsInt() * Math.max(1, number(text(request, "count")));
            }
        }
        return slots(hub.get("id").getAsInt(), call.param("date"), hoursOf(minutes), null);
    }

    /** The free slots of a date at the hub for a booking of the given hours, the order except not counted. */
    Object slots(int hubId, String date, int hours, Order except) {
        List<Map<String, Object>> normal = new ArrayList<>();
        List<Map<String, Object>> prime = new ArrayList<>();
        for (JsonElement element : rules.getAsJsonArray("slotHours")) {
            int hour = element.getAsInt();
            if (isFree(hubId, date, hour, hours, except)) {
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("sid", hour);
                slot.put("hour", hour);
                slot.put("slot", slotText(hour));
                (isPrime(hour) ? prime : normal).add(slot);
            }
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        if (!normal.isEmpty()) {
            groups.add(Map.of("heading", "Normal Slots", "slotTimings", normal));
        }
        if (!prime.isEmpty()) {
            groups.add(Map.of("heading", "Prime Time Slots", "slotTimings", prime));
        }
        return success(groups.isEmpty() ? "No slot is available on this date" : "", groups);
    }

    /**
     * The cart's standard price for the slot, its transport charge and whether it falls in
     * prime time (the message then names the prime-time charge).
     */
    private Object primeTime(StubServer.Call call) {
        requireUser(call);
        primeTimePlace = call.param("latitude") + "," + call.param("longitude");
        Bill bill = bill(call, null);
        if (bill.error != null) {
            return failure(400, bill.error);
        }
        if (!isFree(bill.hubId, call.param("booking_date"), bill.hour, bill.hours, null)) {
            return failure(409, "This slot has just been booked. Please choose another slot");
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("total", String.valueOf(bill.serviceCharge + bill.productCost));
        object.put("transportCharges", String.valueOf(bill.transport));
        object.put("serviceProviderRating", rules.get("serviceProviderRating").getAsString());
        object.put("service_type", "standard");
        object.put("is_primeTime", bill.primeTime > 0);
        String message = bill.primeTime > 0
                ? "Rs. " + bill.primeTime + " extra applies to bookings at " + slotText(bill.hour) + ". Do you want to continue?"
                : "";
        return success(message, object);
    }

    /** A refused transport charge is noted with the booking it was asked for. */
    private Object refuseTransport(StubServer.Call call) {
        Map<String, Object> refusal = new LinkedHashMap<>();
        refusal.put("userId", call.user == null ? 0 : call.user.id);
        refusal.put("hubId", number(call.param("hubId")));
        refusal.put("transportCharges", number(call.param("transportCharges")));
        refusal.put("booking_date", call.param("booking_date"));
        transportRefusals.add(refusal);
        return success("Noted", null);
    }

    /** The call-us help is offered while the support desk is open. */
    private Object callUs(StubServer.Call call) {
        JsonObject hours = rules.getAsJsonObject("callUs");
        int hour = LocalDateTime.now(ZONE).getHour();
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("isVisible", hour >= hours.get("fromHour").getAsInt() && hour < hours.get("toHour").getAsInt());
        return success("", object);
    }

    /** The user asked to be called back about slots. */
    private Object callMe(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        callRequests.add(user.id);
        return success("We will call you shortly", null);
    }

    /** The bill of the order being made, with its coupon, wallet and convenience fee. */
    private Object summary(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Bill bill = bill(call, user);
        if (bill.error != null) {
            return failure(400, bill.error);
        }
        return success("", bill.summary());
    }

    /** The user's wallet balance. */
    private Object wallet(StubServer.Call call) {
        return success("", balance(requireUser(call)));
    }

    /** A coupon of the catalogue applied to the cart's services; nPrice is the amount after it. */
    private Object coupon(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        int amount = number(call.param("amount"));
        int base = 0;
        for (JsonObject request : array(call.body.get("orderServiceRequests"))) {
            JsonObject service = find(services.getAsJsonArray("services"), "id", text(request, "service_id"));
            if (service != null) {
                base += price(service, Math.max(1, number(text(request, "persons"))));
            }
        }
        Object discount = couponDiscount(user, call.param("couponCode"), call.param("cat_id"), base);
        if (discount instanceof String) {
            return failure(400, (String) discount);
        }
        int off = Math.min((Integer) discount, amount);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("message", "You saved Rs. " + off);
        object.put("nPrice", amount - off);
        object.put("discount", String.valueOf(off));
        object.put("couponcode", call.param("couponCode").trim().toUpperCase(Locale.ROOT));
        return success("Coupon applied: you save Rs. " + off, object);
    }

    /** Redeems up to maxRedeemPercent of the total from the wallet, or takes it back. */
    private Object redeemWallet(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        int total = number(call.param("total_amount"));
        int redeem = Boolean.parseBoolean(call.param("isChecked")) ? redeemable(user, total) : 0;
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("amount", call.param("amount"));
        object.put("coupan_discount", call.param("coupan_discount"));
        object.put("transport_charge", call.param("transport_charge"));
        object.put("total_amount", total - redeem);
        object.put("is_wallet_redeem", redeem > 0);
        object.put("wallet_redeem_amount", redeem);
        object.put("is_insufficient", redeem < total);
        String message = redeem > 0 ? "Rs. " + redeem + " of your wallet will be used"
                : Boolean.parseBoolean(call.param("isChecked")) ? "Your wallet has no balance to redeem" : "Wallet amount removed";
        return success(message, object);
    }

    /** Another user's referral code, once per user, adds the referral amount to the wallet. */
    private Object referCode(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        String code = call.param("referCode").trim();
        if (user.referCode != null && !user.referCode.isEmpty()) {
            return failure(400, "You have already used a referral code");
        }
        StubServer.User referrer = null;
        for (StubServer.User other : stub.users.values()) {
            if (other.referenceId.equalsIgnoreCase(code) && other.id != user.id) {
                referrer = other;
            }
        }
        if (referrer == null) {
            return failure(404, "Invalid referral code");
        }
        user.referCode = referrer.referenceId;
        int balance = wallets.merge(user.id, rules.get("referralAmount").getAsInt(), Integer::sum);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("newBalance", balance);
        return success("Referral code applied", object);
    }

    /** The convenience fee and its tax. */
    private Object convenienceFee(StubServer.Call call) {
        JsonObject fee = rules.getAsJsonObject("convenienceFee");
        double amount = fee.get("amount").getAsDouble();
        double tax = fee.get("taxPercent").getAsDouble();
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("amount", amount);
        object.put("tax", tax);
        object.put("taxAmount", amount * tax / 100);
        object.put("finalAmount", amount + amount * tax / 100);
        return success("", object);
    }

    /** Whether the user has no order yet. */
    private Object firstTimeUser(StubServer.Call call) {
        return success("", ordersOf(requireUser(call).id).isEmpty());
    }

    /**
     * Places the order when its slot is still free, its address is one the user saved and,
     * for Paytm or card, its payment was validated for the amount; the wallet pays its part.
     */
    private synchronized Object createOrder(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Bill bill = bill(call, user);
        if (bill.error != null) {
            return failure(400, bill.error);
        }
        String date = call.param("booking_date");
        if (!bookingDays().contains(parseDate(date)) || !isFree(bill.hubId, date, bill.hour, bill.hours, null)) {
            return failure(409, "This slot is no longer available. Please choose another slot");
        }
        if (call.param("addressId").isEmpty()) {
            return failure(400, "Please select the address for your booking");
        }
        if (stub.addresses.find(user, call.param("addressId")) == null) {
            return failure(404, "This address is not one of your saved addresses");
        }
        String source = call.param("payment_source");
        String transactionId = "";
        if (source.equals("paytm") || source.equals("prepaid")) {
            Payment payment = payments.get(call.param("payment_source_id"));
            transactionId = call.param("payment_source_txnid");
            if (payment == null || payment.userId != user.id || !payment.validated || transactionId.isEmpty()
                    || payment.amount < bill.total) {
                return failure(402, "We could not confirm your payment. Please pay again");
            }
            payments.remove(call.param("payment_source_id"));
        } else if (!source.equals("cod") && !source.equals("paylater")) {
            return failure(400, "Please choose a payment mode");
        }
        Order order = new Order();
        order.oid = String.valueOf(nextOrderId++);
        order.userId = user.id;
        order.categoryId = bill.categoryId;
        order.hubId = bill.hubId;
        order.addressId = call.param("addressId");
        order.date = date;
        order.time = call.param("booking_time");
        order.hour = bill.hour;
        order.hours = bill.hours;
        order.services = bill.lines;
        order.products = bill.products;
        order.amounts = bill.summary();
        order.total = bill.total;
        order.paymentMode = call.param("payment_mode");
        order.paymentSource = source;
        order.transactionId = transactionId;
        order.couponCode = bill.coupon > 0 ? call.param("coupon_added").trim().toUpperCase(Locale.ROOT) : "";
        order.walletRedeemed = bill.wallet;
        order.comment = call.param("additionalComment");
        order.createdAt = LocalDateTime.now(ZONE).toString();
        wallets.merge(user.id, -bill.wallet, Integer::sum);
        orders.add(order);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("oid", order.oid);
        object.put("total", order.total);
        return success("Your booking is confirmed for " + date + " at " + order.time, object);
    }

    /** A Paytm payment of the amount, signed with the merchant key. */
    private Object generateChecksum(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        int amount = number(call.param("finalAmount"));
        String orderId = call.param("orderId");
        if (amount <= 0 || orderId.isEmpty()) {
            return failure(400, "Nothing to pay");
        }
        String checksum = checksum(orderId, amount, user.id);
        payments.put(orderId, new Payment(user.id, amount, checksum));
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("CALLBACK_URL", rules.getAsJsonObject("paytm").get("callbackUrl").getAsString() + orderId);
        object.put("CHECKSUMHASH", checksum);
        object.put("TXN_AMOUNT", String.valueOf(amount));
        object.put("ORDER_ID", orderId);
        return success("", object);
    }

    /** The signed parameters come back unchanged: the payment may go to Paytm. */
    private Object validateChecksum(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        JsonElement element = call.body.get("paramMap");
        JsonObject paramMap = element == null ? new JsonObject()
                : element.isJsonObject() ? element.getAsJsonObject() : JsonParser.parseString(element.getAsString()).getAsJsonObject();
        String orderId = text(paramMap, "ORDER_ID");
        Payment payment = payments.get(orderId);
        if (payment == null || payment.userId != user.id || payment.amount != number(text(paramMap, "TXN_AMOUNT"))
                || !payment.checksum.equals(text(paramMap, "CHECKSUMHASH"))) {
            return failure(400, "The payment details do not match. Please try again");
        }
        payment.validated = true;
        return success("Checksum valid", null);
    }

    /** The thank-you banners. */
    private Object thankYouBanners(StubServer.Call call) {
        return success("", rules.getAsJsonArray("thankYouBanners"));
    }

    /** A tap on a thank-you banner is counted. */
    private Object bannerClick(StubServer.Call call) {
        int id = number(call.param("bid"));
        if (find(rules.getAsJsonArray("thankYouBanners"), "id", String.valueOf(id)) == null) {
            return failure(404, "No such banner");
        }
        bannerClicks.merge(id, 1, Integer::sum);
        return success("", null);
    }

    /** The bill of an order from its params; error holds why it cannot be made. */
    private class Bill {
        String error;
        String categoryId;
        int hubId;
        int hour;
        int hours;
        int persons;
        int serviceCharge;
        int productCost;
        int primeTime;
        int transport;
        int disposable;
        double convenienceFee;
        boolean convenienceApplicable;
        int coupon;
        int wallet;
        int total;
        List<Map<String, Object>> lines = new ArrayList<>();
        List<Map<String, Object>> products = new ArrayList<>();

        Map<String, Object> summary() {
            double tax = rules.get("taxPercent").getAsDouble();
            Map<String, Object> convenience = new LinkedHashMap<>();
            convenience.put("fee", convenienceFee);
            convenience.put("applicable", convenienceApplicable);
            Map<String, Object> object = new LinkedHashMap<>();
            object.put("servicecharge", serviceCharge);
            object.put("productcost", productCost);
            object.put("primetimecharge", primeTime);
            object.put("premiumcharges", 0);
            object.put("transpotationcharge", transport);
            object.put("disposable", disposable);
            object.put("couponDiscount", coupon);
            object.put("walletRedeemAmount", wallet);
            object.put("taxTotal", String.format(Locale.ENGLISH, "%.2f", total * tax / (100 + tax)));
            object.put("total", total);
            object.put("convenience", convenience);
            return object;
        }
    }

    /**
     * Prices the order in the params: services at their category's per-minute charge plus
     * products, prime time, transport, disposables, the convenience fee below its waiver, the
     * coupon in coupon_added and the wallet part asked for (user null: neither).
     */
    private Bill bill(StubServer.Call call, StubServer.User user) {
        Bill bill = new Bill();
        JsonObject hub = hub(call.param("hubId").isEmpty() ? call.param("hubid") : call.param("hubId"));
        if (hub == null) {
            hub = hub(call.param("hubid"));
        }
        List<JsonObject> requests = array(call.body.get("orderServiceRequests"));
        if (hub == null) {
            bill.error = "We do not serve this location yet";
            return bill;
        }
        if (requests.isEmpty()) {
            bill.error = "Your cart is empty. Please add services to proceed";
            return bill;
        }
        bill.hubId = hub.get("id").getAsInt();
        bill.categoryId = call.param("categoryId");
        int minutes = 0;
        for (JsonObject request : requests) {
            JsonObject service = find(services.getAsJsonArray("services"), "id", text(request, "service_id"));
            if (service == null || !categoryOf(service).equals(bill.categoryId)) {
                bill.error = "A service in your cart is no longer available. Please remove it to proceed";
                return bill;
            }
            int persons = Math.max(1, number(text(request, "persons")));
            int amount = price(service, persons);
            int productCost = service.get("productsAmount").getAsInt();
            bill.serviceCharge += amount - productCost;
            bill.productCost += productCost;
            bill.persons += persons;
            minutes += service.get("approxTime").getAsInt() * persons;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("service_id", service.get("id").getAsString());
            line.put("name", service.get("name").getAsString());
            line.put("persons", persons);
            line.put("amount", amount);
            bill.lines.add(line);
        }
        bill.hour = number(call.param("slotStartHour"));
        bill.hours = hoursOf(minutes);
        int base = bill.serviceCharge + bill.productCost;
        bill.primeTime = primeCharge(base, bill.hour);
        JsonObject transport = rules.getAsJsonObject("transport").getAsJsonObject(String.valueOf(bill.hubId));
        if (transport != null && base <= transport.get("freeAbove").getAsInt()) {
            bill.transport = transport.get("charge").getAsInt();
        }
        bill.disposable = rules.get("disposablePerPerson").getAsInt() * bill.persons;
        int subtotal = base + bill.primeTime + bill.transport + bill.disposable;
        JsonObject fee = rules.getAsJsonObject("convenienceFee");
        bill.convenienceFee = fee.get("amount").getAsDouble() * (100 + fee.get("taxPercent").getAsDouble()) / 100;
        bill.convenienceApplicable = subtotal <= fee.get("waivedAbove").getAsInt();
        bill.total = subtotal + (bill.convenienceApplicable ? (int) Math.round(bill.convenienceFee) : 0);
        if (user != null) {
            String code = call.param("coupon_added");
            if (!code.trim().isEmpty()) {
                Object discount = couponDiscount(user, code, bill.categoryId, base);
                if (discount instanceof String) {
                    bill.error = (String) discount;
                    return bill;
                }
                bill.coupon = Math.min((Integer) discount, bill.total);
                bill.total -= bill.coupon;
            }
            if (Boolean.parseBoolean(call.param("isWalletRedeem"))) {
                bill.wallet = Math.min(number(call.param("walletRedeemAmount")), redeemable(user, bill.total));
                bill.total -= bill.wallet;
            }
        }
        JsonElement purchase = call.body.get("customerProductPurchaseRequest");
        if (purchase != null && purchase.isJsonObject()) {
            for (JsonObject item : array(purchase.getAsJsonObject().get("prods"))) {
                JsonObject product = find(services.getAsJsonArray("homeCareProducts"), "pid", text(item, "pid"));
                if (product != null) {
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("pid", text(item, "pid"));
                    line.put("name", product.get("name").getAsString());
                    line.put("quantity", number(text(item, "pQntity")));
                    line.put("amount", product.get("price").getAsInt() * number(text(item, "pQntity")));
                    bill.products.add(line);
                }
            }
        }
        return bill;
    }

    /**
     * The discount of a coupon on the services' price, or the reason it does not apply: unknown,
     * of another category, below its minimum, or for a first order only.
     */
    private Object couponDiscount(StubServer.User user, String code, String categoryId, int base) {
        JsonObject coupon = null;
        for (JsonElement element : rules.getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                coupon = element.getAsJsonObject();
            }
        }
        if (coupon == null) {
            return "Invalid coupon code";
        }
        JsonArray categories = coupon.getAsJsonArray("categories");
        if (categories.size() > 0 && !contains(categories, categoryId)) {
            return "This coupon is not valid for these services";
        }
        if (base < coupon.get("minAmount").getAsInt()) {
            return "This coupon needs services worth Rs. " + coupon.get("minAmount").getAsInt() + " or more";
        }
        if (coupon.get("firstOrderOnly").getAsBoolean() && !ordersOf(user.id).isEmpty()) {
            return "This coupon is valid on your first booking only";
        }
        if (coupon.has("flat")) {
            return coupon.get("flat").getAsInt();
        }
        return Math.min(base * coupon.get("percent").getAsInt() / 100, coupon.get("maxDiscount").getAsInt());
    }

    private int balance(StubServer.User user) {
        return wallets.computeIfAbsent(user.id, id -> rules.getAsJsonObject("wallet").get("signUpBalance").getAsInt());
    }

    /** What the wallet can pay of a total: its balance, at most maxRedeemPercent of the total. */
    private int redeemable(StubServer.User user, int total) {
        int cap = total * rules.getAsJsonObject("wallet").get("maxRedeemPercent").getAsInt() / 100;
        return Math.max(0, Math.min(balance(user), cap));
    }

    /** Today and the following days; today only while one of its slot hours is still ahead. */
    List<LocalDate> bookingDays() {
        LocalDateTime now = LocalDateTime.now(ZONE);
        JsonArray hours = rules.getAsJsonArray("slotHours");
        LocalDate first = now.getHour() < hours.get(hours.size() - 1).getAsInt() ? now.toLocalDate() : now.toLocalDate().plusDays(1);
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < rules.get("calendarDays").getAsInt(); i++) {
            days.add(first.plusDays(i));
        }
        return days;
    }

    /**
     * Whether a booking of the given hours can start at the hour of the date: a slot hour still
     * ahead, ending by closing time, with a beautician of the hub free in each of its hours; the
     * order except (null: none) is not counted.
     */
    boolean isFree(int hubId, String date, int hour, int hours, Order except) {
        LocalDate day = parseDate(date);
        LocalDateTime now = LocalDateTime.now(ZONE);
        if (day == null || !contains(rules.getAsJsonArray("slotHours"), String.valueOf(hour))
                || (day.equals(now.toLocalDate()) && hour <= now.getHour()) || day.isBefore(now.toLocalDate())
                || hour + hours > rules.get("closingHour").getAsInt()) {
            return false;
        }
        JsonElement beauticians = rules.getAsJsonObject("beauticians").get(String.valueOf(hubId));
        int capacity = beauticians == null ? 0 : beauticians.getAsInt();
        for (int h = hour; h < hour + hours; h++) {
            int taken = 0;
            synchronized (orders) {
                for (Order order : orders) {
                    if (order != except && order.hubId == hubId && order.date.equals(date) && !order.status.equals(AppointmentCalls.CANCELLED)
                            && h >= order.hour && h < order.hour + order.hours) {
                        taken++;
                    }
                }
            }
            if (taken >= capacity) {
                return false;
            }
        }
        return true;
    }

    private boolean isPrime(int hour) {
        return contains(rules.getAsJsonArray("primeHours"), String.valueOf(hour));
    }

    /** The prime-time charge on services worth base at this hour; 0 outside prime time. */
    int primeCharge(int base, int hour) {
        return isPrime(hour) ? base * rules.get("primeTimePercent").getAsInt() / 100 : 0;
    }

    private static int hoursOf(int minutes) {
        return Math.max(1, (minutes + 59) / 60);
    }

    static String slotText(int hour) {
        return String.format(Locale.ENGLISH, "%02d:00 %s", hour % 12 == 0 ? 12 : hour % 12, hour < 12 ? "AM" : "PM");
    }

    static LocalDate parseDate(String date) {
        try {
            return LocalDate.parse(date, DATE);
        } catch (RuntimeException notDate) {
            return null;
        }
    }

    private String checksum(String orderId, int amount, int userId) {
        String text = rules.getAsJsonObject("paytm").get("merchantKey").getAsString() + "|" + orderId + "|" + amount + "|" + userId;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject hub(String id) {
        return find(stub.catalogue.getAsJsonArray("hubs"), "id", String.valueOf(number(id)));
    }

    private String categoryOf(JsonObject service) {
        JsonObject subCategory = find(services.getAsJsonArray("subCategories"), "id", service.get("subCatId").getAsString());
        return subCategory == null ? "" : subCategory.get("catId").getAsString();
    }

    private int price(JsonObject service, int persons) {
        return ServiceCalls.price(service, find(services.getAsJsonArray("categories"), "id", categoryOf(service)), persons);
    }

    /** The objects of a JSON array, sent nested or as JSON text; none when absent. */
    private static List<JsonObject> array(JsonElement element) {
        List<JsonObject> objects = new ArrayList<>();
        if (element != null && element.isJsonPrimitive()) {
            try {
                element = JsonParser.parseString(element.getAsString());
            } catch (RuntimeException notJson) {
                return objects;
            }
        }
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    objects.add(item.getAsJsonObject());
                }
            }
        }
        return objects;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int number(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }
}
