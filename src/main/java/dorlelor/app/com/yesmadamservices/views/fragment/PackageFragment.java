/*
 * Loads the packages of the sub-category given in its arguments by posting the category and
 * sub-category ids to the products endpoint, keeps the rows that are not headings, and lists them
 * in a RecyclerView. Cart membership is not stored here: syncWithCart looks up each package in the
 * shared Cart by category and id, sets its selected flag and redraws. It runs after a load, after
 * every tap and on resume, so the buttons follow cart changes made elsewhere. Adding and removing
 * go through the host ServicesActivity, which also supplies each price and the cart badge; when
 * detached, taps and syncs do nothing.
 */
package dorlelor.app.com.yesmadamservices.views.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.products.Products;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.module.service.services.SubCategory;
import dorlelor.app.com.yesmadamservices.service.model.Service;

/**
 * The "Packages" tab of ServicesActivity: the packages of one sub-category, each added to or
 * removed from the cart as a whole through the activity's package methods.
 */
public class PackageFragment extends BaseFragment implements Api.Callback {
    /**
     * This is the Bundle key under which the sub-category is parcelled.
     */
    private static final String SUB_CATEGORY = "SUB_CATEGORY";

    private SubCategory subCategory;
    /**
     * This list outlives the view: onViewCreated asks the server again only while it is empty.
     */
    private final List<Service> packages = new ArrayList<>();
    private PackagesAdapter packagesAdapter;
    private TextView noProduct;

    /**
     * Arguments go into a Bundle so they survive the fragment being recreated. The theme colour
     * is not used by this tab.
     */
    public static Fragment newInstance(SubCategory subCategory, int themeColor) {
        PackageFragment fragment = new PackageFragment();
        Bundle args = new Bundle();
        args.putParcelable(SUB_CATEGORY, subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null once the fragment is detached, and every caller checks for that.
     */
    private ServicesActivity getServiceActivity() {
        return (ServicesActivity) getActivity();
    }

    private void getPackages() {
        // The loader is hidden again in handleResult, which onApiResult reaches for this url.
        showLoader(true);
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("categoryId", subCategory.getCatId());
        params.put("subCategoryId", subCategory.getId());
        callApiByPost("/userapi/products", params);
    }

    /**
     * Heading rows are left out; the remaining rows are the packages.
     */
    private void handleResult(String response) {
        try {
            Products productResponse = new Gson().fromJson(response, Products.class);
            // On any other status the previous list is kept. A failure while parsing is logged and
            // also keeps the list, and the steps below still run, so the loader is always hidden.
            if (productResponse.getStatus().equalsIgnoreCase("success")) {
                packages.clear();
                for (Service service : productResponse.getObjectMain().getObjectproduct()) {
                    if (!service.getIsHeading()) {
                        packages.add(service);
                    }
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        // Both the fragment's own no-product text and the base class's empty state follow whether
        // any package is left.
        noProduct.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
        noDataFound(packages.isEmpty());
        syncWithCart();
        showLoader(false);
    }

    private void onClickPackage(Service packageData) {
        ServicesActivity activity = getServiceActivity();
        if (activity == null) {
            return;
        }
        // Whether the package is in the cart, not its selected flag, decides between removing and
        // adding, so a row drawn before a cart change still toggles correctly.
        if (Cart.getServices(packageData.getCatId()).containsKey(packageData.getId())) {
            activity.removePackage(packageData);
        } else {
            // A package always goes into the cart with a quantity of 1.
            packageData.setQuantity(1);
            activity.addPackage(packageData.getId(), packageData);
        }
        syncWithCart();
    }

    /**
     * Marks each package by whether the activity's cart holds it, and refreshes the cart badge.
     */
    public void syncWithCart() {
        ServicesActivity activity = getServiceActivity();
        if (activity == null) {
            return;
        }
        // Each package is looked up under its own category id, since Cart groups services by
        // category.
        for (Service packageData : packages) {
            packageData.setSelected(Cart.getServices(packageData.getCatId()).containsKey(packageData.getId()));
        }
        if (packagesAdapter != null) {
            packagesAdapter.notifyDataSetChanged();
        }
        // The host refreshes its cart badge after every sync, including after a load.
        activity.setCart();
    }

    @Override
    public void onApiResult(String url, String response, String message, Object tag) {
        // The base class handles the response first; only the products url, compared ignoring
        // case, is handled here.
        super.onApiResult(url, response, message, tag);
        if (url.equalsIgnoreCase("/userapi/products")) {
            handleResult(response);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subCategory = getArguments().getParcelable(SUB_CATEGORY);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noProduct = view.findViewById(R.id.noProduct);
        noProduct.setVisibility(View.GONE);
        RecyclerView vPackages = view.findViewById(R.id.list);
        packagesAdapter = new PackagesAdapter();
        vPackages.setAdapter(packagesAdapter);
        // A recreated view reuses the loaded list without calling the API again; an empty result
        // is requested again each time the view is created.
        if (packages.isEmpty()) {
            getPackages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This picks up cart changes made while this tab was not in front.
        syncWithCart();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_package;
    }

    private class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.Holder> {

        @Override
        public int getItemCount() {
            return packages.size();
        }

        /**
         * The price is the activity's package total, the package's own cost plus any chosen
         * package services.
         */
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Service packageData = packages.get(position);
            holder.vName.setText(packageData.getName());
            String description = packageData.getShortDesc();
            // The text "null" from the response counts as no description, just like null or empty.
            if (TextUtils.isEmpty(description) || "null".equalsIgnoreCase(description)) {
                holder.vDescription.setVisibility(View.GONE);
            } else {
                holder.vDescription.setText(description);
                holder.vDescription.setVisibility(View.VISIBLE);
            }
            holder.vMinutes.setText(packageData.getApproxTime() + " min");
            ServicesActivity activity = getServiceActivity();
            if (activity != null) {
                // The activity works out the price each time the row is bound, so it follows the
                // package services currently chosen.
                holder.vCost.setText(getString(R.string.Rs_symbol) + activity.getPackageTotalPrice(packageData) + "/-");
            }
            holder.vAddToCart.setText(packageData.getSelected() ? "Remove" : "Add");
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_package, parent, false));
        }

        private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView vName, vDescription, vMinutes, vCost, vAddToCart;

            Holder(View itemView) {
                super(itemView);
                vName = itemView.findViewById(R.id.name);
                vDescription = itemView.findViewById(R.id.description);
                vMinutes = itemView.findViewById(R.id.minutes);
                vCost = itemView.findViewById(R.id.cost);
                vAddToCart = itemView.findViewById(R.id.add_to_cart);
                vAddToCart.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Utility.disableDoubleClick(view);
                int position = getAdapterPosition();
                // NO_POSITION means the row is being removed or the adapter is updating, so the
                // tap is dropped rather than read from a wrong index.
                if (position != RecyclerView.NO_POSITION) {
                    onClickPackage(packages.get(position));
                }
            }
        }
    }
}
