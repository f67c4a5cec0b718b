/*
 * Search screen: the class label passed as the color extra colours the bars. Each press of the
 * button checks the network, then loads the server's results page for the trimmed, URL-encoded
 * text into a JavaScript-enabled WebView. Offline, it shows an alert and keeps the page already
 * shown, so the user can press again.
 */
package com.sydalia.physiologysolution;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydalia.physiologysolution.Utils.CommonMethod;
import com.sydalia.physiologysolution.Utils.Constant;
import com.sydalia.physiologysolution.Utils.NetworkState;

/**
 * Searches the notes: the server's page of the topics that match the typed text, coloured by
 * class.
 */
public class SearchActivity extends AppCompatActivity {

    public static String TAG = SearchActivity.class.getSimpleName();

    private Toolbar mToolbar;
    EditText editText_Search;
    Button button_Search;
    WebView webView_Search;
    String str_Class;
    CommonMethod commonMethod = new CommonMethod();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A null or unknown label matches no row in setClassColour and leaves the default colours.
        str_Class = getIntent().getStringExtra("color");
        commonMethod.setClassColour(this, str_Class);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Search");

        init();

        webView_Search.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links on the results page would leave the app for a browser.
        webView_Search.setWebViewClient(new WebViewClient());

        button_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkState.getInstance(SearchActivity.this).isOnline()) {
                    // For example, "  heart rate " is trimmed to "heart rate" and sent as
                    // heart%20rate; an empty box sends the bare search URL.
                    webView_Search.loadUrl(Constant.BaseUrl + Constant.SearchUrl + Uri.encode(editText_Search.getText().toString().trim()));
                } else {
                    commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, SearchActivity.this);
                }
            }
        });
    }

    private void init() {
        editText_Search = findViewById(R.id.editText_Search);
        button_Search = findViewById(R.id.button_Search);
        webView_Search = findViewById(R.id.webView_Search);
    }
}
