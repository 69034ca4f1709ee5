/*
 * Shows the services of one subcategory as a vertical list with a horizontal strip of headings
 * above it, and keeps the two in step. getServices posts either to the product endpoint or, once
 * setFilterData has stored filter values, to the filter endpoint; onApiResult routes both replies
 * into handleResult, which refills the shared services and subHeadings lists and rebuilds the
 * headings adapter. Cart changes, selection checks, scroll state and deep-link flags are handed to
 * the host ServicesActivity, so the fragment must be attached to that activity. Sharing a service
 * first stores a bitmap, then checks storage permission, then shares and drops the bitmap.
 */
package dorlelor.app.com.yesmadamservices.module.service.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.core.utitlity.recyclerview_helper.EndlessRecyclerOnScrollListener;
import dorlelor.app.com.yesmadamservices.module.home.HeaderObject;
import dorlelor.app.com.yesmadamservices.module.home.products.Products;
import dorlelor.app.com.yesmadamservices.module.product.products.YoutubePlayerActivity;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.views.activity.ImageGalleryActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ServiceDetailsActivity;
import dorlelor.app.com.yesmadamservices.views.custom.LinearLayoutManagerWithSmoothScroller;
import dorlelor.app.com.yesmadamservices.views.custom.SimpleDividerItemDecoration;

public class ServicesFragment extends BaseFragment implements Api.Callback, ServicesAdapter.Callback {
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final int STOCK_REQUEST_CODE = 13;
    private static final String SUB_CATEGORY = "SUB_CATEGORY";
    /**
     * Holds no entries that this class adds; the stock result handler clears it together with the
     * list.
     */
    private final HashMap<String, Service> mselectedHashMap = new HashMap<>();
    private final int startValueSearch = 0;
    private HeadingsAdapter adapterHeadings;
    private int colorID;
    private List<HeaderObject> subHeadings;
    private String[] filterData;
    private ArrayList<String> wareHouseAddress;
    private ServicesAdapter servicesAdapter;
    private RecyclerView recyclerServices;
    private RecyclerView vRecyclerHeadings;
    private SubCategory subCategory;
    private LinearLayout ll_pricelayout, ll_next;
    private LinearLayoutManagerWithSmoothScroller layoutManagerProducts;
    private RecyclerView.LayoutManager layoutManagerTitles;
    private LinearSmoothScroller mSmoothScroller;
    /**
     * Backing list for the services adapter and for the index lookups in the deep-link and scroll
     * code; it is final, so every reload clears and refills it in place.
     */
    private final List<Service> services = new ArrayList<>();
    /**
     * Set to false by a search request with flag "1" and back to true when any reply reaches
     * handleResult.
     */
    protected Boolean searchValid = true;
    private boolean isLoaded = false;
    /**
     * The paging state (start, keyword, flag, end flag) is recorded by getServices; a start of 0
     * also resets eof.
     */
    private int startValue = 0;
    private String flag = "0";
    private boolean eof = false;
    private String catId = "";
    private String searchKeyword;
    private EndlessRecyclerOnScrollListener recyclerOnScrollListener;
    private int themeColor;
    private TextView noProduct;
    private Bitmap mShareBitmap;

