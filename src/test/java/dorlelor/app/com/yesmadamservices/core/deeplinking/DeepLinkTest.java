/*
 * Follows deep links from intent to opened screen, with Geocoder shadowed class-wide so the device
 * sits in one fixed place. Before each test a fresh TestBackend starts, hub 1 is stored, and a
 * WebViewActivity is built as the host whose started intents are read back. open() runs
 * DeepLink.process on the host, waits until something is started, consumes that intent and builds
 * the target activity from it. The launch test goes through the real chain instead: the splash
 * stores the launch intent, home finds the hub, and the link is routed and then cleared. The other
 * tests check each route code, the hub check for service categories, and that an unknown link
 * starts nothing.
 */
package dorlelor.app.com.yesmadamservices.core.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsActivity;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.FranchiseActivity;
import dorlelor.app.com.yesmadamservices.views.activity.RewardsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.SplashActivity;
import dorlelor.app.com.yesmadamservices.views.activity.TieUpFormActivity;
import dorlelor.app.com.yesmadamservices.views.activity.VouchersActivity;
import dorlelor.app.com.yesmadamservices.views.activity.WebViewActivity;

/**
 * A link, as the home screen hands the stored launch intent to DeepLink (with the hub the
 * serviceability check returned), opens the screen of its route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeepLinkTest.DeviceGeocoder.class)
public class DeepLinkTest {

    /** The device is in Saket, which hub 1 serves. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Matches Geocoder's signature so Robolectric swaps it in. It ignores maxResults and
         * echoes the coordinates back in a single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.ENGLISH);
            place.setSubLocality("Saket");
            place.setLocality("New Delhi");
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            return Collections.singletonList(place);
        }
    }

    private TestBackend backend;
    /**
     * Activities that DeepLink starts are recorded on this activity's shadow, which open() and the
     * tests read.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        // The hub the home screen's serviceability check stored before it handed the link on.
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "hub_id", "1");
        host = Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Carries the extras DeepLink reads: the route code, isRefer as the string "false" rather than
     * a boolean, and the hub id as a string.
     */
    private static Intent link(int code, String hubId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("deeplinkCode", code);
        intent.putExtra("isRefer", "false");
        intent.putExtra("hubId", hubId);
        return intent;
    }

    /** Routes the link and returns the screen it opened, started as the system would. */
    private Activity open(Intent link) {
        new DeepLink(host).process(link);
        // peek does not consume the intent, so get on the next line can take it, and later opens
        // see only their own.
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String title(Activity screen) {
        // String.valueOf turns a null title into "null" instead of throwing. A screen that is not
        // an AppCompatActivity fails the cast.
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    private static String resolve(String url) {
        // Asks the package manager which manifest intent filter takes a browsable view of the URL.
        // The result is null when none matches.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        return target == null ? null : target.activityInfo.name;
    }

    @Test
    public void launchLinkIsRoutedOnceHomeFindsTheHub() {
        // A path under /app/ resolves to the splash screen, while /refer goes straight to home.
        assertEquals(SplashActivity.class.getName(), resolve("http://localhost:8080/app/facial"));
        assertEquals(HomeActivity.class.getName(), resolve("http://localhost:8080/refer"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8080/app/facial"));
        link.putExtra("deeplinkCode", 1);
        link.putExtra("catId", "12");
        link.putExtra("isRefer", "false");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.5245);
        fix.setLongitude(77.2066);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The stored hub is cleared, so the "1" read at the end can only come from home's
        // serviceability check.
        PreferenceHandler.writeString(app, "hub_id", "");

        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // The splash keeps the launch intent in Core instead of routing it.
        assertEquals("12", Core.getAppLaunchIntent().getStringExtra("catId"));

        // Home checks where the device is; the link then goes on with the hub it got.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent[] services = new Intent[1];
        // Each pass consumes one started intent and keeps only the one for ServicesActivity.
        // Anything else home starts is dropped.
        TestBackend.await(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && ServicesActivity.class.getName().equals(next.getComponent().getClassName())) {
                services[0] = next;
            }
            return services[0] != null;
        });
        assertEquals("12", services[0].getStringExtra("catId"));
        assertEquals("1", PreferenceHandler.readString(app, "hub_id", ""));
        // The stored launch intent is cleared once it is routed, so it is not handled again.
        assertNull(Core.getAppLaunchIntent());
    }

    @Test
    public void eachRouteOpensItsScreen() {
        // Code 1 with isVoucher true opens vouchers. Without that flag, code 1 opens the services
        // screen, as the next test shows.
        Intent voucher = link(1, "1");
        voucher.putExtra("catId", "12");
        voucher.putExtra("isVoucher", true);
        assertEquals(host.getString(R.string.title_vouchers), title(open(voucher)));

        // Code 0 routes to rewards only when isRefer is "true". Codes 3, 4 and 6 open cash-back,
        // tie-up form and franchise.
        Intent refer = link(0, "1");
        refer.putExtra("isRefer", "true");
        assertEquals(host.getString(R.string.title_rewards), title(open(refer)));
        assertEquals(host.getString(R.string.title_cash_karo), title(open(link(3, "1"))));
        assertTrue(open(link(4, "1")) instanceof TieUpFormActivity);
        assertEquals(host.getString(R.string.title_franchise), title(open(link(6, "1"))));

        // A product link opens the shop on its category's tab (Hair Care, the second).
        Intent product = link(5, "1");
        product.putExtra("productCategoryId", 2);
        product.putExtra("productSubCategoryId", 21);
        product.putExtra("productId", 201);
        Activity shop = open(product);
        assertTrue(shop instanceof ProductsActivity);
        // Index 1 is the second tab. The test waits because the tab is selected only after the
        // screen has loaded.
        TestBackend.await(() -> ((ViewPager) shop.findViewById(R.id.viewPager)).getCurrentItem() == 1);

        Intent outbound = link(7, "1");
        outbound.putExtra("outbound_url", "https://example.com/offer");
        // The outbound route starts an ACTION_VIEW for the URL rather than an app screen. It is
        // checked directly because open() builds the started class from its component.
        new DeepLink(host).process(outbound);
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/offer"), browser.getData());
    }

    @Test
    public void serviceLinkOpensItsCategoryOnlyWhereTheHubServesIt() {
        Intent facial = link(1, "1");
        facial.putExtra("catId", "12");
        facial.putExtra("subCatId", "122");
        facial.putExtra("serviceId", "0");
        Activity services = open(facial);
        assertTrue(services instanceof ServicesActivity);
        assertEquals("12", services.getIntent().getStringExtra("catId"));
        // A serviceId of "0" on the link reaches the services screen as an empty string.
        assertEquals("", services.getIntent().getStringExtra("serviceId"));
        // The title is the name of category 12 in the stub's catalogue.
        assertEquals("Facial", title(services));

        // Hair (13) is served at hub 1 only.
        Intent hair = link(1, "2");
        hair.putExtra("catId", "13");
        // Not routed through open(), because here nothing is started and open() would wait in
        // vain.
        new DeepLink(host).process(hair);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Service not available at your location", ((TextView) dialog.findViewById(R.id.vMessage)).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void unknownLinkOpensNothing() {
        Intent unknown = link(0, "1");
        // Code 0 with isRefer "false" and a path no route knows matches nothing.
        unknown.setData(Uri.parse("yesmadam://open/unknown"));
        new DeepLink(host).process(unknown);
        TestBackend.await(() -> true);
        // Nothing was started from the host.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
