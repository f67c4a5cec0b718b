/*
 * Checks that each of the four home buttons starts its screen, and follows the push path from a
 * new token to a shown message. The second test walks that path in order: the service gets a token
 * and a data message, and the notification it posts is opened by starting HomeActivity with the
 * notification's saved Intent. The home screen then shows the message in an alert and clears its
 * static isNotification flag. The token upload is checked last in the server log, polled with
 * waitFor because it may finish after the assertions above.
 */
package com.sydalia.physiologysolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sydalia.physiologysolution.Push.FirebaseMessagingServices;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1 and 15: the launcher's entries, and a push token and message. */
public class HomeTest extends AppTest {

    @Test
    public void homeOpensEachScreen() {
        HomeActivity home = launch(HomeActivity.class);
        // buttons and screens are parallel arrays: each index pairs a button with the activity it
        // must start, e.g. index 3, Discussion, opens LoginActivity.
        int[] buttons = {R.id.button_Notes, R.id.button_SQs, R.id.button_Videos, R.id.button_Discussion};
        Class<?>[] screens = {NotesActivity.class, UniPaperActivity.class, VideosActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // click it just made.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushTokenReachesServerAndMessageShowsOnHome() throws Exception {
        FirebaseMessagingServices service = Robolectric.setupService(FirebaseMessagingServices.class);
        service.onNewToken("token-of-this-device");
        Bundle data = new Bundle();
        data.putString("alert", "Exam timetable is out");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is expected under notification id 0, with its text as the content text.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Exam timetable is out", shadowOf(notification).getContentText());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Starting HomeActivity with the saved Intent stands for the user tapping the
        // notification.
        Robolectric.buildActivity(HomeActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertAlert("Exam timetable is out");
        assertFalse(HomeActivity.isNotification);
        // The log line must show this call, this token and a result of 1 after the arrow.
        waitFor(() -> serverLog.stream().anyMatch(line -> line.contains("/AddDeviceForPushNotification")
                && line.contains("token-of-this-device") && line.contains("-> 1 ")));
    }
}
