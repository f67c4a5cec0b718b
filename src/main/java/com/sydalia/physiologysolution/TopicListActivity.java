/*
 * Chapter screen: takes a chapter id, a title and a class label from the intent and colours the
 * bars by class. It loads the server's topic page for that chapter once, in onCreate, into a
 * WebView with JavaScript and pinch zoom. Offline, it shows an alert, and the page stays blank
 * until the screen is opened again.
 */
package com.sydalia.physiologysolution;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sydalia.physiologysolution.Utils.CommonMethod;
import com.sydalia.physiologysolution.Utils.Constant;
import com.sydalia.physiologysolution.Utils.NetworkState;

/**
 * Shows the topic names and details of one chapter, a page of the server, coloured by class.
 */
public class TopicListActivity extends AppCompatActivity {

    public static String TAG = TopicListActivity.class.getSimpleName();

    private Toolbar mToolbar;
    WebView webView_TopicList;
    String str_ChapterID, str_Title, str_Class;
    CommonMethod commonMethod = new CommonMethod();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        str_ChapterID = getIntent().getStringExtra("chapterID");
        // The title comes under the key Constant.str_Class, so the opening screen must put it
        // under that key.
        str_Title = getIntent().getStringExtra(Constant.str_Class);
        str_Class = getIntent().getStringExtra("color");

        commonMethod.setClassColour(this, str_Class);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(str_Title);

        init();

        webView_TopicList.getSettings().setJavaScriptEnabled(true);
        webView_TopicList.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView_TopicList.getSettings().setDisplayZoomControls(false);
        webView_TopicList.setWebViewClient(new WebViewClient());
        if (NetworkState.getInstance(this).isOnline()) {
            webView_TopicList.loadUrl(Constant.BaseUrl + Constant.GetTopoicAndTopicDetailUrl + str_ChapterID);
        } else {
            // Uses showAlert, not showListAleart, so Ok leaves this empty screen open.
            commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, TopicListActivity.this);
        }
    }

    private void init() {
        webView_TopicList = findViewById(R.id.webView_TopicList);
    }
}
