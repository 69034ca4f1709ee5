/*
 * Shows the seller's appointment history (status "2") using the same paged loading, one-request
 * guard and reload handling as the ongoing list, and adds order feedback. A row's feedback tap, or
 * an "order/is-feedback-remaining" reply saying feedback is still owed, opens one reused
 * OrderFeedbackDialog. Submitting it posts to /userapi/feedback. Pressing OK on the reply's dialog
 * reloads the list and, for a rating of 4 or more, starts an in-app review whose callback opens
 * the refer dialog. The refer dialog shares a stored referral link once the mobile step is done;
 * otherwise it opens login and reopens itself when login returns RESULT_OK.
 */
package dorlelor.app.com.yesmadamservices.views.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.InAppReview;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.core.utitlity.recyclerview_helper.EndlessRecyclerOnScrollListener;
import dorlelor.app.com.yesmadamservices.service.model.Appointment;
import dorlelor.app.com.yesmadamservices.service.model.Objectappointment;
import dorlelor.app.com.yesmadamservices.service.model.OrderFeedbackApiModel;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.MyAppointmentAdapter;
import dorlelor.app.com.yesmadamservices.views.custom.SimpleDividerItemDecoration;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.OrderFeedbackDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.ReferDialog;

public class OrdersHistoryFragment extends BaseFragment implements Api.Callback, MyAppointmentAdapter.Callback {
    private final int startValue = 0;
    /**
     * Equal to startValue, so a swipe-to-refresh is a full reload.
     */
    private final int refreshPage = 0;
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * True means no list request is in flight; it is cleared before posting and restored on the
     * list reply.
     */
    protected Boolean serverCall = true;
    private int mColumnCount = 1;
    private int selectedPage;
    /**
     * Read from the "sellerId" preference in onViewCreated and sent as user_id with each feedback
     * submission.
     */
    private String mUserId;
    /**
     * Stored on submit and checked when OK is pressed on the feedback reply's dialog, to decide
     * whether to ask for an in-app review.
     */
    private float feedbackRating;
    // order the reused feedback dialog currently refers to
    private int feedbackOrderId;
    private LinearLayoutManager layoutManager;
    private List<Objectappointment> mAppointments;
    private EndlessRecyclerOnScrollListener recyclerOnScrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final int REQUEST_LOGIN_FOR_REFER = 20;
    private RecyclerView recyclerView;
    private boolean isLoaded = false;
    private TextView noProduct;
    private MyAppointmentAdapter adapter;
    /**
     * Built on first use and then reused; later opens only update its order, message and
     * pre-filled text.
     */
    private OrderFeedbackDialog mFeedbackDialog;

    /**
     * Set once a page brings fewer than 10 items; it stops scroll loading until a reload clears
     * it.
     */
    private boolean eof = false;
    // the page of the request in flight, and whether a reload waits for its reply
    private int pendingPage;
    private boolean reloadPending;

    public OrdersHistoryFragment() {
        // Required empty public constructor
    }

