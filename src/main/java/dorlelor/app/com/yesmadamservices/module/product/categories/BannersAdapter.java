/*
 * Shows banner images in a RecyclerView that seems endless. The item count is Integer.MAX_VALUE,
 * and each virtual position is wrapped with modulo onto the Callback's banner list, both when
 * binding and when clicking. The list is read from the Callback on every call, so rows follow the
 * host's current banners.
 */
package dorlelor.app.com.yesmadamservices.module.product.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

public class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.Holder> {
    private final Callback mCallback;

    public BannersAdapter(Callback callback) {
        mCallback = callback;
    }

    /**
     * For example, with 3 banners, position 7 gives 7 % 3 = 1, the second banner. A count of zero
     * would divide by zero, so callers check for it first.
     */
    private int getActualPosition(int position) {
        return position % getActualItemCount();
    }

    public int getActualItemCount() {
        return mCallback.getBanners().size();
    }

    // Effectively endless list so the banners can be scrolled in a loop
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With no banners yet, the holder is left unbound, and the modulo is never reached.
        if(getActualItemCount() == 0){
            return;
        }

        CategoriesBannersApi.Banner banner = mCallback.getBanners().get(getActualPosition(position));
        Utility.setImage(banner.getHttppath(), holder.vImage);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_service_category_banner, viewGroup, false);
        return new Holder(v);
    }

    /**
     * Only the image listens for taps.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView vImage;

        public Holder(@NonNull View itemView) {
            super(itemView);

            vImage = itemView.findViewById(R.id.image);
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);

            // The adapter position is virtual, so it is wrapped the same way as in binding before
            // the lookup; with no banners, or no position while a layout is pending, there is none.
            if (view == vImage && getActualItemCount() != 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onClickBanner(mCallback.getBanners().get(getActualPosition(getAdapterPosition())));
            }
        }
    }

    public interface Callback {
        List<CategoriesBannersApi.Banner> getBanners();

        void onClickBanner(CategoriesBannersApi.Banner banner);
    }
}
