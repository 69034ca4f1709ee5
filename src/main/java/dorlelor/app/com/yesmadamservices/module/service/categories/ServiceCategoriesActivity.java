/*
 * Hosts the service-category screen. It reads the main category id from the launching Intent,
 * places a ServiceCategoriesFragment in the container, and answers the fragment's Callback
 * queries, such as returning that id. On back it finishes, first relaunching HomeActivity as a
 * fresh task when the stored IS_FROM_HOME preference is not true.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;

public class ServiceCategoriesActivity extends BaseActivity implements ServiceCategoriesFragment.Callback
{
    private int mMainCategoryId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_categories);
        setFullScreen(true);

        // If the extra is absent, the id is 0.
        mMainCategoryId = getIntent().getIntExtra("MAIN_CATEGORY_ID", 0);

            // This runs on every onCreate, including recreation, so a new fragment instance
            // replaces any restored one.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.vFragmentContainer, ServiceCategoriesFragment.newInstance());
            ft.commit();
    }

    @Override
    public boolean showBack()
    {
        return true;
    }

    @Override
    public int getMainCategoryId()
    {
        return mMainCategoryId;
    }

    private void onBack()
    {
        // Defaults to false when the preference is absent, so back opens Home unless the flag was
        // stored as true.
        Boolean isFromHome = PreferenceHandler.readBoolean(this,"IS_FROM_HOME",false);

        // not opened from home: restart home as a fresh task
        if (!isFromHome) {
            Intent intent = new Intent(getContext(), HomeActivity.class);
            // NEW_TASK with CLEAR_TASK empties the current task, so Home starts as its only
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        finish();


    }

    @Override
    public void onBackPressed()
    {
        // The default back handling runs first; onBack then adds the Home relaunch and an explicit
        // finish.
        super.onBackPressed();

        onBack();
    }
}
