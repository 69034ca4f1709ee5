package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;

/**
 * The app's message dialog. It starts with a single OK button; setNoOfBtn(2) swaps that for a
 * negative and a positive button, and setNoOfBtn(3) adds a Close button beside those two, which
 * only dismisses. Every button dismisses the dialog, then reports to the callback. Back and
 * outside taps dismiss it too (without a report) unless setCancelable(false) is called.
 */
public class AppDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Override only the buttons of interest; the others do nothing.
     */
    public static abstract class Callback {
        public void onClickOk() {
        }

        public void onClickPositive() {
        }

        public void onClickNegative() {
        }
    }

    private final TextView vTitle;
    private final TextView vMessage;
    private final TextView vBtnOk;
    private final TextView vBtnPositive;
    private final TextView vBtnNegative;
    private final TextView vBtnClose;
    private Callback callback;

    public AppDialog(Context context, String message) {
        super(context);
        setCancelable(true);
        vTitle = findViewById(R.id.vTitle);
        vMessage = findViewById(R.id.vMessage);
        vBtnOk = findViewById(R.id.vBtnOk);
        vBtnPositive = findViewById(R.id.vBtnPositive);
        vBtnNegative = findViewById(R.id.vBtnNegative);
        vBtnClose = findViewById(R.id.vBtnClose);
        vBtnOk.setOnClickListener(this);
        vBtnPositive.setOnClickListener(this);
        vBtnNegative.setOnClickListener(this);
        vBtnClose.setOnClickListener(this);
        setMessage(message);
    }

    /**
     * Text before the first "_" becomes the title and the rest the message, so "Logout_Are you
     * sure?" shows the title "Logout". Text without "_" is all message, with no title.
     */
    public void setMessage(String message) {
        String title = null;
        String body = message == null ? "" : message;
        int separator = body.indexOf('_');
        if (separator >= 0) {
            title = body.substring(0, separator);
            body = body.substring(separator + 1);
        }
        vTitle.setText(title);
        vTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        vMessage.setText(body);
    }

    /**
     * 1 shows OK; 2 shows the negative and positive buttons; 3 shows those two and Close.
     */
    public AppDialog setNoOfBtn(int noOfBtn) {
        boolean twoChoices = noOfBtn >= 2;
        vBtnOk.setVisibility(twoChoices ? View.GONE : View.VISIBLE);
        vBtnPositive.setVisibility(twoChoices ? View.VISIBLE : View.GONE);
        vBtnNegative.setVisibility(twoChoices ? View.VISIBLE : View.GONE);
        vBtnClose.setVisibility(noOfBtn >= 3 ? View.VISIBLE : View.GONE);
        return this;
    }

    public AppDialog setTextBtnPositive(String text) {
        vBtnPositive.setText(text);
        return this;
    }

    public AppDialog setTextBtnNegative(String text) {
        vBtnNegative.setText(text);
        return this;
    }

    public AppDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (view == vBtnOk) {
            callback.onClickOk();
        } else if (view == vBtnPositive) {
            callback.onClickPositive();
        } else if (view == vBtnNegative) {
            callback.onClickNegative();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_app;
    }
}
