/*
 * Lets the user change the products picked in each group of a combo product. The constructor
 * starts a GET for the combo's options, and onApiResult parses the reply's "object" into a map
 * from group key to options. showGroups then builds a label and check boxes for each group. Three
 * parallel lists, indexed by the order in which the groups are shown, hold each group's check
 * boxes, required pick count and map key; showGroups rebuilds all three together and done() reads
 * them together. Any failed or unusable reply dismisses the dialog, and Done stays disabled until
 * the groups are built.
 */
package dorlelor.app.com.yesmadamservices.module.product.summary.ChangeProduct;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;

/**
 * Lets the user swap the products chosen inside a combo. The products each combo group offers are
 * fetched for the combo; each group keeps as many picks as it has now. Done writes the picks into
 * the product's combo map and reports the product.
 */
public class ChangeProductsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Called with the query "?pid=" plus the product id.
     */
    private static final String URL_COMBO_PRODUCTS = "/product-sell-to-customer/combo-products";

    private final ProductsApi.Product product;
    private final Callback callback;
    private final LinearLayout vGroups;
    private final View vProgress;
    private final View vDone;
    private final View vClose;
    /**
     * The check boxes of each group, in group order, each tagged with its ComboProduct.
     */
    private final List<List<CheckBox>> groupCheckBoxes = new ArrayList<>();
    /**
     * The number of picks each shown group requires, at the same index as groupCheckBoxes.
     */
    private final List<Integer> groupSizes = new ArrayList<>();
    /** The combo map's key of each group shown, in the order shown. */
    private final List<Integer> groupKeys = new ArrayList<>();

    public ChangeProductsDialog(Context context, ProductsApi.Product product, Callback callback) {
        super(context);
        this.product = product;
        this.callback = callback;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);

        TextView vTitle = findViewById(R.id.vTitle);
        vTitle.setText(product.getTitle());
        vGroups = findViewById(R.id.vGroups);
        vProgress = findViewById(R.id.vProgress);
        vDone = findViewById(R.id.vDone);
        vDone.setOnClickListener(this);
        // Done stays off until showGroups has filled the parallel lists, so done() never runs on
        // empty or partial groups.
        vDone.setEnabled(false);
        vClose = findViewById(R.id.vClose);
        vClose.setOnClickListener(this);

        vProgress.setVisibility(View.VISIBLE);
        // The progress view stays visible until onApiResult hides it.
        callApiByGet(URL_COMBO_PRODUCTS, "?pid=" + product.getId());
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_change_products;
    }

    @Override
    public void onApiResult(String url, String response, String errorMessage, Object tag) {
        super.onApiResult(url, response, errorMessage, tag);
        // The progress view is hidden on every result, whether it succeeded or failed.
        vProgress.setVisibility(View.GONE);
        if (TextUtils.isEmpty(response)) {
            // An empty response shows the error message, or a fixed text when that is empty too,
            // and closes the dialog.
            Dialogs.showToast(getContext(), TextUtils.isEmpty(errorMessage) ? "Servers may be temporarily down. Please try after some time" : errorMessage);
            dismiss();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject object = json.optJSONObject("object");
            // The status must equal "success" exactly, including case, and "object" must be a JSON
            // object; otherwise the server's message is shown and the dialog closes.
            if (!"success".equals(json.optString("status")) || object == null) {
                Dialogs.showToast(getContext(), json.optString("message"));
                dismiss();
                return;
            }
            // Gson turns the JSON object's string keys into Integer keys, so {"0":[...],"1":[...]}
            // becomes groups 0 and 1.
            HashMap<Integer, List<ProductsApi.Product.ComboProduct>> options = new Gson().fromJson(object.toString(),
                    new TypeToken<HashMap<Integer, List<ProductsApi.Product.ComboProduct>>>() {
                    }.getType());
            showGroups(options);
        } catch (Exception e) {
            Log.exception(e);
            dismiss();
        }
    }

    /**
     * Groups are shown in the order of their keys (0, 1, 2 and so on, as in the product's combo
     * map).
     */
    private void showGroups(HashMap<Integer, List<ProductsApi.Product.ComboProduct>> options) {
        // May be null, in which case every group starts with nothing checked and requires one
        // pick.
        HashMap<Integer, List<ProductsApi.Product.ComboProduct>> selected = product.getComboProductsMap();
        vGroups.removeAllViews();
        groupCheckBoxes.clear();
        groupSizes.clear();
        groupKeys.clear();

        // Copying into a TreeMap shows the groups in ascending key order whatever the HashMap's
        // order; for example, keys 2, 0 and 1 are shown as 0, 1 and 2.
        for (Map.Entry<Integer, List<ProductsApi.Product.ComboProduct>> entry : new TreeMap<>(options).entrySet()) {
            int group = entry.getKey();
            List<ProductsApi.Product.ComboProduct> groupOptions = entry.getValue();
            // A group with a null option list is left out of all three lists, and so also out of
            // the map done() writes.
            if (groupOptions == null) {
                continue;
            }
            groupKeys.add(group);
            List<ProductsApi.Product.ComboProduct> groupSelected = selected == null ? null : selected.get(group);
            // The required count is the number of products the group holds now, or 1 when it holds
            // none; for example, two current picks means exactly two must be checked.
            int size = groupSelected == null || groupSelected.isEmpty() ? 1 : groupSelected.size();
            groupSizes.add(size);

            TextView vLabel = new TextView(getContext());
            vLabel.setText(getContext().getString(R.string.label_choose_products, size));
            // Padding values are in pixels.
            vLabel.setPadding(0, 24, 0, 8);
            vGroups.addView(vLabel);

            List<CheckBox> checkBoxes = new ArrayList<>();
            for (ProductsApi.Product.ComboProduct option : groupOptions) {
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(option.getProductname());
                checkBox.setTag(option);
                // An option starts checked when a current pick has the same product id.
                checkBox.setChecked(contains(groupSelected, option));
                vGroups.addView(checkBox);
                checkBoxes.add(checkBox);
            }
            groupCheckBoxes.add(checkBoxes);
        }
        vDone.setEnabled(true);
    }

    private boolean contains(List<ProductsApi.Product.ComboProduct> list, ProductsApi.Product.ComboProduct comboProduct) {
        if (list == null) {
            return false;
        }
        for (ProductsApi.Product.ComboProduct item : list) {
            // Matching is by getProductid compared with ==, not by object identity of the combo
            // products.
            if (item.getProductid() == comboProduct.getProductid()) {
                return true;
            }
        }
        return false;
    }

    private void done() {
        HashMap<Integer, List<ProductsApi.Product.ComboProduct>> picks = new HashMap<>();
        // The index walks the groups in the order shown; groupKeys maps it back to the combo map's
        // key.
        for (int group = 0; group < groupCheckBoxes.size(); group++) {
            List<ProductsApi.Product.ComboProduct> groupPicks = new ArrayList<>();
            for (CheckBox checkBox : groupCheckBoxes.get(group)) {
                if (checkBox.isChecked()) {
                    groupPicks.add((ProductsApi.Product.ComboProduct) checkBox.getTag());
                }
            }
            // Each group must keep exactly as many products as it had.
            if (groupPicks.size() != groupSizes.get(group)) {
                // The toast states the required count, and the return keeps the dialog open and
                // leaves the product unchanged; for example, three boxes checked where two are
                // required writes nothing.
                Dialogs.showToast(getContext(), getContext().getString(R.string.label_choose_products, groupSizes.get(group)));
                return;
            }
            // The stored key comes from groupKeys, so a group keeps its own key even when an
            // earlier group was skipped.
            picks.put(groupKeys.get(group), groupPicks);
        }
        // Reached only when every group has passed the count check; the whole map is replaced, not
        // merged.
        product.setComboProductsMap(picks);
        if (callback != null) {
            callback.onChangeProduct(product);
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity; Close dismisses without changing the product.
        if (view == vDone) {
            done();
        } else if (view == vClose) {
            dismiss();
        }
    }

    public interface Callback {
        void onChangeProduct(ProductsApi.Product product);
    }
}
