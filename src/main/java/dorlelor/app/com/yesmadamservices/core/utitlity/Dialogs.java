package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Toasts, snack bars, the loader dialog and the date and time pickers.
 */
public class Dialogs {

    /**
     * Receives the picked date as dd-MM-yyyy.
     */
    public interface DatePickerCallback {

        void onPickDate(String date);
    }

    /**
     * Receives the picked time as hh:mm a (for example "04:30 PM").
     */
    public interface TimerPickerCallback {

        void onPickTime(String time);
    }

    /**
     * A short toast. Nothing is shown without a context (e.g. a detached fragment).
     */
    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A title-less dialog on a transparent window holding a spinning progress bar. It is only
     * created; callers show and dismiss it.
     */
    public static Dialog getLoader(Context context, boolean cancelable) {
        Dialog loader = new Dialog(context);
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(new ProgressBar(context));
        Window window = loader.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loader.setCancelable(cancelable);
        loader.setCanceledOnTouchOutside(cancelable);
        return loader;
    }

    /**
     * A date picker opened on today. Callers may limit its range before showing it.
     */
    public static DatePickerDialog getDatePicker(Activity activity, final DatePickerCallback callback) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                callback.onPickDate(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(picked.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A 12-hour time picker opened on the current time.
     */
    public static TimePickerDialog getTimePicker(Activity activity, final TimerPickerCallback callback) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                callback.onPickTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(picked.getTime()));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
    }
}
