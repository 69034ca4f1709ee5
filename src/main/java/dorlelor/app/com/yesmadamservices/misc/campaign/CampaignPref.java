package dorlelor.app.com.yesmadamservices.misc.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

/**
 * The install campaign: reads the Play install referrer and keeps it in the "referrer"
 * preference, which the home screen reports once as the campaign.
 */
public class CampaignPref {

    private static CampaignPref sInstance;

    private final Context context;

    private CampaignPref(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CampaignPref getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CampaignPref(context);
        }
        return sInstance;
    }

    /**
     * Asks the Play Store for the install referrer; the answer arrives later and is stored when
     * it is not empty. Without the Play Store nothing is stored.
     */
    public void getReferrerClientData() {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        try {
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                            if (!TextUtils.isEmpty(referrer)) {
                                PreferenceHandler.writeString(context, "referrer", referrer);
                            }
                        } catch (Exception e) {
                            Log.exception(e);
                        }
                    }
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
