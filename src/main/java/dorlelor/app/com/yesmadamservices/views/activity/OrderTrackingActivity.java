/*
 * Shows the progress of one appointment as a fixed sequence of steps, highlighting the steps
 * reached so far and, for completed or cancelled orders, a large status image. onCreate reads the
 * order passed under KEY_ORDER and parses its status code. getTracks then builds the steps from
 * getDefinedSteps, fills their details from the order's tracker data and sets each step's enabled
 * flag from the status. Next it requests the order-tracker API; onApiResult parses the response
 * with Gson and replaces the adapter's rows with the server's tracks, leaving the locally built
 * steps on screen if parsing fails.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.service.model.Objectappointment;
import dorlelor.app.com.yesmadamservices.service.model.OrderTrackApiModel;
import dorlelor.app.com.yesmadamservices.service.model.OrderTracker;
import dorlelor.app.com.yesmadamservices.views.adapter.OrderTracksAdapter;

public class OrderTrackingActivity extends BaseActivity
{
    /**
     * These are server status codes, and they are not in step order (assigned is 3, journey
     * started 7, completed 5 or 6), so the display order comes from getDefinedSteps, not from
     * these values. Completion has two codes and cancellation four, and each group is shown as a
     * single step.
     */
    public static final int ORDER_PLACED = 1;
    public static final int ORDER_ASSIGNED = 3;
    public static final int JOURNEY_STARTED = 7;
    public static final int JOB_STARTED = 8;
    public static final int ORDER_COMPLETED_R1 = 5;
    public static final int ORDER_COMPLETED_R2 = 6;
    public static final int ORDER_CANCELED_R1 = 13;
    public static final int ORDER_CANCELED_R2 = 14;
    public static final int ORDER_CANCELED_R3 = 15;
    public static final int ORDER_CANCELED_R4 = 16;
    private RecyclerView         vTracks;
    private String               mUserId;
    private OrderTracksAdapter   mOrderTracksAdapter;
    private String               orderId;
    private Objectappointment order;
    private ImageView            vStatus;
    /**
     * Holds the parsed order status code. getDefinedSteps and getTracks both read it, so it must
     * be set before getTracks runs.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        try
        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextAppearance(this, R.style.ActionBarTitle);
            setSupportActionBar(toolbar);
        }
        catch (Exception e)
        {
            Log.exception(e);
        }

        try
        {
            order = getIntent().getParcelableExtra("KEY_ORDER");
            // A missing order throws NullPointerException and a missing or non-numeric code makes
            // Integer.valueOf throw. In either case the catch closes the screen and returns before
            // any views are bound.
            status = Integer.valueOf(order.getOrderStatusCode());
        }
        catch (Exception e)
        {
            Log.exception(e);
            finish();
            return;
        }
        mUserId = PreferenceHandler.readString(this, "sellerId", "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);

        vTracks = findViewById(R.id.recyclerView);
        vStatus = findViewById(R.id.status);
        mOrderTracksAdapter = new OrderTracksAdapter();
        vTracks.setAdapter(mOrderTracksAdapter);

        // The local steps are drawn first from the order already in hand; the API call that
        // follows can later replace them in onApiResult.
        getTracks();
        callApiByGet("order-tracker", "?orderId=" + order.getOrderId(), false);

        Appflyers.getInstance().trackTrackOrderScreenOpen();
    }

    private void getTracks()
    {

        // Hidden by default; only the completed and cancelled branches below show it.
        vStatus.setVisibility(View.GONE);

        OrderTracker data = order.getOrderTracker();

        ArrayList<OrderTrackApiModel.OrderTrack> orderTracks = getDefinedSteps();

        for (int i = 0; i < orderTracks.size(); i++)
        {
            OrderTrackApiModel.OrderTrack track = orderTracks.get(i);
            // Details are assigned by list position, matching the order in which getDefinedSteps
            // adds the steps: 0 placed, 1 assigned, 2 journey, 3 job started, 4 completed. The
            // optional cancelled step at index 5 gets no details.
            if (i == 0)
            {
                // TextUtils.isEmpty treats null and "" alike, so the plain order id is used
                // whenever the tracker has no doid.
                if (!TextUtils.isEmpty(data.getDoid()))
                {
                    track.setDetails("Order Id: " + data.getDoid());
                }
                else
                {
                    track.setDetails("Order Id: " + data.getOrderId());
                }
            }
            else if (i == 1)
            {
                track.setDetails("Name: " + data.getBeauticianName());
                track.setBeauticianMobile(data.getBeauticianMobile());
            }
            else if (i == 2)
            {
                track.setDetails("Time: " + data.getStartTime());
            }
            else if (i == 3)
            {
                track.setDetails("Time: " + data.getJobStartTime());
            }
            else if (i == 4)
            {
                track.setDetails("Time: " + data.getJobCompleteTime());
            }
            // Each branch enables every step up to and including the current one. For example,
            // status 7 (JOURNEY_STARTED) enables ids 1, 3 and 7, so the first three rows are on
            // and job started and completed are off. A status that matches no branch leaves
            // setEnabled uncalled and the status image hidden.
            if (status == ORDER_PLACED)
            {
                if (track.getId() == ORDER_PLACED)
                {
                    track.setEnabled(true);
                }
                else
                {
                    track.setEnabled(false);
                }
            }
            else if (status == ORDER_ASSIGNED)
            {
                if (track.getId() == ORDER_PLACED || track.getId() == ORDER_ASSIGNED)
                {
                    track.setEnabled(true);
                }
                else
                {
                    track.setEnabled(false);
                }
            }
            else if (status == JOURNEY_STARTED)
            {
                if (track.getId() == ORDER_PLACED || track.getId() == ORDER_ASSIGNED || track.getId() == JOURNEY_STARTED)
                {
                    track.setEnabled(true);
                }
                else
                {
                    track.setEnabled(false);
                }
            }
            else if (status == JOB_STARTED)
            {
                if (track.getId() == ORDER_PLACED || track.getId() == ORDER_ASSIGNED || track.getId() == JOURNEY_STARTED || track.getId() == JOB_STARTED)
                {
                    track.setEnabled(true);
                }
                else
                {
                    track.setEnabled(false);
                }
            }
            else if (status == ORDER_COMPLETED_R1 || status == ORDER_COMPLETED_R2)
            {
                // Both completion codes enable all five regular steps; the completed step carries
                // id ORDER_COMPLETED_R1 (5), so code 6 still lights it.
                if (track.getId() == ORDER_PLACED || track.getId() == ORDER_ASSIGNED || track.getId() == JOURNEY_STARTED || track.getId() == JOB_STARTED || track.getId() == ORDER_COMPLETED_R1)
                {
                    track.setEnabled(true);
                }
                else
                {
                    track.setEnabled(false);
                }

                vStatus.setVisibility(View.VISIBLE);
                vStatus.setImageResource(R.drawable.order_success_large);
            }
            else if (status == ORDER_CANCELED_R1 || status == ORDER_CANCELED_R2 || status == ORDER_CANCELED_R3 || status == ORDER_CANCELED_R4)
            {
                // For any cancellation code only the cancelled step, which getDefinedSteps gives
                // id ORDER_CANCELED_R1, is enabled; all earlier steps show as off.
                if (track.getId() == ORDER_CANCELED_R1)
                {
                    track.setEnabled(true);
                }
                else
                {
                    track.setEnabled(false);
                }

                vStatus.setVisibility(View.VISIBLE);
                vStatus.setImageResource(R.drawable.order_cancel_large);
            }
        }

        mOrderTracksAdapter.update(orderTracks);
    }

    private ArrayList<OrderTrackApiModel.OrderTrack> getDefinedSteps()
    {
        ArrayList<OrderTrackApiModel.OrderTrack> list = new ArrayList<>();

        OrderTrackApiModel.OrderTrack orderTrack = new OrderTrackApiModel.OrderTrack();
        orderTrack.setTitle("ORDER PLACED");
        orderTrack.setId(ORDER_PLACED);
        list.add(orderTrack);

        OrderTrackApiModel.OrderTrack orderTrackAssigned = new OrderTrackApiModel.OrderTrack();
        orderTrackAssigned.setTitle("ORDER ASSIGNED TO SERVICE PROVIDER");
        orderTrackAssigned.setId(ORDER_ASSIGNED);
        list.add(orderTrackAssigned);

        OrderTrackApiModel.OrderTrack orderTrackStart = new OrderTrackApiModel.OrderTrack();
        orderTrackStart.setTitle("JOURNEY STARTED");
        orderTrackStart.setId(JOURNEY_STARTED);
        list.add(orderTrackStart);

        OrderTrackApiModel.OrderTrack orderTrackJobStarted = new OrderTrackApiModel.OrderTrack();
        orderTrackJobStarted.setTitle("JOB STARTED");
        orderTrackJobStarted.setId(JOB_STARTED);
        list.add(orderTrackJobStarted);

        OrderTrackApiModel.OrderTrack orderTrackComplete = new OrderTrackApiModel.OrderTrack();
        orderTrackComplete.setTitle("ORDER COMPLETED");
        orderTrackComplete.setId(ORDER_COMPLETED_R1);
        list.add(orderTrackComplete);

        // The cancelled step is appended only for the four cancellation codes, so the list holds
        // five steps normally and six for a cancelled order.
        if (status == ORDER_CANCELED_R1 || status == ORDER_CANCELED_R2 || status == ORDER_CANCELED_R3 || status == ORDER_CANCELED_R4)
        {
            OrderTrackApiModel.OrderTrack canceltrack = new OrderTrackApiModel.OrderTrack();
            canceltrack.setTitle("ORDER CANCELED");
            canceltrack.setId(ORDER_CANCELED_R1);
            canceltrack.setCanceled(true);
            list.add(canceltrack);
        }
        return list;
    }

    @Override
    public void onApiResult(String apiName, String response, String message, Object data)
    {
        super.onApiResult(apiName, response, message, data);
        try
        {

            if (apiName.equals("order-tracker"))
            {
                // The server's tracks replace the locally built steps in the adapter. A parse
                // error or any other exception here is logged, and the local steps stay shown.
                OrderTrackApiModel orderTrackApiModel = new Gson().fromJson(response, OrderTrackApiModel.class);
                mOrderTracksAdapter.update(orderTrackApiModel.getTracks());
            }
        }
        catch (Exception e)
        {
            Log.exception(e);
        }
    }
}
