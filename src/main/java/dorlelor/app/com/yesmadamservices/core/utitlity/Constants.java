package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Shared in-memory state of the booking flow. The fields are read and written directly by the
 * screens; nothing here is persisted.
 */
public class Constants {

    /**
     * Whether the current location is one of the user's saved addresses.
     */
    public static boolean isSavedAddress;

    /**
     * Display text (landmark) of the selected saved address, "" when none.
     */
    public static String address = "";

    /**
     * Id of the selected saved address, "" when none.
     */
    public static String addressId = "";

    /**
     * The address picked for this booking, falling back to the stored one.
     */
    public static String getAddressId(Context context) {
        if (!TextUtils.isEmpty(addressId)) {
            return addressId;
        }
        return PreferenceHandler.readString(context, "addressId", "");
    }

    /**
     * Parameters of the order being booked. Callers put into this same map object (no copies),
     * so values stay between screens.
     */
    public static HashMap<String, Object> orderRequestParams = new HashMap<>();

    /**
     * Package services keyed by "<package id>_<option ids>", one key per object.
     */
    public static JSONArray packageServices = new JSONArray();
}
