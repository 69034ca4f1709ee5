/*
 * Plays a YouTube video in a WebView by loading the embed page for the id passed in the "VIDEO_ID"
 * extra. When the id is missing, it shows a toast and finishes. onCreate sets up the WebView and
 * loads the page, and the pause, resume and destroy overrides pass those lifecycle events on to
 * the WebView.
 */
package dorlelor.app.com.yesmadamservices.module.product.products;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;

/**
 * Plays the YouTube video whose id comes in the extra "VIDEO_ID", in YouTube's embedded player.
 */
public class YoutubePlayerActivity extends BaseActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView vPlayer;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_video));

        String videoId = getIntent().getStringExtra("VIDEO_ID");
        if (TextUtils.isEmpty(videoId)) {
            Dialogs.showToast(getContext(), "Video not available");
            // finish() does not stop onCreate, so the return is needed, and vPlayer stays null on
            // this path; that is why the later overrides check it.
            finish();
            return;
        }

        vPlayer = findViewById(R.id.vPlayer);
        WebSettings settings = vPlayer.getSettings();
        settings.setJavaScriptEnabled(true);
        // Playback may start without a tap, which lets the autoplay parameter take effect.
        settings.setMediaPlaybackRequiresUserGesture(false);
        vPlayer.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        vPlayer.setWebViewClient(new WebViewClient());
        vPlayer.loadUrl(EMBED_URL + videoId + "?autoplay=1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vPlayer != null) {
            // Pauses the WebView's processing while the activity is in the background.
            vPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vPlayer != null) {
            vPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (vPlayer != null) {
            // The WebView is destroyed before super.onDestroy().
            vPlayer.destroy();
        }
        super.onDestroy();
    }
}
