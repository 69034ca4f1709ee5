/*
 * Lets the user pick a point on a map, turns it into a formatted address with city, state and
 * postal code, and collects a building name and street, then stores the address locally and on the
 * server. A position can come from the intent's lat/lng extras, from a device fix through
 * LocationHelper, from the autocomplete screen (read back from preferences), or from the centre
 * marker when a map drag ends. Every source goes through updateLocation, which geocodes with
 * GeoCodeUtils and fills mGeoCodedAddress, currentLatLng, the location text and
 * mCity/mState/mPinCode. Continue then runs validateAddress. That method writes everything to
 * preferences and either finishes at once or asks AddressRepository to validate, then add or
 * update, and finally set the address as default, which ends the screen. The Continue label holds
 * state too: onClick compares its text to decide between submitting and expanding the bottom
 * sheet.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.GeoCodeUtils;
import dorlelor.app.com.yesmadamservices.core.utitlity.Keyboard;
import dorlelor.app.com.yesmadamservices.core.utitlity.LocationHelper;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.module.home.HomeFragment;
import dorlelor.app.com.yesmadamservices.service.model.GeoCodedAddress;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.custom.MapWrapperLayout;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.fragment.CustomMapFragment;

/**
 * Registered as the map fragment's drag listener, as the map-ready callback and as the click
 * listener for Continue, the arrow, the search view and the location text. The GoogleApiClient and
 * LocationListener callbacks below are empty; device fixes arrive through the LocationHelper
 * callback instead.
 */
