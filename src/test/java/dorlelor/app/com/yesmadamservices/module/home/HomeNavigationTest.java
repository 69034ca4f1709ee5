/*
 * Checks HomeActivity's drawer and bottom navigation, first for a guest and then for a signed-in
 * user, against a TestBackend started fresh for each test. The tests tap items through tap() or
 * tab(), which idle the main looper before reading the started intent or looking up the fragment
 * by tag. opens() then launches the started screen with that intent to show it inflates. Because
 * reading a started intent removes it from the queue, each tap sees only what that tap started.
 * The Geocoder shadow's place is cleared, so no location resolves.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.api.WebAPIConstants;
import dorlelor.app.com.yesmadamservices.core.api.WebActivity;
import dorlelor.app.com.yesmadamservices.module.cart.CartsActivity;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductCategoriesActivity;
import dorlelor.app.com.yesmadamservices.module.product.history.ProductsHistoryActivity;
import dorlelor.app.com.yesmadamservices.module.profile.ProfileActivity;
import dorlelor.app.com.yesmadamservices.module.service.appointment.AppointmentsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.BeautyCoinsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.FaqActivity;
import dorlelor.app.com.yesmadamservices.views.activity.FranchiseActivity;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.activity.RewardsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.TieUpFormActivity;
import dorlelor.app.com.yesmadamservices.views.activity.VouchersActivity;
import dorlelor.app.com.yesmadamservices.views.activity.WalletActivity;
import dorlelor.app.com.yesmadamservices.views.activity.WellnessLanguageActivity;

/**
 * Every drawer item and bottom tab opens its screen or tab; gated ones ask a guest to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Home.DeviceGeocoder.class)
public class HomeNavigationTest {

    private TestBackend backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, so sign-in state and server data do not carry over between
        // tests.
        backend = new TestBackend();
        // Clears any address a previous test set, so geocoding returns nothing here.
        Home.DeviceGeocoder.place = null;
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp.
        backend.stop();
    }

    /** Taps the drawer item and returns the screen it starts once the drawer has closed. */
    private Intent tap(int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // 400 ms of looper time must cover any delay between the tap and the screen starting; with
        // a shorter wait the intent would stay queued and the next tap would read it instead.
        Home.idle(400);
        // Null when the tap started nothing, as the cart does for a guest.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void opens(Class<? extends Activity> screen, Intent intent) {
        // The class is compared first, so a wrong destination fails before the screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the exact intent, so its extras reach it; setup runs create,
        // start and resume.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        // The content root has children only once the screen has set its layout, so this shows the
        // screen came up without throwing.
        assertTrue(((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    private Fragment tab(int item, String tag) {
        // Clicks the bottom-bar item view by its menu id, then idles 300 ms so the fragment
        // transaction commits before the lookup.
        home.findViewById(item).performClick();
        Home.idle(300);
        // Null when no fragment was added under the tag, which is what the gated tabs give a
        // guest.
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void guestOpensEveryDrawerScreenAndIsSentToLoginForGatedOnes() {
        // No signIn call, so the activity starts as a guest.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        opens(WalletActivity.class, tap(R.id.nav_manage));
        opens(WellnessLanguageActivity.class, tap(R.id.nav_wellness));
        opens(CashKaroActivity.class, tap(R.id.nav_cash_karo));
        opens(BeautyCoinsActivity.class, tap(R.id.nav_beauty_coins));
        opens(ProductCategoriesActivity.class, tap(R.id.nav_our_products));
        opens(VouchersActivity.class, tap(R.id.nav_gift_vouchers));
        opens(TieUpFormActivity.class, tap(R.id.nav_tie_up));
        opens(FranchiseActivity.class, tap(R.id.nav_franchise));
        opens(RewardsActivity.class, tap(R.id.nav_share));
        // These three drawer items start the login screen in place of their own screens.
        for (int gated : new int[]{R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_product_history}) {
            assertEquals(LoginActivity.class.getName(), tap(gated).getComponent().getClassName());
        }
        // For a guest the cart starts nothing at first; it shows a dialog, and that dialog's OK
        // button is what starts login.
        assertEquals(null, tap(R.id.nav_cart));
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnOk).performClick();
        assertEquals(LoginActivity.class.getName(), Home.started(home));

        Intent dial = tap(R.id.nav_call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call item hands the number to the dialer as a tel: URI without placing the call.
        assertEquals("tel:+910000000000", dial.getDataString());

        // The privacy policy and the FAQ shown in WebActivity.
        Intent privacy = tap(R.id.nav_send);
        assertEquals("Privacy Policy", privacy.getStringExtra("KEY_TITLE"));
        // Only the path is checked, because the part in front depends on the configured base URL.
        assertTrue(privacy.getStringExtra("KEY_DOWNLOAD_URL").endsWith("/userapi/download/privacy-and-policy"));
        opens(WebActivity.class, privacy);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, tap(R.id.nav_faq_new)).setup().get();
        assertEquals("FAQ", faq.getSupportActionBar().getTitle().toString());
        String shown = shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is the string resource prefix, then the base URL, then the FAQ path, all
        // joined with no separator.
        assertEquals(home.getString(R.string.URL_GOOGLE_DOCS) + WebAPIConstants.getBaseUrl() + "/userapi/download/faq", shown);

        // Bottom tabs: products opens its tab, bookings and refer ask a guest to log in.
        assertTrue(tab(R.id.product, "PRODUCTS").isVisible());
        assertEquals(null, tab(R.id.appointments, "APPOINTMENTS"));
        assertEquals(LoginActivity.class.getName(), Home.started(home));
        assertEquals(null, tab(R.id.refer, "REFER"));
        assertEquals(LoginActivity.class.getName(), Home.started(home));
        // Switching back to home also shows the tabs leave the activity usable after a refused
        // tab.
        assertTrue(tab(R.id.home, "HOME").isVisible());

        // Login is tapped last because it finishes the home activity, and later taps would act on
        // a finishing screen.
        Intent login = tap(R.id.nav_login);
        assertEquals("home", login.getStringExtra("screen"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void signedInUserOpensTheGatedScreensAndTabs() throws Exception {
        // Signing in before the activity is built lets it read the signed-in state when it is
        // created.
        backend.signIn("9811100002");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The sign-out entry is shown only for a signed-in user.
        assertTrue(drawer.findItem(R.id.signoutMenu).isVisible());

        opens(AppointmentsActivity.class, tap(R.id.nav_gallery));
        opens(ProfileActivity.class, tap(R.id.nav_slideshow));
        opens(ProductsHistoryActivity.class, tap(R.id.nav_product_history));
        // For a signed-in user the cart starts its screen directly, with no dialog; only the class
        // is checked here.
        assertEquals(CartsActivity.class.getName(), tap(R.id.nav_cart).getComponent().getClassName());
        // Only presence is checked for appointments, while refer is also checked for visibility.
        assertNotNull(tab(R.id.appointments, "APPOINTMENTS"));
        assertTrue(tab(R.id.refer, "REFER").isVisible());
    }
}
