package dorlelor.app.com.yesmadamservices.core;

import androidx.fragment.app.FragmentActivity;

/**
 * The in-app review step. The Play review flow is not part of this build, so the step ends at
 * once and hands over to what comes after it.
 */
public class InAppReview {

    private final FragmentActivity activity;
    private final Runnable onDone;

    public InAppReview(FragmentActivity activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    /**
     * Runs onDone on the UI thread, unless the screen is already gone.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || onDone == null) {
            return;
        }
        activity.runOnUiThread(onDone);
    }
}
