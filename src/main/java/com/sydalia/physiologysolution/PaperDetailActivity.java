/*
 * Shows a paper's detail page from the server in an embedded WebView. onCreate reads the intent
 * extras, puts the title on the toolbar, binds the WebView through init, enables JavaScript and
 * pinch zoom, and loads BaseUrl + GetPaperDetailUrl + the "position" extra. The inner client keeps
 * followed links inside the same view.
 */
package com.sydalia.physiologysolution;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sydalia.physiologysolution.Utils.Constant;

public class PaperDetailActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    WebView webView_Paperdetail;

    String str_CategoryID, str_Class, str_Title;

    public static String TAG = "PaperDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_detail);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Appended unencoded to the request URL. If the extra is absent, getStringExtra gives null
        // and the URL ends in the text "null".
        str_CategoryID = getIntent().getStringExtra("position");
        str_Title = getIntent().getStringExtra(Constant.str_Class);
        str_Class = getIntent().getStringExtra("color");

        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(str_Title);

        // Must run before the settings calls below, which use the field that init assigns.
        init();

        webView_Paperdetail.getSettings().setJavaScriptEnabled(true);
        webView_Paperdetail.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        webView_Paperdetail.getSettings().setDisplayZoomControls(false);
        webView_Paperdetail.setWebViewClient(new MyWebViewClient());
        Log.e(TAG, " Request =========>> " + Constant.BaseUrl + Constant.GetPaperDetailUrl + str_CategoryID);
        webView_Paperdetail.loadUrl(Constant.BaseUrl + Constant.GetPaperDetailUrl + str_CategoryID);
    }

    private void init() {
        webView_Paperdetail = findViewById(R.id.webView_Paperdetail);

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing the link to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
