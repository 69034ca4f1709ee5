package dorlelor.app.com.yesmadamservices.module.service;

import static dorlelor.app.com.yesmadamservices.TestBackend.post;
import static dorlelor.app.com.yesmadamservices.module.service.ServiceCatalogueTest.openServices;
import static dorlelor.app.com.yesmadamservices.module.service.ServiceCatalogueTest.row;
import static dorlelor.app.com.yesmadamservices.module.service.ServiceCatalogueTest.servicesList;
import static dorlelor.app.com.yesmadamservices.module.service.ServiceCatalogueTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareProductsActivity;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.module.service.summary.SummaryActivity;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServicesDao;
import dorlelor.app.com.yesmadamservices.views.activity.SearchServiceActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ServiceDetailsActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;

/**
 * The service cart, its checkout with the server's validation and the home-care products that
 * follow. Rows of Rica waxing: 0 heading, 1 full arms (20 min), 2 underarms (10 min), 3 the arms
 * add-on (10 min), 4 heading, 5 full legs (30 min); Waxing needs 30 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCartTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "hub_id", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void register(String mobile) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("nickName", "Priya");
        post("/userapi/register", params);
    }

    private static void tap(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    @Test
    public void cartAddsChangesAndRemovesServicesWithTheAddOnRulesAndTotals() {
        ServicesActivity activity = openServices("111");
        RecyclerView services = servicesList(activity, 6);

        // An add-on without its main service is refused.
        tap(services, 3, R.id.add_to_cart);
        assertEquals(activity.getString(R.string.add_on_can_not_be_added), ShadowToast.getTextOfLatestToast());
        assertTrue(Cart.getServices("11").isEmpty());

        tap(services, 1, R.id.add_to_cart);
        assertEquals(activity.getString(R.string.Rs_symbol) + "250", text(activity, R.id.vTotalAmount));
        assertEquals("20 min", text(activity, R.id.vTotalTime));
        assertFalse(activity.findViewById(R.id.vCheckout).isEnabled());

        tap(services, 3, R.id.add_to_cart);
        assertEquals("2", text(activity, R.id.vTotalItem));
        assertEquals("30 min", text(activity, R.id.vTotalTime));
        assertTrue(activity.findViewById(R.id.vCheckout).isEnabled());

        // Three persons at most: the products are charged once, the minutes per person.
        tap(services, 1, R.id.increase);
        tap(services, 1, R.id.increase);
        tap(services, 1, R.id.increase);
        assertEquals("Maximum limit reached for this item", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) row(services, 1).findViewById(R.id.quantity)).getText().toString());
        assertEquals(activity.getString(R.string.Rs_symbol) + "580", text(activity, R.id.vTotalAmount));
        assertEquals("70 min", text(activity, R.id.vTotalTime));

        // Removing the main service takes its add-on along.
        tap(services, 1, R.id.decrease);
        tap(services, 1, R.id.decrease);
        tap(services, 1, R.id.decrease);
        assertTrue(Cart.getServices("11").isEmpty());
        assertEquals("0", text(activity, R.id.cart_item_count));
    }

    @Test
    public void cartIsKeptAcrossRestarts() throws Exception {
        ServicesActivity activity = openServices("111");
        RecyclerView services = servicesList(activity, 6);
        tap(services, 1, R.id.add_to_cart);
        tap(services, 1, R.id.increase);
        tap(services, 5, R.id.add_to_cart);
        ServicesDao dao = AppDatabase.getDatabase(activity).serviceDao();
        TestBackend.await(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(() -> dao.retrieveAll().size()).get() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // A new process: the cart singleton and its memory are gone, the database stays.
        Field instance = Cart.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field categories = Cart.class.getDeclaredField("categories");
        categories.setAccessible(true);
        ((Map<?, ?>) categories.get(null)).clear();

        TestBackend.await(() -> Cart.getServices("11").size() == 2);
        assertEquals(2, Cart.getServices("11").get("1001").getQuantity());
        ServicesActivity reopened = openServices("111");
        RecyclerView restored = servicesList(reopened, 6);
        assertEquals("2", ((TextView) row(restored, 1).findViewById(R.id.quantity)).getText().toString());
        assertEquals("70 min", text(reopened, R.id.vTotalTime));
    }

    @Test
    public void checkoutLogsInThroughTheDialogThenTheServerValidatesTheCart() throws Exception {
        String mobile = "9876500001";
        register(mobile);

        ServicesActivity activity = openServices("111");
        RecyclerView services = servicesList(activity, 6);
        tap(services, 1, R.id.add_to_cart);
        tap(services, 2, R.id.add_to_cart);
        activity.findViewById(R.id.vCheckout).performClick();

        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        login.findViewById(R.id.login).performClick();
        TestBackend.await(() -> login.findViewById(R.id.vOtpPage).isShown());
        String otp = backend.server.pendingOtp(mobile);
        int[] boxes = {R.id.otpEdit1, R.id.otpEdit2, R.id.otpEdit3, R.id.otpEdit4};
        for (int i = 0; i < 4; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }

        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeCareProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("CATID"));
        // The user's saved addresses are fetched from the server, not from the device's copy.
        assertFalse(App.getInstance().fetchAddressLocally());
    }

    @Test
    public void aSearchedServiceIsAddedAsOneAndPassesTheServersCheck() throws Exception {
        backend.signIn("9876500004");
        SearchServiceActivity search = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("gold", true);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        TestBackend.await(() -> results.getAdapter().getItemCount() == 1);
        row(results, 0).performClick();
        TestBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);

        // Rows of Facials: 0 heading, 1 fruit facial, 2 gold facial.
        ServicesActivity activity = Robolectric.buildActivity(ServicesActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView services = servicesList(activity, 5);
        TestBackend.await(() -> "1".equals(((TextView) row(services, 2).findViewById(R.id.quantity)).getText().toString()));
        assertEquals(1, Cart.getServices("12").get("1102").getQuantity());
        // The searched service also opened its details.
        assertEquals(ServiceDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.vCheckout).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeCareProductsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRejectsACartItsHubDoesNotServe() throws Exception {
        backend.signIn("9876500002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesActivity.class)
                .putExtra("MAIN_CATEGORY_ID", 2).putExtra("catId", "21").putExtra("subCatId", "211")
                .putExtra("KEY_IS_DEEP_LINKED", true);
        ServicesActivity activity = Robolectric.buildActivity(ServicesActivity.class, intent).setup().get();
        tap(servicesList(activity, 2), 1, R.id.add_to_cart);

        // The user's location moved to hub 2, where body massage is not offered.
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "hub_id", "2");
        activity.findViewById(R.id.vCheckout).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Body massage services are not available at your location",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vMessage)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeCareProductsAreAddedUpToTenThenCheckoutOpensTheSummary() throws Exception {
        backend.signIn("9876500003");
        ServicesActivity services = openServices("111");
        RecyclerView list = servicesList(services, 6);
        tap(list, 5, R.id.add_to_cart);
        services.findViewById(R.id.vCheckout).performClick();
        TestBackend.await(() -> shadowOf(services).peekNextStartedActivity() != null);

        Activity activity = Robolectric.buildActivity(HomeCareProductsActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        RecyclerView products = activity.findViewById(R.id.products);
        TestBackend.await(() -> products.getAdapter().getItemCount() == 2);
        assertEquals("After-wax soothing gel", ((TextView) row(products, 0).findViewById(R.id.vName)).getText().toString());

        tap(products, 0, R.id.vAdd);
        for (int i = 0; i < 10; i++) {
            tap(products, 0, R.id.increase);
        }
        assertEquals("Maximum limit reached for this product!", ShadowToast.getTextOfLatestToast());
        assertEquals(1990, HomeCareProductsCart.getInstance().getTotalPrice());

        activity.findViewById(R.id.vCheckout).performClick();
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("11", summary.getStringExtra("CATID"));
        HomeCareProductsCart.getInstance().clear();
    }
}
