/*
 * Base for app dialogs. The constructor makes the window transparent, centred and untitled,
 * inflates the subclass layout, and blocks cancelling. getLayout is called from the constructor,
 * so subclass overrides run before their own fields are initialised and must return a fixed id.
 * The API helpers mirror the activity's but set no request tag, and onApiResult closes the loader
 * dialog, so overrides must call super.
 */
package dorlelor.app.com.yesmadamservices.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiCalls;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;

public abstract class BaseDialog extends Dialog implements ApiCalls{

    private Dialog loader;

    public BaseDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        getWindow().setGravity(Gravity.CENTER);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        // Back presses and outside taps will not close it, so subclasses must dismiss it
        // themselves.
        setCancelable(false);
    }

    @Override
    public void callApiByGet(String url, String param) {
        new Api()
                .setContext(getContext())
                .get(url, param, this);
    }

    @Override
    public void callApiByPost(String url, HashMap<String, ?> params) {
        new Api()
                .setContext(getContext())
                .post(url, params, this);
    }

    @Override
    public void callApiByGet(String url, String param, boolean showLoader) {
        // A single loader is reused across calls, and the first result dismisses it even if other
        // requests are still running.
        if(showLoader) {
            if(loader == null)
                loader = Dialogs.getLoader(getContext(),false);
            if(!loader.isShowing())
                loader.show();
        }
        new Api()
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
                .setContext(getContext())
                .post(url, params, this);
    }

    @Override
    public void onApiResult(String url, String jsonResult, String errorMsg, Object tag) {
        if(loader != null && loader.isShowing())
            loader.dismiss();

    }

    public abstract int getLayout();
}
