package dorlelor.app.com.yesmadamservices.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapFragment;

import dorlelor.app.com.yesmadamservices.views.custom.MapWrapperLayout;

/**
 * Map fragment whose map sits inside a MapWrapperLayout, so every touch on the map (a drag of the
 * pin's map, for example) is reported to the OnDragListener before the map handles it.
 */
public class CustomMapFragment extends MapFragment {
    private MapWrapperLayout mMapWrapperLayout;
    private MapWrapperLayout.OnDragListener mOnDragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mMapWrapperLayout = new MapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(mapView);
        mMapWrapperLayout.setOnDragListener(mOnDragListener);
        return mMapWrapperLayout;
    }

    /**
     * May be called before the view exists; the listener is then set when the view is created.
     */
    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
        if (mMapWrapperLayout != null) {
            mMapWrapperLayout.setOnDragListener(onDragListener);
        }
    }
}
