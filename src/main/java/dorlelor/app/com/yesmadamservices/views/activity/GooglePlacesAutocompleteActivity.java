/*
 * Searches places by name while the user types. Each text change cancels the waiting search and
 * schedules a new one after a pause. The search runs the Geocoder on a single background thread
 * and posts the matches back to the main thread. There, only matches with coordinates fill both
 * the places list and the adapter's labels in the same order. Tapping a row stores that place in
 * preferences and finishes with RESULT_OK.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

/**
 * Place search for the address screen: the typed text is looked up with the platform Geocoder and
 * the matches are listed. The picked place is handed back through the preferences "item_lat",
 * "item_lng" and "item_landmark", with RESULT_OK.
 */
public class GooglePlacesAutocompleteActivity extends BaseActivity {

    /**
     * Queries shorter than this, after trimming, never reach the Geocoder. They just empty the
     * list.
     */
    private static final int MIN_QUERY_LENGTH = 3;
    private static final int MAX_RESULTS = 10;
    /**
     * Each keystroke restarts this wait, so "pune" typed quickly runs one lookup instead of four.
     */
    private static final long SEARCH_DELAY_MS = 400;

    /**
     * Bound to the main looper. It runs the delayed searches and delivers results to the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so lookups run one at a time in the order they were asked for, and their results
     * are posted back in that order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Kept parallel to the adapter: index i here is the address behind label i. showPlaces keeps
     * this true by adding to both together.
     */
    private final List<Address> places = new ArrayList<>();
    private ArrayAdapter<String> placesAdapter;
    /**
     * The search still waiting for its delay, kept so the next keystroke or onDestroy can cancel
     * it.
     */
    private Runnable pendingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_places_autocomplete);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_search_location));

        ListView vPlaces = findViewById(R.id.places);
        placesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        vPlaces.setAdapter(placesAdapter);
        vPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes places directly, because of the parallel order
                // showPlaces keeps.
                onPickPlace(places.get(position));
            }
        });

        EditText vSearch = findViewById(R.id.searchPlace);
        vSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is what gets length-checked and searched, so "  ab  " counts as
                // 2 characters.
                scheduleSearch(s.toString().trim());
            }
        });
    }

    /**
     * Searches once typing pauses, so each keystroke does not start a lookup.
     */
    private void scheduleSearch(final String query) {
        // Cancel first, so a query cut below the minimum cannot still fire a search that was
        // scheduled earlier.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        if (query.length() < MIN_QUERY_LENGTH) {
            // Clearing the list here means deleting back to 2 characters empties the results at
            // once.
            showPlaces(new ArrayList<Address>());
            return;
        }
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                search(query);
            }
        };
        handler.postDelayed(pendingSearch, SEARCH_DELAY_MS);
    }

    private void search(final String query) {
        // The loader is shown on the main thread and hidden again in the posted callback, whether
        // the lookup succeeded or not.
        showLoader(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Address> found = new ArrayList<>();
                try {
                    List<Address> result = new Geocoder(GooglePlacesAutocompleteActivity.this)
                            .getFromLocationName(query, MAX_RESULTS);
                    if (result != null) {
                        // The Geocoder may return null. That case and any exception both end as an
                        // empty list.
                        found.addAll(result);
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                // Adapter and loader changes must run on the main thread, so the result is handed
                // back through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoader(false);
                        showPlaces(found);
                    }
                });
            }
        });
    }

    private void showPlaces(List<Address> found) {
        places.clear();
        placesAdapter.clear();
        for (Address address : found) {
            // Places without both coordinates are dropped, because picking one writes its latitude
            // and longitude.
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue;
            }
            places.add(address);
            placesAdapter.add(getDescription(address));
        }
        // Redraws the list after the batch of adds.
        placesAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the first address line when there is one and it is not empty. Otherwise it uses the
     * feature name, which can itself be null.
     */
    private String getDescription(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(address.getAddressLine(0))) {
            return address.getAddressLine(0);
        }
        return address.getFeatureName();
    }

    private void onPickPlace(Address address) {
        // Stored as strings, for example "18.52" and "73.85", before setResult, so the caller
        // finds them once it gets RESULT_OK.
        PreferenceHandler.writeString(this, "item_lat", String.valueOf(address.getLatitude()));
        PreferenceHandler.writeString(this, "item_lng", String.valueOf(address.getLongitude()));
        PreferenceHandler.writeString(this, "item_landmark", getDescription(address));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the search still waiting for its delay so it does not run after the screen is
        // gone.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        // Stops the lookup thread and interrupts any lookup still running.
        executor.shutdownNow();
    }
}