    public static OrdersHistoryFragment newInstance(int columnCount) {
        OrdersHistoryFragment fragment = new OrdersHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the endless-scroll listener; a reported page 2 requests page 1.
     */
    private void setUpListener() {
        try {
            // A reload replaces the listener, so the old one (with its page count) stops asking.
            recyclerView.removeOnScrollListener(recyclerOnScrollListener);
            recyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItems) {
                    if (!eof)
                        getAppointments(totalItems, current_page - 1, false);

                }
            };
            recyclerView.addOnScrollListener(recyclerOnScrollListener);
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    private void showInAppReview() {
        // The callback given to InAppReview opens the refer dialog.
        new InAppReview(getActivity(), () -> showReferDialog(getContext())).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login started by the refer flow reopens the refer dialog; other
        // results are ignored.
        if (requestCode == REQUEST_LOGIN_FOR_REFER &&
                resultCode == Activity.RESULT_OK) {

            showReferDialog(getContext());

        }
    }

    private void showReferDialog(final Context ctx) {
        // getContext() is null once the fragment is detached, and then no dialog is built.
        if (ctx == null) return;
        ReferDialog dialog = new ReferDialog(ctx, new ReferDialog.Callback() {
            @Override
            public void onClickRefer() {

                Analytics.trackEvent("REFER_SCREEN", "TAP", "Refer Button");

                // Users without the mobile step are sent to login, and the dialog comes back
                // through onActivityResult.
                boolean isMobileDone = PreferenceHandler.readBoolean(ctx, "isMobileDone", false);

                if (isMobileDone) {

                    // The stored WhatsApp referral URL is the shared text; "0" is sent when none
                    // is stored.
                    String url = PreferenceHandler.readString(ctx, "REFERRAL_URL_WHATSAPP", "0");

                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, "dorlelor");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, url);

                    startActivity(Intent.createChooser(share, "Share via"));
                } else {
                    Intent in = new Intent(ctx, LoginActivity.class);
                    in.putExtra("screen", "appointment");
                    startActivityForResult(in, REQUEST_LOGIN_FOR_REFER);
                }
            }

            @Override
            public void onLoginRequired() {
                // Uses the same request code as the refer tap, so a successful login reopens the
                // dialog either way.
                Intent in = new Intent(ctx, LoginActivity.class);
                in.putExtra("screen", "appointment");
                startActivityForResult(in, REQUEST_LOGIN_FOR_REFER);
            }

            @Override
            public void onShowReferDialog() {
                Analytics.trackEvent("REFER_DIALOG", "On Create", "");
            }
        });
        dialog.show();
    }

    /**
     * A page equal to startValue empties the list, rebuilds the scroll listener and clears eof. A
     * call made while a request is pending is dropped, not queued; a reload made while a later
     * page is pending is sent once that page's reply comes, and the reply is dropped.
     */
    public void getAppointments(int totalItems, int currentPage, boolean shouldShowProgress) {
        HashMap<String, Object> request = ApiHelper.getBasicParams(getActivity());
        String sellerId = PreferenceHandler.readString(getContext(), "sellerId", "");
        request.put ("userId", sellerId);
        // Status "2" selects history; the ongoing list uses "1".
        request.put ("status", "2");
        request.put ("page", String.valueOf(currentPage));
        if (currentPage == startValue) {
            try {
                if (mAppointments != null)
                    mAppointments.clear();
                adapter.notifyDataSetChanged();
                setUpListener();
            } catch (Exception e) {
            }
            // eof is cleared even when the request below is blocked.
            eof = false;
            // A later page still pending would fill the emptied list, so its reply is dropped and
            // the first page is asked for then.
            reloadPending = !serverCall && pendingPage != startValue;
        }
        // A call made while a request is pending is discarded here; only a reload sets
        // reloadPending.
        if (serverCall) {
            serverCall = false;
            pendingPage = currentPage;
            callApiByPost ("/userapi/myappointments", request, shouldShowProgress);
        }
    }

    @Override
    public void onApiResult(String url, String res, String errorMessage, Object tag) {
        super.onApiResult(url, res, errorMessage, tag);
        try {

            // A null response or object throws, and that is logged; when feedback is no longer
            // remaining, nothing is shown.
            if (url.equalsIgnoreCase ("order/is-feedback-remaining")) {
                try {
                    OrderFeedbackApiModel response = new Gson().fromJson (res, OrderFeedbackApiModel.class);

                    boolean remaining = response.getObject().isIsFeedbackRemaining();

                    if (remaining == false) return;

                    String message = response.getObject().getMessage();
                    int orderId = response.getObject().getOrderId();

                    // No pre-filled text, because this comes from the server's prompt and not from
                    // an existing row.
                    showOrderFeedbackDialog(orderId, message, null);

                } catch (Exception e) {
                    Log.exception(e);
                }
            } else if (url.equalsIgnoreCase ("/userapi/myappointments")) {

                try {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception ignored) {
                }

                showLoader(false);
                // Reset before the reloadPending check so the reload below is sent.
                serverCall = true;
                if (reloadPending) {
                    reloadPending = false;
                    getAppointments(startValue, startValue, false);
                    return;
                }
                Appointment response = new Gson().fromJson(res, Appointment.class);
                if (response != null && response.getStatus().equalsIgnoreCase("success")) {
                    List<Objectappointment> item_list = response.getObjectappointment();
                    // Size before appending: with 10 rows and a 3-item reply, rows 10 to 12 are
                    // inserted and eof is set.
                    int start = mAppointments.size();
                    if (item_list != null)
                        mAppointments.addAll(item_list);
                    if (mAppointments != null && mAppointments.size() > 0) {
                        adapter.notifyItemRangeInserted(start, mAppointments.size() - start);
                        isLoaded = true;
                        noDataFound(false);

                        if (item_list != null && item_list.size() < 10) {
                            eof = true;
                        }

                    } else {
                        if (mAppointments != null) mAppointments.clear();
                        adapter.notifyDataSetChanged();
                        noDataFound(true);
                    }

                } else if (response != null) {
                    AppDialog dialog = Utility.getAppDialog (getContext(), response.getMessage());
                    dialog.show();
                }
            } else if (url.equalsIgnoreCase("/userapi/feedback")) {
                if (res != null) {
                    JSONObject jsonObject = new JSONObject(res);
                    String message = jsonObject.optString("message");

                    AppDialog dialog = Utility.getAppDialog (getContext(), message);
                    dialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickOk() {
                            super.onClickOk();
                            // OK reloads from page 0 with progress, then asks for an in-app review
                            // only when the submitted rating was 4 or more.
                            getAppointments(startValue, startValue, true);

                            if (feedbackRating >= 4) {
                                showInAppReview();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        } catch (Exception e) {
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
     * With no onStart override here, this is the call that loads the list on return when it is
     * empty.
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
        try {

            // The row's existing feedback is pre-filled; a failure while building the dialog is
            // logged and nothing opens.
            showOrderFeedbackDialog (Integer.valueOf(appointment.getOrderId()), null, appointment.getFeedback());

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onShareLocation(Objectappointment appointment) {

    }

    private void showOrderFeedbackDialog(final int orderId, String message, String preFilledText) {
        Appflyers.getInstance().trackMyAppointmentFeedbackTap();
        // Must be set before the dialog can be submitted, because onSubmit reads this field.
        feedbackOrderId = orderId;
        if (mFeedbackDialog == null) {
            // The constructor arguments matter only on first creation; every open also sets them
            // through the setters below.
            mFeedbackDialog = new OrderFeedbackDialog(getActivity(), orderId, message, preFilledText, true);
            mFeedbackDialog.setCallback(new OrderFeedbackDialog.Callback() {
                @Override
                public void onSubmit(float rating, float hygieneRating, String comment, String suggestion) {
                    super.onSubmit(rating, hygieneRating, comment, suggestion);
                    feedbackRating = rating;
                    HashMap<String, Object> hashMap = ApiHelper.getBasicParams(getActivity());
                    hashMap.put("user_id", mUserId);
                    // Reads the field, so submitting the reused dialog targets the order it was
                    // last opened for.
                    hashMap.put("order_id", feedbackOrderId);
                    hashMap.put("rating", rating);
                    hashMap.put("hygiene_rating", hygieneRating);
                    hashMap.put("comment", comment);
                    hashMap.put("suggestion", suggestion);

                    callApiByPost("/userapi/feedback", hashMap, true);
                }
            });
        }

        mFeedbackDialog.setOrderId(orderId);
        mFeedbackDialog.setMessage(message);
        mFeedbackDialog.setPreFilledText(preFilledText);

        // Opening it while it is already showing only updates its content in place.
        if (!mFeedbackDialog.isShowing()) {
            mFeedbackDialog.show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppointments = new ArrayList<>();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.list);
        noProduct = view.findViewById(R.id.noProduct);
        // Vertical, not reversed: the first item sits at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        adapter = new MyAppointmentAdapter(this, mAppointments, "history");
        recyclerView.setAdapter(adapter);
        adapter.setCallback(this);
        // Read once per view creation; a missing preference gives an empty user_id.
        mUserId = PreferenceHandler.readString(getActivity(), "sellerId", "");
        setUpListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page 0, showing the progress loader as well as the refresh
                // spinner.
                getAppointments(startValue, refreshPage, true);
            }
        });
    }
}
