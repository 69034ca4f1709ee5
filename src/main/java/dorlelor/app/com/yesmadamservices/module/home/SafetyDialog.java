/*
 * Shows a safety notice at most about once a day, keeping a timestamp in preferences under
 * "PREVIOUS_DATE". On the first process() call it stores the current time and shows the dialog;
 * after that it shows again once a full day has passed since the stored time. Closing the dialog
 * stamps the current time, which starts the next day-long wait.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import android.content.Context;
import android.view.View;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

public class SafetyDialog extends BaseDialog {
    public SafetyDialog(Context context) {
        super(context);
        findViewById(R.id.vClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHandler.writeLong(getContext(), "PREVIOUS_DATE", new Date().getTime());
                SafetyDialog.this.dismiss();
            }
        });
    }

    public void process() {
        Date currentDate = new Date();
        long previousTime = PreferenceHandler.readLong(getContext(), "PREVIOUS_DATE", -1L);
        if (previousTime == -1) {
            PreferenceHandler.writeLong(getContext(), "PREVIOUS_DATE", currentDate.getTime());
            show();
        } else {
            Date previousDate = new Date(previousTime);
            long diff = currentDate.getTime() - previousDate.getTime();
            // DAYS.convert truncates toward zero, so 23 hours gives 0 and no dialog, while 30
            // hours gives 1 and shows it.
            long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (diffDays >= 1) {
                show();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_safety;
    }
}
