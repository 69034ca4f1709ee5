/*
 * Closes the product order flow with a thank-you screen. Its OK button and the back key both go to
 * the home screen in a fresh task. Three social buttons open the brand's pages in a custom tab.
 * Each tap is logged to Analytics under THANK_YOU_PRODUCTS_SCREEN with a label and is also sent to
 * Appflyers. Opening the screen records a screen view.
 */
package dorlelor.app.com.yesmadamservices.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.ChromeCustomTabs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;

public class ProductsThankYouActivity extends BaseActivity implements View.OnClickListener {
    private View vFacebook;
    private View vInstagram;
    private View vOk;
    private View vTwitter;

    /**
     * Clearing the task means back from home cannot return to this screen or to the order screens
     * before it.
     */
    private void goToHome() {
        Analytics.trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP",
                "OK");

        Appflyers.getInstance().trackProductOKButton();

        Intent intent = new Intent(getContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Back takes the same route as OK instead of popping to the previous screen.
     */
    @Override
    public void onBackPressed() {
        goToHome();
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);

        // The view is compared by identity against the views bound in onCreate; a tap on any other
        // view does nothing.
        if (view == vOk) {
            goToHome();
        } else if (view == vFacebook) {
            Analytics.trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP",
                    "facebook");

            Appflyers.getInstance().trackThankYouFBProduct();

            String url = "https://www.facebook.com/samplebrand/";
            ChromeCustomTabs.openTab(view.getContext(), url);
        } else if (view == vTwitter) {
            Analytics.trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP",
                    "twitter");

            Appflyers.getInstance().trackThankYouTwitterProduct();

            String url = "https://twitter.com/samplebrand";
            ChromeCustomTabs.openTab(view.getContext(), url);
        } else if (view == vInstagram) {
            Analytics.trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP",
                    "Instagram");

            Appflyers.getInstance().trackThankYouInstaProduct();

            String url = "https://www.instagram.com/samplebrand/";
            ChromeCustomTabs.openTab(view.getContext(), url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_thank_you);

        vFacebook = findViewById(R.id.vFacebook);
        vFacebook.setOnClickListener(this);

        vTwitter = findViewById(R.id.vTwitter);
        vTwitter.setOnClickListener(this);

        vInstagram = findViewById(R.id.vInstagram);
        vInstagram.setOnClickListener(this);

        vOk = findViewById(R.id.vOK);
        vOk.setOnClickListener(this);

        // Tracked after all four listeners are set.
        Analytics.trackScreen("THANK_YOU_PRODUCTS_SCREEN");

        Appflyers.getInstance().trackProductListingThankYouOpen();
    }


}
