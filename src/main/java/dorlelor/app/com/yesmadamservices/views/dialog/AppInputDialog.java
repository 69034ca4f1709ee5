package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;

/**
 * Asks for one piece of text (a coupon code, a referral code, instructions). Submit hands the
 * trimmed text to the callback and closes; an empty field is refused with an error on the field.
 * Cancel closes without a report.
 */
public class AppInputDialog extends BaseDialog implements View.OnClickListener {

    public interface Callback {
        void onSubmit(String text);
    }

    private final Callback callback;
    private final TextView vTitle;
    private final EditText vInput;
    private final TextView vDescription;
    private final View vBtnSubmit;
    private final View vBtnCancel;

    public AppInputDialog(Context context, Callback callback) {
        super(context);
        setCancelable(true);
        this.callback = callback;
        vTitle = findViewById(R.id.vTitle);
        vInput = findViewById(R.id.vInput);
        vDescription = findViewById(R.id.vDescription);
        vBtnSubmit = findViewById(R.id.vBtnSubmit);
        vBtnCancel = findViewById(R.id.vBtnCancel);
        vBtnSubmit.setOnClickListener(this);
        vBtnCancel.setOnClickListener(this);
    }

    public AppInputDialog setTitle(String title) {
        vTitle.setText(title);
        return this;
    }

    /**
     * Shown as the field's hint.
     */
    public AppInputDialog setInputInstructions(String instructions) {
        vInput.setHint(instructions);
        return this;
    }

    /**
     * Shown under the field.
     */
    public AppInputDialog setDescription(String description) {
        vDescription.setText(description);
        vDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 1 makes the field a single line, where the enter key does not add a line break.
     */
    public AppInputDialog setMaxLines(int maxLines) {
        if (maxLines == 1) {
            vInput.setSingleLine(true);
        } else {
            vInput.setSingleLine(false);
            vInput.setMaxLines(maxLines);
        }
        return this;
    }

    public void setInputText(String text) {
        vInput.setText(text);
        if (text != null) {
            vInput.setSelection(vInput.length());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == vBtnCancel) {
            dismiss();
        } else if (view == vBtnSubmit) {
            String text = vInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                vInput.setError("Please enter a value");
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onSubmit(text);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_app_input;
    }
}
