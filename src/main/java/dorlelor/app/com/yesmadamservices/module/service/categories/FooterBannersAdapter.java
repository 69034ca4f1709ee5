/*
 * Lists the bottom banners for a category, reading the list from the callback on every count, bind
 * and click. Each row's image is stretched to the full screen width with FIT_XY scaling, so it
 * fills the row bounds without keeping its aspect ratio. A tap reports the banner at the holder's
 * current adapter position to the callback.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;

public class FooterBannersAdapter extends RecyclerView.Adapter<FooterBannersAdapter.Holder>
{
    public interface Callback
    {
        List<FooterBannersApi.ObjectBean> getFooterBanners();

        void onClickFooterBanner(FooterBannersApi.ObjectBean banner);
    }

    private final Callback mCallback;

    public FooterBannersAdapter(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public int getItemCount()
    {
        return mCallback.getFooterBanners().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        // Only httppath is read from each bean. The placeholder_1 drawable is passed with it to
        // the loader.
        String imageUrl = mCallback.getFooterBanners().get(position).getHttppath();
        Utility.setImageHomeFooterBanner(imageUrl,R.drawable.placeholder_1,holder.vImage);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_detail_footer_banner, parent, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final AppCompatImageView vImage;

        public Holder(@NonNull View itemView)
        {
            super(itemView);
            AppCompatImageView imageView =itemView.findViewById(R.id.image);
            vImage = imageView;
            // The width comes from the display metrics, so it is the whole screen in pixels, not
            // the RecyclerView's width. Every row is screen-wide whatever the parent's padding.
            // This is set once per holder and kept when the holder is recycled.
            DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();

            int widthPix = displayMetrics.widthPixels;

            Utility.pxToDp(widthPix);

            // banner spans the full screen width
            imageView.getLayoutParams().width = widthPix;

            // FIT_XY scales the image independently in each direction to fill the view, distorting
            // it if the aspect ratios differ.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.requestLayout();

            vImage.setOnClickListener(this);
            vImage.requestLayout();
        }

        @Override
        public void onClick(View v)
        {
            Utility.disableDoubleClick(v);

            if (v == vImage) {
                int position = getAdapterPosition();
                // NO_POSITION (-1) means the holder is leaving or awaits layout. Skipping then
                // avoids calling get(-1).
                if (position != RecyclerView.NO_POSITION)
                    mCallback.onClickFooterBanner(mCallback.getFooterBanners().get(position));
            }
        }
    }
}
