/*
 * Shows the user's saved addresses with the default one first, and lets the user pick, edit,
 * delete or add an address. Addresses are loaded through AddressRepository callbacks and drawn by
 * displayAddresses, which each successful load, delete and list-refreshing default change goes
 * through again. When the "from" extra equals "home", the screen offers a map search instead of
 * the add button. Picking an address or finishing a search ends the activity with RESULT_OK and
 * the choice in the result intent. The clickedAddress field carries the picked address from the
 * tap to the repository callback that returns it.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.address.Address;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.module.home.HomeFragment;
import dorlelor.app.com.yesmadamservices.service.model.AddressesApi;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;
import dorlelor.app.com.yesmadamservices.views.adapter.AddressesAdapter;

public class MyAddressActivity extends BaseActivity {
    /**
     * Request codes told apart in onActivityResult: 9001 is the map search launched in the home
     * flow and 25 is adding or editing an address; any other code is ignored there.
     */
    private static final int REQUEST_SEARCH_SERVICE_ON_ADDRESS = 9001;
    private static final int STOCK_REQUEST_CODE = 25;

    /**
     * Set by a tap on a list row and read in setAddressAsDefault's callbacks; null means a default
     * change redraws the list instead of returning a result.
     */
    private MyAddress clickedAddress;
    private RecyclerView recyclerView;
    private View vAddAddress, vSearchMap;
    private String mUserId, from;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        setUpActionBar();

        mContext = this;

        // Seller id from preferences, or an empty string when none has been stored.
        mUserId = PreferenceHandler.readString(MyAddressActivity.this, "sellerId", "");
        recyclerView = (RecyclerView) findViewById(R.id.list);
        vAddAddress = findViewById(R.id.tv_add_address);
        vSearchMap = findViewById(R.id.search_map);


        from = getIntent().getStringExtra("from");
        // The comparison ignores case, so "Home" or "HOME" also selects the search layout; a
        // missing extra (null) falls through to the add-address layout.
        if (from != null && from.equalsIgnoreCase("home")) {
            vAddAddress.setVisibility(View.GONE);
            vSearchMap.setVisibility(View.VISIBLE);

            vSearchMap.setOnClickListener(view -> {
                try {
                    Intent i = new Intent(this, AddNewAddressActivity.class);
                    // This flag together with request code 9001 sends the result into the search
                    // branch of onActivityResult, which passes the searched location back to the
                    // caller.
                    i.putExtra("IS_SEARCH_SERVICE_ON_ADDRESS", true);
                    showLoader(false);
                    startActivityForResult(i, REQUEST_SEARCH_SERVICE_ON_ADDRESS);
                } catch (Exception e) {
                    Log.exception(e);
                }
            });

        } else {
            vAddAddress.setVisibility(View.VISIBLE);
            vSearchMap.setVisibility(View.GONE);

            vAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(mContext, AddNewAddressActivity.class);
                        // Same extras as the automatic add launch in displayAddresses; request
                        // code 25 makes a successful save reload the list.
                        i.putExtra("ADDRESS_TYPE", "2");
                        i.putExtra("SCREEN_TYPE", "myaddress");

                        startActivityForResult(i, STOCK_REQUEST_CODE);

                    } catch (Exception e) {

                    }
                }
            });
        }

        getAddresses();
    }

    private void getAddresses() {
        // Each callback below hides the loader; onAddressNotFound only hides it and leaves
        // whatever list or empty state is already on screen.
        showLoader(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onGetAddresses(List<Address> addresses) {
                super.onGetAddresses(addresses);
                showLoader(false);
                displayAddresses(addresses);
            }

            @Override
            public void onAddressNotFound() {
                super.onAddressNotFound();
                showLoader(false);
            }

            @Override
            public void onError(String errorMessage) {
                showLoader(false);
                Utility.getAppDialog(MyAddressActivity.this,
                        "" + errorMessage).show();
            }
        }).getAddresses();

        // Fired right after the request is sent, so it counts every load, including reloads after
        // a save, not only the first opening.
        Appflyers.getInstance().trackMyAddressScreenOpen();

    }

    /**
     * Converts the repository's Address list to MyAddress items for the adapter and keeps the
     * original list for delete lookups. Null or empty input shows the empty state. A non-empty
     * list that converts to nothing also shows it and opens the add screen.
     */
    private void displayAddresses(List<Address> addresses) {
        try {
            showLoader(false);
            if (addresses != null && !addresses.isEmpty()) {
                ArrayList<MyAddress> myAddressList = AddressesApi.convertToMyAddresses(addresses);
                if (myAddressList != null && !myAddressList.isEmpty()) {
                    // Default address first, the rest by first address line
                    Collections.sort(myAddressList, new Comparator<MyAddress>() {
                        @Override
                        public int compare(MyAddress ma1, MyAddress ma2) {
                            try {
                                // A default address sorts ahead of whatever it is compared with,
                                // and other pairs compare by first address line. Example: [Park
                                // St, Main St (default), Elm St] ends as [Main St, Elm St, Park
                                // St]. Any exception, such as a null first line, makes the pair
                                // compare equal.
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
                    // The caller's "from" value goes to the adapter together with handlers for
                    // tap, edit and delete.
                    AddressesAdapter adapter = new AddressesAdapter(myAddressList, from, new AddressesAdapter.ManageCallback() {
                        @Override
                        public void onAddressClick(MyAddress myAddress) {
                            clickedAddress = myAddress;
                            // Passing true keeps clickedAddress set, so the default-change
                            // callback finishes the activity with this address instead of
                            // redrawing the list.
                            setAddressAsDefault(myAddress.getSellerAddrId(), true);
                        }

                        @Override
                        public void onEditClick(MyAddress myAddress) {
                            Intent i = new Intent(mContext, AddNewAddressActivity.class);
                            i.setAction("ACTION_UPDATE_ADDRESS");
                            i.putExtra("addressId", myAddress.getSellerAddrId());
                            i.putExtra("ADDRESS_DATA", myAddress);
                            i.putExtra("STREET_COLONY", myAddress.getWhAddress2());
                            i.putExtra("lat", myAddress.getLatitude());
                            i.putExtra("lng", myAddress.getLongitude());
                            startActivityForResult(i, STOCK_REQUEST_CODE);
                        }

                        @Override
                        public void onDeleteClick(MyAddress myAddress) {
                            // Compares the row's string id with each repository Address id turned
                            // into a string, and deletes every match; with no match nothing
                            // happens. Searches the list captured when this adapter was built.
                            for (Address address : addresses) {
                                if (myAddress.getSellerAddrId().equals(String.valueOf(address.getId()))) {
                                    deleteAddress(address);
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    noDataFound(false);
                } else {
                    noDataFound(true);
                    Intent i = new Intent(mContext, AddNewAddressActivity.class);
                    i.putExtra("ADDRESS_TYPE", "2");
                    i.putExtra("SCREEN_TYPE", "myaddress");

                    startActivityForResult(i, STOCK_REQUEST_CODE);

                }

            } else {
                noDataFound(true);
            }
        } catch (Exception e) {
            Log.exception(e);
        }

    }

    /**
     * Makes the address with this id the default through the repository. With isClicked false,
     * clickedAddress is cleared, so success only redraws the list through onGetAddresses. With
     * true after a row tap, onDefaultAddress returns the address and finishes. Either way the home
     * screen is flagged for refresh.
     */
    public void setAddressAsDefault(final String sellerAdressId, boolean isClicked) {
        if (!isClicked)
            clickedAddress = null;
        Analytics.trackEvent("MY_ADDRESS_SCREEN", "TAP", "default address selected");
        Appflyers.getInstance().trackAddressChangeFromMyAdressScreen();
        showLoader(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onDefaultAddress(Address address) {
                super.onDefaultAddress(address);
                HomeFragment.setRefresh(true);
                if(clickedAddress != null) {
                    Intent intent = new Intent();
                    intent.putExtra("CURRENT_ADDRESS", clickedAddress);
                    intent.putExtra("CURRENT_ADDRESS_SEARCH", "");
                    // The result carries the whole MyAddress under CURRENT_ADDRESS and an empty
                    // CURRENT_ADDRESS_SEARCH, so the caller can tell a picked address from a
                    // search.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onGetAddresses(List<Address> addresses) {
                super.onGetAddresses(addresses);
                // Skipped while a tapped address is being returned, because the activity is
                // finishing.
                if (clickedAddress == null) {
                    displayAddresses(addresses);
                }
            }

            @Override
            public void onError(String errorString) {
                showLoader(false);
                Utility.getAppDialog(MyAddressActivity.this, errorString).show();
            }
        }).setDefault(sellerAdressId);
    }

    /**
     * Deletes by the repository id as a string. The refreshed list arrives through onGetAddresses
     * and is redrawn, and the home screen is flagged for refresh.
     */
    public void deleteAddress(final Address address) {
        Analytics.trackEvent("MY_ADDRESS_SCREEN", "TAP", "default address selected");
        showLoader(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onGetAddresses(List<Address> addresses) {
                super.onGetAddresses(addresses);
                HomeFragment.setRefresh(true);
                displayAddresses(addresses);
            }

            @Override
            public void onError(String errorString) {
                showLoader(false);
                Utility.getAppDialog(MyAddressActivity.this, errorString).show();
            }
        }).delete(String.valueOf(address.getId()));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STOCK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Records that the user has a saved address, then reloads so the new or edited
                // entry appears.
                PreferenceHandler.writeBoolean(MyAddressActivity.this, "isSavedAddress", true);
                getAddresses();
            }
        } else if(requestCode == REQUEST_SEARCH_SERVICE_ON_ADDRESS){
            if (resultCode == RESULT_OK) {
                String lat = PreferenceHandler.readString(MyAddressActivity.this, "lat", "");
                String lng = PreferenceHandler.readString(MyAddressActivity.this, "lng", "");
                Intent intent = new Intent();
                // The search place comes from the stored "location" preference rather than from
                // the returned data intent; only this text goes back, under
                // CURRENT_ADDRESS_SEARCH.
                intent.putExtra("CURRENT_ADDRESS_SEARCH", PreferenceHandler.readString(MyAddressActivity.this, "location", ""));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
