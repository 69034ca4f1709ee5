/*
 * Enquiry form screen for tie-up requests: an auto-advancing banner carousel sits above fields for
 * type, name, mobile, company, call time and comments. onCreate wires the views and requests the
 * banner images. onApiResult handles two replies: the banner reply fills the pager and starts the
 * slide timer, and the submit reply shows the server message and closes the screen on success. The
 * runnable, the pager's touch listener and onDestroy share the carousel state through handler and
 * stopSliding. Every slide is posted through handler, so removeCallbacksAndMessages(null) cancels
 * whatever slide is pending.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Validator;
import dorlelor.app.com.yesmadamservices.service.model.TieUpSliderApiModel;
import dorlelor.app.com.yesmadamservices.views.adapter.MobilesPopupAdapter;
import dorlelor.app.com.yesmadamservices.views.adapter.TieUpSliderAdapter;
import dorlelor.app.com.yesmadamservices.views.custom.CirclePageIndicator;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public class TieUpFormActivity extends BaseActivity implements View.OnClickListener {

    private CirclePageIndicator mIndicator;
    private ViewPager mViewPager;
    private TieUpSliderAdapter sliderAdapter;
    /**
     * Null until the banner reply arrives; the touch listener checks it so sliding restarts only
     * once banners exist.
     */
    private List<String> sliders;
    private Handler handler;
    /**
     * Delay in milliseconds between slides.
     */
    private static final long TIME_INTERVAL_SLIDER = 5000;
    /**
     * Set by a drag and cleared when the finger lifts; while it is true, a running taskSlideImage
     * neither moves the page nor reposts itself.
     */
    private boolean stopSliding;

    private TextInputEditText vType;
    private TextInputEditText vName;
    private TextInputEditText vMobile;
    private TextInputEditText vCompanyName;
    private TextInputEditText vTime;
    private TextInputEditText vComments;
    private TextView vSubmit;

    /**
     * Each run advances one page and reposts itself. On the last page it stays put and posts a
     * nested runnable that jumps to page 0 one interval later, then reposts this task. With 3
     * pages: 0→1→2 in 5 s steps, page 2 held 10 s, then back to 0.
     */
    private Runnable taskSlideImage = new Runnable() {
        @Override
        public void run() {
            if (!stopSliding) {
                int pageNo = mViewPager.getCurrentItem();
                if (pageNo == sliderAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(pageNo);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(0);
                            handler.postDelayed(taskSlideImage, TIME_INTERVAL_SLIDER);
                        }
                    }, TIME_INTERVAL_SLIDER);
                } else {
                    mViewPager.setCurrentItem(pageNo + 1);
                    handler.postDelayed(taskSlideImage, TIME_INTERVAL_SLIDER);
                }
            }
        }
    };

    private void getSlider() {
        // The reply lands in the "corporate/banner-images" branch of onApiResult.
        callApiByGet("corporate/banner-images", "");
    }

    @Override
    public void onApiResult(String apiName, String response, String errorMessage, Object tag) {
        super.onApiResult(apiName, response, errorMessage, tag);
        try {
            // Every reply is parsed for "status" and "message" before any branch runs; a reply
            // without them throws and is only logged.
            JSONObject jsonObj = new JSONObject(response);
            String status = jsonObj.getString("status");
            String message = jsonObj.getString("message");

             // The submit reply shows its message in a dialog, and OK closes the screen only on
             // "success", so the form stays for correction otherwise.
             if (apiName.equals("corporate")) {
                 Appflyers.getInstance().trackTieUpFormSubmitForm();
                Utility.getAppDialog(this, message).setCallback(new AppDialog.Callback() {
                    @Override
                    public void onClickOk() {
                        super.onClickOk();
                        if (status.equals("success")) finish();
                    }
                }).show();
             } else if (apiName.equals("corporate/banner-images")) {
                 TieUpSliderApiModel result = new Gson().fromJson(response, TieUpSliderApiModel.class);
                 sliders = result.getImages();
                 // An empty list hides the pager. Otherwise the adapter is filled, the indicator
                 // attached, and the first slide scheduled one interval later, which is the only
                 // place sliding starts after loading.
                 if (sliders.isEmpty())
                     mViewPager.setVisibility(View.GONE);
                 else {
                     mViewPager.setVisibility(View.VISIBLE);
                     sliderAdapter.update(sliders);
                     mIndicator.setViewPager(mViewPager);
                     handler.postDelayed(taskSlideImage, TIME_INTERVAL_SLIDER);
                 }
             }

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Shared handler for the submit button and the time field.
        switch (view.getId()) {
            case R.id.submit:
                Appflyers.getInstance().trackTieUpFormSubmitTap();
                String name = vName.getText().toString();
                String phone = vMobile.getText().toString();
                String company = vCompanyName.getText().toString();
                String time = vTime.getText().toString();
                String comments = vComments.getText().toString();

                // Checks run in order and only the first failure is shown as a snackbar; type and
                // comments are optional.
                if (TextUtils.isEmpty(name))
                    Dialogs.showSnack(view, "Name required !");
                else if (!Validator.isValidMobile(phone))
                    Dialogs.showSnack(view, "Valid contact number required!");
                else if (TextUtils.isEmpty(company))
                    Dialogs.showSnack(view, "Company name required !");
                else if (TextUtils.isEmpty(time))
                    Dialogs.showSnack(view, "Time required !");
                else {
                    // Keys are sent exactly as written here, with a fixed empty event and id 0;
                    // the reply comes back under apiName "corporate".
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", vType.getText().toString());
                    params.put("name", name);
                    params.put("mobile", phone);
                    params.put("companyName", company);
                    params.put("timeForCall", time);
                    params.put("commants", comments);
                    params.put("event", "");
                    params.put("id", 0);

                    callApiByPost("corporate", params);
                }
                break;
            case R.id.time:
                // A date is picked first, then a time; the field receives both joined by a space.
                DatePickerDialog datePickerDialog = Dialogs.getDatePicker(this, new Dialogs.DatePickerCallback() {
                    @Override
                    public void onPickDate(final String date) {
                        Dialogs.getTimePicker(TieUpFormActivity.this, new Dialogs.TimerPickerCallback() {
                            @Override
                            public void onPickTime(String timer) {
                                vTime.setText(date + " " + timer);
                            }
                        }).show();
                    }
                });
                // The selectable range runs from today to 14 days ahead. Adding to DAY_OF_WEEK
                // adds days, so picking on the 1st allows dates up to the 15th.
                Date todayDate = new Date();
                datePickerDialog.getDatePicker().setMinDate(todayDate.getTime());

                Calendar maxDateCalender = Calendar.getInstance();
                maxDateCalender.setTime(todayDate);
                maxDateCalender.add(Calendar.DAY_OF_WEEK, 14);

                datePickerDialog.getDatePicker().setMaxDate(maxDateCalender.getTimeInMillis());
                datePickerDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tie_up_form);
        // A toolbar setup failure is printed and setup continues.
        try{
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this,R.style.ActionBarTitle);
        setSupportActionBar(toolbar);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);

        // Created on the main thread and shared by the slide tasks, the touch listener and
        // onDestroy.
        handler = new Handler();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        vType = (TextInputEditText) findViewById(R.id.type);
        vName = (TextInputEditText) findViewById(R.id.name);
        vMobile = (TextInputEditText) findViewById(R.id.mobile);
        vCompanyName = (TextInputEditText) findViewById(R.id.company_name);
        vTime = (TextInputEditText) findViewById(R.id.time);
        vComments = (TextInputEditText) findViewById(R.id.comments);

        vSubmit = (TextView) findViewById(R.id.submit);

        vSubmit.setOnClickListener(this);
        vTime.setOnClickListener(this);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps parent views from intercepting the gesture, so horizontal swipes stay with
                // the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    // Lifting the finger resumes sliding after a full interval, and only when
                    // banners have loaded. The slide already waiting, if any, is replaced.
                    case MotionEvent.ACTION_UP:
                        if (sliders != null && !sliders.isEmpty()) {
                            stopSliding = false;
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(taskSlideImage, TIME_INTERVAL_SLIDER);
                        }
                        break;
                    // A drag pauses auto-sliding, the jump back from the last page included. The
                    // stopSliding check keeps repeated MOVE events from removing the tasks again.
                    case MotionEvent.ACTION_MOVE:
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacksAndMessages(null);
                        }
                        break;
                }
                // Returning false lets the pager still receive the touch and turn pages.
                return false;
            }
        });

        sliderAdapter = new TieUpSliderAdapter();
        mViewPager.setAdapter(sliderAdapter);

        // One popup is reused across taps; each tap builds a fresh adapter holding the three fixed
        // types.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        vType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listPopupWindow.setAnchorView(vType);

                MobilesPopupAdapter adapter = new MobilesPopupAdapter();
                adapter.setIsTieUpTypes(true);
                listPopupWindow.setAdapter(adapter);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen text becomes the field value sent as "type".
                        String item = (String) parent.getItemAtPosition(position);
                        vType.setText(item);
                        listPopupWindow.dismiss();
                    }
                });
                List<String> items = new ArrayList<>();
                items.add("Society Events");
                items.add("Corporate Tie Up");
                items.add("Women Entrepreneur");

                adapter.update(items);

                listPopupWindow.show();
            }
        });
        // Banners are requested last, after the adapter and handler exist, because the reply uses
        // both.
        getSlider();
        Appflyers.getInstance().trackTieUpFormOpen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slides stop with the screen.
        handler.removeCallbacksAndMessages(null);
    }
}
