package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Collections;

import dorlelor.app.com.yesmadamservices.core.logger.Log;

/**
 * Gets the device position for a screen. begin() checks the location settings (and asks the user
 * to turn location on when needed), startLocationUpdate() then delivers fixes until
 * stopLocationUpdate(). Everything is reported to the {@link Callback}.
 * <p>
 * Google Play services' fused provider and settings client are used when Play services is
 * available; otherwise the platform LocationManager serves the last known position or a single
 * fresh fix.
 */
public class LocationHelper {

    /**
     * Request code of the "turn on location" dialog; the host passes its result to
     * {@link #onActivityResult(int, int, Intent)}.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1001;

    private static final long UPDATE_INTERVAL_MILLIS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_MILLIS = 5000;
    /**
     * Updates that give no fix within this time are stopped and reported as a time out.
     */
    private static final long LOCATION_TIMEOUT_MILLIS = 30000;

    public interface Callback {

        /**
         * Location services cannot be reached at all.
         */
        void onGoogleApiClientError();

        /**
         * The user declined to turn location on, or it cannot be turned on from the app.
         */
        void onGpsDialogFailure();

        /**
         * The user turned location on from the dialog.
         */
        void onGpsDialogSuccess();

        /**
         * The location settings already allow getting a fix. The response is null when Play
         * services are missing.
         */
        void onGpsSettingsSuccess(LocationSettingsResponse response);

        /**
         * No fix arrived in time.
         */
        void onLocationTimeOut();

        void onLocationUpdate(LocationResult locationResult);

        /**
         * Location must be turned on first. Return true to show the system dialog that asks the
         * user to turn it on.
         *
         * @param locationEnabled whether a location provider is already on (the settings still
         *                        need a change, e.g. the accuracy mode)
         */
        boolean resolveGpsDialog(boolean locationEnabled);

        void onException(Exception e);
    }

    private final Context mContext;
    private final Callback mCallback;
    private final LocationManager mLocationManager;
    private final LocationRequest mLocationRequest;
    /**
     * Null when Play services is not available.
     */
    private final FusedLocationProviderClient mFusedLocationClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            deliver(locationResult);
        }
    };

    /**
     * Platform listener for one fix: it unregisters itself after the first position.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocationManager.removeUpdates(this);
            deliver(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            stopLocationUpdate();
            mCallback.onLocationTimeOut();
        }
    };

    public LocationHelper(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL_MILLIS)
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_MILLIS);
        mFusedLocationClient = isPlayServicesAvailable(context)
                ? LocationServices.getFusedLocationProviderClient(context)
                : null;
    }

    private static boolean isPlayServicesAvailable(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            // e.g. the Play services version is missing from the manifest
            Log.exception(e);
            return false;
        }
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public boolean isGpsEnabled() {
        if (mLocationManager == null) {
            return false;
        }
        return isProviderEnabled(LocationManager.GPS_PROVIDER) || isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private boolean isProviderEnabled(String provider) {
        try {
            return mLocationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks the location settings. Reports onGpsSettingsSuccess when a fix can be taken, or asks
     * resolveGpsDialog whether to ask the user to turn location on.
     */
    public void begin() {
        if (mFusedLocationClient == null) {
            beginWithLocationManager();
            return;
        }
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
                .setAlwaysShow(true)
                .build();
        LocationServices.getSettingsClient(mContext)
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        mCallback.onGpsSettingsSuccess(response);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        onSettingsFailure(e);
                    }
                });
    }

    private void onSettingsFailure(Exception e) {
        if (!(e instanceof ApiException)) {
            mCallback.onException(e);
            return;
        }
        int statusCode = ((ApiException) e).getStatusCode();
        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && e instanceof ResolvableApiException) {
            if (mCallback.resolveGpsDialog(isGpsEnabled())) {
                if (mContext instanceof Activity) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult((Activity) mContext, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        mCallback.onException(sendIntentException);
                    }
                } else {
                    mCallback.onGpsDialogFailure();
                }
            }
        } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
            mCallback.onGpsDialogFailure();
        } else {
            mCallback.onGoogleApiClientError();
        }
    }

    /**
     * Settings check without Play services: a provider that is on is enough; otherwise the system
     * location settings screen stands in for the dialog.
     */
    private void beginWithLocationManager() {
        if (mLocationManager == null) {
            mCallback.onGoogleApiClientError();
            return;
        }
        if (isGpsEnabled()) {
            mCallback.onGpsSettingsSuccess(null);
            return;
        }
        if (mCallback.resolveGpsDialog(false)) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
            } else {
                mCallback.onGpsDialogFailure();
            }
        }
    }

    /**
     * Starts delivering fixes to onLocationUpdate. Without Play services the last known position
     * is delivered at once when there is one, else the first fresh fix. With no fix within the
     * time limit, updates stop and onLocationTimeOut is called.
     */
    public void startLocationUpdate() {
        mHandler.removeCallbacks(mTimeOut);
        try {
            if (mFusedLocationClient != null) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper())
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                mHandler.removeCallbacks(mTimeOut);
                                mCallback.onException(e);
                            }
                        });
                mHandler.postDelayed(mTimeOut, LOCATION_TIMEOUT_MILLIS);
                return;
            }
            if (mLocationManager == null) {
                mCallback.onGoogleApiClientError();
                return;
            }
            Location lastKnownLocation = getLastKnownLocation();
            if (lastKnownLocation != null) {
                deliver(LocationResult.create(Collections.singletonList(lastKnownLocation)));
                return;
            }
            String provider = getEnabledProvider();
            if (provider == null) {
                // Nothing can give a fix.
                mCallback.onLocationTimeOut();
                return;
            }
            mLocationManager.requestLocationUpdates(provider, 0L, 0f, mLocationListener, Looper.getMainLooper());
            mHandler.postDelayed(mTimeOut, LOCATION_TIMEOUT_MILLIS);
        } catch (SecurityException e) {
            // location permission not granted
            mCallback.onException(e);
        }
    }

    /**
     * The most recent last known position of all providers, or null.
     */
    private Location getLastKnownLocation() {
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private String getEnabledProvider() {
        if (isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    public void stopLocationUpdate() {
        mHandler.removeCallbacks(mTimeOut);
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Handles the result of the "turn on location" dialog; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHECK_SETTINGS) {
            return;
        }
        // The system settings screen used without Play services always returns "cancelled", so
        // there the provider state decides.
        boolean enabled = resultCode == Activity.RESULT_OK || (mFusedLocationClient == null && isGpsEnabled());
        if (enabled) {
            mCallback.onGpsDialogSuccess();
        } else {
            mCallback.onGpsDialogFailure();
        }
    }

    private void deliver(LocationResult locationResult) {
        mHandler.removeCallbacks(mTimeOut);
        mCallback.onLocationUpdate(locationResult);
    }
}
