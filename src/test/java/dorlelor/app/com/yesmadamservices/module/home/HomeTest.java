/*
 * Drives HomeActivity end to end: the Geocoder shadow supplies the location, and a TestBackend
 * started fresh for each test supplies the server answers. Work that depends on the network
 * finishes asynchronously, so tests poll with TestBackend.await until a view, menu item or dialog
 * appears. They idle the main looper before taps that need layout or delayed tasks. Notifications
 * reach the screen two ways: through the database, written off the main thread by db(), and
 * through the messaging service, fed by push(). Opened dialogs are found through
 * ShadowDialog.getLatestDialog, so awaits name the dialog type or content they expect.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import static dorlelor.app.com.yesmadamservices.module.home.Home.context;
import static dorlelor.app.com.yesmadamservices.module.home.Home.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.address.Device;
import dorlelor.app.com.yesmadamservices.module.home.banners.BannersAdapter;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersAdapter;
import dorlelor.app.com.yesmadamservices.module.notification.PushNotificationService;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductCategoriesActivity;
import dorlelor.app.com.yesmadamservices.module.service.categories.ServiceCategoriesActivity;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationsDao;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.activity.NotificationsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.RewardsActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.BaseUrlsDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.OrderFeedbackDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.ReferDialog;
import stub.BookingCalls;

/**
 * The safety dialog, the home content, the forced update, the flags, the notifications inbox, the
 * pending-feedback prompt and the base-URL switcher, through HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Home.DeviceGeocoder.class)
public class HomeTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test.
        backend = new TestBackend();
        // Clears the address a previous test may have left, so only tests that call Home.at or
        // inSaket have a location.
        Home.DeviceGeocoder.place = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void safetyDialogOnTheFirstDayAndAgainAfterAFullDay() {
        // setup runs create, start and resume, and by then the safety dialog is showing.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog safety = ShadowDialog.getLatestDialog();
        assertTrue(safety instanceof SafetyDialog && safety.isShowing());
        // The close button dismisses the dialog.
        safety.findViewById(R.id.vClose).performClick();
        assertFalse(safety.isShowing());

        // A pause and resume within the same day shows no new dialog, so the latest is still the
        // first one.
        controller.pause().resume();
        assertSame(safety, ShadowDialog.getLatestDialog());

        // Moves the stored date back 25 hours: 25 × 3600 × 1000 = 90,000,000 ms, more than a full
        // day's 86,400,000 ms, so the next resume shows a new dialog.
        PreferenceHandler.writeLong(context(), "PREVIOUS_DATE", System.currentTimeMillis() - 25 * 3600 * 1000L);
        controller.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != safety && again instanceof SafetyDialog && again.isShowing());
    }

    @Test
    public void servedHubShowsItsContentAndTilesOpenTheirScreens() {
        // A location in a served area, so the hub's content loads.
        Home.inSaket();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The reviews section shows only after the earlier load steps, so waiting for it also
        // waits for the banners, categories and footer.
        TestBackend.await(() -> visible(home, R.id.container_reviews_home));

        RecyclerView banners = home.findViewById(R.id.banners);
        // Three banners, three category tiles and two footer banners, as the backend serves for
        // this hub.
        assertEquals(3, ((BannersAdapter) banners.getAdapter()).getActualItemCount());
        RecyclerView categories = home.findViewById(R.id.recyclerView);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.bottom_banners)).getAdapter().getItemCount());
        assertTrue(visible(home, R.id.beautyCoinsContainer));
        assertTrue(visible(home, R.id.buyProductsContainer));

        // The 500 ms idle before each tap lets any pending layout or delayed task run first, so
        // the tile views can be clicked.
        Home.idle(500);
        categories.getChildAt(0).performClick();
        Intent service = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceCategoriesActivity.class.getName(), service.getComponent().getClassName());
        // The first tile passes main category id 1 and stores its name in preferences as the
        // selected main category.
        assertEquals(1, service.getIntExtra("MAIN_CATEGORY_ID", 0));
        assertEquals("Salon at home", PreferenceHandler.readString(context(), "SELECTED_MAIN_CATEGORY", ""));
        Home.idle(500);
        // The third tile opens the product categories, not a service screen.
        categories.getChildAt(2).performClick();
        assertEquals(ProductCategoriesActivity.class.getName(), Home.started(home));
        // The first banner is the refer-and-earn one.
        banners.getChildAt(0).findViewById(R.id.image_display).performClick();
        assertEquals(RewardsActivity.class.getName(), Home.started(home));

        // The hub's bottom-menu category becomes a tab.
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.vBottomNavigation)).getMenu();
        // The tab appears only once the hub's data arrives, so the test waits for it before
        // reading its title.
        TestBackend.await(() -> tabs.findItem(R.id.mainCategory).isVisible());
        assertEquals("Salon At Home", tabs.findItem(R.id.mainCategory).getTitle().toString());
        home.findViewById(R.id.mainCategory).performClick();
        Home.idle(300);
        // The tab shows its service categories fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("SERVICE_CATEGORIES").isVisible());

        // Taps that land after the lists were emptied, before the next layout, open nothing.
        ((BannersAdapter) banners.getAdapter()).update(new ArrayList<>());
        // The banner view is still attached, but the adapter now holds no items, so the click has
        // no item to act on.
        banners.getChildAt(0).findViewById(R.id.image_display).performClick();
        RecyclerView footer = home.findViewById(R.id.bottom_banners);
        ((FooterBannersAdapter) footer.getAdapter()).update(new ArrayList<>());
        // The same check for the footer banners.
        footer.getChildAt(0).findViewById(R.id.image).performClick();
        // Null means neither stale tap started a screen.
        assertNull(Home.started(home));
    }

    @Test
    public void unservedLocationGoesOnThroughTheFailedSteps() {
        // A location in an area with no hub.
        Home.at("Andheri", "Mumbai", 19.1197, 72.8468);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The unavailable notice comes first, and the load chain keeps going after it.
        TestBackend.await(() -> visible(home, R.id.serviceUnavailable));
        // With hub "" the banners and footer banners fail; the chain still reaches the reviews.
        TestBackend.await(() -> visible(home, R.id.container_reviews_home));
        // Banners, categories, footer banners and the hub tab all stay hidden with no hub.
        assertFalse(visible(home, R.id.banners));
        assertFalse(visible(home, R.id.container_categories));
        assertFalse(visible(home, R.id.bottom_banners_container));
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.vBottomNavigation)).getMenu();
        assertFalse(tabs.findItem(R.id.mainCategory).isVisible());

        // With no served location, the notifications button shows a toast and does not open the
        // inbox.
        home.findViewById(R.id.notifications).performClick();
        assertEquals("Please change your location to one of the service cities to access notifications",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOnTheServerForcesAnUpdate() {
        // A version code of 0 makes any version the server reports newer.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 0;
        Home.inSaket();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait targets a dialog with an update button, because another dialog such as the
        // safety one may be the latest first.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updateButton) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.updateButton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // The update button opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + context().getPackageName(), store.getDataString());
    }

    @Test
    public void serverFlagsShowCashKaroAndProducts() {
        // No location is set; the flags load either way.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Waits for one flag-driven item, then checks the others, which arrive in the same
        // response.
        TestBackend.await(() -> drawer.findItem(R.id.nav_cart).isVisible());
        assertTrue(drawer.findItem(R.id.nav_cash_karo).isVisible());
        assertTrue(drawer.findItem(R.id.nav_our_products).isVisible());
        // The products banner URL from the same response is stored on the App singleton.
        assertEquals("https://cdn.yesmadam.example/home/buy-products.jpg", App.getInstance().getProductsBannerUrl());
    }

    private static <T> T db(Callable<T> work) throws Exception {
        // Runs the work on a new single-thread executor and blocks for its result, so database
        // calls run off the main thread; an exception reaches the caller wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Builds a stored row: deeplinkCode picks where a tap leads, and isNew decides whether the row
     * counts toward the badge.
     */
    private static NotificationTable notification(String id, String title, int deeplinkCode, boolean isNew, long time) {
        NotificationTable table = new NotificationTable();
        table.setId(id);
        table.setTitle(title);
        table.setDeeplinkCode(deeplinkCode);
        table.setIsReferToFriend("false");
        table.setNewNotification(isNew);
        table.setTimeStamp(time);
        return table;
    }

    @Test
    public void inboxListsTheStoredNotificationsAndOpensTheirLinks() throws Exception {
        NotificationsDao dao = AppDatabase.getDatabase(context()).notificationDao();
        long now = System.currentTimeMillis();
        db(() -> {
            // Clears rows left by earlier tests so the counts below hold.
            dao.deleteAll();
            // Only n1 is new, so the badge reads "1"; n1's time stamp is a minute later than n2's.
            dao.insert(notification("n1", "Earn with CashKaro", 3, true, now));
            dao.insert(notification("n2", "Your booking is confirmed", 0, false, now - 60000));
            return null;
        });
        Home.inSaket();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for both the hub content and the badge.
        TestBackend.await(() -> visible(home, R.id.container_categories) && visible(home, R.id.notification_count));
        assertEquals("1", ((TextView) home.findViewById(R.id.notification_count)).getText().toString());
        home.findViewById(R.id.notifications).performClick();
        Intent inbox = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), inbox.getComponent().getClassName());

        // The inbox is built with the intent home started.
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, inbox).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Both rows show, with the newer n1 first.
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals("Earn with CashKaro", ((TextView) list.getChildAt(0).findViewById(R.id.vTitle)).getText().toString());
        // n1's deep link code 3 opens the screen named in the next assertion.
        list.getChildAt(0).performClick();
        assertEquals(CashKaroActivity.class.getName(), Home.started(screen));

        // Delete all ("Yes"): the empty state covers the rows the list keeps.
        screen.findViewById(R.id.delete).performClick();
        // The confirm dialog's button with the negative id is the one that deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnNegative).performClick();
        // Deletion is asynchronous, so the test waits for the empty state before checking the
        // database.
        TestBackend.await(() -> visible(screen, R.id.layoutNoData) && Device.covered(list.getChildAt(0)));
        // The rows are gone from storage as well as from the screen.
        assertTrue(db(dao::retrieveAll).isEmpty());
    }

    /** A message pushed to the app, handed to its messaging service as Firebase hands it. */
    private static void push(String id, String title) {
        // Builds and creates the service, then calls onMessageReceived directly with a data
        // message holding only an id and a title.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("id", id).addData("title", title).build());
    }

    @Test
    public void pushedNotificationsReachTheBadgeAndTheOpenInbox() {
        Home.inSaket();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.await(() -> visible(home, R.id.container_categories));
        // A push while home is open updates the badge without reopening the screen.
        push("p1", "20% off on facials");
        TestBackend.await(() -> visible(home, R.id.notification_count));
        assertEquals("1", ((TextView) home.findViewById(R.id.notification_count)).getText().toString());

        home.findViewById(R.id.notifications).performClick();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getChildCount() == 1);
        // A push while the inbox is open adds a row to it.
        push("p2", "Your beautician is on the way");
        TestBackend.await(() -> list.getChildCount() == 2);
        // The newer pushed message is listed first.
        assertEquals("Your beautician is on the way", ((TextView) list.getChildAt(0).findViewById(R.id.vTitle)).getText().toString());
    }

    @Test
    public void pendingFeedbackIsAskedSentAndFollowedByReviewAndRefer() throws Exception {
        // signIn returns the user's JSON, and its user_id is used to add an order and to query
        // feedback state.
        String userId = backend.signIn("9811100001").getJSONObject("object").getString("user_id");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The backend holds a completed order without feedback for this user, so home asks for a
        // rating.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof OrderFeedbackDialog);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("How was your Fruit facial on 12 Dec?", ((TextView) feedback.findViewById(R.id.vMessage)).getText().toString());
        ((RatingBar) feedback.findViewById(R.id.vRating)).setRating(5);
        ((EditText) feedback.findViewById(R.id.vComment)).setText("Very neat work");
        // Submits a 5-star rating with a comment.
        feedback.findViewById(R.id.vBtnSubmit).performClick();

        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AppDialog);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your feedback! We are glad you liked the service.",
                ((TextView) thanks.findViewById(R.id.vMessage)).getText().toString());
        // After the thanks dialog is closed, 100 ms of idling lets the refer dialog appear.
        thanks.findViewById(R.id.vBtnOk).performClick();
        Home.idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReferDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A service done since: the home view made again asks about it, and its rating is kept for it.
        BookingCalls.Order done = new BookingCalls.Order();
        done.oid = "100001";
        done.userId = Integer.parseInt(userId);
        done.date = "20 Dec";
        done.status = "Completed";
        done.services.add(Collections.singletonMap("name", "Hair spa"));
        // A completed order for the same user, added to the fake server's bookings.
        backend.server.bookings.orders.add(done);
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("HOME");
        // Detaching and attaching the HOME fragment rebuilds its view, which runs its
        // pending-feedback check again without recreating the activity.
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The wait matches the new order's message, since an earlier feedback dialog could still
        // be the latest.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof OrderFeedbackDialog && ShadowDialog.getLatestDialog()
                .<TextView>findViewById(R.id.vMessage).getText().toString().equals("How was your Hair spa on 20 Dec?"));
        Dialog second = ShadowDialog.getLatestDialog();
        ((RatingBar) second.findViewById(R.id.vRating)).setRating(3);
        second.findViewById(R.id.vBtnSubmit).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AppDialog);
        // Asks the backend directly; false means both ratings were recorded.
        JSONObject remaining = TestBackend.post("/order/is-feedback-remaining/" + userId, TestBackend.params());
        assertFalse(remaining.getJSONObject("object").getBoolean("isFeedbackRemaining"));
    }

    @Test
    public void shakePicksAnotherBaseUrlAndLogsOut() {
        // Starts as logged in, so the logout after the switch can be seen.
        App.getInstance().setLoggedIn(true);
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the activity is built, so it exists when the activity
        // registers its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Values of 30, 5 and 9.8 give a magnitude of about √1021.04 ≈ 31.95 m/s², far above the
        // 9.8 of gravity alone.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{30f, 5f, 9.8f}).setTimestamp(1).build());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseUrlsDialog);
        Dialog urls = ShadowDialog.getLatestDialog();
        // The testing URL points at the local backend's port, so later calls still reach it.
        String testing = "http://localhost:" + backend.server.port() + "/testing/";
        ((EditText) urls.findViewById(R.id.vTestingUrl)).setText(testing);
        urls.findViewById(R.id.vUseTesting).performClick();

        // Choosing the testing URL makes it the base URL and logs the user out.
        assertEquals(testing, App.getInstance().getBaseUrl());
        assertFalse(App.getInstance().isLoggedIn());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with the "logout" screen extra.
        assertEquals("logout", login.getStringExtra("screen"));
    }
}
