/*
 * Shows a small cancelable prompt whose two buttons share one click handler. Every click dismisses
 * the dialog first, and only the refer button then checks the app-wide login state, so whatever
 * the caller does next happens after the dialog is gone. The callback may be null; the dialog then
 * still shows and closes but reports nothing.
 */
package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * Invites the user to refer friends. Showing it reports onShowReferDialog. "Refer Now" closes it
 * and reports onClickRefer for a logged-in user, or onLoginRequired otherwise; "Later" only
 * closes.
 */
public class ReferDialog extends BaseDialog implements View.OnClickListener {

    public interface Callback {
        void onClickRefer();

        void onLoginRequired();

        void onShowReferDialog();
    }

    private final Callback callback;
    private final View vBtnRefer;
    private final View vBtnLater;

    /**
     * The callback is final so that the show listener below can use it.
     */
    public ReferDialog(Context context, final Callback callback) {
        super(context);
        setCancelable(true);
        this.callback = callback;
        vBtnRefer = findViewById(R.id.vBtnRefer);
        vBtnLater = findViewById(R.id.vBtnLater);
        vBtnRefer.setOnClickListener(this);
        vBtnLater.setOnClickListener(this);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onShowReferDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes first for either button, so "Later" needs no branch of its own.
        dismiss();
        if (view == vBtnRefer && callback != null) {
            // Login is checked when the button is tapped, not when the dialog is built.
            if (App.getInstance().isLoggedIn()) {
                callback.onClickRefer();
            } else {
                callback.onLoginRequired();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_refer;
    }
}