public class AddNewAddressActivity extends BaseActivity
        implements OnMapReadyCallback,
        MapWrapperLayout.OnDragListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        View.OnClickListener {
    /**
     * Boolean intent extra. When true, the building/street container and arrow are hidden, the
     * Continue label is always the Continue_ string, and validateAddress stores the details and
     * finishes with RESULT_OK without any server call.
     */
    public static final String IS_SEARCH_SERVICE_ON_ADDRESS = "IS_SEARCH_SERVICE_ON_ADDRESS";
    /**
     * Request code for the autocomplete screen. Its result is read from preferences keys in
     * onActivityResult, not from the returned intent.
     */
    private static final int REQUEST_SEARCH_ADDRESS = 1;
    /**
     * Request code passed with PERMISSIONS when enableMyLocationButtonOnMap finds either location
     * permission missing.
     */
    private static final int REQUEST_PERMISSIONS = 1111;
    private static final String[] PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Assigned only in onMapReady, so it is null until the map arrives. getLatLongFromCenterOfMap
     * checks for that, and moveCamera swallows the resulting exception.
     */
    private GoogleMap googleMap;
    private ImageView vBottomSheetArrow, mMarkerImageView;
    private TextView vLocation;
    private TextView vContinue;
    private View vBottomSheetArrowContainer, mMarkerParentView, vContainerBuildingStreet;
    private View bottom_sheet;
    private EditText vBuildingName, vStreetColony;

    private View vSearchAddress;
    /**
     * Pixel position of the centre marker inside mMarkerParentView, used to project the marker
     * onto the map. -1 means not yet measured; onWindowFocusChanged fills both values.
     */
    private int centerX = -1, centerY = -1;
    private BottomSheetBehavior sheetBehavior;
    /**
     * action is the intent action, where "ACTION_SELECT_ADDRESS_FROM_MAP" and
     * "ACTION_UPDATE_ADDRESS" change the back and submit flows. screenType comes from the
     * "SCREEN_TYPE" extra (empty when absent) and chooses what addAddress does after a successful
     * add.
     */
    private String screenType, action, mUserId;
    private MyAddress data;
    /**
     * Position of the last geocode result, taken from the result's geometry rather than the
     * requested point; moveCamera centres on it.
     */
    private LatLng currentLatLng;
    private LocationHelper locationHelper;
    /**
     * mCity, mState and mPinCode are reset to empty strings at the start of each geocode callback,
     * then refilled from its address components. They go to repository.validate and to
     * preferences.
     */
    private String mCity;
    private String mState;
    private String mPinCode;
    /**
     * Set only for the "ACTION_UPDATE_ADDRESS" action; updateAddress and its default-address step
     * use it.
     */
    private String mAddressId;
    /**
     * Latest geocode response. saveAddressDetails reads its first result for lat, lng, location,
     * landmark and place id. If no geocode has arrived yet, those reads throw inside that method's
     * try, after the building, street, city, state and pin keys are already written.
     */
    private GeoCodedAddress mGeoCodedAddress;

    /**
     * Back is blocked only in map-select mode while the location text is empty; then a dialog is
     * shown and false returned. Every other case allows back.
     */
    private boolean allowBack() {
        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SELECT_ADDRESS_FROM_MAP")) {
            if (TextUtils.isEmpty(vLocation.getText().toString())) {
                String msg = "Address required for communication. Please input address.";
                showAppDialog(msg);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when either string is empty. A string that Double.parseDouble rejects, such as
     * "abc", is logged and also gives null. For example, "28.5" and "77.1" give LatLng(28.5,
     * 77.1).
     */
    private LatLng convertToLatLng(String lat, String lng) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        try {
            // Showing the loader is a side effect of a successful parse. The geocode callback in
            // updateLocation hides it again.
            showLoader(true);
            double latitude = (lat == null || lat.length() <= 0) ? 0 : Double.parseDouble(lat);
            double longitude = (lng == null || lng.length() <= 0) ? 0 : Double.parseDouble(lng);
            return new LatLng(latitude, longitude);
        } catch (Exception e) {
            Log.exception(e);
        }
        return null;
    }

    /**
     * If either permission is missing, the method requests both and returns without enabling the
     * layer. updateLocation and onMapReady call it again, so once permission is granted a later
     * call turns the my-location button on.
     */
    private void enableMyLocationButtonOnMap() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
                return;
            }
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    fetchCurrentLocation();
                    // Returning false lets the map also run its default behaviour of centring on
                    // the device dot, alongside the fresh fix fetched here.
                    return false;
                }
            });
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Starts LocationHelper's flow. This does nothing before initLocationHelper has run.
     */
    private void fetchCurrentLocation() {
        if (locationHelper != null) {
            locationHelper.begin();
        }
    }

    /**
     * Runs in onCreate after the update-action prefill, so an ADDRESS_DATA parcel overwrites the
     * building name set there. A non-empty "LOCATION" extra is applied last and overrides the
     * parcel's landmark in the location text. Each extra is read in its own try, so one failing
     * does not skip the others.
     */
    private void getData() {
        try {
            screenType = getIntent().getStringExtra("SCREEN_TYPE");
            if (screenType == null) {
                screenType = "";
            }
        } catch (Exception e) {
            Log.exception(e);
        }

        try {
            data = getIntent().getParcelableExtra("ADDRESS_DATA");

            if (data != null) {
                vBuildingName.setText(data.getWhAddress1());
                if (data.getLandmark() != null) {
                    vLocation.setText(data.getLandmark());
                }
                vContinue.setText("Update");
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        try {
            String address = getIntent().getStringExtra("LOCATION");
            if (!TextUtils.isEmpty(address)) {
                vLocation.setText(address);
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Projects the marker's pixel centre onto the map. It returns null when the map or its
     * projection is not available yet, and callers skip geocoding in that case.
     */
    private LatLng getLatLongFromCenterOfMap() {
        Projection projection = null;
        if (googleMap != null && googleMap.getProjection() != null) {
            projection = googleMap.getProjection();
        }
        if (projection != null) {
            return projection.fromScreenLocation(new Point(centerX, centerY));
        }
        return null;
    }

    /**
     * Geocodes the intent's lat/lng straight away through locateViaIntent and records whether both
     * extras were present. If they were, the first device fix does not replace them:
     * onLocationUpdate re-runs locateViaIntent instead, so the intent position wins.
     */
    private void initLocationHelper() {
        boolean locationViaIntent = false;
        try {
            locateViaIntent();
            String lat = getIntent().getStringExtra("lat");
            String lng = getIntent().getStringExtra("lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                locationViaIntent = true;
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        final boolean finalLocateViaIntent = locationViaIntent;
        locationHelper = new LocationHelper(this, new LocationHelper.Callback() {
            @Override
            public void onException(Exception e) {

            }

            @Override
            public void onGoogleApiClientError() {

            }

            @Override
            public void onGpsDialogFailure() {
                // After a declined GPS dialog, updates still start if GPS turns out to be on.
                if (locationHelper.isGpsEnabled()) {
                    locationHelper.startLocationUpdate();
                }
            }

            @Override
            public void onGpsDialogSuccess() {
                locationHelper.startLocationUpdate();
            }

            @Override
            public void onGpsSettingsSuccess(LocationSettingsResponse locationSettingsStates) {
                locationHelper.startLocationUpdate();
            }

            @Override
            public void onLocationTimeOut() {

            }

            @Override
            public void onLocationUpdate(LocationResult locationResult) {
                // Only the first non-empty result is used. Updates stop right away, so at most one
                // fix is handled per begin() call.
                if (locationResult != null && !locationResult.getLocations().isEmpty()) {
                    locationHelper.stopLocationUpdate();
                    if (finalLocateViaIntent) {
                        locateViaIntent();
                    } else {
                        onLocationFound(locationResult.getLocations().get(0));
                    }
                    // Recentres on currentLatLng and zooms to level 15. The geocode started just
                    // above is asynchronous, so this can still use the previous position; the
                    // geocode callback recentres again when it completes.
                    if (googleMap != null) {
                        moveCamera();
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }
                }
            }

            @Override
            public boolean resolveGpsDialog(boolean locationEnabled) {
                // When location is already enabled, updates start directly and false is returned.
                // Otherwise it returns true and leaves the disabled case to LocationHelper.
                if (locationEnabled) {
                    locationHelper.startLocationUpdate();
                    return false;
                }
                return true;
            }

        });
    }

    /**
     * Looks up the map fragment through the platform fragment manager and casts it to
     * CustomMapFragment, which supplies drag events to onDrag. The getMapAsync callback later
     * arrives in onMapReady.
     */
    private void initializeMap() {
        if (googleMap == null) {
            CustomMapFragment mapFragment =
                    (CustomMapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.setOnDragListener(this);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * A null position (extras missing or unparsable) still goes to updateLocation, which then only
     * re-checks permission and hides the loader. The non-empty building and street extras are
     * copied into the fields, and the Continue label is refreshed to match them.
     */
    private void locateViaIntent() {
        try {
            LatLng latLng = convertToLatLng(getIntent().getStringExtra("lat"),
                    getIntent().getStringExtra("lng"));

            updateLocation(latLng);

            String buildingName = getIntent().getStringExtra("BUILDING_NAME");
            if (!TextUtils.isEmpty(buildingName)) {
                vBuildingName.setText(buildingName);
            }

            String streetColony = getIntent().getStringExtra("STREET_COLONY");
            if (!TextUtils.isEmpty(streetColony)) {
                vStreetColony.setText(streetColony);
            }
            validateHouseNoAndStreet();

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Shown from onMapReady when fine location is not granted, after the marker's centre has been
     * geocoded instead.
     */
    private void locationServiceDisableToastMessage() {
        Toast.makeText(this, "Please select some location first.", Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing without a position. Any exception is swallowed, including the one thrown when
     * the map is not ready yet.
     */
    private void moveCamera() {
        try {
            if (currentLatLng == null) {
                return;
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
        } catch (Exception e) {
        }
    }

    /**
     * Finishes with RESULT_CANCELED unless allowBack refuses, in which case the screen stays open
     * with its dialog.
     */
    private void onBack() {
        try {
            if (!allowBack()) {
                return;
            }
            setResult(RESULT_CANCELED);
            finish();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Stops further updates before geocoding, so one fix leads to exactly one geocode.
     */
    private void onLocationFound(Location location) {
        if (location == null) {
            return;
        }
        stopLocationUpdate();
        updateLocation(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Reverse-geocodes synchronously with the platform Geocoder and takes at most one result. It
     * fills mCity from the sub-admin area, mState from the admin area and mPinCode from the postal
     * code. Only IOException is caught; other exceptions propagate.
     */
    private void saveAddressByGeocoder(LatLng latLng) {

        String address="";
        Geocoder geocoder =  new Geocoder(this, Locale.getDefault());
        List<Address> addresses = new ArrayList<>();
        try {
            addresses =  geocoder.getFromLocation(latLng.latitude, latLng.longitude,1);
            if(addresses!=null && addresses.size()>0){
               address = addresses.get(0).getFeatureName();
                String state = addresses .get(0).getAdminArea();
                String city = addresses.get(0).getSubAdminArea();
                String pinCode = addresses.get(0).getPostalCode();
                String country = addresses.get(0).getCountryName();
                String subLocality = addresses .get(0).getSubLocality();
                String strName = addresses .get(0).getThoroughfare();
                double lat = addresses .get(0).getLatitude();
                double lng = addresses .get(0).getLongitude();

                String compareAddress = addresses .get(0).getAddressLine(0);

                // Builds a comma-joined fallback from the feature, street, sub-locality and city
                // only when the result has no first address line. The street part is left out when
                // there is no thoroughfare.
                if(compareAddress==null){
                    if(strName!=null)
                        address= address+","+ strName+","+subLocality+","+city;
                    else address= address+","+ subLocality+","+city;
                }

                mCity = city;
                mState = state;
                mPinCode = pinCode;

            }
        } catch (IOException e) {
            Log.exception(e);
        }

    }

    /**
     * City, state and pin are each written under two keys, and the formatted address is written as
     * both "location" and "landmark". All reads go through mGeoCodedAddress's first result, so
     * these keys reflect the last geocode, not any text typed by the user.
     */
    private void saveAddressDetails() {
        try {
            PreferenceHandler.writeString(this, "BUILDING_NAME", vBuildingName.getText().toString());
            PreferenceHandler.writeString(this, "STREET_COLONY", vStreetColony.getText().toString());
            PreferenceHandler.writeString(this, "loc_city", mCity);
            PreferenceHandler.writeString(this, "city", mCity);
            PreferenceHandler.writeString(this, "loc_state", mState);
            PreferenceHandler.writeString(this, "state", mState);
            PreferenceHandler.writeString(this, "pincode", mPinCode);
            PreferenceHandler.writeString(this, "postalcode", mPinCode);
            PreferenceHandler.writeString(this, "lat", mGeoCodedAddress.getResults().get(0).getGeometry().getLocation().getLat() + "");
            PreferenceHandler.writeString(this, "lng", mGeoCodedAddress.getResults().get(0).getGeometry().getLocation().getLng() + "");
            PreferenceHandler.writeString(this, "location", mGeoCodedAddress.getResults().get(0).getFormatted_address());
            PreferenceHandler.writeString(this, "landmark", mGeoCodedAddress.getResults().get(0).getFormatted_address());
            PreferenceHandler.writeString(this, "PLACE_ID", mGeoCodedAddress.getResults().get(0).getPlace_id());
        } catch (Exception e) {
            Log.exception(e);
        }

    }

    private void stopLocationUpdate() {
        if (locationHelper != null) {
            locationHelper.stopLocationUpdate();
        }
    }

    /**
     * Runs after server validation in update mode. If validations fails, a snackbar and a toast
     * both show and nothing is sent. On success the same id is set as default, and that step
     * finishes the screen.
     */
    private void updateAddress() {

        if (!validations(vBuildingName)) {
            Dialogs.showToast(getContext(), "Please fill all the details");
            return;
        }
        String buildingName = vBuildingName.getText().toString();
        String streetColony = vStreetColony.getText().toString();
        String locationNearby = vLocation.getText().toString();

        AddressRepository repository = AddressRepository.getInstance(new AddressRepository.Callback() {

            @Override
            public void onUpdate() {
                super.onUpdate();
                setAddressAsDefault(mAddressId);
                Appflyers.getInstance().trackAddressUpdateFromAdressScreen();
            }

            @Override
            public void onError(String message) {
                showLoader(false);
                showAppDialog(message);
            }
        });
        repository.update(mAddressId, buildingName, streetColony, locationNearby);
    }

    /**
     * Each call re-checks the location permission and may prompt again. With a null position no
     * geocode runs and the loader is hidden.
     */
    private void updateLocation(LatLng latLng) {
        // The loader stays visible only while a geocode is pending; the callback hides it.
        showLoader(latLng != null);
        enableMyLocationButtonOnMap();

        if (latLng != null) {
            GeoCodeUtils geoCodeUtils = GeoCodeUtils.getInstance(this, new GeoCodeUtils.Callback() {
                @Override
                public void onGeoCode(GeoCodedAddress geoCodedAddress) {
                    try {
                        mGeoCodedAddress = geoCodedAddress;
                        // Only the first result is used. An empty results list throws here, the
                        // exception is caught, and the loader is still hidden below.
                        GeoCodedAddress.ResultsBean data = geoCodedAddress.getResults().get(0);
                        String lat = data.getGeometry().getLocation().getLat() + "";
                        String lng = data.getGeometry().getLocation().getLng() + "";
                        String address = data.getFormatted_address() + "";
                        String placeId = data.getPlace_id() + "";
                        vLocation.setText(address);
                        // The camera moves to the geocoded geometry rather than the requested
                        // point, so the map can snap slightly after a drag.
                        LatLng latLng = convertToLatLng(lat, lng);
                        currentLatLng = latLng;
                        moveCamera();
                        mCity = "";
                        mState = "";
                        mPinCode = "";

                        // Within one component the first matching type wins, in the order
                        // locality, then administrative_area_level_1, then postal_code. A later
                        // component of the same kind overwrites an earlier one. For example, a
                        // component with types ["locality", "political"] becomes mCity.
                        for (GeoCodedAddress.ResultsBean.AddressComponentsBean addressComponentsBean : data.getAddress_components()) {
                            List<String> types = addressComponentsBean.getTypes();
                            if (types.contains("locality")) {
                                mCity = addressComponentsBean.getLong_name();
                            } else if (types.contains("administrative_area_level_1")) {
                                mState = addressComponentsBean.getLong_name();
                            } else if (types.contains("postal_code")) {
                                mPinCode = addressComponentsBean.getLong_name();
                            }
                        }
                        showLoader(false);

                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    // Reached on both the success and the exception path, so the loader never
                    // stays stuck after a geocode response.
                    showLoader(false);
                }
            });
            geoCodeUtils.geoCode(latLng.latitude, latLng.longitude);

        }


    }

    /**
     * Skips the geocode when the map or its projection is not ready.
     */
    private void updateLocationFromCenterIfCan() {
        LatLng position = getLatLongFromCenterOfMap();
        if (position != null) {
            updateLocation(position);
        }

    }

    /**
     * Takes one of three paths. In map-select mode with a location, or in search-service mode, the
     * details are saved and the screen finishes with RESULT_OK. Otherwise the details are saved,
     * the server validates them, and then the address is updated or added.
     */
    private void validateAddress() {

        showLoader(true);
        // In map-select mode with an empty location, this branch is skipped and the method
        // continues to the checks below.
        if (!TextUtils.isEmpty(action) && action.equals("ACTION_SELECT_ADDRESS_FROM_MAP")) {
            if (!TextUtils.isEmpty(vLocation.getText().toString())) {
                HomeFragment.setRefresh(false);
                saveAddressDetails();
                showLoader(false);
                setResult(RESULT_OK);
                finish();
                return;
            }
        }

        if (getIntent() != null && getIntent().getBooleanExtra(IS_SEARCH_SERVICE_ON_ADDRESS, false)) {
            HomeFragment.setRefresh(false);
            saveAddressDetails();
            showLoader(false);
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Preferences are written before the server call and again in onValidate. The stored
        // values are therefore present even if validation fails.
        saveAddressDetails();

        String buildingName = vBuildingName.getText().toString();
        String streetColony = vStreetColony.getText().toString();
        String locationNearby = vLocation.getText().toString();

        AddressRepository repository = AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onValidate() {
                super.onValidate();
                saveAddressDetails();
                // Only the "ACTION_UPDATE_ADDRESS" action updates the existing address; every
                // other action adds a new one.
                if (!TextUtils.isEmpty(action) && action.equals("ACTION_UPDATE_ADDRESS")) {
                    updateAddress();

                } else {
                    addAddress();
                }
            }

            @Override
            public void onError(String message) {
                showLoader(false);
                showAppDialog(message);
            }
        });

        repository.validate(buildingName, streetColony, locationNearby, mCity, mState, mPinCode, false);

    }

    /**
     * Picks the Continue label from the field state. In search-service mode it is always
     * Continue_. Otherwise both fields empty gives add_more_details, an empty building gives "Add
     * Building Name", and an empty street gives "Add Locality". For example, building "12A" with
     * an empty street gives "Add Locality".
     */
    private void validateHouseNoAndStreet() {
        if (getIntent() != null && getIntent().getBooleanExtra(IS_SEARCH_SERVICE_ON_ADDRESS, false)) {
            vContinue.setText(getString(R.string.Continue_));
            return;
        }
        if (vBuildingName.getText().length() < 1 && vStreetColony.getText().length() < 1) {
            vContinue.setText(getString(R.string.add_more_details));
        } else {
            if (vBuildingName.getText().length() < 1) {
                vContinue.setText("Add Building Name");
            } else if (vStreetColony.getText().length() < 1) {
                vContinue.setText("Add Locality");
            } else {
                vContinue.setText(getString(R.string.Continue_));
            }
        }
    }

    /**
     * Checks the building, then the street, then the location, in that order. Only the first
     * missing one produces a snackbar anchored on the given view.
     */
    private boolean validations(View view) {
        if (TextUtils.isEmpty(vBuildingName.getText().toString())) {
            Dialogs.showSnack(view, getString(R.string.abuildingname));
            return false;
        }
        if (TextUtils.isEmpty(vStreetColony.getText().toString())) {
            Dialogs.showSnack(view, getString(R.string.addreslineone));
            return false;
        }
        if (TextUtils.isEmpty(vLocation.getText().toString())) {
            Dialogs.showSnack(view, getString(R.string.selectloc));
            return false;
        }
        return true;
    }

    /**
     * After the same field checks as an update, the server adds the address. A status other than
     * "success" shows the server message. With a success status, a missing status key or object
     * makes optString throw, and the exception is caught and logged. When no SCREEN_TYPE extra was
     * given, screenType is empty, so the final branch runs and the screen finishes after the
     * dialog.
     */
    public void addAddress() {
        if (!validations(vBuildingName)) return;

        String buildingName = vBuildingName.getText().toString();
        String streetColony = vStreetColony.getText().toString();
        String locationNearby = vLocation.getText().toString();

        AddressRepository repository = AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onAdd(JSONObject response) {
                super.onAdd(response);
                showLoader(false);

                try {
                    String status = response.getString("status");
                    if (!status.equals("success")) {
                        showAppDialog(response.optString("message"));
                        return;
                    }
                    final JSONObject object = response.optJSONObject("object");
                    // "HOME" sets the new address as default, and that step finishes the screen.
                    // "CALENDER" returns the hub id, address id and trimmed location text to the
                    // caller at once.
                    if (screenType.equalsIgnoreCase("HOME")) {
                        String addressId = object.optString("address_id");
                        setAddressAsDefault(addressId);
                    }else if (screenType.equalsIgnoreCase("CALENDER")) {
                        Intent intent = new Intent();
                        intent.putExtra("HUB_ID",object.optString("hub_id"));
                        intent.putExtra("ADDRESS_ID",object.optString("address_id"));
                        intent.putExtra("ADDRESS",vLocation.getText().toString().trim());
                        setResult(RESULT_OK,intent);
                        finish();
                    }  else {

                        AppDialog dialog = Utility.getAppDialog(AddNewAddressActivity.this, response.optString("message"));
                        dialog.setCallback(new AppDialog.Callback() {
                            @Override
                            public void onClickOk() {
                                super.onClickOk();
                                // "stock" also sets the address as default, "myaddress" finishes
                                // with RESULT_OK, and any other type finishes with no result set.
                                if (screenType.equalsIgnoreCase("stock")) {
                                    String addressId = object.optString("address_id");
                                    setAddressAsDefault(addressId);

                                } else if (screenType.equalsIgnoreCase("myaddress")) {
                                    setResult(RESULT_OK);
                                    finish();

                                } else {
                                    finish();
                                }

                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
            }

            @Override
            public void onError(String message) {
                showLoader(false);
                showAppDialog(message);
            }
        });
        repository.add(buildingName, streetColony, locationNearby);

    }

    /**
     * The autocomplete screen leaves its pick in the "item_lat" and "item_lng" preferences. If
     * either is empty, convertToLatLng gives null and updateLocation just hides the loader again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SEARCH_ADDRESS && resultCode == RESULT_OK) {
            showLoader(true);
            String latitude = PreferenceHandler.readString(this, "item_lat", "");
            String longitude = PreferenceHandler.readString(this, "item_lng", "");
            String address = PreferenceHandler.readString(this, "item_landmark", "");

            LatLng latLng = convertToLatLng(latitude, longitude);
            updateLocation(latLng);
        }

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Double taps are suppressed before any branch runs, so one tap gives one submission.
     */
    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);

        if (view == vContinue) {
            // A label other than Continue_ means a field is still empty, so the tap expands the
            // sheet instead of submitting.
            if (vContinue.getText().equals(getString(R.string.Continue_))) {
                // Without a geocoded location nothing is submitted; only the hint is shown again.
                if (TextUtils.isEmpty(vLocation.getText().toString())) {
                    vLocation.setHint("Trying to fetch your location...");
                    return;
                }
                validateAddress();
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }

        } else if (view == vBottomSheetArrow || view == vBottomSheetArrowContainer) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (view == vSearchAddress || view == vLocation) {
            // The chosen place comes back through onActivityResult with REQUEST_SEARCH_ADDRESS.
            startActivityForResult(new Intent(this, GooglePlacesAutocompleteActivity.class), REQUEST_SEARCH_ADDRESS);
        }


    }

    /**
     * Views are bound first because getData and the listeners need them. The update-action prefill
     * comes before getData, so the parcel can overwrite it. The map and location helper start
     * before the label refresh, and the sheet opens expanded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        mMarkerParentView = findViewById(R.id.marker_view_incl);
        mMarkerImageView = findViewById(R.id.marker_icon_view);
        vBottomSheetArrow = findViewById(R.id.bottom_sheet_arrow);
        vContinue = findViewById(R.id.save);
        vSearchAddress = findViewById(R.id.search_address);
        vBottomSheetArrowContainer = findViewById(R.id.arrow_container);
        vContainerBuildingStreet = findViewById(R.id.container_building_street);
        vLocation = findViewById(R.id.location);
        vLocation.setHint("Trying to fetch your location...");
        vBuildingName = findViewById(R.id.building_name);
        vStreetColony = findViewById(R.id.street_colony);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        if (getIntent() != null) {
            action = getIntent().getAction();
            if (action != null && action.equals("ACTION_UPDATE_ADDRESS")) {
                mAddressId = getIntent().getStringExtra("addressId");
                String buildingName = getIntent().getStringExtra("BUILDING_NAME");
                String streetColony = getIntent().getStringExtra("STREET_COLONY");
                if (TextUtils.isEmpty(buildingName)) {
                    buildingName = "";
                }
                if (TextUtils.isEmpty(streetColony)) {
                    streetColony = "";
                }

                vBuildingName.setText(buildingName);
                vStreetColony.setText(streetColony);
            }
        }
        getData();
        mUserId = User.getInstance().getId();

        vContinue.setOnClickListener(this);
        vBottomSheetArrow.setOnClickListener(this);
        vBottomSheetArrowContainer.setOnClickListener(this);
        vSearchAddress.setOnClickListener(this);
        vLocation.setOnClickListener(this);

        // In search-service mode the text watchers and sheet callback are never registered, so the
        // label and arrow icon stay as set here.
        if (getIntent() != null && getIntent().getBooleanExtra(IS_SEARCH_SERVICE_ON_ADDRESS, false)) {
            vContainerBuildingStreet.setVisibility(View.GONE);
            vBottomSheetArrow.setVisibility(View.GONE);
        } else {
            vBottomSheetArrow.setVisibility(View.VISIBLE);
            vContainerBuildingStreet.setVisibility(View.VISIBLE);

            vBuildingName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit re-derives the Continue label, so its text always matches the
                    // current fields.
                    validateHouseNoAndStreet();
                }
            });

            vStreetColony.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    validateHouseNoAndStreet();
                }
            });

            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            // Collapsing hides the keyboard and shows the up arrow; expanding
                            // shows the down arrow.
                            Keyboard.hideSoftKeyBoard(AddNewAddressActivity.this);
                            vBottomSheetArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            vBottomSheetArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
                            break;
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        initializeMap();
        initLocationHelper();
        // Sets the Continue label from the fields as prefilled above, replacing whatever getData
        // set.
        validateHouseNoAndStreet();
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        Appflyers.getInstance().trackAddNewAddressScreenOpen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so that no fix arrives after the screen is gone.
        stopLocationUpdate();
    }

    @Override
    public void onDrag(MotionEvent event) {
        // Any touch on the map collapses the sheet to uncover it. The geocode waits for the finger
        // to lift.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Once the drag ends, resolve the address under the map's center marker.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            updateLocationFromCenterIfCan();
        }

    }

    /**
     * Stores the map and tries to enable the my-location button. With no position yet it centres
     * on a fixed fallback at zoom 15. With fine permission on API 23+, or always below API 23, a
     * device fix starts after 300 ms. Otherwise the marker's centre is geocoded and a toast asks
     * for a location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        enableMyLocationButtonOnMap();
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (currentLatLng == null) {
            // Fixed fallback used only when no geocode has set a position before the map arrived.
            currentLatLng = new LatLng(28.5355, 77.3910);
        }

        moveCamera();
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(() -> {
                    fetchCurrentLocation();
                }, 300);
            } else {
                updateLocationFromCenterIfCan();
                locationServiceDisableToastMessage();
            }
        } else {
            new Handler().postDelayed(() -> {
                fetchCurrentLocation();
            }, 300);
        }
    }

    /**
     * Every menu item, including home/up, goes through the same back check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBack();
        return false;
    }

    /**
     * Both values are set on the first call, from half the marker parent's width and height; for
     * example 1080 by 1600 gives (540, 800). After that they are no longer negative, so later
     * focus changes leave them as they are.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int width = mMarkerParentView.getWidth();
        int height = mMarkerParentView.getHeight();
        int markerHeight = mMarkerImageView.getHeight();
        if (centerX < 0) {
            centerX = width / 2;
        }
        if (centerY < 0) {
            centerY = height / 2;
        }

    }

    /**
     * Records the analytics events, then asks the repository to set the default. On success it
     * returns the hub id, address id and landmark, marks the home screen for refresh and finishes
     * with RESULT_OK. A null address still finishes with RESULT_OK and an empty intent; errors
     * show a dialog and keep the screen open.
     */
    public void setAddressAsDefault(String addressId) {
        Analytics.trackEvent("ADD_NEW_ADDRESS_SCREEN", "TAP", "default address selected");
        Appflyers.getInstance().trackAddressChangeFromAdressScreen();
        showLoader(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onDefaultAddress(dorlelor.app.com.yesmadamservices.module.address.Address address) {
                super.onDefaultAddress(address);
                showLoader(false);
                Intent intent = new Intent();
                if (address != null) {
                    intent.putExtra("HUB_ID", String.valueOf(address.getHub_id()));
                    intent.putExtra("ADDRESS_ID", String.valueOf(address.getId()));
                    intent.putExtra("ADDRESS", address.getLandmark());
                }

                setResult(RESULT_OK, intent);
                HomeFragment.setRefresh(true);
                finish();
            }

            @Override
            public void onError(String message) {
                showLoader(false);
                showAppDialog(message);
            }
        }).setDefault(addressId);
    }

}
