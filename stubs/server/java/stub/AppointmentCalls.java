package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.BookingCalls.ZONE;
import static stub.ServiceCalls.number;
import static stub.StubServer.contains;
import static stub.StubServer.failure;
import static stub.StubServer.find;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The appointment calls (with the reschedule calendar and slots, and the order tracker): the
 * service orders placed through BookingCalls, listed as ongoing or past, their details, reschedule
 * and cancel under the catalogue "appointments" rules, the location shared for an order and its
 * tracking timeline.
 *
 * An order moves through the states of the rules when the stub is told (advance), as the
 * beautician's app would report it: assigning it picks a beautician of its hub, and each later
 * step notes its time.
 */
public class AppointmentCalls {

    /** The status names BookingCalls and HomeCalls also read; the catalogue's states use them. */
    static final String BOOKED = "Booked";
    static final String COMPLETED = "Completed";
    static final String CANCELLED = "Cancelled";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM, hh:mm a", Locale.ENGLISH);

    /** What happened to one order after it was placed. */
    static class Progress {
        JsonObject beautician;
        String startTime;
        String jobStartTime;
        String jobCompleteTime;
        String cancelReason;
        int reschedules;
        /** The reschedule option: 1 keeps the assigned beautician, 2 lets the hub choose again. */
        int rescheduleCode;
        Map<String, String> sharedLocation;
    }

    /** Progress by order id. */
    final Map<String, Progress> progress = new ConcurrentHashMap<>();

    private final StubServer stub;
    private final HomeCalls home;
    private final JsonObject rules;

    AppointmentCalls(StubServer stub, HomeCalls home) {
        this.stub = stub;
        this.home = home;
        this.rules = stub.catalogue.getAsJsonObject("appointments");
    }

    AppointmentCalls register() {
        stub.route("userapi/myappointments", this::list);
        stub.route("userapi/myappointments/details", this::details);
        stub.route("userapi/order/check-order-for-reschedule", this::checkReschedule);
        stub.route("v1/calendar/for-reschedule-order", this::rescheduleCalendar);
        stub.route("v1/slots/for-reschedule-order", this::rescheduleSlots);
        stub.route("prime-time/check-prime-time", this::checkPrimeTime);
        stub.route("userapi/order/reschedule", this::reschedule);
        stub.route("order/cancel-reasons", call -> success("", rules.getAsJsonObject("cancel").getAsJsonArray("reasons")));
        stub.route("order/cancel", this::cancel);
        stub.route("order/share-current-loaction-for-order", this::shareLocation);
        stub.route("order-tracker", this::tracker);
        return this;
    }

    /**
     * Moves the order on to the state with this code, through the states between in the rules'
     * order (a cancel code ends it from any ongoing state), as the beautician's app reports it.
     */
    public synchronized void advance(String oid, int code) {
        BookingCalls.Order order = stub.bookings.order(oid);
        Progress steps = progressOf(oid);
        JsonObject target = state(code);
        if (order == null || target == null || !ongoing(order)) {
            throw new IllegalArgumentException("Order " + oid + " cannot move to " + code);
        }
        if (target.get("status").getAsString().equals(CANCELLED)) {
            order.status = CANCELLED;
            return;
        }
        boolean passed = false;
        for (JsonElement element : rules.getAsJsonArray("states")) {
            JsonObject state = element.getAsJsonObject();
            if (!passed) {
                passed = state.get("status").getAsString().equals(order.status) && state != target;
                continue;
            }
            String now = LocalDateTime.now(ZONE).format(TIME);
            switch (state.get("code").getAsInt()) {
                case 3:
                    steps.beautician = beauticianFor(order);
                    break;
                case 7:
                    steps.startTime = now;
                    break;
                case 8:
                    steps.jobStartTime = now;
                    break;
                case 5:
                    steps.jobCompleteTime = now;
                    break;
                default:
                    break;
            }
            order.status = state.get("status").getAsString();
            if (state == target) {
                return;
            }
        }
        throw new IllegalArgumentException("Order " + oid + " is already past " + code);
    }

