/*
 * Drives VideosActivity under three failure conditions and checks what the user is shown: no
 * network, a server reporting a newer current version, and requests that fail. Each test sets its
 * condition before launch, so the screen's first load already meets it. It then asserts the alert
 * text, the list adapter or the Intent that was started.
 */
package com.sydalia.physiologysolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.Constant;

import org.junit.Test;

import java.net.ServerSocket;

/** What every job shows offline, on an old version, and when a request fails. */
public class ErrorPathTest extends AppTest {

    @Test
    public void offlineShowsTheInternetAlertAndLoadsNothing() {
        goOffline();
        VideosActivity videos = launch(VideosActivity.class);
        assertAlert(Constant.str_Internet_Msg);
        // A null adapter means the video list was never filled, so nothing was loaded while
        // offline.
        assertNull(((ListView) videos.findViewById(R.id.listView_VideoList)).getAdapter());
    }

    @Test
    public void oldVersionGetsTheUpdatePromptThatOpensTheStore() throws Exception {
        // Points the app at a server started with a current version of 1.8; the update prompt
        // below expects the installed app to count as older than that.
        Constant.BaseUrl = startStub("--current-version", "1.8");
        VideosActivity videos = launch(VideosActivity.class);
        assertAlert("Good News. New version available.\nPlease update your application");
        // The prompt must already have started a view Intent for this package's store page and
        // finished the screen.
        Intent store = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sydalia.physiologysolution", store.getDataString());
        assertTrue(videos.isFinishing());
    }

    @Test
    public void failedRequestShowsTryAgain() throws Exception {
        // An unknown call on the running server must give null from getMethodCall rather than
        // throw.
        assertNull(new ApiCommunication().getMethodCall(Constant.BaseUrl + Constant.CenterUrl + "NoSuchCall", 1));
        int closedPort;
        // Binding port 0 lets the system pick a free port; closing the socket at once leaves a
        // port that refuses connections, so every request to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Constant.BaseUrl = "http://127.0.0.1:" + closedPort;
        launch(VideosActivity.class);
        assertAlert("Please try again later.");
    }
}
