package dorlelor.app.com.yesmadamservices.views.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a map view and reports every touch on it to an OnDragListener, before the map handles
 * the touch itself.
 */
public class MapWrapperLayout extends FrameLayout {

    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    private OnDragListener onDragListener;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onDragListener != null) {
            onDragListener.onDrag(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
