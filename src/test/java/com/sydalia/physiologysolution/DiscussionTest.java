/*
 * Tests the discussion features through the screens, against the server that AppTest starts:
 * registering, logging in, password recovery, questions, text comments and image comments. The
 * helpers chain together: registerUser creates an account straight through the API, and logIn uses
 * it on the login screen and follows to the discussion list. add fills a floating button's dialog,
 * and openNewQuestion combines these to open a fresh question. Each account takes a new mobile
 * number from newMobile, because the server keeps accounts for the whole run.
 */
package com.sydalia.physiologysolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Jobs 9 to 14: register, log in, forgot password, questions, comments, image comments. */
public class DiscussionTest extends AppTest {

    /**
     * Every test account shares this password, so logins and refilled fields can be checked
     * against it.
     */
    static final String PASSWORD = "secret1";

    /** Registers a user straight with the server; answers the user's mobile number. */
    static String registerUser() throws Exception {
        String mobile = newMobile();
        JSONObject user = new JSONObject().put("EmailID", "asha@mail.example").put("FirstName", "Asha")
                .put("LastName", "Rao").put("Password", PASSWORD).put("MobileNumber", mobile).put("ZipCode", "560001");
        // Method 2 makes this a POST. It runs on the test thread and its response is ignored, so
        // the account exists once it returns unless the request failed.
        new ApiCommunication().postMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.RegisterUserUrl, 2, user);
        return mobile;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(View row, int view) {
        return ((TextView) row.findViewById(view)).getText().toString();
    }

    /** Logs a new user in on the login screen; answers the discussion screen it opens. */
    static QuestionActivity logIn() throws Exception {
        LoginActivity login = fromHome(R.id.button_Discussion, LoginActivity.class);
        type(login, R.id.editText_UserName, registerUser());
        type(login, R.id.editText_UserPassword, PASSWORD);
        login.findViewById(R.id.button_Login).performClick();
        // Login runs its request in the background; peek waits for the started screen without
        // taking it, so follow can still read it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, QuestionActivity.class);
    }

