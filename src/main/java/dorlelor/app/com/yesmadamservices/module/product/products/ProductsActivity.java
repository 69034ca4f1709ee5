package dorlelor.app.com.yesmadamservices.module.product.products;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductCategoriesFragment;

/**
 * The product shop: one tab per product category (ProductCategoriesFragment). The extra
 * "productCategoryId" opens that category's tab; "productSubCategoryId" and "productId" are read
 * by the tab pages to pick the sub-category and add the product.
 */
public class ProductsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_products));

        if (savedInstanceState == null) {
            ProductCategoriesFragment fragment = new ProductCategoriesFragment();
            int productCategoryId = getIntent().getIntExtra("productCategoryId", ProductCategoriesFragment.NO_DEEP_LINK);
            if (productCategoryId != ProductCategoriesFragment.NO_DEEP_LINK) {
                Bundle bundle = new Bundle();
                bundle.putInt("productCategoryId", productCategoryId);
                fragment.setArguments(bundle);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.vFragmentContainer, fragment);
            transaction.commit();
        }
    }
}
