/*
 * Shows the banners in a looping RecyclerView. The banner list is never stored here; it is read
 * through Callback.getBanners on every call, so the host owns the list and its changes. Each
 * adapter position is folded back into that list with a modulo. Binding loads the matched banner's
 * http path into the row image, and a tap maps the holder's position the same way before handing
 * the banner to Callback.onClickBanner.
 */
package dorlelor.app.com.yesmadamservices.module.service.homecare;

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

    private Callback callback;

    public BannersAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Folds an endless position into the real list. For example, with 3 banners, position 7 gives
     * 7 % 3 = 1. Callers check getActualItemCount for zero first, because % 0 throws
     * ArithmeticException.
     */
    private int getActualPosition(int position) {
        return position % getActualItemCount();
    }

    public int getActualItemCount() {
        return callback.getBanners().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The item count stays Integer.MAX_VALUE even while the list is empty, so rows can still
        // be bound. This guard skips loading and leaves the image as it was.
        if (getActualItemCount() != 0) {
            String path = callback.getBanners().get(getActualPosition(position)).getHttppath();
            Utility.setImage(path, holder.vImage);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_service_category_banner, parent, false));
    }

    // Effectively endless so the banners loop; positions are mapped back with getActualPosition.
    @Override
    public int getItemCount() {
        int count = Integer.MAX_VALUE;
        return count;
    }

    public interface Callback {
        List<HomeCareBannersApi.Banner> getBanners();

        void onClickBanner(HomeCareBannersApi.Banner banner);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView vImage;

        public Holder(View itemView) {
            super(itemView);

            vImage = itemView.findViewById(R.id.image);
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);
            // The adapter position is NO_POSITION while a layout is pending, and a modulo of that
            // negative value would give a negative index. A tap on anything other than the image
            // is ignored.
            if (view == vImage && getActualItemCount() != 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                callback.onClickBanner(callback.getBanners().get(getActualPosition(getAdapterPosition())));
            }
        }
    }

}
