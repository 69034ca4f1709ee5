/*
 * Shows a cart selection screen with a beauty-service section and a product section, but only the
 * product section's link is ever made visible. onCreate looks up each section's views inside its
 * own container, underlines the two "view" links and sets the activity as their click listener.
 * onResume then rewrites the product count from the shared Cart singleton each time the screen
 * comes back. Tapping a link opens the matching summary screen and logs an analytics event.
 */
package dorlelor.app.com.yesmadamservices.module.cart;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.summary.ProductSummaryActivity;
import dorlelor.app.com.yesmadamservices.module.service.summary.SummaryActivity;
import dorlelor.app.com.yesmadamservices.storage.App;

public class CartsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key read from the launching intent and passed on unchanged to SummaryActivity.
     */
    public static final String KEY_MAIN_CATEGORY_ID = "CATID";

    private View vBeautyCartContainer;
    private TextView vBeautyDescription;
    private TextView vViewBeautyCart;
    private View vProductCartContainer;
    private TextView vProductDescription;
    private TextView vViewProductCart;

    /**
     * Runs on every resume, so the count reflects items added or removed on other screens; the
     * beauty link is hidden here each time.
     */
    private void setCartSize() {

        vViewBeautyCart.setVisibility(View.GONE);

        int size = Cart.getInstance().getSize();

        // The plural is used only above one: a size of 0 gives "0 product", 1 gives "1 product"
        // and 3 gives "3 products".
        vProductDescription.setText(String.format(Locale.getDefault(), "You have %d %s saved in your cart", size, size > 1 ? "products" : "product"));

        if (size > 0) {
            vViewProductCart.setVisibility(View.VISIBLE);
        } else {
            vViewProductCart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        Utility.disableDoubleClick(v);

        Intent intent;

        // Views are compared by identity because both links share the id vView inside different
        // containers.
        if (v == vViewBeautyCart) {

            intent = new Intent(this, SummaryActivity.class);
            // getStringExtra returns null when the extra is absent, and that null is forwarded as
            // is.
            intent.putExtra(KEY_MAIN_CATEGORY_ID, getIntent().getStringExtra(KEY_MAIN_CATEGORY_ID));
            startActivity(intent);

            Appflyers.getInstance().trackCartMoveToBeautySection();

        } else if (v == vViewProductCart) {

            // The check is on price, not item count, so a cart whose total is zero or less is
            // refused even if it holds items.
            if (Cart.getInstance().getTotalPrice() <= 0) {
                Dialogs.showToast(getContext(), "Unable to process cart.");
                return;
            }

            intent = new Intent(this, ProductSummaryActivity.class);
            // Tells the summary screen which screen opened it, by this class's simple name.
            intent.putExtra(ProductSummaryActivity.SOURCE_SCREEN, CartsActivity.class.getSimpleName());

            startActivity(intent);

            Appflyers.getInstance().trackCartMoveToProductSection();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carts);

        setUpActionBar();

        findViewById(R.id.vBeautyContainer).setVisibility(View.GONE);

        vBeautyCartContainer = findViewById(R.id.vBeautyCartContainer);
        vProductCartContainer = findViewById(R.id.vProductCartContainer);

        // The product section and its label appear only when products are enabled in the App
        // settings.
        if (App.getInstance().isProductsEnabled()) {
            vProductCartContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.vLabelProductCart).setVisibility(View.VISIBLE);
        } else {
            vProductCartContainer.setVisibility(View.GONE);
            findViewById(R.id.vLabelProductCart).setVisibility(View.GONE);
        }

        // Both containers hold children with the same ids, so each lookup is scoped to its
        // container rather than to the whole activity.
        vBeautyDescription = vBeautyCartContainer.findViewById(R.id.vDescription);

        vProductDescription = vProductCartContainer.findViewById(R.id.vDescription);

        vViewBeautyCart = vBeautyCartContainer.findViewById(R.id.vView);
        // OR-ing keeps the existing paint flags and adds underlining.
        vViewBeautyCart.setPaintFlags(vViewBeautyCart.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vViewBeautyCart.setOnClickListener(this);

        vViewProductCart = vProductCartContainer.findViewById(R.id.vView);
        vViewProductCart.setPaintFlags(vViewProductCart.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vViewProductCart.setOnClickListener(this);

        Appflyers.getInstance().trackCartSelectionScreenOpen();

    }

    @Override
    protected void onResume() {
        super.onResume();

        setCartSize();

    }
}
