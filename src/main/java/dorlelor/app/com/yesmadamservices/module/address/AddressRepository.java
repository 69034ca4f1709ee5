package dorlelor.app.com.yesmadamservices.module.address;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.address.AddressTable;
import dorlelor.app.com.yesmadamservices.storage.database.address.AddressesDao;

/**
 * Talks to the server about the user's saved addresses and about whether a location is served.
 * Each instance reports to the callback it was created with. Calls that return the address list
 * (getAddresses, setDefault, delete, and add once the address is saved) report the default address
 * through onDefaultAddress, then the whole list through onGetAddresses; an empty list also gives
 * onAddressNotFound.
 * <p>
 * The list is kept on the device (AddressesDao): each list the server gives replaces the local copy
 * and sets App.fetchAddressLocally, and while that is set getAddresses reads the local copy. A
 * sign-in, an add or an update clears it, so the next list comes from the server again.
 */
public class AddressRepository implements Api.Callback {

    private static final String URL_ELIGIBILITY = "/userapi/address/eligibility";
    private static final String URL_DEFAULT = "/userapi/address/default";
    private static final String URL_ALL = "/userapi/address/all";
    private static final String URL_SET_DEFAULT = "/userapi/address/set-default";
    private static final String URL_ADD = "/userapi/address/add";
    private static final String URL_UPDATE = "/userapi/address/update";
    private static final String URL_DELETE = "/userapi/address/delete";
    private static final String URL_VALIDATE = "/userapi/address/validate";

    private static final String GENERIC_ERROR = "Something went wrong. Please try after some time.";

    /**
     * The local copy is read and written on this one thread, so a read comes after the writes
     * started before it.
     */
    private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor();

    private final Callback callback;
    private final AddressesDao dao;

    private AddressRepository(Callback callback) {
        this.callback = callback;
        this.dao = AppDatabase.getDatabase(Core.getAppContext()).addressDao();
    }

    public static AddressRepository getInstance(Callback callback) {
        return new AddressRepository(callback);
    }

    /**
     * The location part of an address as last resolved on the map (city, state, pin code,
     * coordinates and place id, read from preferences). Callers add the address lines.
     */
    public static HashMap<String, Object> getAddressParams() {
        Context context = Core.getAppContext();
        HashMap<String, Object> params = new HashMap<>();
        params.put("city", PreferenceHandler.readString(context, "city", ""));
        params.put("state", PreferenceHandler.readString(context, "state", ""));
        params.put("country", "India");
        params.put("pincode", PreferenceHandler.readString(context, "pincode", ""));
        params.put("latitude", PreferenceHandler.readString(context, "lat", ""));
        params.put("longitude", PreferenceHandler.readString(context, "lng", ""));
        params.put("placeId", PreferenceHandler.readString(context, "PLACE_ID", ""));
        return params;
    }

