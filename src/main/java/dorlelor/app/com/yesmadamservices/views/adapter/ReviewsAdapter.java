/*
 * Shows review entries, one row each. update replaces the adapter's own copy of the list and
 * refreshes all rows, and binding copies a review's name, rating and text into the row's views.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.module.home.review.Review;

/**
 * The home screen's customer reviews carousel: who wrote each review, its rating and its text.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.Holder> {

    /**
     * Never null and changed only by update, so a null list from the caller just empties the
     * carousel.
     */
    private final List<Review.ObjectBean> reviews = new ArrayList<>();

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public void update(List<Review.ObjectBean> list) {
        reviews.clear();
        if (list != null) {
            reviews.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Review.ObjectBean review = reviews.get(position);
        holder.vName.setText(review.getName());
        // Every field is set on each bind, so a recycled row shows nothing left over from the
        // review it held before.
        holder.vRating.setRating(review.getRating());
        holder.vReview.setText(review.getReview());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView vName;
        private final RatingBar vRating;
        private final TextView vReview;

        public Holder(@NonNull View view) {
            super(view);
            vName = view.findViewById(R.id.vName);
            vRating = view.findViewById(R.id.vRating);
            vReview = view.findViewById(R.id.vReview);
        }
    }
}
