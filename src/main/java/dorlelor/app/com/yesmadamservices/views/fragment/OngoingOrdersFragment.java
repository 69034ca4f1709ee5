/*
 * Shows the seller's ongoing appointments (status "1") in a paged list, and lets a row share the
 * device's current location for an order. getAppointments posts a page request to
 * /userapi/myappointments. onApiResult appends each reply to mAppointments, the list the adapter
 * was built with, and sets eof once a page brings fewer than 10 items. serverCall allows one list
 * request in flight at a time, and reloadPending handles a reload (page 0) made while a later page
 * is still pending. Loads are started by onStart, by onResume when the list is empty, by
 * swipe-to-refresh and by the scroll listener; the share-location reply arrives through the same
 * onApiResult and is told apart by URL.
 */
package dorlelor.app.com.yesmadamservices.views.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.GeoCodeUtils;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.core.utitlity.recyclerview_helper.EndlessRecyclerOnScrollListener;
import dorlelor.app.com.yesmadamservices.service.model.Appointment;
import dorlelor.app.com.yesmadamservices.service.model.GeoCodedAddress;
import dorlelor.app.com.yesmadamservices.service.model.Objectappointment;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.adapter.MyAppointmentAdapter;
import dorlelor.app.com.yesmadamservices.views.custom.SimpleDividerItemDecoration;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public class OngoingOrdersFragment extends BaseFragment implements Api.Callback,
        MyAppointmentAdapter.Callback {
    /**
     * True means no list request is in flight. getAppointments sets it false before posting and
     * the list reply sets it back, so calls made in between send nothing.
     */
    protected Boolean serverCall = true;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private int mColumnCount = 1;
    /**
     * Page 0; passing it as currentPage means a full reload rather than a next page.
     */
    private final int startValue = 0;
    private List<Objectappointment> mAppointments;
    private EndlessRecyclerOnScrollListener recyclerOnScrollListener;
    private boolean isLoaded = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private TextView noProduct;
    private MyAppointmentAdapter adapter;
    /**
     * Set once a reply brings fewer than 10 items. While it is set the scroll listener asks for
     * nothing more, and a reload clears it.
     */
    private boolean eof = false;
    // the page of the request in flight, and whether a reload waits for its reply
    private int pendingPage;
    private boolean reloadPending;

    private static final String ARG_COLUMN_COUNT = "column-count";

    public OngoingOrdersFragment() {
        // Required empty public constructor
    }

    private void initializeValues(View view) {
        mAppointments = new ArrayList<>();
    }

    public static OngoingOrdersFragment newInstance(int columnCount) {
        OngoingOrdersFragment fragment = new OngoingOrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fresh endless-scroll listener so that its page count starts over after a reload.
     */
    private void setUpListener() {
        try {
            // A reload replaces the listener, so the old one (with its page count) stops asking.
            recyclerView.removeOnScrollListener(recyclerOnScrollListener);
            recyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItems) {
                    // The listener's page number is lowered by one before it is sent, so a
                    // reported page 2 requests page 1.
                    if (!eof)
                        getAppointments(totalItems, current_page - 1, false);

                }
            };
            recyclerView.addOnScrollListener(recyclerOnScrollListener);
            // The try/catch covers a call made before recyclerView or adapter has been assigned,
            // which would otherwise throw.
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * A page equal to startValue empties the list, rebuilds the scroll listener and clears eof
     * before anything is sent. The clearing happens even when serverCall then blocks the request;
     * if the request in flight is a later page, page 0 is asked for once its reply comes.
     */
    public void getAppointments(int totalItems, int currentPage, boolean shouldShowProgress) {
        // The request is built before the reload check, so a call that serverCall then blocks
        // still clears the list.
        HashMap<String, Object> request = ApiHelper.getBasicParams(getActivity());
        String sellerId = PreferenceHandler.readString(getContext(), "sellerId", "");
        request.put("userId", sellerId);
        request.put("status", "1");
        // The page goes to the server as a string.
        request.put("page", String.valueOf(currentPage));
        if (currentPage == startValue) {
            try {
                if (mAppointments != null)
                    mAppointments.clear();
                adapter.notifyDataSetChanged();
                setUpListener();
            } catch (Exception e) {
            }
            eof = false;
            // A later page still pending would fill the emptied list, so its reply is dropped and
            // the first page is asked for then.
            reloadPending = !serverCall && pendingPage != startValue;
        }
        // When a request is already in flight, the request built above is discarded, not queued.
        // pendingPage records the page sent, so a later reload can tell whether the pending reply
        // is for page 0. For example, with page 2 pending a swipe sets reloadPending; page 2's
        // reply is then dropped and page 0 is sent.
        if (serverCall) {
            serverCall = false;
            pendingPage = currentPage;
            callApiByPost("/userapi/myappointments", request, shouldShowProgress);
        }
    }

    @Override
    public void onApiResult(String url, String res, String errorMessage, Object tag) {
        super.onApiResult(url, res, errorMessage, tag);
        try {
            if (url.equalsIgnoreCase("order/share-current-loaction-for-order")) {
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String code = jsonObject.optString("status");
                        String message = jsonObject.optString("message");

                        // The server's message is shown in a dialog whatever its status; a parse
                        // failure is only logged.
                        Utility.getAppDialog(getContext(), message).show();
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            } else if (url.equalsIgnoreCase("/userapi/myappointments")) {
                try {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception ignored) {
                }

                showLoader(false);
                // serverCall is reset before the reloadPending check so that the reload call just
                // below is actually sent.
                serverCall = true;
                if (reloadPending) {
                    reloadPending = false;
                    getAppointments(startValue, startValue, false);
                    return;
                }
                // A null body gives a null response, which falls through both branches and shows
                // nothing.
                Appointment response = new Gson().fromJson(res, Appointment.class);
                if (response != null && response.getStatus().equalsIgnoreCase("success")) {
                    List<Objectappointment> item_list = response.getObjectappointment();
                    // start is the size before appending, so only the new rows are announced. For
                    // example, with 10 rows and a reply of 7, rows 10 to 16 are inserted and,
                    // since 7 < 10, eof is set.
                    int start = mAppointments.size();
                    if (item_list != null)
                        mAppointments.addAll(item_list);
                    if (mAppointments != null && mAppointments.size() > 0) {
                        adapter.notifyItemRangeInserted(start, mAppointments.size() - start);
                        isLoaded = true;
                        noDataFound(false);

                        // A reply of exactly 10 items leaves eof false, so the next scroll asks
                        // for one more page.
                        if (item_list != null && item_list.size() < 10) {
                            eof = true;
                        }
                    } else {
                        if (mAppointments != null) mAppointments.clear();
                        adapter.notifyDataSetChanged();
                        noDataFound(true);
                    }

                } else if (response != null) {
                    AppDialog dialog = Utility.getAppDialog(getContext(), response.getMessage());
                    dialog.show();
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_new_order;
    }

    /**
     * On a fresh start onStart has already sent page 0. This call then clears the list again, but
     * serverCall is false and pendingPage is 0, so it neither sends a request nor sets
     * reloadPending.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAppointments == null || mAppointments.isEmpty()) {
            getAppointments(startValue, startValue, true);
        }
    }

    @Override
    public void onShowFeedbackDialog(Objectappointment appointment) {

    }

    /**
     * Takes a single location fix and reverse-geocodes it. The coordinates sent come from the
     * first geocode result, not from the raw fix; the fix is sent, with no address, only when the
     * geocode finds nothing.
     */
    @Override
    public void onShareLocation(Objectappointment order) {

        showLoader(true);
        SmartLocation.with(getContext()).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                GeoCodeUtils.getInstance(getContext(), new GeoCodeUtils.Callback() {
                            @Override
                            public void onGeoCode(GeoCodedAddress model) {
                                // An empty result list leaves bean null, and the raw fix
                                // coordinates are sent instead.
                                GeoCodedAddress.ResultsBean bean = model.getResults().isEmpty() ? null : model.getResults().get(0);
                                HashMap<String, Object> request = new HashMap<>();
                                request.put("userId", "" + User.getInstance().getId());
                                request.put("orderId", "" + order.getOrderId());
                                request.put("latitude", "" + (bean == null ? location.getLatitude() : bean.getGeometry().getLocation().getLat()));
                                request.put("logitude", "" + (bean == null ? location.getLongitude() : bean.getGeometry().getLocation().getLng()));
                                request.put("formattedAddress", bean == null ? "" : "" + bean.getFormatted_address());
                                callApiByPost("order/share-current-loaction-for-order", request);
                                showLoader(false);
                            }
                        }
                ).geoCode(location.getLatitude(), location.getLongitude());
            }
        });
        // Tracked at tap time, before any fix or geocode arrives.
        Appflyers.getInstance().trackMyAppointmentTapShareLocation();
    }

    /**
     * Reloads from page 0 each time the fragment starts, with a progress indicator.
     */
    @Override
    public void onStart() {
        super.onStart();
        getAppointments(startValue, startValue, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeValues(view);
        try {
            // This list replaces the one made by initializeValues, and it is the list that
            // onApiResult appends to.
            mAppointments = new ArrayList<>();
            swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
            recyclerView = view.findViewById(R.id.list);
            noProduct = view.findViewById(R.id.noProduct);
            layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            adapter = new MyAppointmentAdapter(this, mAppointments, "ongoing");
            adapter.setCallback(this);

            recyclerView.setAdapter(adapter);

        } catch (Exception ignored) {
        }
        // Placed after the adapter is created, because setUpListener calls
        // adapter.notifyDataSetChanged.
        setUpListener();
        // A swipe reloads without the progress loader; the spinner is stopped when the list reply
        // arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAppointments(startValue, startValue, false);
            }
        });
    }
}
