package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReason;

/**
 * Lists the cancellation reasons as choices. "Cancel Appointment" reports the chosen reason and
 * closes; without a choice it only shows a toast. "Back" closes without a report.
 */
public class AppointmentCancelDialog extends BaseDialog implements View.OnClickListener {

    public interface Callback {
        void onSubmitCancel(AppointmentCancelReason reason);
    }

    private final Callback callback;
    private final RadioGroup vReasons;
    private final View vBtnSubmit;
    private final View vBtnBack;
    private final List<AppointmentCancelReason> reasons = new ArrayList<>();

    public AppointmentCancelDialog(Context context, Callback callback) {
        super(context);
        setCancelable(true);
        this.callback = callback;
        vReasons = findViewById(R.id.vReasons);
        vBtnSubmit = findViewById(R.id.vBtnSubmit);
        vBtnBack = findViewById(R.id.vBtnBack);
        vBtnSubmit.setOnClickListener(this);
        vBtnBack.setOnClickListener(this);
    }

    /**
     * Replaces the choices; any earlier choice is cleared.
     */
    public void updateReasons(List<AppointmentCancelReason> reasons) {
        this.reasons.clear();
        if (reasons != null) {
            this.reasons.addAll(reasons);
        }
        vReasons.clearCheck();
        vReasons.removeAllViews();
        for (int i = 0; i < this.reasons.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // The index doubles as the view id, so a checked id maps straight back to a reason.
            radioButton.setId(i + 1);
            radioButton.setText(this.reasons.get(i).getReason());
            vReasons.addView(radioButton);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == vBtnBack) {
            dismiss();
        } else if (view == vBtnSubmit) {
            int index = vReasons.getCheckedRadioButtonId() - 1;
            if (index < 0 || index >= reasons.size()) {
                Dialogs.showToast(getContext(), "Please select a reason");
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onSubmitCancel(reasons.get(index));
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_appointment_cancel;
    }
}
