package dorlelor.app.com.yesmadamservices.module.product.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.address.Address;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.service.model.AddressesApi;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;
import dorlelor.app.com.yesmadamservices.views.activity.AddNewAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivityCalendar;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

/**
 * Shows the delivery address of the product order, which is the user's default address. Change
 * opens the saved addresses, and with no saved address the add-address screen opens; either
 * screen makes its address the default, after which the default is loaded again. Pay stays hidden
 * until there is an address.
 */
class AddressManager implements View.OnClickListener {

    private static final int REQUEST_CHANGE_ADDRESS = 31;
    private static final int REQUEST_ADD_ADDRESS = 32;

    private final Activity activity;
    private final Callback callback;
    private final TextView vAddress;
    private final View vChangeAddress;
    private Address mAddress;

    public interface Callback {
        void goToHome();

        void onFinish();

        void onSetAddress(MyAddress address);

        void onHidePay(boolean hide);

        void onSetHubId(String hubId);

        void onStartActivityForResult(Intent intent, int requestCode);
    }

    private AddressManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        vAddress = findViewById(R.id.vAddress);
        vChangeAddress = findViewById(R.id.vChangeAddress);
        vChangeAddress.setOnClickListener(this);

        fetchDefaultAddress();
    }

    public static AddressManager init(Activity activity, Callback callback) {
        return new AddressManager(activity, callback);
    }

    private void fetchDefaultAddress() {
        // Pay is hidden while no address is known.
        callback.onHidePay(true);
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onDefaultAddress(Address address) {
                super.onDefaultAddress(address);
                setAddress(address);
            }

            @Override
            public void onAddressNotFound() {
                super.onAddressNotFound();
                setAddress(null);
                addAddress();
            }

            @Override
            public void onError(String message) {
                // Without a delivery address the order cannot go on, so OK closes the screen.
                AppDialog dialog = Utility.getAppDialog(getContext(), message);
                dialog.setCancelable(false);
                dialog.setCallback(new AppDialog.Callback() {
                    @Override
                    public void onClickOk() {
                        super.onClickOk();
                        callback.onFinish();
                    }
                });
                dialog.show();
            }
        }).getDefaultAddress();
    }

    private void setAddress(Address address) {
        mAddress = address;
        if (address == null) {
            vAddress.setText(R.string.no_delivery_address);
            callback.onSetAddress(null);
            callback.onHidePay(true);
            return;
        }
        String text = address.getAddressToDisplay();
        vAddress.setText(TextUtils.isEmpty(text) ? address.getLandmark() : text);
        callback.onSetAddress(AddressesApi.convertToMyAddress(address));
        callback.onSetHubId(String.valueOf(address.getHub_id()));
        callback.onHidePay(false);
    }

    private void addAddress() {
        Intent intent = new Intent(getContext(), AddNewAddressActivity.class);
        intent.putExtra("ADDRESS_TYPE", "2");
        intent.putExtra("SCREEN_TYPE", "stock");
        callback.onStartActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    private void changeAddress() {
        Intent intent = new Intent(getContext(), MyAddressActivityCalendar.class);
        callback.onStartActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    /**
     * Forwarded by the host activity. A new default address is loaded after either address
     * screen returns OK. Leaving the add screen while there is still no address closes the
     * payment screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHANGE_ADDRESS && requestCode != REQUEST_ADD_ADDRESS) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            fetchDefaultAddress();
        } else if (requestCode == REQUEST_ADD_ADDRESS && mAddress == null) {
            callback.onFinish();
        }
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        if (view == vChangeAddress) {
            if (mAddress == null) {
                addAddress();
            } else {
                changeAddress();
            }
        }
    }

    private Context getContext() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) activity.findViewById(id);
    }
}
