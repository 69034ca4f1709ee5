package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.AccountCalls.MOBILE;
import static stub.StubServer.contains;
import static stub.StubServer.failure;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The CashKaro calls and the corporate tie-up calls. Scratching the card of an order wins an amount
 * (drawn from the catalogue's "cashKaro" rules) and an invite code for it; a saved Paytm number has
 * the amount transferred; friends who signed up with one of the user's codes earn the referral
 * amount. Tie-up enquiries are kept in the order received.
 */
class RewardCalls {

    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** The CashKaro reward of one order: its invite code, the amount won and where it was paid. */
    static class Reward {
        final String oid;
        final int userId;
        final String referCode;
        boolean scratched;
        int amount;
        String paytmNumber;
        Date scratchedAt;

        Reward(String oid, int userId, String referCode) {
            this.oid = oid;
            this.userId = userId;
            this.referCode = referCode;
        }
    }

    private final StubServer stub;
    private final JsonObject rules;
    private final JsonObject tieUp;
    /** Rewards by order id. */
    private final Map<String, Reward> rewards = new LinkedHashMap<>();
    /** Tie-up enquiries, each as the form sent it plus the id it was given. */
    private final List<Map<String, String>> enquiries = new ArrayList<>();

    RewardCalls(StubServer stub) {
        this.stub = stub;
        this.rules = stub.catalogue.getAsJsonObject("cashKaro");
        this.tieUp = stub.catalogue.getAsJsonObject("tieUp");
    }

    void register() {
        stub.route("cashkro/scratch-card-response", this::scratchCard);
        stub.route("cashkro/add-paytm-number", this::addPaytmNumber);
        stub.route("cashkro/invite-and-earn", this::inviteAndEarn);
        stub.route("cashkro/rewards", this::rewardsSummary);
        stub.route("corporate/banner-images", this::tieUpImages);
        stub.route("corporate", this::tieUpEnquiry);
    }

    /** The reward of the user's order, made with a new invite code when its card is scratched. */
    private synchronized Reward rewardOf(StubServer.User user, String oid) {
        Reward reward = rewards.get(oid);
        if (reward == null) {
            reward = new Reward(oid, user.id, newReferCode());
            rewards.put(oid, reward);
        }
        return reward;
    }

    /**
     * Scratching the card of one of the user's service orders wins an amount once; scratching
     * again shows the same.
     */
    private synchronized Object scratchCard(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        String oid = call.param("oid");
        BookingCalls.Order order = stub.bookings.order(oid);
        if (order == null || order.userId != user.id) {
            return failure(404, "Please choose one of your orders to scratch the card for");
        }
        Reward reward = rewardOf(user, oid);
        if (!reward.scratched) {
            JsonArray amounts = rules.getAsJsonArray("scratchAmounts");
            reward.amount = amounts.get(stub.random.nextInt(amounts.size())).getAsInt();
            reward.scratched = true;
            reward.scratchedAt = new Date();
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("wamount", reward.amount);
        Map<String, Object> reply = success("You won Rs " + reward.amount + " on order " + oid, null);
        reply.put("details", details);
        return reply;
    }

    /** The Paytm number the order's amount is transferred to. */
    private synchronized Object addPaytmNumber(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        String mobile = call.param("mnumber");
        Reward reward = rewards.get(call.param("oid"));
        if (!mobile.matches(MOBILE)) {
            return failure(406, "Please enter a valid Paytm number");
        }
        if (reward == null || reward.userId != user.id || !reward.scratched) {
            return failure(404, "Please scratch the card of this order first");
        }
        reward.paytmNumber = mobile;
        return success("Rs " + reward.amount + " will be transferred to your Paytm wallet " + mobile, null);
    }

    /** Each of the user's service orders, unscratched and without a code until scratched. */
    private synchronized Object inviteAndEarn(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        List<Map<String, Object>> codes = new ArrayList<>();
        for (BookingCalls.Order order : stub.bookings.ordersOf(user.id)) {
            Reward reward = rewards.getOrDefault(order.oid, new Reward(order.oid, user.id, null));
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("oid", reward.oid);
            code.put("referCode", reward.referCode);
            code.put("amount", reward.amount);
            code.put("scratched", reward.scratched);
            code.put("paytmNumber", reward.paytmNumber);
            codes.add(code);
        }
        return success(codes.isEmpty() ? "No orders yet: each service order gets a scratch card" : "", codes);
    }

    /**
     * Amounts with a Paytm number are transferred, the others pending; each friend who signed
     * up with one of the user's codes adds the referral amount to the pending referrals.
     */
    private synchronized Object rewardsSummary(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        int transferred = 0;
        int pendingFromOwn = 0;
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Reward reward : rewardsOf(user)) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("oid", Integer.parseInt(reward.oid));
            order.put("amount", reward.amount);
            if (!reward.scratched) {
                order.put("status", "Scratch the card to win");
            } else if (reward.paytmNumber == null) {
                pendingFromOwn += reward.amount;
                order.put("status", "Pending: add your Paytm number");
            } else {
                transferred += reward.amount;
                order.put("status", "Transferred to Paytm " + reward.paytmNumber);
            }
            order.put("orderDate", reward.scratchedAt == null ? "" : dateFormat.format(reward.scratchedAt));
            orders.add(order);
        }
        int pendingFromReferrals = rules.get("referralAmount").getAsInt() * friendsReferredBy(user);

        Map<String, Object> object = new LinkedHashMap<>();
        object.put("totalEarn", transferred + pendingFromOwn + pendingFromReferrals);
        object.put("transferredAmount", transferred);
        object.put("totalPendingFromOwn", pendingFromOwn);
        object.put("totalPendingFromRef", pendingFromReferrals);
        object.put("orderResponses", orders);
        return success(orders.isEmpty() ? "No rewards yet" : "", object);
    }

    /** The slider images of the tie-up form, served from this stub. */
    private Object tieUpImages(StubServer.Call call) {
        List<String> images = new ArrayList<>();
        for (JsonElement image : tieUp.getAsJsonArray("sliderImages")) {
            images.add("http://localhost:" + stub.port() + "/" + image.getAsString());
        }
        return success("", images);
    }

    /** Stores a complete enquiry; the form needs no sign-in. */
    private synchronized Object tieUpEnquiry(StubServer.Call call) {
        String type = call.param("type");
        String name = call.param("name").trim();
        String timeForCall = call.param("timeForCall").trim();
        if (!type.isEmpty() && !contains(tieUp.getAsJsonArray("types"), type)) {
            return failure(404, "Please choose the type of tie-up");
        }
        if (name.isEmpty() || !call.param("mobile").matches(MOBILE)) {
            return failure(404, "Please enter your name and a valid mobile number");
        }
        if (call.param("companyName").trim().isEmpty() || timeForCall.isEmpty()) {
            return failure(404, "Please enter the company name and a time to call you");
        }
        Map<String, String> enquiry = new LinkedHashMap<>();
        enquiry.put("id", String.valueOf(enquiries.size() + 1));
        for (String field : new String[]{"type", "name", "mobile", "companyName", "timeForCall", "commants", "event"}) {
            enquiry.put(field, call.param(field));
        }
        enquiries.add(enquiry);
        return success("Thank you " + name + ", enquiry #" + enquiry.get("id")
                + " is received. We will call you on " + timeForCall, null);
    }

    private List<Reward> rewardsOf(StubServer.User user) {
        List<Reward> own = new ArrayList<>();
        for (Reward reward : rewards.values()) {
            if (reward.userId == user.id) {
                own.add(reward);
            }
        }
        own.sort(Comparator.comparingLong((Reward reward) -> Long.parseLong(reward.oid)).reversed());
        return own;
    }

    /** Other users who signed up with, or applied, one of this user's invite codes. */
    private int friendsReferredBy(StubServer.User user) {
        int friends = 0;
        List<Reward> own = rewardsOf(user);
        for (StubServer.User other : stub.users.values()) {
            if (other.id == user.id || other.referCode == null) {
                continue;
            }
            for (Reward reward : own) {
                if (reward.referCode.equalsIgnoreCase(other.referCode.trim())) {
                    friends++;
                    break;
                }
            }
        }
        return friends;
    }

    private String newReferCode() {
        String code;
        do {
            StringBuilder builder = new StringBuilder(rules.get("codePrefix").getAsString());
            for (int i = 0; i < rules.get("codeLength").getAsInt(); i++) {
                builder.append(CODE_CHARACTERS.charAt(stub.random.nextInt(CODE_CHARACTERS.length())));
            }
            code = builder.toString();
        } while (codeTaken(code));
        return code;
    }

    private boolean codeTaken(String code) {
        for (Reward reward : rewards.values()) {
            if (reward.referCode.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
