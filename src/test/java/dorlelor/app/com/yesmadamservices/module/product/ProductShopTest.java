package dorlelor.app.com.yesmadamservices.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.module.cart.CartsActivity;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductCategoriesActivity;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsActivity;
import dorlelor.app.com.yesmadamservices.module.product.products.YoutubePlayerActivity;
import dorlelor.app.com.yesmadamservices.module.product.summary.ProductSummaryActivity;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.product.CartProduct;
import dorlelor.app.com.yesmadamservices.views.activity.SplashActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;
import stub.StubServer;

/**
 * Against the stub's catalogue: the categories, the products of a category and
 * sub-category put in the cart, the cart kept in Room and the "My carts" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductShopTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Shop.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity openShop(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class).putExtra("productCategoryId", categoryId);
        return Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
    }

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void categoriesOpenTheirProducts() throws Exception {
        // A banner row tapped before the banners come does nothing.
        Semaphore banners = Shop.hold(backend, "product-sell-to-customer/banners");
        Activity screen = Robolectric.buildActivity(ProductCategoriesActivity.class).setup().get();
        // The search lays the screen out, so the carousel has its rows; the categories come after the banners.
        assertNull(Shop.find(screen, "Skin Care"));
        ((RecyclerView) screen.findViewById(R.id.banners)).getChildAt(0).findViewById(R.id.image).performClick();
        banners.release();

        Shop.inRow(screen, "Hair Care", R.id.image).performClick();

        assertTrue(screen.findViewById(R.id.banners).isShown());
        assertTrue(Shop.find(screen, "Skin Care") != null && Shop.find(screen, "Kits & Combos") != null);
        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(2, products.getIntExtra("productCategoryId", 0));
    }

    @Test
    public void productsOfASubCategoryGoInTheCartAndCheckoutNeedsLogin() throws Exception {
        Activity shop = openShop(1);

        Shop.inRow(shop, "Neem Face Wash 100 ml", R.id.vAdd).performClick();
        assertEquals("1", Shop.text(shop, R.id.cart_item_count));
        assertEquals("₹199", Shop.text(shop, R.id.vTotalAmount));

        Shop.inRow(shop, "Neem Face Wash 100 ml", R.id.vVideo).performClick();
        Intent video = shadowOf(shop).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), video.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(YoutubePlayerActivity.class, video).setup().get();
        assertEquals("https://www.youtube.com/embed/NeemWash101?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.vPlayer)).getLastLoadedUrl());

        Shop.find(shop, "Creams").performClick();
        Shop.inRow(shop, "Vitamin C Night Cream 50 g", R.id.vAdd);
        // Products not sold to customers are not listed.
        assertNull(Shop.find(shop, "Professional Wax 800 ml (salon pack)"));

        shop.findViewById(R.id.vHistory).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();
        shop.findViewById(R.id.vCheckout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        Shop.signIn(backend, "9876500001");
        shop.findViewById(R.id.vCheckout).performClick();
        assertEquals(ProductSummaryActivity.class.getName(), nextScreen(shop));
    }

    @Test
    public void cartIsKeptInRoomAndShownInMyCartsAfterARestart() throws Exception {
        Activity shop = openShop(1);
        Shop.inRow(shop, "Neem Face Wash 100 ml", R.id.vAdd).performClick();
        Shop.inRow(shop, "Aloe Vera Face Wash 150 ml", R.id.vAdd).performClick();
        TestBackend.await(() -> stored().equals(List.of("101x1", "102x1")));
        // Below the minimum the product leaves the cart; a quantity changed on the summary is kept.
        Shop.inRow(shop, "Aloe Vera Face Wash 150 ml", R.id.decrease).performClick();
        Activity summary = Robolectric.buildActivity(ProductSummaryActivity.class).setup().get();
        Shop.inRow(summary, "1. Neem Face Wash 100 ml", R.id.increase).performClick();
        TestBackend.await(() -> stored().equals(List.of("101x2")));

        // A new process: the cart's statics start empty, the database stays, and the launch screen
        // brings the cart back.
        Cart.getInstance().getProducts().clear();
        Field instance = Cart.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.await(() -> Cart.getInstance().getSize() == 1);

        Activity carts = Robolectric.buildActivity(CartsActivity.class).setup().get();
        View cart = carts.findViewById(R.id.vProductCartContainer);
        assertEquals("You have 1 product saved in your cart", ((TextView) cart.findViewById(R.id.vDescription)).getText().toString());
        cart.findViewById(R.id.vView).performClick();
        Intent next = shadowOf(carts).getNextStartedActivity();
        assertEquals(ProductSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CartsActivity", next.getStringExtra(ProductSummaryActivity.SOURCE_SCREEN));
        assertEquals(398, Cart.getInstance().getTotalPrice());
    }

    /** The cart table's rows as "id x quantity", sorted. */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        try {
            for (CartProduct row : Executors.newSingleThreadExecutor().submit(() ->
                    AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).productCartDao().retrieveAll()).get()) {
                rows.add(row.getId() + "x" + row.getQuantity());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void quantityStopsAtMaxOrderProductLimit() {
        Activity shop = openShop(1);
        // The first sub-category's products show before another is picked.
        Shop.inRow(shop, "Neem Face Wash 100 ml", R.id.vAdd);
        Shop.find(shop, "Creams").performClick();
        Shop.inRow(shop, "Vitamin C Night Cream 50 g", R.id.vAdd).performClick();
        for (int i = 0; i < 3; i++) {
            Shop.inRow(shop, "Vitamin C Night Cream 50 g", R.id.increase).performClick();
        }
        assertEquals("Max order limit reached!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Cart.getInstance().getProducts().get("103").getQuantity());
        assertEquals("₹1560", Shop.text(shop, R.id.vTotalAmount));

        // The summary's + stops there too.
        ShadowToast.reset();
        Activity summary = Robolectric.buildActivity(ProductSummaryActivity.class).setup().get();
        Shop.inRow(summary, "1. Vitamin C Night Cream 50 g", R.id.increase).performClick();
        assertEquals("Max order limit reached!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Cart.getInstance().getProducts().get("103").getQuantity());
    }

    @Test
    public void shopAsksForItsCategoriesOnceAndMayBeLeftBeforeTheyCome() throws Exception {
        // Left before the categories come: their reply fills no screen.
        Semaphore categories = Shop.hold(backend, "product-sell-to-customer/categories");
        Robolectric.buildActivity(ProductsActivity.class).setup().pause().stop().destroy();
        categories.release();
        Shop.idle(1000);

        // A deep link to a category that no longer comes asks once.
        AtomicInteger asked = new AtomicInteger();
        backend.server.route("product-sell-to-customer/categories", call -> {
            asked.incrementAndGet();
            return StubServer.envelope("success", 200, "", new ArrayList<>());
        });
        openShop(1);
        Shop.idle(1000);
        assertEquals(1, asked.get());
    }

    @Test
    public void deepLinkedProductKeepsItsQuantityWhenItsSubCategoryIsTappedAgain() {
        Activity shop = Robolectric.buildActivity(ProductsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductsActivity.class).putExtra("productCategoryId", 1).putExtra("productId", 101)).setup().get();
        Shop.inRow(shop, "Neem Face Wash 100 ml", R.id.increase).performClick();
        Shop.find(shop, "Face Wash").performClick();
        Shop.idle(1000);
        assertEquals(2, Cart.getInstance().getProducts().get("101").getQuantity());
    }

    @Test
    public void emptyCartOffersNothingToCheckOut() {
        Activity carts = Robolectric.buildActivity(CartsActivity.class).setup().get();
        View cart = carts.findViewById(R.id.vProductCartContainer);
        assertEquals("You have 0 product saved in your cart", ((TextView) cart.findViewById(R.id.vDescription)).getText().toString());
        assertFalse(cart.findViewById(R.id.vView).isShown());

        Activity summary = Robolectric.buildActivity(ProductSummaryActivity.class).setup().get();
        summary.findViewById(R.id.vCheckout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cart is empty. Add products in cart to proceed",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vMessage)).getText().toString());
    }
}
