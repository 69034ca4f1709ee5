/*
 * Full-screen host that places ProductMainCategoriesFragment in its container and acts as that
 * fragment's Callback. Its showBack override returns true.
 */
package dorlelor.app.com.yesmadamservices.module.product.categories;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

public class ProductCategoriesActivity extends BaseActivity implements ProductMainCategoriesFragment.Callback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_categories);

        setFullScreen(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Runs on every onCreate, including recreation after rotation, so a fresh fragment
        // replaces the one the fragment manager restored.
        fragmentTransaction.replace(R.id.vFragmentContainer, ProductMainCategoriesFragment.newInstance());

        fragmentTransaction.commit();
    }

    @Override
    public boolean showBack() {
        return true;
    }
}
