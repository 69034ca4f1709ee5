/*
 * Hosts AppointmentsFragment and decides where Back leads. When the mobile-login preference flag
 * is false, LoginActivity is started for result with screen "appointment" while the fragment is
 * still added underneath. A RESULT_OK reply for request code 19 closes this activity. When opened
 * with "screen" set to "reschedule", Back and the Up button clear the task and open HomeActivity
 * instead of returning to the previous screen.
 */
package dorlelor.app.com.yesmadamservices.module.service.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;

public class AppointmentsActivity extends BaseActivity {
    private static final int APPOINTMENT_REQUEST_CODE = 19;

    public static final String RESCHEDULE = "reschedule";
    String screenType = "";

    private void onBack() {
        try {
            // RESCHEDULE is the first operand, so a null screenType simply compares false.
            if (RESCHEDULE.equalsIgnoreCase(screenType)) {
                Intent intent = new Intent(this, HomeActivity.class);
                // Clearing the task makes HomeActivity the only activity left in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reply for this request closes the appointments screen.
        if (requestCode == APPOINTMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        setUpActionBar();
        try {
            if (getIntent().getExtras() != null)
                screenType = getIntent().getExtras().getString("screen");
        } catch (Exception e) {
        }
        if (!PreferenceHandler.readBoolean(this, "isMobileDone", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("screen", "appointment");
            startActivityForResult(intent, APPOINTMENT_REQUEST_CODE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.vFragmentContainer, AppointmentsFragment.newInstance());
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBack();
            // Returns false after handling Up itself, so the superclass handler is not called for
            // it.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
