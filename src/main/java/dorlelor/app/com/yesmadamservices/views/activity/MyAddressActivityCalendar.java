/*
 * Lists saved addresses for picking the one to use, sorted with the default first, and stores the
 * chosen address in Constants and preferences. callAddressAPI loads the list through
 * AddressRepository, and a tap calls setAddressAsDefault. Its success callback writes the address
 * fields and, for a tap, returns the hub id to the caller and finishes. Adding goes through
 * AddNewAddressActivity. A successful add reloads the list and sets refreshOnSlots, which changes
 * what the back action returns, and back is ignored while the loader shows.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.address.Address;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.module.home.HomeFragment;
import dorlelor.app.com.yesmadamservices.service.model.AddressesApi;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;
import dorlelor.app.com.yesmadamservices.views.adapter.AddressesAdapter;

public class MyAddressActivityCalendar extends BaseActivity implements View.OnClickListener {

    /**
     * 17 is used for adds started from the floating button or the new-address row. 18 is used for
     * the add screen opened automatically when the converted list is empty.
     */
    private static final int STOCK_REQUEST_CODE = 17;
    private static final int ADDRESS_REQUEST_CODE = 18;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Address last passed to setAddressAsDefault; the result intents read its hub id.
     */
    MyAddress myAddress;
    private FloatingActionButton fab;
    ArrayList<MyAddress> myAddressList = new ArrayList<>();
    /**
     * Set only after an add screen launched with code 17 returns RESULT_OK; onBack then returns
     * the hub id of myAddress.
     */
    private boolean refreshOnSlots;
    LinearLayout rl_newaddress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_address);
        this.setUpActionBar();
        mContext = this;
        // Resets the list whose size onBack checks to decide whether to return RESULT_OK.
        initializeValues();
        rl_newaddress = (LinearLayout) findViewById(R.id.rl_newaddress);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setUpListener();
        callAddressAPI();
    }

    private void initializeValues() {
        myAddressList = new ArrayList<>();
    }

    private void setUpListener() {
        fab.setOnClickListener(this);
        rl_newaddress.setOnClickListener(this);
    }

    /**
     * Loads saved addresses and builds the list. When the repository reports a default address, it
     * is applied again through setAddressAsDefault with isClicked false, which stores it without
     * closing the screen.
     */
    private void callAddressAPI() {
        showLoader(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onDefaultAddress(Address address) {
                super.onDefaultAddress(address);
                setAddressAsDefault(AddressesApi.convertToMyAddress(address), false);
            }

            @Override
            public void onError(String errorMessage) {
                showLoader(false);
                showAppDialog(errorMessage);
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onGetAddresses(List<Address> addressList) {
                super.onGetAddresses(addressList);
                showLoader(false);
                // An empty repository list leaves the screen as it is and launches nothing; only a
                // non-empty list that converts to nothing opens the add screen below.
                if (addressList.isEmpty())
                    return;
                myAddressList = AddressesApi.convertToMyAddresses(addressList);
                if (myAddressList != null && !myAddressList.isEmpty()) {
                    // Default address first, the rest by first address line
                    Collections.sort(myAddressList, new Comparator<MyAddress>() {
                        @Override
                        public int compare(MyAddress ma1, MyAddress ma2) {
                            try {
                                // A default address goes first, and other pairs compare by first
                                // address line. Example: [Park St, Main St (default), Elm St]
                                // becomes [Main St, Elm St, Park St]. An exception makes the pair
                                // equal.
                                if (ma1.getIs_default()) {
                                    return -1;
                                }
                                if (ma2.getIs_default()) {
                                    return 1;
                                }
                                return ma1.getWhAddress1().compareTo(ma2.getWhAddress1());
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    });
                    // Gets an empty "from" and the plain Callback, so only row taps are handled; a
                    // tap makes that address the default and closes the screen.
                    recyclerView.setAdapter(new AddressesAdapter(myAddressList, "", new AddressesAdapter.Callback() {
                        @Override
                        public void onAddressClick(MyAddress myAddress) {
                            setAddressAsDefault(myAddress, true);
                        }
                    }));
                    // Past four addresses, the floating button is detached from its anchor and
                    // hidden. The rl_newaddress row still opens the add screen.
                    if (myAddressList.size() > 4) {
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
                        layoutParams.setAnchorId(View.NO_ID);
                        fab.setLayoutParams(layoutParams);
                        fab.setVisibility(View.GONE);
                    }
                } else {
                    // Request code 18 makes a successful save close this screen too, with
                    // RESULT_OK.
                    Intent i = new Intent(mContext, AddNewAddressActivity.class);
                    i.putExtra("ADDRESS_TYPE", "2");
                    i.putExtra("SCREEN_TYPE", "stock");
                    startActivityForResult(i, ADDRESS_REQUEST_CODE);
                }
            }
        }).getAddresses();
    }


    /**
     * Stores the address in the field first, because the success callback reads it from there, not
     * from the parameter. Sends two analytics events, the first prefixed with the "selectedtab"
     * preference. Then asks the repository to make this address's seller id the default.
     */
    public void setAddressAsDefault(MyAddress myAddress, final boolean isClicked) {
        this.myAddress = myAddress;
        Analytics.trackEvent(PreferenceHandler.readString(MyAddressActivityCalendar.this, "selectedtab","") + "MY_ADDRESS_CALENDAR_SCREEN", "TAP", "default address selected");
        Analytics.trackEvent("Address Screen", "On Click", "default address selected");
        Appflyers.getInstance().trackAddressChangeFromMyAdressCalendarScreen();
        showLoader(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onDefaultAddress(Address address) {
                super.onDefaultAddress(address);
                showLoader(false);
                if (MyAddressActivityCalendar.this.myAddress != null) {
                    // Missing display lines are filled from the first and second address lines, so
                    // later readers of this object get both.
                    if (MyAddressActivityCalendar.this.myAddress.getAddressLine1() == null) {
                        MyAddressActivityCalendar.this.myAddress.setAddressLine1(MyAddressActivityCalendar.this.myAddress.getWhAddress1());
                    }
                    if (MyAddressActivityCalendar.this.myAddress.getAddressLine2() == null) {
                        MyAddressActivityCalendar.this.myAddress.setAddressLine2(MyAddressActivityCalendar.this.myAddress.getWhAddress2());
                    }
                    // The landmark is stored as the address, landmark and location text, together
                    // with id, city, state and coordinates, in Constants and in preferences for
                    // other screens to read.
                    Constants.isSavedAddress = true;
                    Constants.address = MyAddressActivityCalendar.this.myAddress.getLandmark();
                    Constants.addressId = MyAddressActivityCalendar.this.myAddress.getSellerAddrId();
                    PreferenceHandler.writeBoolean(getContext(), "isSavedAddress", true);
                    PreferenceHandler.writeString(getContext(), "address", MyAddressActivityCalendar.this.myAddress.getLandmark());
                    PreferenceHandler.writeString(getContext(), "landmark", MyAddressActivityCalendar.this.myAddress.getLandmark());
                    PreferenceHandler.writeString(getContext(), "addressId", MyAddressActivityCalendar.this.myAddress.getSellerAddrId());
                    PreferenceHandler.writeString(getContext(), "location", MyAddressActivityCalendar.this.myAddress.getLandmark());
                    PreferenceHandler.writeString(getContext(), "city", MyAddressActivityCalendar.this.myAddress.getWhCity());
                    PreferenceHandler.writeString(getContext(), "state", MyAddressActivityCalendar.this.myAddress.getWhState());
                    PreferenceHandler.writeString(getContext(), "lat", MyAddressActivityCalendar.this.myAddress.getLatitude());
                    PreferenceHandler.writeString(getContext(), "lng", MyAddressActivityCalendar.this.myAddress.getLongitude());
                    PreferenceHandler.writeString(getContext(), "lng", MyAddressActivityCalendar.this.myAddress.getLongitude());
                    HomeFragment.setRefresh(true);
                }
                // hub_id and location are written outside the null check; location repeats the
                // landmark stored above.
                PreferenceHandler.writeString(getContext(), "hub_id", MyAddressActivityCalendar.this.myAddress.getHubId());
                PreferenceHandler.writeString(getContext(), "location", MyAddressActivityCalendar.this.myAddress.getLandmark());
                // Only a tap returns the hub id as DEFAULT_ADDRESS and closes; the automatic
                // re-apply from callAddressAPI keeps the screen open.
                if (isClicked) {
                    Intent intent = new Intent();
                    intent.putExtra("DEFAULT_ADDRESS", MyAddressActivityCalendar.this.myAddress.getHubId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(String errorMessage) {
                showLoader(false);
                showAppDialog(errorMessage);
            }
        }).setDefault(myAddress.getSellerAddrId());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same onBack as the system back key, and returning
        // false reports the item as not consumed.
        if (item.getItemId() == android.R.id.home) {
            onBack();
            return false;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing while loading. After a successful add, the hub id of myAddress goes back as
     * DEFAULT_ADDRESS. Otherwise a non-empty list gives RESULT_OK with no data, and an empty list
     * closes without setting a result.
     */
    private void onBack() {
        if (isLoaderVisible()) {
            return;
        }
        try {
            if (refreshOnSlots) {
                Intent intent = new Intent();
                intent.putExtra("DEFAULT_ADDRESS", myAddress.getHubId());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            if (myAddressList.size() > 0 || refreshOnSlots) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            Log.exception(e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen("MY_ADDRESS_CALENDAR_SCREEN");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add reloads the list and sets refreshOnSlots, so the back action returns
        // the hub id.
        if (requestCode == STOCK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                callAddressAPI();
                refreshOnSlots = true;
            }
        } else if (requestCode == ADDRESS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The automatic add launched for an empty list closes this screen with RESULT_OK
                // once the address is saved.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Shared by the floating button and the new-address row, both registered in setUpListener;
     * each opens the add screen with code 17.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(mContext, AddNewAddressActivity.class);
        i.putExtra("ADDRESS_TYPE", "2");
        i.putExtra("SCREEN_TYPE", "stock");

        startActivityForResult(i, STOCK_REQUEST_CODE);
    }
}
