/*
 * Base for fragments. It inflates the subclass layout, caches the progress overlay, loader image
 * and "no data" panel once the view exists, and offers the same API helpers as the activity.
 * Because the views are cached in onViewCreated, showLoader and noDataFound do nothing before then
 * and silently ignore exceptions. Unlike the activity version, showLoader here never closes the
 * loader dialog; only onApiResult does, so overrides must call super.
 */
package dorlelor.app.com.yesmadamservices.core.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiCalls;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public abstract class BaseFragment extends Fragment implements ApiCalls {

    private RelativeLayout layoutProgressBar;
    private LinearLayout layoutNoData;
    private Dialog loader;
    private AppCompatImageView vLoader;
    private AppDialog mAppDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses overriding onViewCreated must call super, or these stay null and the overlay
        // helpers do nothing.
        vLoader = view.findViewById(R.id.vLoader);
        layoutProgressBar = view.findViewById(R.id.layoutProgressBar);
        layoutNoData  = view.findViewById(R.id.layoutNoData);
    }

    /**
     * Returns null when the fragment is not attached, and logs and returns null when the host is
     * not a BaseActivity.
     */
    private BaseActivity getBaseActivity() {
        try {
            return (BaseActivity) getActivity();
        } catch (Exception e) {
            Log.exception(e);
        }
        return null;
    }

    public void showLoader(boolean bShowProgressBar) {
        try {
            if (layoutProgressBar != null) {
                if (bShowProgressBar) {
                    // The loader image is set only when showing; hiding just collapses the
                    // overlay.
                    if(vLoader != null)
                        Utility.setImage(R.drawable.loader,vLoader);
                    layoutProgressBar.setVisibility(View.VISIBLE);
                } else {
                    layoutProgressBar.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
        }
    }

    public void noDataFound(boolean show){
        try {
            if(layoutNoData != null) {
                if (show) {
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){}
    }


    protected abstract int getFragmentLayout();

    @Override
    public void callApiByGet(String url, String param) {
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .get(url, param, this);
    }

    @Override
    public void callApiByPost(String url, HashMap<String, ?> params) {
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .post(url, params, this);
    }

    @Override
    public void callApiByGet(String url, String param, boolean showLoader) {
        // The dialog belongs to this fragment, separate from any loader owned by the host
        // activity.
        if(showLoader) {
            if(loader == null)
                loader = Dialogs.getLoader(getContext(),false);
            if(!loader.isShowing())
                loader.show();
        }
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .get(url, param, this);
    }

    @Override
    public void callApiByPost(String url, HashMap<String, ?> params, boolean showLoader) {
        if(showLoader) {
            if(loader == null)
                loader = Dialogs.getLoader(getContext(),false);
            if(!loader.isShowing())
                loader.show();
        }
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .post(url, params, this);
    }

    @Override
    public void onApiResult(String url, String jsonResult, String errorMsg, Object tag) {
        if(loader != null && loader.isShowing())
            loader.dismiss();
    }

    public void showAppDialog(String message){
        if(mAppDialog==null){
            // Built lazily and reused; a new message replaces the text of an already visible
            // dialog.
            mAppDialog= Utility.getAppDialog(getContext(),"");
        }
        mAppDialog.setMessage(String.valueOf(message));
        if(!mAppDialog.isShowing()){
            mAppDialog.show();
        }
    }
}
