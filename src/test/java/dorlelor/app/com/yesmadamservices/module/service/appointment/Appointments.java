package dorlelor.app.com.yesmadamservices.module.service.appointment;

import static dorlelor.app.com.yesmadamservices.TestBackend.params;
import static dorlelor.app.com.yesmadamservices.TestBackend.post;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.address.Device;
import dorlelor.app.com.yesmadamservices.storage.User;
import stub.BookingCalls;

/**
 * A signed-in user of the stub with an address in Saket (hub 1), the orders it books there, and
 * the looks at the appointment screens the tests share.
 */
final class Appointments {

    final TestBackend backend;
    final Context context = RuntimeEnvironment.getApplication();

    Appointments(String mobile) throws Exception {
        backend = new TestBackend();
        User.getInstance().setId(backend.signIn(mobile).getJSONObject("object").getString("user_id"));
        PreferenceHandler.writeBoolean(context, "isMobileDone", true);
        JSONObject address = post("/userapi/address/add", params("address", "B-12", "address1", "Main Road",
                "landmark", "Saket", "latitude", "28.5245", "longitude", "77.2066", "pincode", "110017")).getJSONObject("object");
        PreferenceHandler.writeString(context, "addressId", address.getString("address_id"));
        PreferenceHandler.writeString(context, "hub_id", address.getString("hub_id"));
    }

    /** A cash order of one Full arms wax at the hour of the calendar's second day; its order id. */
    String book(int hour) throws Exception {
        String date = post("v1/calendar", params("hubid", "1")).getJSONArray("object").getJSONObject(1).getString("date");
        JSONObject reply = post("/userapi/create-order", params("orderServiceRequests", new JSONArray("[{\"persons\":1,\"service_id\":\"1001\"}]"),
                "categoryId", "11", "hubId", "1", "addressId", PreferenceHandler.readString(context, "addressId", ""),
                "booking_date", date, "booking_time", String.format("%02d:00 %s", hour % 12 == 0 ? 12 : hour % 12, hour < 12 ? "AM" : "PM"), "slotStartHour", hour,
                "payment_mode", "1", "payment_source", "cod"));
        return reply.getJSONObject("object").getString("oid");
    }

    BookingCalls.Order order(String oid) {
        return backend.server.bookings.order(oid);
    }

    /** The screen's fragment of this type, once its pager has made it. */
    static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        TestBackend.await(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // The tabs' fragments are those of the screen's own fragment.
            for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(fragment) && fragment.getView() != null) {
                        found[0] = fragment;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user taps the screen's HISTORY tab. */
    static void history(FragmentActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
    }

    /** The list of the screen's fragment of this type. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.list);
    }

    /** The row of the list, once laid out and bound. */
    static View row(RecyclerView list, int position) {
        return Device.row(list, position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for a shown dialog whose message holds the text, and returns it. */
    static Dialog dialogSaying(String part) {
        Dialog[] found = new Dialog[1];
        TestBackend.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(R.id.vMessage);
                if (dialog.isShowing() && message != null && message.getText().toString().contains(part)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
