/*
 * Backs a RecyclerView of heading rows and service rows, where the user adds services to a cart,
 * changes quantities up to three, shares a row screenshot and opens details, gallery or a demo
 * video. ProductHolder.onClick routes taps into addService or removeService. Those update the
 * shared services list, the childIds list and selectedPosition, report to the host through
 * Callback, then rebind every row. onBindViewHolder reads that shared state to pick the heading or
 * service layout, to show the add button or the quantity controls, and to enable an upgrade row
 * only when its pdId is among the child ids of added services. update and validateAlreadySelected
 * load the rows and align them with the host's current selection.
 */
package dorlelor.app.com.yesmadamservices.module.service.services;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.views.custom.VerticalImageSpan;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ProductHolder> {

    /**
     * Heading and service rows live in one list, so an index here equals the adapter position;
     * removeChildOf, onBindViewHolder and onClick all look rows up by that position.
     */
    private final ArrayList<Service> services = new ArrayList<>();
    private final Callback callback;
    private final int themeColor;
    /**
     * Child ids appended on every addService call, including quantity changes, so one id can
     * appear many times; onBindViewHolder matches upgrade pdIds against this list.
     */
    private final ArrayList<String> childIds = new ArrayList<>();
    /**
     * Adapter position of the last row passed to addService, or -1 before any add and after any
     * removal; while it is -1 every upgrade row is bound enabled.
     */
    private int selectedPosition=-1;

    /**
     * themeColor is read only when each holder is created, to tint its quantity controls.
     */
    public ServicesAdapter(int themeColor, Callback callback) {
        this.callback = callback;
        this.themeColor = themeColor;
    }


    /**
     * Sets the enabled flag on the view and, depth first, on every descendant, so a disabled
     * upgrade row ignores clicks on its buttons as well as on the row itself.
     */
    private void enableDisableService(View aView, ProductHolder aHolder, boolean enable) {
        aView.setEnabled(enable);
        if (aView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) aView;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableService(group.getChildAt(idx), aHolder, enable);
            }
        }
    }

    /**
     * Every bind calls this, so a holder recycled from the other kind of row gets its visibilities
     * reset; a heading shows only its text.
     */
    private void enableHeading(boolean heading, ProductHolder aHolder) {
        if (heading) {
            aHolder.vContainerAddToCart.setVisibility(View.GONE);
            aHolder.vContainerCard.setVisibility(View.GONE);
            aHolder.vHeading.setVisibility(View.VISIBLE);
            aHolder.vImageHot.setVisibility(View.GONE);
        } else {
            aHolder.vContainerAddToCart.setVisibility(View.VISIBLE);
            aHolder.vContainerCard.setVisibility(View.VISIBLE);
            aHolder.vHeading.setVisibility(View.GONE);
            aHolder.vImageHot.setVisibility(View.VISIBLE);
        }
    }

    // Removes the child services of a removed service, unless one of them still has a selected parent.
    private void removeChildOf(Service aService, int position, View vContainerQuantity, View vAddToCart, String pdId) {
        // Upgrades have no child cascade, so removing one stops here.
        if (aService.isUpgrade())
            return;


        // Each child's position is kept alongside it so it can later be removed by index; heading
        // rows are skipped.
        List<Service> removeThese = new ArrayList<>();
        List<Integer> removePositions = new ArrayList<>();
        for (int aPos = 0; aPos < services.size(); aPos++) {
            if (!services.get(aPos).getIsHeading()) {
                if (aService.getChildids() != null && aService.getChildids().contains(services.get(aPos).getId())) {
                    removeThese.add(services.get(aPos));
                    removePositions.add(aPos);
                }
            }


        }

        // Read after callback.removeService has already run for the parent, so it reflects the
        // host's selection after that removal.
        ArrayList<String> selectedServices = callback.getSelectedServicesStrings();
        boolean noneHasSelectedParent = true;

        // The check is all-or-nothing: one child with any parent still selected cancels removal of
        // every child. For example, with children A and B where only B lists a selected parent,
        // both A and B stay.
        for (Service service : removeThese) {
            boolean hasSelectedParent = false;
            for (String id : service.getParentids()) {


                hasSelectedParent = selectedServices.contains(id);
                if (hasSelectedParent) {
                    break;
                }
            }

            if (hasSelectedParent) {
                noneHasSelectedParent = false;
                break;
            }


        }


        // Each child goes back through removeService, which recurses into that child's own
        // children, so a whole chain of child services is removed.
        if (noneHasSelectedParent) {
            int currIndex = 0;
            for (Service removeThisService : removeThese) {
                removeThisService.isAdded = false;
                removeService(removeThisService, removePositions.get(currIndex), vContainerQuantity, vAddToCart, pdId);
                currIndex++;
            }
        }
    }

    /**
     * Clears the row's selection, swaps its quantity controls back to the add button and resets
     * selectedPosition before telling the host, then cascades to the children. Decreasing a
     * quantity from 1 to 0 in onClick reaches here.
     */
    private void removeService(Service aService, int position, View vContainerQuantity, View vAddToCart, String pdId) {
        services.get(position).isSelected=false;
        vContainerQuantity.setVisibility(View.GONE);
        vAddToCart.setVisibility(View.VISIBLE);
        selectedPosition=-1;
        notifyDataSetChanged();

        // callback.removeService, the childIds cleanup and the cascade share one try. If
        // getChildids() is null, removeAll throws before removeChildOf runs, the exception is only
        // logged, and onRemoveService still fires below.
        try {
            callback.removeService(aService);
            // removeAll deletes every copy of each child id, including copies added by other
            // services that are still selected.
            childIds.removeAll(aService.getChildids());
            removeChildOf(aService, position, vContainerQuantity, vAddToCart, pdId);
        } catch (ClassCastException aE) {
            Log.exception(aE);
        } catch (Exception aE) {
            Log.exception(aE);
        }
        // Runs whether or not the steps above threw, and after the children's own onRemoveService
        // calls from the cascade.
        callback.onRemoveService(aService);
    }

    /**
     * Reports the service to the host and marks its row selected, both for a first add and for
     * every later quantity change from onClick; the caller has already set the new quantity on the
     * same Service object.
     */
    public void addService(Service aService, ProductHolder aHolder) {
        // onClick runs this same upgrade check before add and increase but not before decrease, so
        // a decrease on an upgrade is checked only here.
        if (aService.isUpgrade()) {
            if (!callback.canAddProduct(aService)) {

                Toast.makeText(
                        aHolder.itemView.getContext(),
                        aHolder.itemView.getContext().getResources().getString(R.string.add_on_can_not_be_added),
                        Toast.LENGTH_LONG
                ).show();
                return;
            }

        }
        callback.addService(aService);
        // A non-negative selectedPosition switches on the pdId-based enabling of upgrade rows in
        // onBindViewHolder.
        selectedPosition=aHolder.getAdapterPosition();
        services.get(aHolder.getAdapterPosition()).isSelected=true;


        aHolder.vAddToCart.setVisibility(View.GONE);
        aHolder.vContainerQuantity.setVisibility(View.VISIBLE);
        // The row's extra charges are overwritten with its final total cost string, whatever the
        // quantity.
        services.get(aHolder.getAdapterPosition()).setExtraCharges(
                aService.getFinalTotalCost()
        );
        // A null child list makes addAll throw; the exception is logged and the row stays added.
        try {
            childIds.addAll(aService.getChildids());
        } catch (Exception e) {
            Log.exception(e);
        }
        // A full rebind is needed because the new child ids can enable or disable upgrade rows
        // anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Returns a new list holding only the service rows, in order; the Service objects themselves
     * are the adapter's own, shared by reference.
     */
    public ArrayList<Service> getServicesWithoutHeader() {
        ArrayList<Service> withoutHeader = new ArrayList<>();
        for (Service aService : services) {
            if (!aService.getIsHeading()) {
                withoutHeader.add(aService);
            }
        }

        return withoutHeader;
    }

    /**
     * Toggles the selection flag and adds one to the quantity on each call, even when the toggle
     * deselects; an out-of-range position is logged and the list is still rebound.
     */
    public void setSelected(int aServicePosition) {
        try {
            services.get(aServicePosition).isSelected=!services.get(aServicePosition).getSelected();
            services.get(aServicePosition).setQuantity(services.get(aServicePosition).getQuantity() + 1);
        } catch (Exception aE) {
            Log.exception(aE);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with the given list and clears each isSelected flag; quantities, childIds
     * and selectedPosition are left as they were, and validateAlreadySelected is what resets
     * quantities.
     */
    public void update(List<Service> aServices) {
        services.clear();
        services.addAll(aServices);

        for(int iPos=0; iPos<getItemCount(); iPos++){
            services.get(iPos).isSelected=false;
        }

        notifyDataSetChanged();
    }

    /**
     * Each row first loses its per-minute override and its selection. A Service with the same id
     * from the activity's already-selected map replaces the row, so the adapter and the activity
     * then share one instance and its quantity. Rows with no match get quantity 0, which binds
     * them with the add button.
     */
    public void validateAlreadySelected(ServicesActivity aServicesActivity) {
        try {
            Collection<Service> selected = aServicesActivity.getAlreadySelectedProducts().values();
            for (int aPosition = 0; aPosition < services.size(); aPosition++) {

                Service aService = services.get(aPosition);
                aService.setManipulatedPerMinuteCharge(null);

                aService.setSelected(false);
                boolean found = false;

                for (Service service : selected) {
                    if (service.getId().equals(aService.getId())) {
                        // Removing and then inserting at aPosition leaves every other index
                        // unchanged, so the loop counter stays valid.
                        services.remove(aPosition);
                        service.setSelected(true);
                        services.add(aPosition,service);
                        found = true;
                        break;
                    }
                }

                if (!found)
                    aService.setQuantity(0);
            }
            // The checkout button is refreshed once, after the loop; an exception skips it, but
            // the rebind below still happens.
            aServicesActivity.updateCheckoutButton(null, null);
        } catch (Exception aE) {
            Log.exception(aE);
        }
        notifyDataSetChanged();

    }

    /**
     * Every step runs inside one try, so a failure part way through leaves the rest of this row as
     * the recycled holder had it and is only logged.
     */
    @Override
    public void onBindViewHolder(ProductHolder aHolder, int aPosition) {
        try {
            Service service = services.get(aPosition);
            if (service == null)
                return;

            Resources resources = aHolder.itemView.getContext().getResources();
            if (service.getIsHeading()) {
                enableHeading(true, aHolder);
                aHolder.vHeading.setText(service.getHeadValue());
                aHolder.vHeading.setTag(aPosition);
            } else {
                enableHeading(false, aHolder);


                Utility.setImageWithNoPlaceHolder(service.getImgPath(), aHolder.vImage);

                try {
                    if (service.getIsHotservice()) {
                        String imageUrl = service.getHotServiceImageurl();


                        // The literal text null, in any case, counts as missing just like an empty
                        // URL and hides the badge.
                        if (TextUtils.isEmpty(imageUrl) || "null".equalsIgnoreCase(imageUrl)) {
                            aHolder.vImageHot.setVisibility(View.GONE);

                        } else {
                            try {
                                aHolder.vImageHot.setVisibility(View.VISIBLE);

                                if (imageUrl.endsWith(".gif")) {
                                    Glide.with(aHolder.itemView.getContext()).load(imageUrl).into(aHolder.vImageHot);
                                } else {
                                    Glide.with(aHolder.itemView.getContext()).load(imageUrl).into(aHolder.vImageHot);
                                }

                            } catch (Exception e) {
                                Log.exception(e);
                                aHolder.vImageHot.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }


                String mrp = service.getMrp();

                // Same empty-or-null-text rule as the badge. A shown MRP is the Rs_symbol string
                // followed by the value, with strike-through; 799 shows as that symbol then 799.
                if (TextUtils.isEmpty(mrp) || "null".equalsIgnoreCase(mrp)) {
                    aHolder.vMrp.setVisibility(View.GONE);
                } else {
                    aHolder.vMrp.setText(resources.getString(R.string.Rs_symbol) + mrp);
                    aHolder.vMrp.setPaintFlags(aHolder.vMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    aHolder.vMrp.setVisibility(View.VISIBLE);
                }


                String finalCost = service.getFinalTotalCost();
                if (TextUtils.isEmpty(finalCost) || "null".equalsIgnoreCase(finalCost)) {
                    aHolder.vCost.setVisibility(View.GONE);
                } else {
                    // Example: a final cost of 499 displays as the Rs_symbol string followed by
                    // 499/-.
                    aHolder.vCost.setText(resources.getString(R.string.Rs_symbol) + finalCost + "/-");
                    aHolder.vCost.setVisibility(View.VISIBLE);
                }


                String discount = service.getDiscount();
                if (TextUtils.isEmpty(discount) || "null".equalsIgnoreCase(discount)) {
                    aHolder.vContainerDiscount.setVisibility(View.GONE);
                } else {
                    aHolder.vDiscount.setText(resources.getString(R.string.Rs_symbol) + discount);
                    aHolder.vContainerDiscount.setVisibility(View.VISIBLE);
                }
                // The approximate time is shown as given, so 45 becomes 45 min.
                aHolder.vMinutes.setText(service.getApproxTime() + " min");


                // The percentage has its own try, so a failure here does not stop the rest of the
                // row from binding.
                try {
                    aHolder.vDiscountPercentage.setText(service.getDiscountPercentage() + "%");
                } catch (Exception e) {
                    Log.exception(e);
                }


                String serviceName = services.get(aPosition).getName();

                if (TextUtils.isEmpty(serviceName)) {
                    aHolder.vName.setVisibility(View.GONE);
                } else {
                    aHolder.vName.setText(serviceName);
                    aHolder.vName.setVisibility(View.VISIBLE);
                }

                // Visibility depends on getShortDesc, while the text itself is built from
                // getShortDescList.
                if (TextUtils.isEmpty(services.get(aPosition).getShortDesc()))
                    aHolder.vDescription.setVisibility(View.GONE);
                else {


                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                    // Each line starts with a dot image placed over a leading space.
                    for (String aString : service.getShortDescList()) {
                        // One space is appended and its index kept, then two more spaces and the
                        // line; the image span covers only that first space. For entries A and B,
                        // the first space sits at index 0, "  A\n" brings the length to 5, and the
                        // next space lands at 5, so the spans are [0,1) and [5,6).
                        spannableStringBuilder.append(" ");
                        int index = spannableStringBuilder.length() - 1;
                        spannableStringBuilder.append("  ");
                        spannableStringBuilder.append(aString + "\n");
                        VerticalImageSpan imageSpan = new VerticalImageSpan(aHolder.itemView.getContext(), R.drawable.ic_dot_grey);
                        spannableStringBuilder.setSpan(imageSpan, index, index + 1, 0);
                    }


                    aHolder.vDescription.setText(spannableStringBuilder);
                    aHolder.vDescription.setVisibility(View.VISIBLE);
                }

                // View details appears only for rows flagged as having a description; the same
                // flag gates onClickService in onClick.
                if (service.getIs_description()) {
                    aHolder.vViewDetails.setVisibility(View.VISIBLE);
                } else {
                    aHolder.vViewDetails.setVisibility(View.GONE);
                }
                aHolder.vQuantity.setText(String.valueOf(service.getQuantity()));

                if(service.getName() != null && service.getName().contains("WAX IT - Honey Chocolate")){
                    service.getQuantity();
                    service.getSelected();
                }
                // Quantity alone chooses between the add button and the quantity controls, so a
                // row above zero shows the controls even when isSelected is false.
                if (service.getQuantity() <= 0) {
                    aHolder.vAddToCart.setVisibility(View.VISIBLE);
                    aHolder.vContainerQuantity.setVisibility(View.GONE);
                } else {
                    aHolder.vAddToCart.setVisibility(View.GONE);
                    aHolder.vContainerQuantity.setVisibility(View.VISIBLE);
                }

                // With no recent add (selectedPosition is -1), or for any non-upgrade row, the
                // whole row is enabled.
                if (selectedPosition == -1 || !service.isUpgrade()) {

                    enableDisableService(aHolder.mView, aHolder, true);

                } else {
                    // Upgrades are only enabled when they are a child of a selected service.
                    boolean containsPdId = childIds.contains(service.getPdId());
                    enableDisableService(aHolder.mView, aHolder, containsPdId);
                }


            }

            // Asked on every bind of every row, headings included. When it returns true, the item
            // container is clicked in code, which goes through onClick and opens details only if
            // the row has a description.
            if (callback.showServiceDetailsOnDeepLink(service)) {
                aHolder.vContainerItem.performClick();
            }


            // Headings also reach this step, so the video button's visibility is set for them too.
            if (TextUtils.isEmpty(service.getVideoId())) {
                aHolder.vDemoVideo.setVisibility(View.GONE);
            }else{

                aHolder.vDemoVideo.setVisibility(View.VISIBLE);
            }

        } catch (Exception aE) {
            Log.exception(aE);
        }
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup aParent, int aViewType) {
        View view = LayoutInflater.from(aParent.getContext())
                .inflate(R.layout.row_services, aParent, false);
        return new ProductHolder(view);
    }


    /**
     * Host contract: addService and removeService carry cart changes, and onRemoveService follows
     * each removal. getSelectedServicesStrings supplies the ids compared with child services'
     * parent ids. canAddProduct gates upgrades, and showServiceDetailsOnDeepLink is consulted on
     * every bind.
     */
    public interface Callback {
        void addService(Service aService);

        void removeService(Service aService);

        void onRemoveService(Service aService);

        void onClickService(Service aService, int aAdapterPosition);

        void onClickVideoTutorial(Service aService);

        void onClickViewGallery(Service aService);

        ArrayList<String> getSelectedServicesStrings();

        boolean canAddProduct(Service aService);

        boolean showServiceDetailsOnDeepLink(Service aService);

        void onShare(Bitmap aBitmap);
    }

    /**
     * Holds one row's views and handles all of its clicks; being an inner class, it reads
     * themeColor, services and callback directly.
     */
    public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View vAddToCart;
        /**
         * Root of the row, used as the starting view for enableDisableService.
         */
        public View mView;
        private final ImageView vDecreaseQuantity;
        private final ImageView vIncreaseQuantity;
        private final TextView vQuantity;
        private final View vContainerQuantity;
        private final TextView vCost;
        private final TextView vMrp;
        private final TextView vDiscount;
        private final TextView vMinutes;
        private final TextView vName;
        private final TextView vDescription;
        private final View vViewDetails;
        private final View vContainerCard;
        private final View vContainerAddRemove;
        private final View vContainerAddToCart;
        private final TextView vHeading;
        private final View vContainerItem;
        private final ImageView vImage;
        private final ImageView vImageHot;
        private final View vContainerDiscount;
        private final View vShareService;
        private final View vViewPortShareService;
        private final TextView vDiscountPercentage;
        private final View vViewGallery;
        public View vDemoVideo;

        public ProductHolder(View aView) {
            super(aView);
            mView = aView;
            // The root view listens too, but onClick acts only when the clicked view is one of the
            // named children, so a tap on the root itself does nothing.
            aView.setOnClickListener(this);
            vDemoVideo = aView.findViewById(R.id.vDemoVideo);
            vAddToCart = aView.findViewById(R.id.add_to_cart);
            vDecreaseQuantity = aView.findViewById(R.id.decrease);
            vIncreaseQuantity = aView.findViewById(R.id.increase);
            vQuantity = aView.findViewById(R.id.quantity);
            vContainerQuantity = aView.findViewById(R.id.container_quantity);
            vCost = aView.findViewById(R.id.cost);
            vMrp = aView.findViewById(R.id.cost_mrp);
            vDiscount = aView.findViewById(R.id.discount);
            vMinutes = aView.findViewById(R.id.minutes);
            vName = aView.findViewById(R.id.name);
            vDescription = aView.findViewById(R.id.description);
            vViewDetails = aView.findViewById(R.id.view_details);
            vContainerCard = aView.findViewById(R.id.container_card);
            vContainerAddRemove = aView.findViewById(R.id.container_add_remove);
            vContainerAddToCart = aView.findViewById(R.id.container_add_remove_cost);
            vHeading = aView.findViewById(R.id.heading);
            vContainerItem = aView.findViewById(R.id.container_item);
            vImage = aView.findViewById(R.id.image);
            vImageHot = aView.findViewById(R.id.image_hot);
            vContainerDiscount = aView.findViewById(R.id.container_discount);
            vShareService = aView.findViewById(R.id.share);
            vViewPortShareService = aView.findViewById(R.id.view_port_share_service);
            vDiscountPercentage = aView.findViewById(R.id.off_percent);
            vViewGallery = aView.findViewById(R.id.view_gallery);

            vIncreaseQuantity.setColorFilter(themeColor);
            vDecreaseQuantity.setColorFilter(themeColor);
            vQuantity.setTextColor(themeColor);
            ((GradientDrawable) vContainerQuantity.getBackground()).setStroke(3, themeColor);

            vContainerItem.setOnClickListener(this);
            vAddToCart.setOnClickListener(this);
            vIncreaseQuantity.setOnClickListener(this);
            vDecreaseQuantity.setOnClickListener(this);
            vShareService.setOnClickListener(this);
            // Setting a null listener still makes the view clickable, so taps on its empty area
            // are consumed by it rather than passed up to an enclosing clickable view.
            vContainerAddToCart.setOnClickListener(null);
            vViewGallery.setOnClickListener(this);
            vDemoVideo.setOnClickListener(this);
        }

        @Override
        public void onClick(View aView) {
            try {
                // The row is looked up by its adapter position at click time, not the position it
                // was bound at.
                Service service = services.get(getAdapterPosition());

                if (aView == vDemoVideo) {
                    // disableDoubleClick is applied on the video, item, share and gallery buttons;
                    // the add and quantity buttons are not throttled.
                    Utility.disableDoubleClick(aView);
                    callback.onClickVideoTutorial(service);
                } else if (aView == vContainerItem) {
                    Utility.disableDoubleClick(aView);
                    if (service.getIs_description() && callback != null) {
                        callback.onClickService(service, getAdapterPosition());
                    }
                } else if (aView == vAddToCart) {

                    if (service.isUpgrade()) {
                        if (!callback.canAddProduct(service)) {
                            Toast.makeText(
                                    aView.getContext(),
                                    aView.getContext().getResources().getString(R.string.add_on_can_not_be_added),
                                    Toast.LENGTH_LONG
                            ).show();
                            return;
                        }

                    }
                    // A fresh add resets the selected product list to a single entry, matching
                    // quantity 1.
                    service.removeAllSelectedProductList();
                    service.setQuantity(1);
                    service.addDuplicateServiceProduct();
                    addService(service, this);

                } else if (aView == vIncreaseQuantity) {
                    if (service.isUpgrade()) {
                        if (!callback.canAddProduct(service)) {

                            Toast.makeText(
                                    aView.getContext(),
                                    aView.getContext().getResources().getString(R.string.add_on_can_not_be_added),
                                    Toast.LENGTH_LONG
                            ).show();
                            return;
                        }

                    }
                    // Quantity is capped at 3, where a tap only shows a toast. From 2, a tap
                    // raises quantity to 3 and, if the product list holds fewer than 3 entries,
                    // adds one more entry.
                    if (service.getQuantity() >= 3) {
                        Toast.makeText(aView.getContext(), "Maximum limit reached for this item", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    service.setQuantity(service.getQuantity() + 1);
                    if (service.getSelectedProducts().size() < 3) {
                        service.addDuplicateServiceProduct();
                    }
                    addService(service, this);
                } else if (aView == vDecreaseQuantity) {
                    // The product list shrinks with the quantity but keeps at least one entry:
                    // from quantity 2 with two entries, a tap leaves 1 and one entry; from 1 the
                    // entry stays and the row is removed.
                    service.setQuantity(service.getQuantity() - 1);
                    if (service.getSelectedProducts().size() > 1) {
                        service.removeFromSelectedProductList();
                    }

                    // At zero the service leaves this adapter and, through the activity's
                    // removeRecord (which also refreshes the selection the child cascade reads),
                    // the Cart.
                    if (service.getQuantity() <= 0) {
                        removeService(service, getAdapterPosition(), vContainerQuantity, vAddToCart, service.getId());
                    } else {
                        // A decrease that stays above zero goes through addService so the host
                        // receives the lowered quantity.
                        addService(service, this);
                    }
                } else if (aView == vShareService) {
                    Utility.disableDoubleClick(aView);
                    // The add/remove controls and share button are hidden while the screenshot is taken.
                    try {
                        vContainerAddRemove.setVisibility(View.GONE);
                        vShareService.setVisibility(View.GONE);
                        Bitmap screenShot = Utility.takeScreenshot(vViewPortShareService);
                        vShareService.setVisibility(View.VISIBLE);
                        vContainerAddRemove.setVisibility(View.VISIBLE);
                        if (callback != null)
                            callback.onShare(screenShot);

                    } catch (Exception aE) {
                        Log.exception(aE);

                    } finally {
                        // finally restores both views even when the screenshot fails; on success
                        // they are simply set visible a second time.
                        vShareService.setVisibility(View.VISIBLE);
                        vContainerAddRemove.setVisibility(View.VISIBLE);
                    }
                } else if (aView == vViewGallery) {
                    Utility.disableDoubleClick(aView);
                    if (callback != null)
                        callback.onClickViewGallery(service);
                }
            } catch (ArrayIndexOutOfBoundsException | NullPointerException aE) {
                // Only index and null-pointer errors are caught here; other runtime exceptions,
                // including any from callbacks, propagate to the click dispatcher.
                Log.exception(aE);
            }
        }
    }
}