    /**
     * Sends the stored filter values with the category id given to setFilterData; the reply comes
     * back through onApiResult as a filter result.
     */
    private void getFilterData() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("data", filterData);
        params.put("categoryid", catId);
        callApiByPost("/services/filter/data", params);
    }

    private ServicesActivity getServiceActivity() {
        return (ServicesActivity) getActivity();
    }

    /**
     * The full list without header rows goes along with the clicked service. The category id is
     * attached only when it equals "15"; for any other id the extra is left out.
     */
    private void getServiceDetails(Service service) {
        Intent intent = new Intent(getContext(), ServiceDetailsActivity.class);
        intent.putExtra("SERVICES", servicesAdapter.getServicesWithoutHeader());
        intent.putExtra("SERVICE", service);
        ServicesActivity servicesActivity = getServiceActivity();
        if (servicesActivity != null) {
            String categoryId = servicesActivity.categoryId;
            if (categoryId != null && categoryId.equals("15")) {
                intent.putExtra("CATEGORY_ID", servicesActivity.categoryId);
            }
        }

        intent.putExtra("SOURCE", "Services");
        startActivity(intent);
    }

    /**
     * Runs after each product reply. It acts only when the activity was opened by a deep link, has
     * not yet scrolled, headings exist, and the linked subcategory id matches this fragment's
     * (ignoring case), so sibling fragments ignore the link.
     */
    private void handleDeepLink() {
        try {
            ServicesActivity activity = getServiceActivity();
            if (activity.isDeepLinked && !activity.deepLinkScrolled && !subHeadings.isEmpty() && !TextUtils.isEmpty(activity.deepLinkedSubCategoryId)) {
                if (subCategory.getId().equalsIgnoreCase(activity.deepLinkedSubCategoryId)) {
                    String deepLinkedServiceId = activity.deepLinkedServiceId;
                    // With a service id, the matching service is put in the cart and the list
                    // scrolls to its index; without one, the linked heading name picks the target
                    // instead.
                    if (!TextUtils.isEmpty(deepLinkedServiceId)) {
                        for (int index = 0; index < services.size(); index++) {
                            Service service = services.get(index);
                            if (deepLinkedServiceId.equalsIgnoreCase(service.getId())) {
                                Cart.getInstance().addService(getContext(), service);
                                recyclerServices.smoothScrollToPosition(index);
                                validateAlreadySelectedProducts();
                                break;
                            }
                        }
                    } else {
                        String deepLinkedSubHeading = activity.deepLinkedSubHeading;
                        if (!TextUtils.isEmpty(deepLinkedSubHeading)) {
                            for (int index = 0; index < subHeadings.size(); index++) {
                                if (deepLinkedSubHeading.equalsIgnoreCase(subHeadings.get(index).getName())) {
                                    // The scroller snaps to start, so the heading's first service
                                    // ends up at the top rather than just coming into view.
                                    mSmoothScroller.setTargetPosition(subHeadings.get(index).getPosition());
                                    layoutManagerProducts.startSmoothScroll(mSmoothScroller);
                                    // Marking the scroll done stops later replies from jumping the
                                    // list again.
                                    activity.deepLinkScrolled = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Both endpoints reply with the same Products JSON. A status other than "success", a parse
     * failure or an exception all end in the no-data view with the loader hidden.
     */
    private void handleResult(String response, String url, boolean fromFilter) {
        try {
            Products productResponse = new Gson().fromJson(response, Products.class);

            searchValid = true;
            String status = productResponse.getStatus();
            if (status.equalsIgnoreCase("success")) {
                // Clearing the old list before reassigning also empties the list the current
                // headings adapter holds.
                subHeadings.clear();
                subHeadings = productResponse.getObjectMain().getHeaderObject();
                services.clear();
                services.addAll(productResponse.getObjectMain().getObjectproduct());


                // The headings adapter is replaced only for a non-empty list, because its
                // constructor selects index 0. An empty heading list leaves the previous adapter
                // in place, told that its list was emptied above.
                if (subHeadings != null && !subHeadings.isEmpty()) {
                    adapterHeadings = new HeadingsAdapter(getContext(), subHeadings, themeColor);
                    vRecyclerHeadings.setAdapter(adapterHeadings);
                } else if (adapterHeadings != null) {
                    adapterHeadings.notifyDataSetChanged();
                }
                // Only a non-empty reply marks the fragment loaded, so a view rebuilt after an
                // empty reply will request the list again from onViewCreated.
                if (services != null && services.size() > 0) {
                    servicesAdapter.update(services);
                    validateAlreadySelectedProducts();
                    isLoaded = true;
                    noDataFound(false);
                    // Filter results skip the activity notification and the item-view analytics;
                    // those fire only for the plain product list.
                    if (!fromFilter) {
                        try {
                            getServiceActivity().onFetchServices();
                            Analytics.trackItemsViews(PreferenceHandler.readString(getContext(), "selectedtab", ""), catId, subCategory.getId(),
                                    subCategory.getSubCat());
                        } catch (Exception e) {
                            Log.exception(e);
                            showLoader(false);
                        }
                    }
                } else {
                    if (services != null) {
                        services.clear();
                    }
                    servicesAdapter.notifyDataSetChanged();
                    noDataFound(true);
                    showLoader(false);
                }
                showLoader(false);
            } else {
                noDataFound(true);
                showLoader(false);
            }
        } catch (Exception e) {
            Log.exception(e);
            noDataFound(true);
            showLoader(false);
        }
    }

    private void initializeValues() {
        wareHouseAddress = new ArrayList<>();
    }

    private void logEvent(String categoryName, String actionName, String eventLabel) {
        Analytics.trackEvent(categoryName, actionName, eventLabel);
    }

    /**
     * Packs the subcategory and colors into the arguments bundle so onCreate can read them back
     * after the system recreates the fragment.
     */
    public static ServicesFragment newInstance(SubCategory subCategory, int colorId, int themeColor) {
        ServicesFragment fragment = new ServicesFragment();
        Bundle args = new Bundle();
        args.putInt("colorid", colorId);
        args.putInt("themeColor", themeColor);
        args.putParcelable(SUB_CATEGORY, subCategory);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the share text, appending the referral sentence only when a reference id is stored,
     * then shares the stored bitmap with it. The bitmap is cleared afterwards whether or not
     * sharing threw.
     */
    private void shareService() {
        try {
            StringBuilder builder = new StringBuilder("To know more about the service or to download App ,Click here: " +
                    getResources().getString(R.string.URL_SHARE_SERVICES_LINK) + "\n\nYou can also directly book by Call or WhatsApp on: 9000000000");
            String referCode = PreferenceHandler.readString(getContext(), "reference_id", "");
            String refer_msg = "\n\nKindly use my refer code " + referCode + " & get " + getString(R.string.Rs_symbol) + "100 Off on your first booking.";
            if (!TextUtils.isEmpty(referCode)) {
                builder.append(refer_msg);
            }
            ShareUtility.shareImage(getContext(), Utility.getImageUri(getContext(), mShareBitmap)
                    , builder.toString());
        } catch (Exception e) {
            Log.exception(e);
        }
        mShareBitmap = null;
    }

    @Override
    public void addService(Service serviceData) {
        if(serviceData.isUpgrade() && !canAddProduct(serviceData)){
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_on_can_not_be_added), Toast.LENGTH_LONG).show();
        }else{
            getServiceActivity().updateCheckoutButton(serviceData.getId(), serviceData);
            Analytics.TrackAddToCart(serviceData);
            Appflyers.getInstance().trackAddToCart(serviceData);
        }
    }

    @Override
    public boolean canAddProduct(Service s) {
        boolean canAdd = false;
        List<String> parentIds = s.getParentids();
        for(int i = 0; i < getServiceActivity().arrayList.size(); i++){
            if(parentIds.contains(getServiceActivity().arrayList.get(i))){
                canAdd = true;
                break;
            }
        }
        return canAdd;
    }

    @Override
    public ArrayList<String> getSelectedServicesStrings() {
        return getServiceActivity().arrayList;
    }

    /**
     * Filter values, once set, take priority: the arguments are then ignored and not stored, and
     * the filter endpoint is called instead.
     */
    public void getServices(int beginAt, String searchKeyword, String flag) {
        showLoader(true);
        if (filterData != null) {
            getFilterData();
        } else {
            this.startValue = beginAt;
            this.searchKeyword = searchKeyword;
            this.flag = flag;
            try {
                if (flag.equalsIgnoreCase("1")) {
                    searchValid = false;
                }
                HashMap<String, Object> params = ApiHelper.getBasicParams(getActivity());
                params.put("categoryId", subCategory.getCatId());
                params.put("subCategoryId", subCategory.getId());
                // A start of 0 is a fresh load: the list is emptied before the request so stale
                // rows are not shown while it runs.
                if (beginAt == 0) {
                    try {
                        if (services != null) {
                            services.clear();
                        }
                        servicesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    eof = false;
                }
                showLoader(true);
                callApiByPost("/userapi/products", params);
            } catch (Exception e) {
                Log.exception(e);
                showLoader(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A successful return from the stock screen clears the list and selection, hides the next
        // bar and reloads from the first page.
        if ((requestCode == STOCK_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            services.clear();
            mselectedHashMap.clear();
            servicesAdapter.update(services);
            if (ll_next != null)
                ll_next.setVisibility(View.GONE);
            getServices(0, "", "0");
        }
    }

    //region API RESULTS

    @Override
    public void onApiResult(String url, String response, String message, Object context) {
        // Both replies share handleResult; only the product reply goes on to deep-link handling,
        // which needs the reloaded services and headings.
        super.onApiResult(url, response, message, context);
        if (url.equalsIgnoreCase("/services/filter/data")) {
            handleResult(response, url, true);
        } else if (url.equalsIgnoreCase("/userapi/products")) {
            handleResult(response, url, false);
            handleDeepLink();
        }
    }


    //endregion

    //region SERVICES CALLBACKS

    @Override
    public void onClickService(Service service, int i) {
        getServiceDetails(service);
    }

    @Override
    public void onClickVideoTutorial(Service service) {
        Intent intent = new Intent(getContext(), YoutubePlayerActivity.class);
        intent.putExtra("VIDEO_ID", service.getVideoId());
        getContext().startActivity(intent);
    }

    @Override
    public void onClickViewGallery(Service service) {
        Intent intent = new Intent(getContext(), ImageGalleryActivity.class);
        getContext().startActivity(intent);
    }

    //endregion


    //region MAIN CALL BACK METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The subcategory must be present in the arguments; the request parameters, deep-link
        // matching and analytics all read it later.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subCategory = getArguments().getParcelable(SUB_CATEGORY);
            colorID = getArguments().getInt("colorid");
            // The color for both adapters comes from the colorPrimary resource, not from the
            // bundle.
            themeColor = getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onRemoveService(Service serviceData) {
        validateAlreadySelectedProducts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareService();
            } else {
                Utility.getAppDialog(getContext(), "You must grant storage permissions to proceed !").show();
                mShareBitmap = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-marks selected services on every resume so cart changes made on other screens show up
        // in the list.
        validateAlreadySelectedProducts();
    }

    @Override
    public void onShare(Bitmap bitmap) {
        // Kept until the permission result arrives, since the share may wait for the user's
        // answer.
        mShareBitmap = bitmap;
        this.processStoragePermission();
    }

    /**
     * The list view is built before the first request is sent; the headings view is looked up
     * after it, so handleResult needs vRecyclerHeadings to be assigned by the time the reply comes
     * back.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh headings list is made for each view, so handleResult always has a list to clear.
        subHeadings = new ArrayList<>();
        initializeValues();
        noProduct = view.findViewById(R.id.noProduct);
        recyclerServices = view.findViewById(R.id.list);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerServices.getItemAnimator();
        // Turning off change animations stops rows from flashing when selection updates redraw
        // them.
        itemAnimator.setSupportsChangeAnimations(false);

        layoutManagerProducts = new LinearLayoutManagerWithSmoothScroller(getContext(), RecyclerView.VERTICAL);

        mSmoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // snap the target item to the start of the list
                return SNAP_TO_START;
            }
        };
        recyclerServices.setLayoutManager(layoutManagerProducts);
        recyclerServices.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        servicesAdapter = new ServicesAdapter(themeColor, this);
        recyclerServices.setAdapter(servicesAdapter);

        // A fragment whose view is rebuilt after a successful load keeps its data and skips the
        // request.
        if (!isLoaded) {
            getServices(0, "", "0");
        }
        vRecyclerHeadings = view.findViewById(R.id.vHeadings);
        ll_pricelayout = view.findViewById(R.id.ll_pricelayout);
        vRecyclerHeadings.setHasFixedSize(true);
        layoutManagerTitles = new LinearLayoutManagerWithSmoothScroller(getContext(), RecyclerView.HORIZONTAL);
        vRecyclerHeadings.setLayoutManager(layoutManagerTitles);

        changeThemeColor(themeColor);
        recyclerServices.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        int pos = layoutManagerProducts.findFirstCompletelyVisibleItemPosition();
                        Service product = services.get(pos);

                        for (int i = 0; i < subHeadings.size(); i++) {
                            try {
                                HeaderObject headerObj = subHeadings.get(i);
                                if (product.getHeadValue().equalsIgnoreCase(headerObj.getName())) {
                                    vRecyclerHeadings.smoothScrollToPosition(i);
                                    adapterHeadings.selectAtPosition(i);
                                }
                            } catch (Exception e) {
                                Log.exception(e);
                            }
                        }
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        // When the last row is fully visible, the last heading is selected even if
                        // the first visible row belongs to an earlier one.
                        if (layoutManagerProducts.findLastCompletelyVisibleItemPosition() == (totalItemCount - 1)) {
                            vRecyclerHeadings.smoothScrollToPosition(subHeadings.size() - 1);
                            adapterHeadings.selectAtPosition(subHeadings.size() - 1);
                        }
                        // The activity is told false when scrolling stops and true for any other
                        // scroll state.
                        getServiceActivity().onScroll(false);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                } else {
                    try {
                        getServiceActivity().onScroll(true);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Screen", "Services");
            jsonObject.put("categoryId", catId);
            jsonObject.put("subCategoryId", subCategory);
            TrackerDorleLor.getInstance(getContext()).logEvent("Screen View", jsonObject);
        }catch (JSONException e){
            Log.exception(e);
        }
    }

    /**
     * On Android M and later the storage permission is checked at runtime; the request goes
     * through the host activity, and onRequestPermissionsResult finishes the share or shows a
     * dialog. Older versions share at once.
     */
    public void processStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareService();
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            }
        } else {
            shareService();
        }
    }

    @Override
    public void removeService(Service serviceData) {
        getServiceActivity().removeRecord(serviceData);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "Service removed from cart");
            jsonObject.put("screen", "services");
            jsonObject.put("productId", serviceData.getId());
            jsonObject.put("productDescription", serviceData.getShortDesc());
            jsonObject.put("productName", serviceData.getName());
            TrackerDorleLor.getInstance(getActivity()).logEvent("Clicked", jsonObject);
            logEvent(PreferenceHandler.readString(getActivity(), "selectedtab", "") + "DYNAMIC_TAB_SCREEN", "REMOVED", "Service");
        }catch (JSONException e){
            Log.exception(e);
        }
    }


    //endregion

    //region PUBLIC METHODS

    public void setFilterData(String[] filterData, String catId) {
        this.filterData = filterData;
        this.catId = catId;
    }

    @Override
    public boolean showServiceDetailsOnDeepLink(Service service) {
        boolean showProductDialog = false;
        try {
            ServicesActivity servicesActivity = getServiceActivity();
            if (servicesActivity.isDeepLinked && !servicesActivity.deepLinkedServiceDialogShown && (!"null".equals(servicesActivity.deepLinkedServiceId) || servicesActivity.deepLinkedServiceId != null)) {
                String deepLinkedServiceId = servicesActivity.deepLinkedServiceId;
                if (deepLinkedServiceId.equalsIgnoreCase(service.getId())) {
                    showProductDialog = true;
                    servicesActivity.deepLinkedServiceDialogShown = true;
                    servicesActivity.isDeepLinked = false;
                    servicesActivity.goHome = true;
                }
            }
        } catch (Exception e) {
        }
        return showProductDialog;
    }

    /**
     * The adapter marks selected rows from the activity's state, then the activity refreshes its
     * cart; a failure in either is logged and the list stays as it was.
     */
    public void validateAlreadySelectedProducts() {
        try {
            servicesAdapter.validateAlreadySelected(getServiceActivity());
            getServiceActivity().setCart();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    //endregion

    private void changeThemeColor(int themeColor){
    }

    //region OVERRIDE METHODS

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_stocktransfer;
    }

    //endregion

    //region INNER CLASSES

    public class HeadingsAdapter extends RecyclerView.Adapter<HeadingsAdapter.ViewHolder> {
        List<HeaderObject> titles;
        Context context;
        private int selectedPosition = 0;
        int themeColor;

        /**
         * Marks the first title selected, so the list must not be empty; handleResult only builds
         * this adapter for a non-empty list.
         */
        public HeadingsAdapter(Context context, List<HeaderObject> titlesList, int themeColor) {
            this.context = context;
            this.titles = titlesList;
            this.themeColor = themeColor;
            this.titles.get(0).setSelected(true);
        }

        @Override
        public HeadingsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listrow_headerobj, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView vTitle;
            LinearLayout ll_pricelayout;

            public ViewHolder(View v) {
                super(v);
                vTitle = v.findViewById(R.id.tv_label);
                ll_pricelayout = v.findViewById(R.id.ll_pricelayout);

            }
        }

        /**
         * Moves the single selection: the old flag is cleared before the new one is set, then
         * every chip is redrawn.
         */
        public void selectAtPosition(int position) {
            titles.get(selectedPosition).setSelected(false);
            titles.get(position).setSelected(true);
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int listPosition) {
            final HeaderObject list = titles.get(listPosition);

            holder.vTitle.setText(titles.get(listPosition).getName());
            holder.ll_pricelayout.setTag(listPosition);
            holder.ll_pricelayout.setBackgroundResource(R.drawable.all_rounded_border_bg_white);
            // mutate gives this row its own drawable, so recoloring one chip does not recolor the
            // others that share the resource.
            GradientDrawable gd = (GradientDrawable) holder.ll_pricelayout.getBackground().mutate();
            gd.setColor(themeColor);
            // Selected chips get a theme fill with white text; the others get a white fill with
            // black text.
            if (list.isSelected()) {
                gd.setColor(themeColor);
                holder.vTitle.setTextColor(getResources().getColor(R.color.white));
            } else {
                gd.setColor(getResources().getColor(R.color.white));
                holder.vTitle.setTextColor(getResources().getColor(R.color.black));

            }

            holder.ll_pricelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the heading index, which maps to its first service's position
                    // in the services list; if parsing fails the bound position is kept but no
                    // scroll happens.
                    int position = listPosition;
                    try {
                        position = Integer.parseInt(String.valueOf(v.getTag()));
                        position = titles.get(position).getPosition();
                        recyclerServices.smoothScrollToPosition(position);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            });
        }
    }//endregion
}
