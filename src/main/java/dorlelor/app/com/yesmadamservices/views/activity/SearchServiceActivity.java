/*
 * Lets the user search services while typing and opens the one they pick. Each text change stores
 * searchQuery. For text longer than two characters it also reposts taskSearch on a Handler, so
 * only the last change within TIME_LAP_SEARCH reaches search. search sends a GET to
 * "services/search" with the encoded text and the stored hub id. onApiResult parses the matching
 * reply into a SearchApiModel and fills the list or shows the no-data layout. A tapped row comes
 * back through onClickService, which logs it and hands the service to DeepLink.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.service.model.SearchApiModel;
import dorlelor.app.com.yesmadamservices.views.adapter.SearchAdapter;

public class SearchServiceActivity extends BaseActivity implements SearchAdapter.Callback {

    private RecyclerView vRecycler;

    private SearchAdapter mSearchAdapter;
    private SearchView vSearchView;
    private View vNoData;
    /**
     * Read once in onCreate from preferences, with an empty-string default, and sent as hubid on
     * every search.
     */
    private String mHubId;
    /**
     * Debounce delay in milliseconds. Typing "fac" and then "face" 300 ms later cancels the first
     * post, so a single search for "face" runs 800 ms after the last key.
     */
    private static final long TIME_LAP_SEARCH = 800;
    // Runs the search once typing has paused for TIME_LAP_SEARCH
    private Runnable taskSearch = new Runnable() {
        @Override
        public void run() {
            search(searchQuery);

        }
    };
    private Handler handler;
    /**
     * Latest text in the box, set on every change including short ones. taskSearch reads it when
     * it fires, and onApiResult checks it to drop replies that arrive after the box was cut back
     * to two characters or fewer.
     */
    private String searchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextAppearance(this, R.style.ActionBarTitle);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);

        // Created in onCreate on the main thread, so taskSearch runs there and may touch views.
        handler = new Handler();

        mHubId = PreferenceHandler.readString(this, "hub_id", "");

        vSearchView = findViewById(R.id.search_view);
        vRecycler = findViewById(R.id.recycler_view);
        vNoData = findViewById(R.id.layoutNoData);

        mSearchAdapter = new SearchAdapter(this);

        vRecycler.setAdapter(mSearchAdapter);

        vSearchView.onActionViewExpanded();
        vNoData.setVisibility(View.GONE);

        vSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                // Only text of three or more characters starts a search; shorter text clears the
                // list instead, and a search still waiting is dropped.
                if (newText.length() > 2) {
                    searchQuery = newText;
                    // Removing before posting keeps at most one pending search, so each keystroke
                    // restarts the delay.
                    handler.removeCallbacks(taskSearch);
                    handler.postDelayed(taskSearch, TIME_LAP_SEARCH);

                } else {
                    searchQuery = newText;
                    handler.removeCallbacks(taskSearch);
                    mSearchAdapter.clear();
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit searches at once, skipping both the delay and the length check. A
                // submitted one- or two-character query is still sent, but its result is dropped
                // in onApiResult.
                search(query);

                return false;
            }
        });

        try {
            JSONObject data = new JSONObject();
            data.put("screen", "Search");
            TrackerDorleLor.getInstance(this).logEvent("Screen View", data);
        } catch (Exception e) {
            Log.exception(e);
        }
        Appflyers.getInstance().trackSearchServiceScreenOpen();
    }

    private void search(String query) {
        // Example: query "hair spa" with hub id "12" gives "?text=hair%20spa&hubid=12".
        String params = "?text=" + Uri.encode(query) + "&hubid=" + mHubId;
        callApiByGet("services/search", params);
    }

    @Override
    public void onApiResult(String api, String response, String error, Object extra) {
        super.onApiResult(api, response, error, extra);
        try {
            // Only the search reply is handled here; every result has already gone to the base
            // class.
            if (api.equals("services/search")) {
                SearchApiModel model = new Gson().fromJson(response, SearchApiModel.class);
                if (model.getStatus().equals("success")) {
                    // A reply that lands after the text was cleared or shortened to two characters
                    // is ignored, so the list cleared in onQueryTextChange stays empty.
                    if (TextUtils.isEmpty(searchQuery) || searchQuery.length() <= 2) {
                        return;
                    }
                    // An empty result only shows the no-data layout; a non-empty one hides it and
                    // passes the rows to the adapter.
                    if (model.getServices().isEmpty()) {
                        vNoData.setVisibility(View.VISIBLE);
                    } else {
                        vNoData.setVisibility(View.GONE);
                        mSearchAdapter.update(model.getServices());
                    }
                } else {
                    showAppDialog(model.getMessage());
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onClickService(SearchApiModel.Service service) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", "Searched Service");
            data.put("serviceId", service.getId());
            data.put("categoryId", service.getCatId());
            data.put("subCategoryId", service.getSubCatId());
            data.put("heading", service.getSubHeading());
            data.put("description", service.getShort_desc());
            data.put("name", service.getName());
            TrackerDorleLor.getInstance(SearchServiceActivity.this).logEvent("Clicked", data);
        } catch (Exception e) {
            Log.exception(e);
        }
        try {
            DeepLink deepLink = new DeepLink(getActivityContext());
            deepLink.process(service);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

}
