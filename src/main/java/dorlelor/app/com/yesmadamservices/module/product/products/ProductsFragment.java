/*
 * Shows one category's sub-category chips and its products by handing the fragment's view to a
 * SubCategoriesManager and a ProductsManager, with the fragment serving as the callback for both.
 * newInstance stores the category id in the arguments and getCategoryId reads it back.
 * onViewCreated creates both managers and asks for the sub-categories, chip clicks go on to the
 * products manager, and onResume re-syncs quantities with the cart. Product transactions are
 * passed up to the parent fragment or the activity.
 */
package dorlelor.app.com.yesmadamservices.module.product.products;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.module.product.SubCategoryApi;

/**
 * One product category page: the sub-category chips on top and the products of the selected chip
 * below. Cart changes are reported to the parent fragment (or the activity) through Callback.
 */
public class ProductsFragment extends BaseFragment implements ProductsManager.Callback, SubCategoriesManager.Callback {

    private static final String KEY_CATEGORY_ID = "categoryId";

    private ProductsManager productsManager;
    private SubCategoriesManager subCategoriesManager;

    /**
     * The id goes into the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static ProductsFragment newInstance(int categoryId) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_products;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The products manager must exist before the sub-categories load, because the first
        // sub-category is clicked as soon as they arrive.
        productsManager = ProductsManager.init(view, this);
        subCategoriesManager = SubCategoriesManager.init(view, this);
        // The returned list is not used here.
        subCategoriesManager.getSubCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Quantities may have changed on the summary screen.
        if (productsManager != null) {
            productsManager.syncWithCart();
        }
    }

    @Override
    public int getCategoryId() {
        // Missing arguments or a missing key both yield 0.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_CATEGORY_ID, 0);
    }

    @Override
    public List<SubCategoryApi.SubCategory> getSubCategories() {
        return subCategoriesManager.getSubCategories();
    }

    @Override
    public void onClickSubCategory(SubCategoryApi.SubCategory selectedSubCategory) {
        productsManager.onClickSubCategory(selectedSubCategory);
    }

    @Override
    public void onProductTransaction() {
        // When neither the parent fragment nor the activity implements Callback, the transaction
        // is not reported.
        Callback callback = getCallback();
        if (callback != null) {
            callback.onTransaction();
        }
    }

    @Override
    public void showNoDataFound(boolean show) {
        noDataFound(show);
    }

    @Override
    public void onLoader(boolean show) {
        showLoader(show);
    }

    private Callback getCallback() {
        // The parent fragment is checked first, so it takes precedence over the activity when both
        // implement Callback.
        Fragment parent = getParentFragment();
        if (parent instanceof Callback) {
            return (Callback) parent;
        }
        if (getActivity() instanceof Callback) {
            return (Callback) getActivity();
        }
        return null;
    }

    public interface Callback {
        void onTransaction();
    }
}
