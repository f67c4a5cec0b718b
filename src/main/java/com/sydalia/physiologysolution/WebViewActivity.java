/*
 * Shows one web page, whose URL comes in the Constant.str_Url extra, in a WebView with JavaScript
 * enabled. Browser keeps every link load inside that WebView. MyWebClient moves a fullscreen video
 * view onto the window in landscape and puts the screen back when the video leaves fullscreen. The
 * lifecycle overrides pause, resume and destroy the WebView together with the activity.
 */
package com.sydalia.physiologysolution;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydalia.physiologysolution.Utils.Constant;

public class WebViewActivity extends AppCompatActivity {

    public static String TAG = WebViewActivity.class.getSimpleName();

    WebView webView_Videos;
    String str_Url;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The navigation icon exists once home-as-up is enabled above, and it is tinted to the
        // white text color.
        mToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.text_White), PorterDuff.Mode.SRC_ATOP);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);

        init();
        Bundle bundle = getIntent().getExtras();

        // Without extras, no clients are set and nothing is loaded, so the screen stays blank.
        if (bundle != null) {
            webView_Videos.setWebViewClient(new Browser());
            webView_Videos.setWebChromeClient(new MyWebClient());
            str_Url = (String) bundle.get(Constant.str_Url);
            webView_Videos.getSettings().setJavaScriptEnabled(true);
            webView_Videos.loadUrl(str_Url);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void init() {
        webView_Videos = findViewById(R.id.webView_Videos);
    }

    /**
     * Loads each requested URL in the same view and returns true, so link taps never leave for
     * another app.
     */
    class Browser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one. onResume restarts them.
        webView_Videos.onPause();
        webView_Videos.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView_Videos.resumeTimers();
        webView_Videos.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Destroyed before super.onDestroy, and the field is then cleared so nothing can use the
        // destroyed view.
        webView_Videos.destroy();
        webView_Videos = null;
        super.onDestroy();
    }

    /**
     * Moves a fullscreen video view onto the decor view while it plays. The fields hold that view,
     * the WebView's callback and the saved system UI flags between the show and hide calls.
     */
    public class MyWebClient extends WebChromeClient {

        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (WebViewActivity.this == null) {
                return null;
            }

            // Poster image shown in place of a video before it starts, decoded from an app
            // drawable.
            return BitmapFactory.decodeResource(WebViewActivity.this.getApplicationContext().getResources(), R.drawable.class_icon_maca);
        }

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            // back to portrait when leaving fullscreen video
            WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Tells the WebView that the fullscreen view is gone so it can take the video back.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while a view is already shown hides the current one and
            // ignores the new one.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saved so onHideCustomView can restore the flags the screen had before fullscreen.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // fullscreen video plays in landscape
            WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Hides the status and navigation bars and lays the video out under them. The
            // IMMERSIVE flag keeps the bars hidden until the user swipes from the edge.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
