/*
 * Shows the discussion comments for one question and lets the user post a text or image comment.
 * onCreate reads the question ID from the intent and starts getComment_Task, which fetches the
 * question and its comments and binds them to an AnswerAdapter. The floating button opens an add
 * dialog. ADD sends the trimmed text; a gallery pick instead sends the image as Base64 through
 * onActivityResult. Both paths set str_TrimAnswer and str_ImageOrNot before starting
 * addComment_Task, which reads them in the background. After a successful post, addComment_Task
 * starts getComment_Task again, so the new comment appears only once that fetch returns.
 */
package com.sydalia.physiologysolution;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalia.physiologysolution.Adapters.AnswerAdapter;
import com.sydalia.physiologysolution.Models.AnswerModel;
import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.CommonMethod;
import com.sydalia.physiologysolution.Utils.Constant;
import com.sydalia.physiologysolution.Utils.NetworkState;
import com.sydalia.physiologysolution.Utils.ProgressBarHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends AppCompatActivity {

    public static String TAG = AnswerActivity.class.getSimpleName();
    private Toolbar mToolbar;
    ListView listView_Answer;
    ProgressBarHandler mProgressBarHandler;
    /**
     * Replaced by a new list on each successful fetch, and handed to a new AnswerAdapter in
     * getComment_Task.onPostExecute.
     */
    List<AnswerModel> answerModelList;
    AnswerModel answerModel;
    AnswerAdapter answerAdapter;
    CommonMethod commonMethod = new CommonMethod();

    /**
     * str_TrimAnswer is the comment payload: trimmed text from ADD or a Base64 PNG from a gallery
     * pick. str_ImageOrNot marks which one it is: "2" for text and "1" for image.
     */
    String str_RequestQuestionID, str_Question, str_QuestionId, str_Answer, str_TrimAnswer, str_Selected_ImgBase64,
            str_ImageOrNot;

    TextView textView_Question;
    EditText editText_AddAnswer;
    FloatingActionButton fab_AddAnswer;
    Button button_Browse;
    ImageView imageView_display;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only the
     * gallery pick's result is handled.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    Uri selectedImage;
    /**
     * Latest add dialog, kept so onActivityResult can close it once an image upload has started.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Discussion");

        mProgressBarHandler = new ProgressBarHandler(this);
        answerModelList = new ArrayList<>();

        // Sent unchanged as the question key in both the fetch and the add request.
        str_RequestQuestionID = getIntent().getStringExtra(Constant.str_ID);

        // Must run before the click listener is set below, because it assigns fab_AddAnswer.
        init();

        // When offline, only an alert is shown, the list stays empty and no retry is scheduled.
        if (NetworkState.getInstance(AnswerActivity.this).isOnline()) {
            new getComment_Task().execute();
        } else {
            commonMethod.showAlert(getResources().getString(R.string.app_name),
                    Constant.str_Internet_Msg, AnswerActivity.this);
        }

        //--------------------------- On click listener -----------------------------------\\

        fab_AddAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AnswerActivity.this);
                // A new layout is inflated on every click, and editText_AddAnswer,
                // imageView_display and button_Browse are reassigned to it. Later callbacks
                // therefore always act on the most recent dialog's views.
                View view_layout = getLayoutInflater().inflate(R.layout.add_answer_layout, null);
                builder.setCancelable(false);
                builder.setView(view_layout);

                editText_AddAnswer = view_layout.findViewById(R.id.editText_AddAnswer);
                imageView_display = view_layout.findViewById(R.id.imageView_display);
                button_Browse = view_layout.findViewById(R.id.button_Browse);

                button_Browse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The picked image comes back through onActivityResult with
                        // RESULT_LOAD_IMAGE while this dialog stays open.
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }
                });

                builder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty field, or one of only spaces, is rejected.
                        if (!editText_AddAnswer.getText().toString().trim().equals("")) {
                            // The raw text is kept in str_Answer, but only the trimmed copy is
                            // sent; for example "  hi " is posted as "hi".
                            str_Answer = editText_AddAnswer.getText().toString();
                            str_TrimAnswer = str_Answer.trim();
                            str_ImageOrNot = "2";

                            if (NetworkState.getInstance(AnswerActivity.this).isOnline()) {
                                new addComment_Task().execute();
                            } else {
                                commonMethod.showAlert(getResources().getString(R.string.app_name),
                                        Constant.str_Internet_Msg, AnswerActivity.this);
                            }
                        } else {
                            // ADD always closes this dialog, so a fresh one shows the error.
                            fab_AddAnswer.performClick();
                            // performClick runs the listener at once, so editText_AddAnswer
                            // already points to the new dialog's field when the error is set on
                            // it.
                            editText_AddAnswer.setError("Enter Comment");
                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });

                // Stored in the field so the image path in onActivityResult can dismiss this same
                // dialog.
                alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data is ignored, and the add dialog stays open.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            try {
                selectedImage = data.getData();
                // A separate stream is opened for decoding, because Picasso loads the same Uri on
                // its own for the preview.
                InputStream is = getContentResolver().openInputStream(data.getData());
                Picasso.with(this).load(selectedImage).into(imageView_display);

                Bitmap bmp = BitmapFactory.decodeStream(is);
                is.close();
                str_Selected_ImgBase64 = encodeFromString(bmp);
                Log.e(TAG, "str_Path ===== >> " + str_Selected_ImgBase64);
                // Replaces any text typed in the dialog, so this upload sends only the image and
                // the typed text is not sent.
                str_TrimAnswer = str_Selected_ImgBase64;
                str_ImageOrNot = "1";

                if (NetworkState.getInstance(AnswerActivity.this).isOnline()) {
                    new addComment_Task().execute();
                    // Dismissed only after the upload starts. When offline, the dialog stays open
                    // with the preview.
                    alert.dismiss();
                } else {
                    commonMethod.showAlert(getResources().getString(R.string.app_name),
                            Constant.str_Internet_Msg, AnswerActivity.this);
                }

            } catch (IOException e) {
                // A failure to open or close the stream skips the upload without showing any
                // message to the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the bitmap to PNG, which ignores the quality value of 100 because it is lossless,
     * then encodes the bytes as Base64. With DEFAULT flags the output contains line breaks.
     */
    public static String encodeFromString(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void init() {
        listView_Answer = findViewById(R.id.listView_Answer);
        textView_Question = findViewById(R.id.textView_Question);
        fab_AddAnswer = findViewById(R.id.fab_AddAnswer);
    }

//-------------------------- Get Answer API ------------------------------------//

    private class getComment_Task extends AsyncTask<Void, Void, Void> {

        /**
         * Results are per task. A return code of "" means there was no usable response, so
         * onPostExecute falls to the generic alert.
         */
        String str_Response, str_Returncode, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarHandler.show();
            // Reset before every run, so a null or empty response shows "Please try again later."
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ApiCommunication mApiCommunication = new ApiCommunication();
                JSONObject object = new JSONObject();
                object.put(Constant.Comment_RequestQuestionID, str_RequestQuestionID);
                object.put(Constant.Comment_DeviceType, "1");
                object.put(Constant.Comment_Platform, "2");
                object.put(Constant.Comment_Version, "1.7");

                str_Response = mApiCommunication.postMethodCall(Constant.BaseUrl + Constant.CenterUrl
                        + Constant.GetCommentsUrl, 2, object);

                // A null or empty body leaves the defaults, so no list change happens and the
                // alert shows the default description.
                if (str_Response != null && str_Response.length() > 0) {
                    JSONObject jsonObject = new JSONObject(str_Response);
                    // getString throws if a key is absent; the exception is caught below. If the
                    // code has already been read as "1", onPostExecute still takes the success
                    // branch with whatever question text and list exist by then.
                    str_Returncode = jsonObject.getString(Constant.ReturnCode);
                    str_Description = jsonObject.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject(Constant.Data);
                        // A new list, so the adapter still shown keeps its rows until
                        // onPostExecute. It is made only on success; after a failed fetch the
                        // earlier comments remain.
                        answerModelList = new ArrayList<>();
                        str_Question = dataObject.getString(Constant.Comment_Question);
                        str_QuestionId = dataObject.getString(Constant.Comment_QuestionID);

                        JSONArray dataArray = dataObject.getJSONArray(Constant.Comment_CommentsArray);

                        // Each element becomes one AnswerModel in server order. An empty array
                        // yields an empty list and an empty ListView.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object1 = dataArray.getJSONObject(i);

                            answerModel = new AnswerModel();
                            answerModel.setStr_DOA(object1.getString(Constant.Comment_DOA));
                            answerModel.setStr_Comment(object1.getString(Constant.Comment_Comment));
                            answerModel.setStr_CommentedBy(object1.getString(Constant.Comment_CommentedBy));
                            answerModel.setStr_CommentID(object1.getString(Constant.Comment_CommentID));
                            answerModelList.add(answerModel);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen destroyed while the request ran has no window left for its dialogs.
            if (isDestroyed()) {
                return;
            }
            mProgressBarHandler.dismiss();
            // Compared exactly here, while doInBackground used equalsIgnoreCase. For "1" the two
            // checks agree.
            if (str_Returncode.equals("1")) {

                textView_Question.setText(str_Question);

                // A new adapter is built on every success, so the list redraws from the top with
                // the latest rows.
                answerAdapter = new AnswerAdapter(AnswerActivity.this, answerModelList);
                listView_Answer.setAdapter(answerAdapter);

            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AnswerActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens this app's store listing, then closes the screen.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.sydalia.physiologysolution")));
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                commonMethod.showAlert(getResources().getString(R.string.app_name),
                        str_Description, AnswerActivity.this);
            }
        }
    }

//--------------------------- Add Answer API ------------------------------------\\

    private class addComment_Task extends AsyncTask<Void, Void, Void> {

        String str_Response, str_Returncode, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarHandler.show();
            // Same defaults as getComment_Task, so a failed post shows the default description.
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ApiCommunication mApiCommunication = new ApiCommunication();
                JSONObject object = new JSONObject();
                // The user ID is read from LoginActivity's static field at the time the request
                // runs.
                object.put(Constant.Add_Comment_UserID, LoginActivity.str_UserLogInID);
                object.put(Constant.Add_Comment_DQueID, str_RequestQuestionID);
                // Holds either trimmed text or Base64 image data, depending on which path set it
                // just before the task started.
                object.put(Constant.Add_Comment_Comment, str_TrimAnswer);
                object.put(Constant.Add_Comment_DeviceType, "1");
                object.put(Constant.Add_Comment_Platform, "2");
                object.put(Constant.Add_Comment_Version, "1.7");
                // Tells the server how to read the comment field: "1" for image and "2" for text.
                object.put(Constant.Add_Comment_ImageOrNot, str_ImageOrNot);

                str_Response = mApiCommunication.postMethodCall(Constant.BaseUrl + Constant.CenterUrl
                        + Constant.AddDiscussionCommentUrl, 2, object);

                if (str_Response != null && str_Response.length() > 0) {
                    JSONObject jsonObject = new JSONObject(str_Response);
                    str_Returncode = jsonObject.getString(Constant.ReturnCode);
                    str_Description = jsonObject.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject(Constant.Data);
                        dataObject.getString(Constant.Add_Comment_ID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen destroyed while the request ran has no window left for its dialogs.
            if (isDestroyed()) {
                return;
            }
            mProgressBarHandler.dismiss();
            // A success does not insert locally; the list updates only through the following
            // comment fetch.
            if (str_Returncode.equals("1")) {
                // Connectivity is checked again before reloading. If offline, the post has been
                // made but the list is not refreshed.
                if (NetworkState.getInstance(AnswerActivity.this).isOnline()) {
                    new getComment_Task().execute();
                } else {
                    commonMethod.showAlert(getResources().getString(R.string.app_name),
                            Constant.str_Internet_Msg, AnswerActivity.this);
                }
            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AnswerActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.sydalia.physiologysolution")));
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                commonMethod.showAlert(getResources().getString(R.string.app_name),
                        str_Description, AnswerActivity.this);
            }
        }
    }
}
