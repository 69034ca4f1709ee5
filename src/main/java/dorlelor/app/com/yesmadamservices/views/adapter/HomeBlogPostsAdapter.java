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

/**
 * The home screen's blog carousels (recent and most viewed): one image card per post. Tapping a
 * card opens the blog. Nothing hands posts to it yet, so the list stays empty and the blog block
 * on home stays hidden.
 */
public class HomeBlogPostsAdapter extends RecyclerView.Adapter<HomeBlogPostsAdapter.Holder> {

    private final Callback callback;
    /**
     * Image urls of the posts, in display order.
     */
    private final List<String> posts = new ArrayList<>();

    public HomeBlogPostsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Utility.setImage(posts.get(position), holder.vImage);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_blog_post, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by HomeFragment.
     */
    public interface Callback {
        void onClickBlogPost();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vImage;

        public Holder(@NonNull View view) {
            super(view);
            vImage = view.findViewById(R.id.vImage);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            if (callback != null) {
                callback.onClickBlogPost();
            }
        }
    }
}
