package dorlelor.app.com.yesmadamservices.misc.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.views.activity.RegistrationActivity;
import io.branch.referral.Branch;

/**
 * The install's attribution, as the Play Store referrer service and Branch report it, is kept
 * as the campaign (reported once by home) and sent as the install source when the user registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallAttributionTest.BranchServer.class, instrumentedPackages = "io.branch")
public class InstallAttributionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TestBackend backend;

    /** Branch's session: its server matched the link the app was opened from, and the SDK says so. */
    @Implements(Branch.class)
    public static class BranchServer {
        static JSONObject linkData;

        @Implementation
        protected boolean initSession(Branch.BranchReferralInitListener callback, Uri data) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(linkData, null));
            return true;
        }
    }

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The Play Store's install referrer service, which the referrer client binds to. */
    private void playStoreReferrer(String referrer) {
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        // Play services are not on the device, so the advertising id (which AppsFlyer asks for once a store is there) is not.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    @Test
    public void attributionIsKeptAsTheCampaignAndSentAsTheInstallSource() throws Exception {
        playStoreReferrer("utm_source=google&utm_medium=cpc&utm_campaign=diwali");
        BranchServer.linkData = new JSONObject().put("install_source", "branch_diwali").put("~campaign", "diwali");
        // The Branch link the app was opened from, as Splash stores it.
        Core.setAppLaunchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8080/app/diwali")));

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent().putExtra("USER_NAME", "9811100056")).setup().get();
        TestBackend.await(() -> !PreferenceHandler.readString(app, "referrer", "").isEmpty());
        ((EditText) registration.findViewById(R.id.vName)).setText("Isha Kapoor");
        registration.findViewById(R.id.email_reg_button).performClick();
        TestBackend.await(() -> backend.server.userByMobile("9811100056") != null);
        assertEquals("branch_diwali", backend.server.userByMobile("9811100056").installSource);
        assertEquals("utm_source=google&utm_medium=cpc&utm_campaign=diwali", PreferenceHandler.readString(app, "referrer", ""));

        // Home reports the campaign once.
        assertTrue(PreferenceHandler.readBoolean(app, "referrerFlag", true));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(PreferenceHandler.readBoolean(app, "referrerFlag", true));
    }
}
