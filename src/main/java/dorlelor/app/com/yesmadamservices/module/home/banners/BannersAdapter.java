/*
 * RecyclerView adapter that shows banners in an endlessly repeating strip: it reports
 * Integer.MAX_VALUE items and folds each position back onto the list with a modulo. update
 * replaces the list and rebinds every row. Binding loads the banner image or a placeholder, and a
 * tap on the image logs a "Clicked" analytics event, then hands that banner to the Callback.
 */
package dorlelor.app.com.yesmadamservices.module.home.banners;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

public class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.Holder> {

    private final Callback      callback;
    private final List<Banner>  banners = new ArrayList<>();

    public BannersAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * With 3 banners, position 7 maps to index 1; an empty list would divide by zero, so callers
     * check getActualItemCount first.
     */
    private int getActualPosition(int position) {
        return position % getActualItemCount();
    }

    /**
     * A failure while building or sending the event is logged and swallowed, so the click still
     * reaches the callback.
     */
    private void logEventBannerClicked(View view, Banner banner) {
        try {
            JSONObject params = new JSONObject();
            params.put("action", "Banner");
            params.put("id", banner.getId());
            params.put("serviceId", banner.getServiceId());
            params.put("categoryId", banner.getCatId());
            params.put("subCategoryId", banner.getSubCatId());
            params.put("heading", banner.getSubHeading());
            params.put("isReferToFriend", banner.isReferToFriend());
            params.put("isVoucher", banner.isVoucher());
            params.put("isThirdParty", banner.isThirdParty());
            TrackerDorleLor.getInstance(view.getContext()).logEvent("Clicked", params);
        } catch (Exception exc) {
            Log.exception(exc);
        }
    }

    private void setImage(String url, ImageView imageView) {
        // A null or empty URL shows the placeholder, so a recycled row drops the image it showed
        // before.
        if (!TextUtils.isEmpty(url)) {
            Utility.setImage(url, R.drawable.placeholder_1, imageView);
        } else {
            Utility.setImage(R.drawable.placeholder_1, imageView);
        }
    }

    public int getActualItemCount() {
        return banners.size();
    }

    public List<Banner> getBanners() {
        return banners;
    }

    // Effectively endless, so the banners repeat when scrolling.
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Synchronized so that two updates cannot interleave their clear and addAll; a null list
     * throws from addAll after the old banners are already cleared.
     */
    public synchronized void update(List<Banner> bannerList) {
        banners.clear();
        banners.addAll(bannerList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With no banners the row is left unbound, which avoids the modulo by zero.
        if (getActualItemCount() != 0) {
            setImage(banners.get(getActualPosition(position)).getImageUrl(), holder.vImage);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Holder(inflater.inflate(R.layout.row_banner, parent, false));
    }

    public interface Callback {
        void onClickBanner(Banner banner);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vImage;

        public Holder(View view) {
            super(view);
            vImage = view.findViewById(R.id.image_display);
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The view is also disabled, then enabled again 1000 ms later through postDelayed, so
            // rapid repeat taps are ignored for a second.
            Utility.disableDoubleClick(v);
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 1000);
            // A tap before the next layout after update() has no adapter position, and an emptied
            // list has no banner to wrap onto.
            if (v == vImage && getAdapterPosition() != RecyclerView.NO_POSITION && getActualItemCount() != 0) {
                try {
                    Banner banner = banners.get(getActualPosition(getAdapterPosition()));
                    logEventBannerClicked(v, banner);
                    if (callback != null) {
                        callback.onClickBanner(banner);
                    }
                } catch (ArrayIndexOutOfBoundsException exc) {
                    Log.exception(exc);
                }
            }
        }
    }
}
