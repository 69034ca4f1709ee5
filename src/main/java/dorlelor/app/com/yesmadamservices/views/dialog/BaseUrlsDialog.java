package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * Picks the server the app talks to (outside production builds). Each of the three servers has
 * an editable URL, filled with the last edit saved for it or else the built-in one. "Use" saves
 * the edit, makes that URL the base URL, closes and reports it.
 */
public class BaseUrlsDialog extends BaseDialog implements View.OnClickListener {

    public interface Callback {
        void onSelect(String url);
    }

    // Preference keys of the saved edits, one per server; named after their built-in strings.
    private static final String TAG_PRODUCTION = "BASE_URL_PRODUCTION";
    private static final String TAG_PRODUCTION_TESTING = "BASE_URL_PRODUCTION_TESTING";
    private static final String TAG_STAGING = "BASE_URL_STAGING";

    private final Callback callback;
    private final TextView vCurrentUrl;
    private final EditText vProductionUrl;
    private final EditText vTestingUrl;
    private final EditText vStagingUrl;
    private final View vUseProduction;
    private final View vUseTesting;
    private final View vUseStaging;
    private final View vBtnCancel;

    public BaseUrlsDialog(Context context, Callback callback) {
        super(context);
        setCancelable(true);
        this.callback = callback;
        vCurrentUrl = findViewById(R.id.vCurrentUrl);
        vProductionUrl = findViewById(R.id.vProductionUrl);
        vTestingUrl = findViewById(R.id.vTestingUrl);
        vStagingUrl = findViewById(R.id.vStagingUrl);
        vUseProduction = findViewById(R.id.vUseProduction);
        vUseTesting = findViewById(R.id.vUseTesting);
        vUseStaging = findViewById(R.id.vUseStaging);
        vBtnCancel = findViewById(R.id.vBtnCancel);
        vUseProduction.setOnClickListener(this);
        vUseTesting.setOnClickListener(this);
        vUseStaging.setOnClickListener(this);
        vBtnCancel.setOnClickListener(this);
    }

    /**
     * The fields are refilled on every show, so the current URL and saved edits are up to date.
     */
    @Override
    public void show() {
        vCurrentUrl.setText("Current: " + App.getInstance().getBaseUrl());
        vProductionUrl.setText(getUrl(TAG_PRODUCTION, R.string.BASE_URL_PRODUCTION));
        vTestingUrl.setText(getUrl(TAG_PRODUCTION_TESTING, R.string.BASE_URL_PRODUCTION_TESTING));
        vStagingUrl.setText(getUrl(TAG_STAGING, R.string.BASE_URL_STAGING));
        super.show();
    }

    private String getUrl(String tag, int defaultUrlRes) {
        String edited = App.getInstance().getEditedBaseUrl(tag);
        return TextUtils.isEmpty(edited) ? getContext().getString(defaultUrlRes) : edited;
    }

    private void select(String tag, EditText vUrl) {
        String url = vUrl.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            vUrl.setError("Please enter a URL");
            return;
        }
        App.getInstance().setEditedBaseUrl(tag, url);
        App.getInstance().setBaseUrl(url);
        dismiss();
        if (callback != null) {
            callback.onSelect(url);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == vUseProduction) {
            select(TAG_PRODUCTION, vProductionUrl);
        } else if (view == vUseTesting) {
            select(TAG_PRODUCTION_TESTING, vTestingUrl);
        } else if (view == vUseStaging) {
            select(TAG_STAGING, vStagingUrl);
        } else if (view == vBtnCancel) {
            dismiss();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_base_urls;
    }
}
