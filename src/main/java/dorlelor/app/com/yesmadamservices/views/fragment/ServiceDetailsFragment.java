/*
 * Shows one service given in its arguments and keeps the text of its cart button in step with the
 * shared Cart. The fragment never changes the cart itself: a tap asks the host activity, when that
 * activity implements Callback, to add or remove the service, and the host then calls
 * processSelection so the button is refreshed. The same check, whether the Cart for the service's
 * category holds its id, decides both the button text and which callback is called. The check is
 * made again on resume.
 */
package dorlelor.app.com.yesmadamservices.views.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.Service;

/**
 * One page of the service details pager: the service's image, name, price, minutes and
 * description, with a button that adds it to or removes it from the cart through the host
 * activity's Callback.
 */
public class ServiceDetailsFragment extends BaseFragment implements View.OnClickListener {
    private static final String SERVICE = "SERVICE";

    private Service mService;
    private TextView vAddToCart;

    public static ServiceDetailsFragment newInstance(Service service) {
        ServiceDetailsFragment fragment = new ServiceDetailsFragment();
        Bundle args = new Bundle();
        // The service is stored as Serializable, and onCreate reads it back under the same key.
        args.putSerializable(SERVICE, service);
        fragment.setArguments(args);
        return fragment;
    }

    private Callback getCallback() {
        // instanceof is false for null, so a detached fragment gets no callback and its taps do
        // nothing.
        if (getActivity() instanceof Callback) {
            return (Callback) getActivity();
        }
        return null;
    }

    private boolean isInCart() {
        // Needs mService, which onCreate takes from the arguments.
        return Cart.getServices(mService.getCatId()).containsKey(mService.getId());
    }

    private boolean hasValue(String value) {
        // The text "null" counts as no value, the same as null or empty.
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value);
    }

    private void bind(View view) {
        final String SYMBOL = getString(R.string.Rs_symbol);
        Utility.setImageWithNoPlaceHolder(mService.getImgPath(), (ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.name)).setText(mService.getName());
        ((TextView) view.findViewById(R.id.minutes)).setText(mService.getApproxTime() + " min");

        TextView vCost = view.findViewById(R.id.cost);
        // For example, a final cost of 499 shows the rupee symbol followed by "499/-"; with no
        // value the line is hidden.
        if (hasValue(mService.getFinalTotalCost())) {
            vCost.setText(SYMBOL + mService.getFinalTotalCost() + "/-");
            vCost.setVisibility(View.VISIBLE);
        } else {
            vCost.setVisibility(View.GONE);
        }

        TextView vMrp = view.findViewById(R.id.cost_mrp);
        if (hasValue(mService.getMrp())) {
            vMrp.setText(SYMBOL + mService.getMrp());
            // The flag is added to the existing paint flags, so the MRP is struck through beside
            // the final cost and the rest of its styling is kept.
            vMrp.setPaintFlags(vMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vMrp.setVisibility(View.VISIBLE);
        } else {
            vMrp.setVisibility(View.GONE);
        }

        TextView vDescription = view.findViewById(R.id.description);
        // The full description is used when present; otherwise the short one is used, and the line
        // is hidden if neither has a value.
        String description = hasValue(mService.getDesc()) ? mService.getDesc() : mService.getShortDesc();
        if (hasValue(description)) {
            vDescription.setText(description);
            vDescription.setVisibility(View.VISIBLE);
        } else {
            vDescription.setVisibility(View.GONE);
        }
        setCartButton();
    }

    private void setCartButton() {
        // vAddToCart is null until onViewCreated, so a processSelection call before then only
        // stores the service.
        if (vAddToCart != null) {
            vAddToCart.setText(isInCart() ? "Remove from cart" : "Add to cart");
        }
    }

    /**
     * Called by the host after it changed the cart for this page's service.
     */
    public void processSelection(Service service) {
        // The host's service object replaces this one, so later taps pass on the object the host
        // holds.
        mService = service;
        setCartButton();
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        Callback callback = getCallback();
        if (view == vAddToCart && callback != null) {
            // The cart is checked again when the button is tapped, so the choice follows the
            // cart's current state rather than the button text.
            if (isInCart()) {
                callback.onClickRemoveFromCart(mService);
            } else {
                callback.onClickAddToCart(mService);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mService = (Service) getArguments().getSerializable(SERVICE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vAddToCart = view.findViewById(R.id.add_to_cart);
        vAddToCart.setOnClickListener(this);
        bind(view);
    }

    /**
     * The cart may have changed on another page or screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCartButton();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_service_details;
    }

    /**
     * Implemented by the host activity, which changes the cart and then calls processSelection.
     */
    public interface Callback {
        void onClickAddToCart(Service service);

        void onClickRemoveFromCart(Service service);
    }
}
