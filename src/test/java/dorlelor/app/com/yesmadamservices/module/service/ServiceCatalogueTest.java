/*
 * Robolectric tests that drive the service catalogue screens against a stub backend: categories
 * leading to a sub-category's services, the services pager with its tabs and row actions, tag
 * filtering, the details pager with its cart, and search. Each test gets a new TestBackend in
 * setUp and stops it in tearDown. The hub id preference is written before any activity is built.
 * The static helpers open the services screen of category 11, wait for the visible tab's list to
 * reach a row count, force a layout so rows have view holders, and tap a row just after its
 * adapter is told the data changed.
 */
package dorlelor.app.com.yesmadamservices.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.address.Device;
import dorlelor.app.com.yesmadamservices.module.product.products.YoutubePlayerActivity;
import dorlelor.app.com.yesmadamservices.module.service.categories.ServiceCategoriesActivity;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ImageGalleryActivity;
import dorlelor.app.com.yesmadamservices.views.activity.SearchServiceActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ServiceDetailsActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;

/**
 * Browsing the services and searching them against the stub backend, at hub 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCatalogueTest {

    /**
     * Made new for each test and stopped after it.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // Written as the string "1" before any activity is built, so every screen in these tests
        // starts with hub 1 already stored.
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "hub_id", "1");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so no backend is left running.
        backend.stop();
    }

    /** The services screen of Waxing (11) opened on a sub-category. */
    static ServicesActivity openServices(String subCategoryId) {
        // Sets four extras: main category 1, category "11", the given sub-category id and the
        // deep-link flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesActivity.class)
                .putExtra("MAIN_CATEGORY_ID", 1).putExtra("catId", "11").putExtra("subCatId", subCategoryId)
                .putExtra("KEY_IS_DEEP_LINKED", true);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent.
        return Robolectric.buildActivity(ServicesActivity.class, intent).setup().get();
    }

    /** The list of the tab on screen, once its services have arrived. */
    static RecyclerView servicesList(Activity activity, int rows) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The list is looked up again on each poll because the pager may have made no page yet;
        // the wait ends only at exactly rows items, so a partial or larger load keeps waiting.
        TestBackend.await(() -> list(pager) != null && list(pager).getAdapter().getItemCount() == rows);
        return list(pager);
    }

    private static RecyclerView list(ViewPager pager) {
        // Takes the child at the current item index when that index is below the child count, and
        // otherwise the first child; for example, current item 2 with two children gives child 0.
        // An empty pager gives null.
        View page = pager.getChildCount() == 0 ? null : pager.getChildAt(pager.getCurrentItem() < pager.getChildCount() ? pager.getCurrentItem() : 0);
        // A missing page yields null, so the caller's wait condition stays false instead of
        // failing.
        return page == null ? null : page.findViewById(R.id.list);
    }

    /** A row's view, laid out so a user could tap it. */
    static View row(RecyclerView list, int position) {
        // Measures at an exact width of 1080 and a height of at most 20000, then lays out, because
        // a RecyclerView that has never been laid out has no view holders and the lookup below
        // would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        // The position must be among the rows laid out within that height, or this dereferences
        // null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first row's image just after the list is told its rows changed, before they are laid out again. */
    static void tapBeforeLayout(RecyclerView list) {
        // The image is taken while the row is bound; once notifyDataSetChanged runs, RecyclerView
        // reports its holders' adapter positions as unknown until the next layout pass.
        View image = row(list, 0).findViewById(R.id.image);
        list.getAdapter().notifyDataSetChanged();
        // The click comes with no layout in between, so the row's position is still unknown when
        // the tap is handled.
        image.performClick();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesOfAMainCategoryOpenTheServicesOfASubCategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCategoriesActivity.class).putExtra("MAIN_CATEGORY_ID", 1);
        // No hub extra is passed; the hub comes from the preference written in setUp.
        Activity activity = Robolectric.buildActivity(ServiceCategoriesActivity.class, intent).setup().get();
        RecyclerView subCategories = activity.findViewById(R.id.subcategories);
        // Waits for the three sub-categories before asserting on the other lists, which load on
        // their own.
        TestBackend.await(() -> subCategories.getAdapter().getItemCount() == 3);

        // Waxing, Facial and Hair are served at hub 1; the first is selected and sets the minimum.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.categories)).getAdapter().getItemCount());
        assertEquals(30, Cart.MINIMUM_SERVICE_MINUTES);
        // Both banner lists must be visible before tapBeforeLayout, since it lays out each list
        // and needs row 0 to exist.
        TestBackend.await(() -> ((RecyclerView) activity.findViewById(R.id.banners)).getVisibility() == View.VISIBLE);
        TestBackend.await(() -> activity.findViewById(R.id.vFooterBanners).getVisibility() == View.VISIBLE);
        // A banner tapped while its list changes opens nothing.
        tapBeforeLayout(activity.findViewById(R.id.banners));
        tapBeforeLayout(activity.findViewById(R.id.vFooterBanners));
        // A single null check covers both taps, because getNextStartedActivity returns null only
        // when nothing was started since the last read.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Position 1 is the second sub-category, which the asserts below expect to carry id "112".
        row(subCategories, 1).findViewById(R.id.image).performClick();
        // Reading the started intent removes it from the shadow's queue, so later reads see only
        // newer starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("catId"));
        assertEquals("112", next.getStringExtra("subCatId"));
    }

    @Test
    public void aCategoryWithoutSubCategoriesShowsNoData() {
        // Category "14" comes with no subCatId extra, unlike openServices.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesActivity.class)
                .putExtra("MAIN_CATEGORY_ID", 1).putExtra("catId", "14").putExtra("KEY_IS_DEEP_LINKED", true);
        Activity activity = Robolectric.buildActivity(ServicesActivity.class, intent).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        // Checks the progress bar is gone once the empty state shows.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutProgressBar).getVisibility());
    }

    @Test
    public void servicesInTabsPlayVideoOpenGalleryAndShare() {
        ServicesActivity activity = openServices("111");
        // The first tab of sub-category 111 must reach six rows before any row is touched.
        RecyclerView services = servicesList(activity, 6);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Index 2 is the third and last tab.
        assertEquals("Packages", tabs.getTabAt(2).getText().toString());
        assertEquals("Full arms Rica wax", ((TextView) row(services, 1).findViewById(R.id.name)).getText().toString());

        row(services, 1).findViewById(R.id.vDemoVideo).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), video.getComponent().getClassName());
        // The row's video id reaches the player through the VIDEO_ID extra.
        assertEquals("rica-arms-demo", video.getStringExtra("VIDEO_ID"));

        row(services, 1).findViewById(R.id.view_gallery).performClick();
        assertEquals(ImageGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Granted on the application's shadow before the share tap; the test then expects an
        // intent to have been started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(services, 1).findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // A chooser intent carries the real intent in EXTRA_INTENT, so this unwraps it when
        // present and otherwise uses the started intent itself.
        Intent sent = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        // The shared text must contain the services share link taken from the app's string
        // resources.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.URL_SHARE_SERVICES_LINK)));
    }

    @Test
    public void filterShowsTheServicesWithTheChosenTagsAndBackRestoresTheTabs() {
        ServicesActivity activity = openServices("111");
        servicesList(activity, 6);
        // The filter button is waited for separately because it can appear after the list has
        // loaded.
        TestBackend.await(() -> activity.findViewById(R.id.filter).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.filter).performClick();
        RecyclerView tags = activity.findViewById(R.id.vRecyclerSubCategoriesFilter);
        // The tags of Waxing, sorted: Arms, Honey, Legs, Rica.
        assertEquals(4, tags.getAdapter().getItemCount());
        // Row 1 of the sorted tags is Honey.
        row(tags, 1).performClick();
        activity.findViewById(R.id.done).performClick();

        // The filtered results are shown in this container while the pager is hidden.
        View filtered = activity.findViewById(R.id.container_fragment);
        assertEquals(View.VISIBLE, filtered.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        // The filtered list is looked up again on each poll because its fragment view may not
        // exist yet; four honey services are expected.
        TestBackend.await(() -> filtered.findViewById(R.id.list) != null
                && ((RecyclerView) filtered.findViewById(R.id.list)).getAdapter().getItemCount() == 4);
        RecyclerView honey = filtered.findViewById(R.id.list);
        assertEquals("Full arms honey wax", ((TextView) row(honey, 1).findViewById(R.id.name)).getText().toString());

        // Back leaves the filtered view; `filtered` is the same view captured before, so its
        // visibility shows the result.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, filtered.getVisibility());
    }

    @Test
    public void detailsPagerAddsToTheCartAndItsCartAsksForMinutesThenLogin() {
        ServicesActivity activity = openServices("111");
        // Row 1's item container is tapped to open the details screen.
        row(servicesList(activity, 6), 1).findViewById(R.id.container_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric records a started activity without launching it, so the details screen is
        // built here from the recorded intent.
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        details.findViewById(R.id.add_to_cart).performClick();
        // One add makes the cart badge read "1".
        assertEquals("1", text(details, R.id.cart_item_count));

        // 20 minutes are short of Waxing's 30.
        details.findViewById(R.id.container_cart).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vMessage)).getText().toString().contains("less than the required 30"));

        // Moves the details pager to page 3; its add button is then taken from the pager's fourth
        // child view.
        pager.setCurrentItem(3);
        View page = pager.getChildAt(3).findViewById(R.id.add_to_cart);
        page.performClick();
        // The second add makes the badge read "2".
        assertEquals("2", text(details, R.id.cart_item_count));
        details.findViewById(R.id.container_cart).performClick();
        // setUp signs no user in, so opening the cart this time shows the login dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void searchListsMatchingServicesOpensOneAndShowsNoDataForNoMatch() {
        SearchServiceActivity activity = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        SearchView search = activity.findViewById(R.id.search_view);
        RecyclerView results = activity.findViewById(R.id.recycler_view);

        // Passing true submits the query, as if the user pressed search.
        search.setQuery("honey", true);
        TestBackend.await(() -> results.getAdapter().getItemCount() == 2);
        row(results, 1).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it before
        // the read below.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("112", next.getStringExtra("subCatId"));
        // The opened screen gets both the sub-category and the service id of the tapped match.
        assertEquals("1012", next.getStringExtra("serviceId"));

        // A query that matches nothing shows the empty state.
        search.setQuery("pedicure", true);
        TestBackend.await(() -> activity.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        // The empty state covers the earlier matches the list keeps.
        TestBackend.await(() -> Device.covered(results.getChildAt(0)));
    }
}
