/*
 * Shows the image gallery layout under the shared action bar with its title. The screen has no
 * logic beyond what BaseActivity supplies.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * The image gallery of a service (services list).
 */
public class ImageGalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_gallery));
    }
}
