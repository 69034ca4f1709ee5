package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;

/**
 * Feedback on one order: a service rating, a safety and hygiene rating, a comment and a
 * suggestion. Submit needs a service rating; it closes and reports the four values. The dialog
 * is meant to be reused: setOrderId starts a fresh form for another order.
 */
public class OrderFeedbackDialog extends BaseDialog implements View.OnClickListener {

    private static final String DEFAULT_MESSAGE = "How was your last service?";

    /**
     * Anonymous subclasses override onSubmit and may call super.
     */
    public static abstract class Callback {
        public void onSubmit(float rating, float hygieneRating, String comment, String suggestion) {
        }
    }

    private final TextView vMessage;
    private final RatingBar vRating;
    private final RatingBar vHygieneRating;
    private final EditText vComment;
    private final EditText vSuggestion;
    private final View vBtnSubmit;
    private final View vBtnClose;
    private Callback callback;

    /**
     * A cancelable dialog also closes on back, an outside tap or its Close button; otherwise it
     * closes only by submitting.
     */
    public OrderFeedbackDialog(Context context, int orderId, String message, String preFilledText, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        vMessage = findViewById(R.id.vMessage);
        vRating = findViewById(R.id.vRating);
        vHygieneRating = findViewById(R.id.vHygieneRating);
        vComment = findViewById(R.id.vComment);
        vSuggestion = findViewById(R.id.vSuggestion);
        vBtnSubmit = findViewById(R.id.vBtnSubmit);
        vBtnClose = findViewById(R.id.vBtnClose);
        vBtnClose.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        vBtnSubmit.setOnClickListener(this);
        vBtnClose.setOnClickListener(this);
        setOrderId(orderId);
        setMessage(message);
        setPreFilledText(preFilledText);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Clears the ratings and the suggestion; the comment is set by setPreFilledText. The caller
     * keeps the order id: the submitted values go back through the callback.
     */
    public void setOrderId(int orderId) {
        vRating.setRating(0);
        vHygieneRating.setRating(0);
        vSuggestion.setText("");
    }

    /**
     * Null or empty shows a general question instead.
     */
    public void setMessage(String message) {
        vMessage.setText(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
    }

    /**
     * Fills the comment, e.g. with feedback given earlier; null empties it.
     */
    public void setPreFilledText(String preFilledText) {
        vComment.setText(preFilledText == null ? "" : preFilledText);
    }

    @Override
    public void onClick(View view) {
        if (view == vBtnClose) {
            dismiss();
        } else if (view == vBtnSubmit) {
            if (vRating.getRating() <= 0) {
                Dialogs.showToast(getContext(), "Please rate the service");
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onSubmit(vRating.getRating(), vHygieneRating.getRating(),
                        vComment.getText().toString().trim(), vSuggestion.getText().toString().trim());
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_order_feedback;
    }
}
