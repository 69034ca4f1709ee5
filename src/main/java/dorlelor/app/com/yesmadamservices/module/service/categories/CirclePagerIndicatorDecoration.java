/*
 * Draws a row of dots over the bottom of a horizontal RecyclerView, plus a highlighted dot that
 * follows scrolling. Each frame, onDrawOver takes the dot count from the callback in infinite mode
 * and from the adapter otherwise. It centres the row, paints every dot in the inactive colour,
 * then paints the active dot on top at the first visible item's index, shifted by how far that
 * item has scrolled out. In infinite mode, setInfinite must supply a callback before drawing. The
 * layout manager must be a LinearLayoutManager, because it is cast to one.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorlelor.app.com.yesmadamservices.R;

public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sizes scale by DP, the system display density read once when the class loads. This height
     * only sets how far above the bottom edge the dots sit.
     */
    private final int mIndicatorHeight = (int) ( 16 * DP);

    private final float mIndicatorStrokeWidth = 4 * DP;

    /**
     * The stroke is 4dp wide and centred on a 2dp radius, so each dot renders as a solid disc
     * about 8dp across. Dot centres are 4 + 8 = 12dp apart.
     */
    private final float mIndicatorItemLength = 4 * DP;
    private final float mIndicatorItemPadding = 8 * DP;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private final Paint mPaint = new Paint();

    private boolean infinite;

    private Callback callback;

    public CirclePagerIndicatorDecoration setInfinite(boolean infinite, Callback callback){
        this.infinite = infinite;
        this.callback = callback;
        return this;
    }

    public interface Callback{
        int getItemCount();
    }

    /**
     * setColors overwrites this on every draw, so this value is only the starting default.
     */
    private int colorActive =  0xDE000000;
    private final int colorInactive = 0x33000000;

    private final static float DP = Resources.getSystem().getDisplayMetrics().density;

    public CirclePagerIndicatorDecoration() {

        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * The highlight centre moves by offset × 12dp from the active dot. For example, position 2
     * with offset 0.5 gives left + 24dp + 6dp = left + 30dp, halfway to dot 3.
     */
    private void drawHighlights(Canvas c, float left, float top, int activePosition, float activePositionOffset) {
        mPaint.setColor(colorActive);

        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        if (activePositionOffset == 0) {
            c.drawCircle(left + itemWidth * activePosition, top, mIndicatorItemLength / 2, mPaint);
        } else {
            final float highlightStart = left + itemWidth * activePosition + mIndicatorItemLength * activePositionOffset + mIndicatorItemPadding * activePositionOffset;
            c.drawCircle(highlightStart, top, mIndicatorItemLength / 2, mPaint); //next right
        }

    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        mPaint.setColor(colorInactive);

        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        // The first dot is centred on indicatorStartX, and each following dot is one itemWidth
        // further right.
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw a circle for every item
            c.drawCircle(start, indicatorPosY, mIndicatorItemLength / 2, mPaint);

            start += itemWidth;
        }
    }

    /**
     * Read from the context on every draw, so the active colour follows the theme's colorPrimary.
     */
    private void setColors(RecyclerView parent){
        colorActive = ContextCompat.getColor(parent.getContext(), R.color.colorPrimary );
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        setColors(parent);
        final int itemCount;
        if (infinite){
            itemCount = callback.getItemCount();
        }else{
            itemCount = parent.getAdapter().getItemCount();
        }

        // The total width is n dots of 4dp plus n−1 gaps of 8dp. For example, 3 banners give 12 +
        // 16 = 28dp, which is subtracted from the parent width and halved to centre the row.
        // Math.max keeps zero items at zero width instead of −8dp.
        final float indicatorTotalWidth = itemCount * mIndicatorItemLength + Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;

        // Dots sit 16 / 1.5 ≈ 10.7dp above the parent's bottom edge.
        final float indicatorPosY = parent.getHeight() - mIndicatorHeight/1.5f;

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // The first visible item counts as active. With nothing laid out, only the inactive dots
        // are drawn.
        int activePosition = layoutManager.findFirstVisibleItemPosition();


        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        final View activeChild = layoutManager.findViewByPosition(activePosition);

        final int left = activeChild.getLeft();
        final int width = activeChild.getWidth();
        activeChild.getRight();

        // How far the first visible child has slid past the left edge, as a fraction of its width.
        // For example, left −150 on a width of 600 gives 0.25. The
        // AccelerateDecelerateInterpolator then eases this value, so the highlight moves slowly
        // near each dot and faster between them.
        float positionOffset = (float) (left * -1) / width;

        /*
         * 0+ swipe left
         * 0- swipe right
         */
        positionOffset = mInterpolator.getInterpolation(positionOffset);

        // Folds the large adapter position onto the real count; for example, 1000003 with 4
        // banners gives 3. At the last real banner the offset is zeroed, so the highlight stays on
        // the last dot instead of sliding past the row while the first banner scrolls back in. If
        // the callback throws, including a zero count in the modulo, position and offset are left
        // unchanged.
        try {
            if (infinite) {
                activePosition = activePosition % callback.getItemCount();
                if (activePosition == callback.getItemCount() - 1){
                    positionOffset = 0f;
                }
            }
        }catch (Exception e){
        }


        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, positionOffset);
    }
}