    /** Opens the FAB's dialog, types the text and presses ADD. */
    static void add(Activity screen, int fab, int field, String text) {
        screen.findViewById(fab).performClick();
        // The dialog the floating button just opened is the last one still showing.
        AlertDialog dialog = showingDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void registerChecksEachFieldInOrder() {
        LoginActivity login = fromHome(R.id.button_Discussion, LoginActivity.class);
        login.findViewById(R.id.button_SignUp).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        // Each row holds a field, its value and the alert expected before that value is typed: the
        // loop presses Register, checks the alert, then types. Repeated rows check rejection: with
        // 98765 typed, the mobile alert shows again, and the confirm alert does the same after
        // other, until the matching value is typed. The zip code is typed last and Register is not
        // pressed again, so nothing is sent.
        Object[][] steps = {
                {R.id.editText_FirstName, "Asha", "Enter First Name"},
                {R.id.editText_LastName, "Rao", "Enter Last Name"},
                {R.id.editText_Mobile, "98765", "Enter 10 Digits Mobile Number"},
                {R.id.editText_Mobile, "9876543210", "Enter 10 Digits Mobile Number"},
                {R.id.editText_Email, "asha@mail.example", "Enter Email"},
                {R.id.editText_Password, PASSWORD, "Enter Password"},
                {R.id.editText_ConfirmPassword, "other", "Enter Confirm Password"},
                {R.id.editText_ConfirmPassword, PASSWORD, "Enter Confirm Password"},
                {R.id.editText_ZipCode, "560001", "Enter ZipCode"}};
        for (Object[] step : steps) {
            register.findViewById(R.id.button_Register).performClick();
            assertAlert((String) step[2]);
            type(register, (Integer) step[0], (String) step[1]);
        }
    }

    @Test
    public void registeringReturnsToAFilledLogin() {
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.button_Discussion).performClick();
        // The controller is kept, unlike in fromHome, so the login screen can later be paused and
        // resumed.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.button_SignUp).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        String mobile = newMobile();
        int[] fields = {R.id.editText_FirstName, R.id.editText_LastName, R.id.editText_Mobile, R.id.editText_Email,
                R.id.editText_Password, R.id.editText_ConfirmPassword, R.id.editText_ZipCode};
        String[] values = {"Ravi", "Kumar", mobile, "ravi@mail.example", PASSWORD, PASSWORD, "560002"};
        for (int i = 0; i < fields.length; i++) {
            type(register, fields[i], values[i]);
        }
        register.findViewById(R.id.button_Register).performClick();
        assertAlert("You have registered successfully");
        // Pressing Ok on the success alert finishes the register screen.
        assertTrue(register.isFinishing());

        // Pausing and resuming the login screen, as on returning from register, must leave its
        // fields holding the new number and password.
        controller.pause().resume();
        assertEquals(mobile, ((EditText) login.findViewById(R.id.editText_UserName)).getText().toString());
        assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.editText_UserPassword)).getText().toString());

        login.findViewById(R.id.button_SignUp).performClick();
        RegisterActivity again = follow(login, RegisterActivity.class);
        for (int i = 0; i < fields.length; i++) {
            type(again, fields[i], values[i]);
        }
        again.findViewById(R.id.button_Register).performClick();
        // The server refuses the same mobile number a second time.
        assertAlert("This mobile number is already registered");
    }

    @Test
    public void logInOpensDiscussionAndRefillsFields() throws Exception {
        LoginActivity login = fromHome(R.id.button_Discussion, LoginActivity.class);
        String mobile = registerUser();
        type(login, R.id.editText_UserName, mobile);
        type(login, R.id.editText_UserPassword, "wrong");
        login.findViewById(R.id.button_Login).performClick();
        assertAlert("Invalid mobile number or password");

        // After a successful login the static user id holds a positive number, and a new login
        // screen opened from home shows the saved password.
        logIn();
        assertTrue(Integer.parseInt(LoginActivity.str_UserLogInID) > 0);
        LoginActivity back = fromHome(R.id.button_Discussion, LoginActivity.class);
        assertEquals(PASSWORD, ((EditText) back.findViewById(R.id.editText_UserPassword)).getText().toString());
    }

    @Test
    public void forgotPasswordMailsTheNumber() {
        LoginActivity login = fromHome(R.id.button_Discussion, LoginActivity.class);
        // An empty mobile field gets an alert instead of a mail.
        login.findViewById(R.id.textView_ForgetPassword).performClick();
        assertAlert("Enter Mobile Number");

        type(login, R.id.editText_UserName, "9876543210");
        login.findViewById(R.id.textView_ForgetPassword).performClick();
        // With a number, a chooser wraps a plain-mail send intent whose text ends with that
        // number.
        Intent chooser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("My registered mobile no is: 9876543210"));
    }

    @Test
    public void questionIsAddedAndListed() throws Exception {
        QuestionActivity questions = logIn();
        ListView list = questions.findViewById(R.id.listView_Question);
        waitFor(() -> list.getAdapter() != null);
        // The first adapter is kept to check that it is replaced, not changed, when the list
        // reloads.
        ListAdapter first = list.getAdapter();
        int shown = first.getCount();

        // Empty text keeps the dialog open with an error on the field; the negative button then
        // closes it.
        add(questions, R.id.fab_AddQuestion, R.id.editText_AddQuestion, "");
        AlertDialog again = showingDialog();
        assertEquals("Enter Question", ((EditText) again.findViewById(R.id.editText_AddQuestion)).getError().toString());
        press(again, AlertDialog.BUTTON_NEGATIVE);

        // The surrounding spaces are trimmed: the new last row shows the question without them.
        add(questions, R.id.fab_AddQuestion, R.id.editText_AddQuestion, "  How does the heart fill?  ");
        waitFor(() -> list.getAdapter() != first
                && "How does the heart fill?".equals(text(lastRow(list), R.id.textView_Question)));
        // The byline is a dash followed by the registering user's first and last names, as sent by
        // registerUser.
        assertEquals("- Asha Rao", text(lastRow(list), R.id.textView_QuestionBy));
        // The first load's adapter stayed bound while the reload ran: its rows must not change under it.
        assertEquals(shown, first.getCount());
    }

    /** Asks a question as a new user, and opens it from the discussion list. */
    static AnswerActivity openNewQuestion(String question) throws Exception {
        QuestionActivity questions = logIn();
        add(questions, R.id.fab_AddQuestion, R.id.editText_AddQuestion, question);
        ListView list = questions.findViewById(R.id.listView_Question);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && question.equals(text(lastRow(list), R.id.textView_Question)));
        // The new question is the last row.
        tap(list, list.getAdapter().getCount() - 1);
        return follow(questions, AnswerActivity.class);
    }

    @Test
    public void textCommentIsAddedToTheQuestion() throws Exception {
        AnswerActivity answers = openNewQuestion("What is preload?");
        ListView list = answers.findViewById(R.id.listView_Answer);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("What is preload?", ((TextView) answers.findViewById(R.id.textView_Question)).getText().toString());
        ListAdapter first = list.getAdapter();
        // A fresh question has no comments yet.
        assertEquals(0, first.getCount());

        add(answers, R.id.fab_AddAnswer, R.id.editText_AddAnswer, "End-diastolic volume");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The earlier adapter keeps its empty rows while the reload builds a new one.
        assertEquals(0, first.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("End-diastolic volume", text(row, R.id.textView_Comment));
        assertTrue(text(row, R.id.textView_CommentBy).startsWith("- Asha Rao on "));
        // A text comment hides the image view.
        assertEquals(View.GONE, row.findViewById(R.id.imageView_Comment_Image).getVisibility());
        // Some logged request must carry ImageOrNot "2", the value this text comment is expected
        // to send.
        assertTrue(serverLog.stream().anyMatch(line -> line.contains("\"ImageOrNot\": \"2\"")));
    }

    @Test
    public void pickedImageBecomesAnImageComment() throws Exception {
        AnswerActivity answers = openNewQuestion("Draw the pressure-volume loop");
        ListView list = answers.findViewById(R.id.listView_Answer);
        waitFor(() -> list.getAdapter() != null);

        answers.findViewById(R.id.fab_AddAnswer).performClick();
        showingDialog().findViewById(R.id.button_Browse).performClick();
        Intent pick = shadowOf(answers).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/logo.png"));
        // The content resolver answers this URI with the bytes of the app logo PNG, and the pick
        // result then delivers the URI to the screen.
        shadowOf(answers.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        shadowOf(answers).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // An image comment hides the text view and shows the image view.
        assertEquals(View.GONE, row.findViewById(R.id.textView_Comment).getVisibility());
        ImageView image = row.findViewById(R.id.imageView_Comment_Image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        ImageActivity viewer = follow(answers, ImageActivity.class);
        String url = viewer.getIntent().getStringExtra("image");
        // The image URL points at the server and names a .png file; the URL itself is the
        // assertion's message.
        assertTrue(url, url.startsWith(Constant.BaseUrl + "/") && url.endsWith(".png"));
        // Fetching it checks that the server stores the upload and serves it as PNG.
        HttpURLConnection stored = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("image/png", stored.getContentType());
        PhotoView photo = viewer.findViewById(R.id.imageView1);
        // The drawable arrives asynchronously, so the test waits for it before checking
        // PhotoView's MATRIX scale type.
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
    }
}
