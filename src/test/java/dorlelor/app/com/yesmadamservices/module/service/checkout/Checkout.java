package dorlelor.app.com.yesmadamservices.module.service.checkout;

import static dorlelor.app.com.yesmadamservices.TestBackend.params;
import static dorlelor.app.com.yesmadamservices.TestBackend.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.products.Products;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.module.service.payment.PaymentActivity;
import dorlelor.app.com.yesmadamservices.module.service.slots.SlotsActivity;
import dorlelor.app.com.yesmadamservices.module.service.summary.SummaryActivity;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.User;

/**
 * A booking checkout's start, made through the stub: a signed-in user, an address, services of
 * category 11 (Waxing) in the cart; and the steps the checkout tests share.
 */
class Checkout {

    static final String CATEGORY = "11";

    final TestBackend backend;
    final Context context = RuntimeEnvironment.getApplication();
    int userId;

    Checkout() throws Exception {
        backend = new TestBackend();
        Cart.clearAll();
        HomeCareProductsCart.getInstance().clear();
        Constants.orderRequestParams.clear();
        Constants.addressId = "";
        PreferenceHandler.writeString(context, "hub_id", "1");
    }

    /** Registers and verifies a new user with its OTP, and keeps the session as the app does. */
    Checkout signIn(String mobile) throws Exception {
        HashMap<String, Object> params = params("mobile", mobile, "nickName", "Asha", "email", "asha@example.com");
        post("/userapi/register", params);
        params.put("otp", backend.server.pendingOtp(mobile));
        JSONObject reply = post("/userapi/otp/verification", params);
        App.getInstance().setAuthToken(reply.getString("message"));
        App.getInstance().setLoggedIn(true);
        App.getInstance().setFetchAddressLocally(false);
        userId = reply.getJSONObject("object").getInt("user_id");
        User.getInstance().setId(String.valueOf(userId));
        PreferenceHandler.writeString(context, "mobile", mobile);
        PreferenceHandler.writeString(context, "sellerEmail", "asha@example.com");
        return this;
    }

    /** Saves an address in Saket (hub 1) and makes it the default the booking uses. */
    Checkout withAddress() throws Exception {
        return withAddress("Saket", "28.5245", "77.2066", "110017");
    }

    /** Saves an address at the locality and makes it, and its hub, the ones the booking uses. */
    Checkout withAddress(String locality, String lat, String lng, String pincode) throws Exception {
        JSONObject reply = post("/userapi/address/add", params("address", "B-12", "address1", "Main Road",
                "landmark", locality, "latitude", lat, "longitude", lng, "pincode", pincode)).getJSONObject("object");
        PreferenceHandler.writeString(context, "addressId", reply.getString("address_id"));
        PreferenceHandler.writeString(context, "hub_id", reply.getString("hub_id"));
        PreferenceHandler.writeString(context, "address", locality);
        PreferenceHandler.writeString(context, "lat", lat);
        PreferenceHandler.writeString(context, "lng", lng);
        return this;
    }

    /** Puts the named services of the Rica waxing tab in the cart, one person each. */
    Checkout withServices(String... ids) throws Exception {
        Products products = new Gson().fromJson(post("/userapi/products", params("categoryId", CATEGORY, "subCategoryId", "111")).toString(), Products.class);
        for (String id : ids) {
            for (Service service : products.getObjectMain().getObjectproduct()) {
                if (id.equals(service.getId())) {
                    service.setQuantity(1);
                    service.setSelected(true);
                    Cart.getInstance().addService(context, service);
                }
            }
        }
        return this;
    }

    /** From the summary on to the slot screen, once it has chosen its first slot. */
    SlotsActivity toSlots() {
        SummaryActivity summary = start(SummaryActivity.class, new Intent().putExtra("CATID", CATEGORY));
        summary.findViewById(R.id.vCheckout).performClick();
        SlotsActivity slots = start(SlotsActivity.class, next(summary, SlotsActivity.class));
        TestBackend.await(() -> Constants.orderRequestParams.containsKey("booking_time"));
        return slots;
    }

    /** The second day of the hub's calendar: all its hours are ahead. */
    String secondDay() throws Exception {
        return post("v1/calendar", params("hubid", PreferenceHandler.readString(context, "hub_id", ""))).getJSONArray("object").getJSONObject(1).getString("date");
    }

    /** A cash order of one Full arms wax at the hour, placed straight with the stub. */
    JSONObject book(String date, int hour) throws Exception {
        return post("/userapi/create-order", params("orderServiceRequests", new JSONArray("[{\"persons\":1,\"service_id\":\"1001\"}]"),
                "categoryId", CATEGORY, "hubId", PreferenceHandler.readString(context, "hub_id", ""),
                "addressId", PreferenceHandler.readString(context, "addressId", ""), "booking_date", date,
                "booking_time", hour + ":00", "slotStartHour", hour, "payment_mode", "1", "payment_source", "cod"));
    }

    /** Picks the second day of the calendar and the time on it. */
    String pickSecondDay(SlotsActivity slots, String time) throws Exception {
        String date = secondDay();
        layout(slots);
        ((RecyclerView) slots.findViewById(R.id.vDates)).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestBackend.await(() -> date.equals(Constants.orderRequestParams.get("booking_date")));
        if (time != null) {
            TestBackend.await(() -> tapText(slots, time));
            TestBackend.await(() -> time.equals(Constants.orderRequestParams.get("booking_time")));
        }
        return date;
    }

    /** Through a 10 AM slot (no prime time; no transport in Saket) to the payment screen's bill. */
    PaymentActivity toPayment() throws Exception {
        SlotsActivity slots = toSlots();
        pickSecondDay(slots, "10:00 AM");
        slots.findViewById(R.id.vSubmit).performClick();
        PaymentActivity payment = start(PaymentActivity.class, next(slots, PaymentActivity.class));
        TestBackend.await(() -> payment.findViewById(R.id.container_summary).getVisibility() == View.VISIBLE
                && payment.findViewById(R.id.container_coupon_code_input).getVisibility() == View.VISIBLE);
        return payment;
    }

    /** Types the text in the input dialog the view opens, and submits it. */
    static void enter(Activity activity, int viewId, String text) {
        activity.findViewById(viewId).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vInput)).setText(text);
        tap(R.id.vBtnSubmit);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen started, once it is the expected one. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        TestBackend.await(() -> {
            Intent peek = shadowOf(activity).peekNextStartedActivity();
            return peek != null && peek.getComponent().getClassName().equals(expected.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a shown dialog whose message holds the text. */
    static void awaitDialog(String part) {
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.vMessage) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vMessage)).getText().toString().contains(part));
    }

    static void tap(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** Lays the screen out, so that its lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Taps the shown view with this text, or the row around it that listens; false when none shows it. */
    static boolean tapText(Activity activity, String text) {
        layout(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        View tapped = view;
        while (tapped != null && !tapped.hasOnClickListeners() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        if (tapped != null) {
            tapped.performClick();
        }
        return view != null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void stop() {
        backend.stop();
    }
}
