/*
 * Loads the sub-category headings for the host's category and keeps exactly one marked as
 * selected. The fetch starts inside getSubCategories whenever the stored list is empty, so the
 * adapter's first count or bind sets it off. On success the first item is flagged selected, the
 * list is refilled in place, the adapter is redrawn and processDeepLink chooses the sub-category
 * to open. Every selection goes through onClickSubCategory, which clears all flags, sets one and
 * forwards the choice to the host.
 */
package dorlelor.app.com.yesmadamservices.module.product.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.module.product.Repository;
import dorlelor.app.com.yesmadamservices.module.product.SubCategoryApi;

class SubCategoriesManager implements SubCategoriesAdapter.Callback {

    private final Callback callback;
    private final View container;
    private RecyclerView vSubCategories;
    private SubCategoriesAdapter subCategoriesAdapter;
    /**
     * Created lazily and refilled in place, never replaced, so the adapter, which reads it through
     * getSubCategories, always sees the same list.
     */
    private List<SubCategoryApi.SubCategory> subCategories;

    private SubCategoriesManager(View container, Callback callback) {

        this.container = container;
        this.callback = callback;
        vSubCategories = findViewById(R.id.vHeadings);
        subCategoriesAdapter = new SubCategoriesAdapter(this);
        vSubCategories.setAdapter(subCategoriesAdapter);
    }

    private <T extends View> T findViewById(int id) {
        return container.findViewById(id);
    }

    private Context getContext() {
        return container.getContext();
    }

    public static SubCategoriesManager init(View container, Callback callback) {
        return new SubCategoriesManager(container, callback);
    }

    private void processDeepLink() {

        // Runs only after a successful fetch, so the list is normally non-empty here.
        if (getSubCategories().isEmpty() || null == callback) return;

        Activity activity = callback.getActivity();
        Intent intent = activity.getIntent();

        // Without an id the first heading is opened; with an id that matches nothing, no click
        // reaches the host.
        final int subCategoryId = intent.getIntExtra("productSubCategoryId", 0);

        if (subCategoryId == 0) {
            onClickSubCategory(subCategories.get(0));
            return;
        }

        try {

            for (int i = 0; i < getSubCategories().size(); i++) {

                SubCategoryApi.SubCategory subCategory = getSubCategories().get(i);
                // The first sub-category with the requested id is opened.
                if (subCategory.getId() == subCategoryId) {
                    onClickSubCategory(subCategory);
                    break;
                }
            }

        } catch (Exception ex) {
            Log.exception(ex);
        }
    }

    @Override
    public List<SubCategoryApi.SubCategory> getSubCategories() {

        if (null == subCategories) subCategories = new ArrayList<>();

        // Each call made while the list is still empty, such as repeated adapter counts before the
        // reply, starts another Repository request.
        if (subCategories.isEmpty()) {

            new Repository(new Repository.Callback() {
                @Override
                public void onError(String message) {

                    super.onError(message);
                    callback.showNoDataFound(true);
                }

                @Override
                public void onFetchSubCategories(List<SubCategoryApi.SubCategory> subCategories) {

                    super.onFetchSubCategories(subCategories);

                    // An empty reply leaves the stored list empty, so the next call to
                    // getSubCategories fetches again.
                    if (!subCategories.isEmpty()) {

                        callback.showNoDataFound(false);

                        // Flagged on the incoming list before copying, so the stored first item
                        // starts selected even before processDeepLink runs.
                        subCategories.get(0).setSelected(true);

                        SubCategoriesManager.this.subCategories.clear();

                        SubCategoriesManager.this.subCategories.addAll(subCategories);

                        subCategoriesAdapter.notifyDataSetChanged();

                        processDeepLink();

                    } else {

                        callback.showNoDataFound(true);
                    }

                }
            }).getSubCategories(callback.getCategoryId());
        }

        return subCategories;
    }

    @Override
    public void onClickSubCategory(SubCategoryApi.SubCategory selectedSubCategory) {

        // The list is non-empty by now, so this call returns it without starting a fetch.
        for (SubCategoryApi.SubCategory subCategory : getSubCategories()) subCategory.setSelected(false);

        selectedSubCategory.setSelected(true);

        subCategoriesAdapter.notifyDataSetChanged();

        // Forwarded after the redraw, so the highlight changes before the host acts on the new
        // sub-category.
        callback.onClickSubCategory(selectedSubCategory);
    }

    public interface Callback {

        int getCategoryId();

        void onClickSubCategory(SubCategoryApi.SubCategory selectedSubCategory);

        Activity getActivity();

        void showNoDataFound(boolean show);
    }
}
