/*
 * Shows the top category banners in a RecyclerView whose item count is Integer.MAX_VALUE, so the
 * list can keep scrolling. Each adapter position is folded back onto the real banner list with a
 * modulo. The banner list is never stored here: counting, binding and clicks each ask the callback
 * again, so whatever list it returns at that moment is what is shown and reported. A tap hands the
 * banner under that position back to the callback.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

/**
 * Rows hold only an image; the banner list stays with the callback.
 */
public class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.Holder>
{
    /**
     * Supplies the banner list on demand and receives taps; the adapter keeps no copy of the list.
     */
    public interface Callback
    {
        List<CategoriesTopBannersApi.Banner> getBanners();

        void onClickBanner(CategoriesTopBannersApi.Banner banner);
    }

    private final Callback mCallback;

    public BannersAdapter(Callback callback)
    {
        mCallback = callback;
    }

    /**
     * Maps a large adapter position onto a real banner index. For example, position 7 with 3
     * banners gives 7 % 3 = 1. Callers check first that the list is not empty, because a count of
     * 0 would make the modulo throw ArithmeticException.
     */
    private int getActualPosition(int position)
    {
        final int n = getActualItemCount();

        return position % n;
    }

    /**
     * The real number of banners, as opposed to getItemCount.
     */
    public int getActualItemCount()
    {
        return mCallback.getBanners().size();
    }

    @Override
    public int getItemCount()
    {
        // effectively endless list; positions are wrapped by getActualPosition
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        // Binding is skipped while there are no banners, because getActualPosition needs at least
        // one.
        if (getActualItemCount() == 0) {
            return;
        }

        String imageUrl = mCallback.getBanners().get(getActualPosition(position)).getHttppath();
        Utility.setImage(imageUrl, holder.vImage);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_category_banner, parent, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * The tappable banner image, loaded from the banner's httppath.
         */
        private final AppCompatImageView vImage;

        public Holder(@NonNull View itemView)
        {
            super(itemView);

            vImage = itemView.findViewById(R.id.image);
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            Utility.disableDoubleClick(v);

            if (v == vImage) {
                int position = getAdapterPosition();
                // The click uses the same wrapping as binding, so the banner reported is the one
                // shown; with no banners or no position yet there is none.
                if (position != RecyclerView.NO_POSITION && getActualItemCount() != 0)
                    mCallback.onClickBanner(mCallback.getBanners().get(getActualPosition(position)));
            }
        }
    }
}
