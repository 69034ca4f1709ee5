/*
 * Draws page dots for a ViewPager and follows its selection. setViewPager registers this view as a
 * page-change listener and takes the pager's current item. onMeasure sizes the view from the
 * adapter's page count, and onDraw centres a row of circles, filling the one at currentPage. Only
 * onPageSelected moves the filled dot; scroll callbacks do nothing, so the dot jumps between pages
 * rather than sliding.
 */
package dorlelor.app.com.yesmadamservices.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dorlelor.app.com.yesmadamservices.R;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled. It follows
 * the pager once setViewPager has been called.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // dp scaled to pixels: at density 2 the radius is 8px and the gap 16px.
        radius = 4 * density;
        gap = 8 * density;
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(getResources().getColor(R.color.grey_light));
        paintSelected.setStyle(Paint.Style.FILL);
        paintSelected.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from any earlier pager so its page changes stop moving the dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The new pager may have a different page count, so the view is remeasured as well as
        // redrawn.
        requestLayout();
        invalidate();
    }

    /**
     * The count is read from the adapter on each measure and draw rather than cached; with no
     * pager or adapter it is 0.
     */
    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is padding plus one diameter per dot plus a gap between neighbours: 5 dots at
        // radius 8 and gap 16 give 80 + 64 = 144px plus padding. Height is one diameter plus one
        // gap.
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap);
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + gap);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The first dot's centre: left padding, plus half the spare content width, plus one
        // radius.
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2 + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (2 * radius + gap);
            canvas.drawCircle(cx, centerY, radius, i == currentPage ? paintSelected : paintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
