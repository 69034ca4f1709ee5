/*
 * Shows footer banners as screen-wide images in a RecyclerView. update() replaces the whole list
 * and rebinds every row, and each row loads its banner's URL or a placeholder. A tap is ignored
 * for one second after the last one. It logs a "Clicked" analytics event with the banner's ids and
 * flags, then passes the banner to the Callback if one was given.
 */
package dorlelor.app.com.yesmadamservices.module.home.footerbanners;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

public class FooterBannersAdapter extends RecyclerView.Adapter<FooterBannersAdapter.Holder> {

    /**
     * May be null, in which case a tap only logs the event.
     */
    private final Callback callback;

    /**
     * Only update() changes this list. The entries are copied into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<FooterBannersApi.ObjectBean> bottomBanners = new ArrayList<>();

    public FooterBannersAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty url shows the placeholder, so the view drops the image it last showed.
     */
    private void setImage(String url, ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            Utility.setImageHomeFooterBanner(url, R.drawable.placeholder_1, iv);
        } else {
            Utility.setImage(R.drawable.placeholder_1, iv);
        }
    }

    @Override
    public int getItemCount() {
        return bottomBanners.size();
    }

    /**
     * A null argument makes addAll throw a NullPointerException after the old entries have already
     * been cleared. notifyDataSetChanged redraws all rows because no finer change is reported.
     */
    public void update(List<FooterBannersApi.ObjectBean> objectBeans) {
        bottomBanners.clear();
        bottomBanners.addAll(objectBeans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The binding step runs again for each reused holder, so setImage always sets an image,
        // even a placeholder, to replace the old banner.
        setImage(bottomBanners.get(position).getHttppath(), holder.vImage);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself. Passing the parent
        // still applies the layout params from the XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_banner_bottom, parent, false);
        return new Holder(v);
    }

    /**
     * Any exception from building the JSON or from the tracker is caught and logged, so the click
     * callback still runs. With org.json, putting a null value removes the key, so null ids are
     * left out of the event.
     */
    private void logEventBannerClicked(View view, FooterBannersApi.ObjectBean bean) {
        try {
            JSONObject object = new JSONObject();
            object.put("action", "Banner");
            object.put("id", bean.getId());
            object.put("serviceId", bean.getServiceId());
            object.put("categoryId", bean.getCatId());
            object.put("subCategoryId", bean.getSubCatId());
            object.put("heading", bean.getSubHeading());
            object.put("isReferToFriend", bean.isRefer());
            object.put("isVoucher", bean.isVoucher());
            object.put("isThirdParty", bean.isThirdParty());
            TrackerDorleLor.getInstance(view.getContext()).logEvent("Clicked", object);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public interface Callback {
        void onClickFooterBanner(FooterBannersApi.ObjectBean objectBean);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatImageView vImage;


        public Holder(View itemView) {
            super(itemView);

            vImage = itemView.findViewById(R.id.image);

            // The image is made as wide as the screen in pixels with wrap-content height. FIT_XY
            // then stretches the bitmap to those bounds. For example, on a 1080 px wide screen the
            // image is 1080 px wide.
            final int screenWidthInPx =
                    vImage.getContext().getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams lp = vImage.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            Utility.pxToDp(screenWidthInPx);
            vImage.getLayoutParams().width = screenWidthInPx;
            vImage.setScaleType(ImageView.ScaleType.FIT_XY);
            vImage.requestLayout();


            vImage.setOnClickListener(this);
            vImage.requestLayout();

        }


        @Override
        public void onClick(final View view) {
            // Debounce repeated taps for one second
            view.setEnabled(false);
            // While the view is disabled it gets no clicks, so a second tap within 1000 ms does
            // nothing. This delayed runnable turns it back on.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 1000);

            // A tap before the next layout after update() has no adapter position.
            if (view == vImage && getAdapterPosition() != RecyclerView.NO_POSITION) {
                final FooterBannersApi.ObjectBean objectBean = bottomBanners.get(getAdapterPosition());
                logEventBannerClicked(view, objectBean);
                // The analytics event has already been logged by this point, whether a callback is
                // set or not.
                if (callback != null) {
                    callback.onClickFooterBanner(objectBean);
                }
            }
        }
    }
}
