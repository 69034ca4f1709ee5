package dorlelor.app.com.yesmadamservices.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;

/**
 * The first-run intro, opened by SplashActivity until "INTRO_DONE" is set. Getting started sets
 * it and goes on the way the splash does: home when logged in, otherwise login (screen=home).
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.getStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });
    }

    private void proceed() {
        PreferenceHandler.writeBoolean(this, "INTRO_DONE", true);
        Intent intent;
        if (PreferenceHandler.readBoolean(this, "isMobileDone", false)) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("screen", "home");
        }
        startActivity(intent);
        finish();
    }
}