    private HashMap<String, Object> getParams() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(Core.getAppContext());
        params.putAll(getAddressParams());
        return params;
    }

    private void get(String url) {
        new Api().setRequestTag(AddressRepository.class.getSimpleName()).get(url, "", this);
    }

    private void post(String url, HashMap<String, Object> params) {
        new Api().setRequestTag(AddressRepository.class.getSimpleName()).post(url, params, this);
    }

    /**
     * Asks whether the location is served. The reply goes to onEligibility with the hub id of the
     * location ("" when it is not served) and the whole reply.
     */
    public void isEligible(String address, String addressId, String landmark, String latitude, String longitude, String placeId, String isDeleteSavedAddress) {
        HashMap<String, Object> params = getParams();
        params.put("address", address);
        params.put("addressid", addressId);
        params.put("landmark", landmark);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("placeId", placeId);
        params.put("isDeleteSavedAddress", isDeleteSavedAddress);
        post(URL_ELIGIBILITY, params);
    }

    public void getDefaultAddress() {
        get(URL_DEFAULT);
    }

    public void getAddresses() {
        if (!App.getInstance().fetchAddressLocally()) {
            get(URL_ALL);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        DATABASE.execute(() -> {
            try {
                final List<String> rows = new ArrayList<>();
                for (AddressTable row : dao.retrieveAll()) {
                    rows.add(row.getJson());
                }
                handler.post(() -> deliverAddresses("[" + TextUtils.join(",", rows) + "]"));
            } catch (Exception e) {
                Log.exception(e);
            }
        });
    }

    public void setDefault(String addressId) {
        HashMap<String, Object> params = getParams();
        params.put("addressid", addressId);
        post(URL_SET_DEFAULT, params);
    }

    /**
     * Saves a new address: the building and street lines and the location picked on the map.
     */
    public void add(String buildingName, String streetColony, String location) {
        HashMap<String, Object> params = getParams();
        params.put("address", buildingName);
        params.put("address1", streetColony);
        params.put("landmark", location);
        post(URL_ADD, params);
    }

    public void update(String addressId, String buildingName, String streetColony, String location) {
        HashMap<String, Object> params = getParams();
        params.put("addressid", addressId);
        params.put("address", buildingName);
        params.put("address1", streetColony);
        params.put("landmark", location);
        post(URL_UPDATE, params);
    }

    public void delete(String addressId) {
        HashMap<String, Object> params = getParams();
        params.put("addressid", addressId);
        post(URL_DELETE, params);
    }

    /**
     * Checks an address on the server before it is added or updated.
     */
    public void validate(String buildingName, String streetColony, String location, String city, String state, String pinCode, boolean isDefault) {
        HashMap<String, Object> params = getParams();
        params.put("address", buildingName);
        params.put("address1", streetColony);
        params.put("landmark", location);
        params.put("city", city);
        params.put("state", state);
        params.put("pincode", pinCode);
        params.put("is_default", isDefault);
        post(URL_VALIDATE, params);
    }

    @Override
    public void onApiResult(String url, String response, String errorMessage, Object tag) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            callback.onError(TextUtils.isEmpty(errorMessage) ? GENERIC_ERROR : errorMessage);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            boolean success = "success".equalsIgnoreCase(json.optString("status"));
            String message = json.optString("message");

            // Eligibility reports both outcomes to the same callback.
            if (URL_ELIGIBILITY.equals(url)) {
                String hubId = "";
                JSONObject object = json.optJSONObject("object");
                if (success && object != null) {
                    hubId = object.optString("hubid");
                }
                callback.onEligibility(hubId, json);
                return;
            }

            if (!success) {
                callback.onError(TextUtils.isEmpty(message) ? GENERIC_ERROR : message);
                return;
            }

            switch (url) {
                case URL_DEFAULT: {
                    JSONObject object = json.optJSONObject("object");
                    if (object == null) {
                        callback.onAddressNotFound();
                    } else {
                        callback.onDefaultAddress(new Gson().fromJson(object.toString(), Address.class));
                    }
                    break;
                }
                case URL_ALL:
                case URL_SET_DEFAULT:
                case URL_DELETE: {
                    JSONArray array = json.optJSONArray("object");
                    keepLocally(array);
                    deliverAddresses(array == null ? null : array.toString());
                    break;
                }
                case URL_ADD:
                    callback.onAdd(json);
                    // The list is fetched again so the callback also sees the new address in it.
                    App.getInstance().setFetchAddressLocally(false);
                    getAddresses();
                    break;
                case URL_UPDATE:
                    App.getInstance().setFetchAddressLocally(false);
                    callback.onUpdate();
                    break;
                case URL_VALIDATE:
                    callback.onValidate();
                    break;
            }
        } catch (Exception e) {
            Log.exception(e);
            callback.onError(GENERIC_ERROR);
        }
    }

    /**
     * Replaces the local copy with the list as the server gave it, one row per address.
     */
    private void keepLocally(JSONArray array) {
        final List<AddressTable> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            AddressTable row = new AddressTable();
            row.setPosition(i);
            row.setJson(array.optJSONObject(i).toString());
            rows.add(row);
        }
        DATABASE.execute(() -> {
            try {
                dao.deleteAll();
                dao.insert(rows);
                App.getInstance().setFetchAddressLocally(true);
            } catch (Exception e) {
                Log.exception(e);
            }
        });
    }

    private void deliverAddresses(String array) {
        List<Address> addresses = new Gson().fromJson(array, new TypeToken<List<Address>>() {
        }.getType());
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        if (addresses.isEmpty()) {
            callback.onAddressNotFound();
        } else {
            for (Address address : addresses) {
                if (address.isIsDefault()) {
                    callback.onDefaultAddress(address);
                    break;
                }
            }
        }
        callback.onGetAddresses(addresses);
    }

    /**
     * Every method is empty, so a caller overrides only the replies it waits for. onError is
     * given the server message, or a generic one when the call failed.
     */
    public static abstract class Callback {

        public void onEligibility(String hubId, JSONObject response) {
        }

        public void onAddressNotFound() {
        }

        public void onDefaultAddress(Address address) {
        }

        public void onAdd(JSONObject response) {
        }

        public void onUpdate() {
        }

        public void onValidate() {
        }

        public void onGetAddresses(List<Address> addresses) {
        }

        public void onError(String message) {
        }
    }
}
