/*
 * Builds the launcher: a toolbar showing the app name and four buttons that share one click
 * listener to open the notes, university papers, videos and login screens. On each creation it
 * rebuilds SERVER_URL from Constant. If a push token was saved in the FCM_TOKEN preferences, it
 * then registers that token on a background thread. If the static isNotification flag is set, it
 * clears the flag and shows the saved pushed message. init must run before the listeners are
 * attached, because it fills the button fields.
 */
package com.sydalia.physiologysolution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydalia.physiologysolution.Push.ServerUtilities;
import com.sydalia.physiologysolution.Utils.CommonMethod;
import com.sydalia.physiologysolution.Utils.Constant;

/**
 * The launcher: opens Notes, SQs, Videos and the Discussion login. It registers the stored push
 * token with the server, and shows a pushed message when its notification opened this screen.
 */
public class HomeActivity extends AppCompatActivity {

    public static String TAG = HomeActivity.class.getSimpleName();

    /**
     * Where ServerUtilities.register posts the device token. It is taken from Constant.BaseUrl
     * each time this screen opens.
     */
    public static String SERVER_URL;

    /**
     * Set by FirebaseMessagingServices before its notification opens this screen.
     */
    public static boolean isNotification;

    private Toolbar mToolbar;
    Button button_Notes, button_SQs, button_Videos, button_Discussion;
    CommonMethod commonMethod = new CommonMethod();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // Hides the bar's own title, so only toolbar_title shows the name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.app_name);

        init();

        // Set before the thread below starts, so the register call sees the base URL that is
        // current at this moment.
        SERVER_URL = Constant.BaseUrl + Constant.CenterUrl + Constant.AddDeviceForPushNotificationUrl;
        final String str_Token = getSharedPreferences("FCM_TOKEN", MODE_PRIVATE).getString("TOKEN", null);
        if (str_Token != null) {
            // The request runs off the main thread, where Android rejects network calls; nothing
            // waits for it or reports its result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerUtilities.register(str_Token);
                }
            }).start();
        }

        if (isNotification) {
            // Cleared before the alert, so a later onCreate of this screen does not show the same
            // message again; with no saved message the alert text is empty.
            isNotification = false;
            commonMethod.showAlert(getResources().getString(R.string.app_name),
                    getSharedPreferences("notification", MODE_PRIVATE).getString("nMsg", ""), HomeActivity.this);
        }

        View.OnClickListener openScreen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen by view identity: any view that is not one of the first three buttons,
                // here button_Discussion, opens LoginActivity.
                Class<?> screen = v == button_Notes ? NotesActivity.class
                        : v == button_SQs ? UniPaperActivity.class
                        : v == button_Videos ? VideosActivity.class
                        : LoginActivity.class;
                startActivity(new Intent(HomeActivity.this, screen));
            }
        };
        button_Notes.setOnClickListener(openScreen);
        button_SQs.setOnClickListener(openScreen);
        button_Videos.setOnClickListener(openScreen);
        button_Discussion.setOnClickListener(openScreen);
    }

    private void init() {
        button_Notes = findViewById(R.id.button_Notes);
        button_SQs = findViewById(R.id.button_SQs);
        button_Videos = findViewById(R.id.button_Videos);
        button_Discussion = findViewById(R.id.button_Discussion);
    }
}