    /** A page of the user's ongoing ("1", next first) or past ("2", latest first) orders. */
    private Object list(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        boolean ongoing = call.param("status").equals("1");
        List<BookingCalls.Order> mine = new ArrayList<>();
        for (BookingCalls.Order order : stub.bookings.ordersOf(user.id)) {
            if (ongoing(order) == ongoing) {
                mine.add(order);
            }
        }
        Comparator<BookingCalls.Order> byTime = Comparator.comparing(order -> start(order));
        mine.sort(ongoing ? byTime : byTime.reversed());
        int size = rules.get("pageSize").getAsInt();
        int from = Math.max(0, number(call.param("page"))) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BookingCalls.Order order : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            Progress steps = progressOf(order.oid);
            Map<String, Object> tracker = new LinkedHashMap<>();
            tracker.put("doid", order.oid);
            tracker.put("orderId", order.oid);
            tracker.put("beauticianName", steps.beautician == null ? "" : steps.beautician.get("name").getAsString());
            tracker.put("beauticianMobile", steps.beautician == null ? "" : steps.beautician.get("mobile").getAsString());
            tracker.put("startTime", steps.startTime);
            tracker.put("jobStartTime", steps.jobStartTime);
            tracker.put("jobCompleteTime", steps.jobCompleteTime);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderId", order.oid);
            row.put("orderStatusCode", String.valueOf(code(order)));
            row.put("orderStatus", order.status);
            row.put("categoryName", categoryName(order.categoryId));
            row.put("bookingDate", order.date);
            row.put("bookingTime", order.time);
            row.put("totalAmount", String.valueOf(order.total));
            row.put("feedback", feedbackOf(order));
            row.put("orderTracker", tracker);
            rows.add(row);
        }
        return success(rows.isEmpty() && from == 0 ? "You have no appointments here yet" : "", rows);
    }

    /** One order of the user, with what can still be done to it. */
    private Object details(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "orderId");
        if (order == null) {
            return failure(404, "No such appointment");
        }
        Map<String, Object> viewOrder = new LinkedHashMap<>();
        viewOrder.put("rescheduleAvailable", whyNotRescheduled(order) == null);
        viewOrder.put("orderId", order.oid);
        viewOrder.put("orderDate", order.date + ", " + order.time);
        viewOrder.put("dateCreated", LocalDateTime.parse(order.createdAt).format(TIME));
        viewOrder.put("serviceType", categoryName(order.categoryId));
        viewOrder.put("paymentMode", order.paymentSource.toUpperCase(Locale.ROOT));
        viewOrder.put("totalAmount", String.valueOf(order.total));
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> line : order.services) {
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("serviceName", line.get("name"));
            service.put("quantity", line.get("persons"));
            service.put("price", String.valueOf(line.get("amount")));
            services.add(service);
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("viewOrder", viewOrder);
        object.put("orderStatusCode", String.valueOf(code(order)));
        object.put("cancellationAvailable", whyNotCancelled(order) == null);
        object.put("orderServices", services);
        return success("", object);
    }

    /** Whether the order may be rescheduled; flag asks whether to keep its beautician. */
    private Object checkReschedule(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "order_id");
        String why = order == null ? "No such appointment" : whyNotRescheduled(order);
        if (why != null) {
            return failure(400, why);
        }
        JsonObject beautician = progressOf(order.oid).beautician;
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("flag", beautician != null);
        object.put("message", beautician == null ? "" : String.format(rules.getAsJsonObject("reschedule").get("assignedMessage").getAsString(),
                beautician.get("name").getAsString(), beautician.get("name").getAsString()));
        return success("", object);
    }

    /** The booking days of the order's hub; the option chosen (code) is kept for the reschedule. */
    private Object rescheduleCalendar(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "oid");
        String why = order == null ? "No such appointment" : whyNotRescheduled(order);
        if (why != null) {
            return failure(400, why);
        }
        progressOf(order.oid).rescheduleCode = number(call.param("code"));
        return stub.bookings.calendar(at(call, order));
    }

    /** The slots of the date at the order's hub for its services, the order's own time left free. */
    private Object rescheduleSlots(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "oid");
        if (order == null) {
            return failure(404, "No such appointment");
        }
        return stub.bookings.slots(order.hubId, call.param("date"), order.hours, order);
    }

    /** A move into prime time from outside it asks the user to accept the prime-time charge. */
    private Object checkPrimeTime(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "oid");
        if (order == null) {
            return failure(404, "No such appointment");
        }
        int hour = hourOf(call.param("slot"));
        if (hour < 0 || !free(order, call.param("date"), hour)) {
            return failure(409, "This slot is no longer available. Please choose another slot");
        }
        int extra = primeCharge(order, hour) - primeCharge(order, order.hour);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("flag", extra > 0);
        return success(extra > 0 ? "Rs. " + extra + " extra applies to bookings at "
                + call.param("slot") + ". Do you want to continue?" : "", object);
    }

    /**
     * Moves the order to the date and slot when the rules allow it and a beautician is free;
     * the prime-time charge follows the new hour, and unless the user kept the assigned
     * beautician (option 1) the hub assigns one again.
     */
    private synchronized Object reschedule(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "order_id");
        String why = order == null ? "No such appointment" : whyNotRescheduled(order);
        if (why != null) {
            return failure(400, why);
        }
        String date = call.param("booking_date");
        int hour = hourOf(call.param("booking_time"));
        if (hour < 0 || !stub.bookings.bookingDays().contains(BookingCalls.parseDate(date)) || !free(order, date, hour)) {
            return failure(409, "This slot is no longer available. Please choose another slot");
        }
        Progress steps = progressOf(order.oid);
        int charge = primeCharge(order, hour);
        order.total += charge - primeCharge(order, order.hour);
        order.amounts.put("primetimecharge", charge);
        order.amounts.put("total", order.total);
        order.date = date;
        order.hour = hour;
        order.time = BookingCalls.slotText(hour);
        steps.reschedules++;
        if (steps.rescheduleCode != 1 && steps.beautician != null) {
            steps.beautician = null;
            order.status = BOOKED;
        }
        return success("Your appointment is rescheduled to " + date + " at " + order.time, null);
    }

    /** Cancels the order for one of the listed reasons while the rules allow it. */
    private synchronized Object cancel(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "oid");
        String why = order == null ? "No such appointment" : whyNotCancelled(order);
        if (why != null) {
            return failure(400, why);
        }
        if (!contains(rules.getAsJsonObject("cancel").getAsJsonArray("reasons"), call.param("reason"))) {
            return failure(400, "Please select a reason for cancelling");
        }
        order.status = CANCELLED;
        progressOf(order.oid).cancelReason = call.param("reason");
        return success("Your appointment " + order.oid + " has been cancelled", null);
    }

    /** The user's location goes to the beautician of an order on its way. */
    private Object shareLocation(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "orderId");
        if (order == null) {
            return failure(404, "No such appointment");
        }
        Progress steps = progressOf(order.oid);
        if (!inStates(order, rules.getAsJsonObject("shareLocation"))) {
            return failure(400, "You can share your location once a beautician is assigned to your appointment");
        }
        Map<String, String> location = new HashMap<>();
        location.put("latitude", call.param("latitude"));
        location.put("longitude", call.param("logitude"));
        location.put("formattedAddress", call.param("formattedAddress"));
        steps.sharedLocation = location;
        return success("Your location has been shared with " + steps.beautician.get("name").getAsString(), null);
    }

    /**
     * The order's timeline: every step of the rules but the cancel one, reached steps enabled
     * with what is known of them; a cancelled order adds its cancel step, the only one enabled.
     */
    private Object tracker(StubServer.Call call) {
        BookingCalls.Order order = ownOrder(call, "orderId");
        if (order == null) {
            return failure(404, "No such appointment");
        }
        Progress steps = progressOf(order.oid);
        boolean cancelled = order.status.equals(CANCELLED);
        boolean reached = !cancelled;
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (JsonElement element : rules.getAsJsonArray("states")) {
            JsonObject state = element.getAsJsonObject();
            int code = state.get("code").getAsInt();
            boolean cancelStep = state.get("status").getAsString().equals(CANCELLED);
            if (cancelStep && !cancelled) {
                continue;
            }
            Map<String, Object> track = new LinkedHashMap<>();
            track.put("id", code);
            track.put("title", state.get("title").getAsString());
            track.put("details", details(order, steps, code));
            track.put("beauticianMobile", code == 3 && steps.beautician != null ? steps.beautician.get("mobile").getAsString() : "");
            track.put("enabled", cancelStep || reached);
            track.put("canceled", cancelStep);
            tracks.add(track);
            reached &= !state.get("status").getAsString().equals(order.status);
        }
        return success("", tracks);
    }

    private static String details(BookingCalls.Order order, Progress steps, int code) {
        switch (code) {
            case 1:
                return "Order Id: " + order.oid;
            case 3:
                return steps.beautician == null ? "" : "Name: " + steps.beautician.get("name").getAsString();
            case 7:
                return steps.startTime == null ? "" : "Time: " + steps.startTime;
            case 8:
                return steps.jobStartTime == null ? "" : "Time: " + steps.jobStartTime;
            case 5:
                return steps.jobCompleteTime == null ? "" : "Time: " + steps.jobCompleteTime;
            default:
                return steps.cancelReason == null ? "" : "Reason: " + steps.cancelReason;
        }
    }

    /** Why the rules no longer let the order be rescheduled; null when they do. */
    private String whyNotRescheduled(BookingCalls.Order order) {
        JsonObject rule = rules.getAsJsonObject("reschedule");
        if (!inStates(order, rule) || hoursUntil(order) < rule.get("hoursBefore").getAsInt()) {
            return "This appointment can no longer be rescheduled";
        }
        if (progressOf(order.oid).reschedules >= rule.get("maxTimes").getAsInt()) {
            return "This appointment has already been rescheduled " + rule.get("maxTimes").getAsInt() + " times";
        }
        return null;
    }

    /** Why the rules no longer let the order be cancelled; null when they do. */
    private String whyNotCancelled(BookingCalls.Order order) {
        JsonObject rule = rules.getAsJsonObject("cancel");
        return inStates(order, rule) && hoursUntil(order) >= rule.get("hoursBefore").getAsInt()
                ? null : "This appointment can no longer be cancelled";
    }

    /** The beautician of the order's hub with the fewest orders that day. */
    private JsonObject beauticianFor(BookingCalls.Order order) {
        JsonObject chosen = null;
        int fewest = Integer.MAX_VALUE;
        for (JsonElement element : rules.getAsJsonObject("beauticians").getAsJsonArray(String.valueOf(order.hubId))) {
            int orders = 0;
            for (Map.Entry<String, Progress> entry : progress.entrySet()) {
                BookingCalls.Order other = stub.bookings.order(entry.getKey());
                if (element.equals(entry.getValue().beautician) && other != null && other.date.equals(order.date)) {
                    orders++;
                }
            }
            if (orders < fewest) {
                fewest = orders;
                chosen = element.getAsJsonObject();
            }
        }
        return chosen;
    }

    /** The given feedback of the order, as the feedback form shows it again; null when none. */
    private String feedbackOf(BookingCalls.Order order) {
        Map<String, Object> given = home.feedback.get(Integer.parseInt(order.oid));
        if (given == null) {
            return null;
        }
        String comment = String.valueOf(given.get("comment"));
        return comment.isEmpty() ? "Rated " + given.get("rating") : comment;
    }

    /** The prime-time charge of the order's services at this hour. */
    private int primeCharge(BookingCalls.Order order, int hour) {
        return stub.bookings.primeCharge(((Number) order.amounts.get("servicecharge")).intValue()
                + ((Number) order.amounts.get("productcost")).intValue(), hour);
    }

    /** Whether the order's services can move to the hour of the date, its own time not counted. */
    private boolean free(BookingCalls.Order order, String date, int hour) {
        return stub.bookings.isFree(order.hubId, date, hour, order.hours, order);
    }

    /** A call of the booking calls for the order's hub. */
    private static StubServer.Call at(StubServer.Call call, BookingCalls.Order order) {
        Map<String, String> query = new HashMap<>();
        query.put("hubid", String.valueOf(order.hubId));
        return new StubServer.Call(call.method, call.path, query, new JsonObject(), call.user);
    }

    /** The hour of a slot as the slots call writes it ("10:00 AM"); -1 for none. */
    private int hourOf(String slot) {
        for (JsonElement hour : stub.catalogue.getAsJsonObject("booking").getAsJsonArray("slotHours")) {
            if (BookingCalls.slotText(hour.getAsInt()).equalsIgnoreCase(slot.trim())) {
                return hour.getAsInt();
            }
        }
        return -1;
    }

    /** The signed-in user's order named by the parameter; null when it is not theirs. */
    private BookingCalls.Order ownOrder(StubServer.Call call, String parameter) {
        StubServer.User user = requireUser(call);
        String oid = call.param(parameter).isEmpty() ? call.param("order_id") : call.param(parameter);
        BookingCalls.Order order = stub.bookings.order(oid);
        return order == null || order.userId != user.id ? null : order;
    }

    private Progress progressOf(String oid) {
        return progress.computeIfAbsent(oid, id -> new Progress());
    }

    private JsonObject state(int code) {
        return find(rules.getAsJsonArray("states"), "code", String.valueOf(code));
    }

    private JsonObject stateOf(BookingCalls.Order order) {
        return find(rules.getAsJsonArray("states"), "status", order.status);
    }

    private int code(BookingCalls.Order order) {
        JsonObject state = stateOf(order);
        return state == null ? 0 : state.get("code").getAsInt();
    }

    private boolean ongoing(BookingCalls.Order order) {
        JsonObject state = stateOf(order);
        return state != null && state.get("ongoing").getAsBoolean();
    }

    private boolean inStates(BookingCalls.Order order, JsonObject rule) {
        return contains(rule.getAsJsonArray("states"), String.valueOf(code(order)));
    }

    private static LocalDateTime start(BookingCalls.Order order) {
        return BookingCalls.parseDate(order.date).atTime(order.hour, 0);
    }

    private static long hoursUntil(BookingCalls.Order order) {
        return Duration.between(LocalDateTime.now(ZONE), start(order)).toHours();
    }

    private String categoryName(String categoryId) {
        JsonObject category = find(stub.catalogue.getAsJsonObject("services").getAsJsonArray("categories"), "id", categoryId);
        return category == null ? "" : category.get("category").getAsString();
    }
}
