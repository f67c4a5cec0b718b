package com.sydalia.physiologysolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalia.physiologysolution.Utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the API stand-in (stubs/server.py), which it starts on a
 * free local port and points Constant.BaseUrl at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Every line the stand-in printed: one a request. */
    static final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    static String stubUrl;
    static int mobileNumbers;

    @Before
    public void pointAtStub() throws IOException {
        if (stubUrl == null) {
            stubUrl = startStub();
        }
        Constant.BaseUrl = stubUrl;
    }

    /** Starts the stand-in with these options; answers its base URL. */
    static String startStub(String... options) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server.py", "0"));
        command.addAll(Arrays.asList(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = reader.readLine();
        if (first == null || !first.startsWith("listening on ")) {
            throw new IOException("the stand-in did not start: " + first);
        }
        Thread logger = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    serverLog.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        logger.setDaemon(true);
        logger.start();
        return first.substring("listening on ".length());
    }

    /** A 10-digit mobile number that no earlier test registered. */
    static String newMobile() {
        return String.valueOf(9000000000L + ++mobileNumbers);
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the launcher, presses this entry of it and answers the screen it opens. */
    static <T extends Activity> T fromHome(int entry, Class<T> screen) {
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(entry).performClick();
        return follow(home, screen);
    }

    /** Starts the screen that `from` started last, as the system would, and checks its class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, and lets background requests finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The dialog shown last that still shows, or null. */
    static AlertDialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Waits for the request to end with an alert, checks its message and presses Ok. */
    static AlertDialog assertAlert(String message) {
        waitFor(() -> showingDialog() != null && messageOf(showingDialog()).length() > 0);
        AlertDialog dialog = showingDialog();
        assertEquals(message, messageOf(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    static String messageOf(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses a dialog button and runs what its click posts. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialogs, showing or not any more, whose views hold this text. */
    static List<Dialog> dialogsWith(String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> views = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            if (!views.isEmpty()) {
                found.add(dialog);
            }
        }
        return found;
    }

    /** Waits for the list to be filled, and answers each row's name (note_layout's textView_TopicName). */
    static List<String> rows(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.textView_TopicName)).getText().toString());
        }
        return texts;
    }

    static void assertColoured(AppCompatActivity screen, int colour) {
        int expected = screen.getResources().getColor(colour);
        assertEquals(expected, screen.getWindow().getStatusBarColor());
        assertEquals(expected, ((ColorDrawable) screen.findViewById(R.id.my_toolbar).getBackground()).getColor());
    }

    static String title(AppCompatActivity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The last row of the list, as its adapter makes it. */
    static View lastRow(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    static void tap(ListView list, int position) {
        assertTrue(shadowOf(list).performItemClick(position));
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the network away; answers the one it replaced. */
    static NetworkInfo goOffline() {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return online;
    }

    /** Presses the category picker's Ok offline, checks the alert, and answers the picker shown again, online. */
    static AlertDialog okWhileOffline(AlertDialog picker) {
        NetworkInfo online = goOffline();
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertAlert(Constant.str_Internet_Msg);
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        AlertDialog again = showingDialog();
        assertNotNull(again);
        return again;
    }
}
