/*
 * Shows thank-you banners and forwards taps. update replaces the adapter's own copy of the list,
 * and binding loads each banner's image into its row. A tap on the image looks up the banner at
 * the holder's current position and passes it to the callback set at construction.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.ThankYouBannersApi;

/**
 * The banners of the thank-you screen, one image per row. Tapping a banner reports it.
 */
public class ThankYouBannersAdapter extends RecyclerView.Adapter<ThankYouBannersAdapter.Holder> {

    /**
     * May be null; taps are then ignored.
     */
    private final Callback callback;
    private final List<ThankYouBannersApi.Banner> banners = new ArrayList<>();

    public ThankYouBannersAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public void update(List<ThankYouBannersApi.Banner> list) {
        // Cleared first, so update(null) leaves no banners.
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Utility.setImage(banners.get(position).getImage(), holder.vImage);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thank_you_banner, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by ThankyouActivity.
     */
    public interface Callback {
        void onClickBanner(ThankYouBannersApi.Banner banner);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vImage;

        public Holder(@NonNull View view) {
            super(view);
            vImage = view.findViewById(R.id.vImage);
            // Only the image view listens for taps. The listener is set once per holder and finds
            // the banner by position at tap time.
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            // NO_POSITION while an update or removal is pending; the tap is then dropped instead
            // of reading index -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && callback != null) {
                callback.onClickBanner(banners.get(position));
            }
        }
    }
}
