/*
 * Lists discussion questions fetched from the server and lets the user post new ones. onCreate
 * binds the views and starts getQuestions_Task when online. Tapping a row opens AnswerActivity
 * with that question's ID. The floating button opens a dialog whose ADD button stores the trimmed
 * text in str_TrimQuestion and starts addQuetion_Task; on success that task runs getQuestions_Task
 * again to refresh the list. Both tasks follow the same sequence: onPreExecute shows progress and
 * presets fallback results, doInBackground calls the API and parses the return code, and
 * onPostExecute shows the list, an update prompt or the server's message.
 */
package com.sydalia.physiologysolution;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalia.physiologysolution.Adapters.QuestionAdapter;
import com.sydalia.physiologysolution.Models.QuestionModel;
import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.CommonMethod;
import com.sydalia.physiologysolution.Utils.Constant;
import com.sydalia.physiologysolution.Utils.NetworkState;
import com.sydalia.physiologysolution.Utils.ProgressBarHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    ListView listView_Question;

    FloatingActionButton fab_AddQuestion;

    ProgressBarHandler mProgressBarHandler;

    /**
     * Scratch reference, reassigned to a fresh model for each parsed row.
     */
    QuestionModel questionModel;

    /**
     * Replaced by getQuestions_Task on every successful load, then handed to a new adapter.
     */
    List<QuestionModel> questionModelList;

    QuestionAdapter questionAdapter;

    CommonMethod commonMethod = new CommonMethod();

    public static String TAG = "QuestionActivity";

    /**
     * Rebound to the new dialog's field each time the floating button opens a dialog.
     */
    EditText editText_AddQuestion;

    /**
     * Set on the UI thread before addQuetion_Task starts; the task's background step reads only
     * the trimmed copy.
     */
    String str_Question, str_TrimQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Discussion");

        mProgressBarHandler = new ProgressBarHandler(this);

        // Created before any fetch so the field is never null. If the device is offline, no
        // adapter is set and the list stays blank.
        questionModelList = new ArrayList<>();
        init();

        if (NetworkState.getInstance(this).isOnline()) {
            new getQuestions_Task().execute();
        } else {
            commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, QuestionActivity.this);
        }

        listView_Question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                QuestionModel questionModelQue = (QuestionModel) parent.getItemAtPosition(position);

                Intent intent = new Intent(QuestionActivity.this, AnswerActivity.class);
                // Passes the tapped row's ID under the Constant.str_ID key; AnswerActivity reads
                // it from there.
                intent.putExtra(Constant.str_ID, questionModelQue.getStr_QueID());
                startActivity(intent);

            }
        });

        fab_AddQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(QuestionActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.add_question_layout, null);
                // Back presses and outside taps do not close the dialog; only ADD or CANCEL does.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setView(dialogView);

                editText_AddQuestion = dialogView.findViewById(R.id.editText_AddQuestion);

                dialogBuilder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Whitespace-only input counts as empty. For example, "   " trims to ""
                        // and takes the error branch.
                        if (!editText_AddQuestion.getText().toString().trim().equals("")) {
                            str_Question = editText_AddQuestion.getText().toString();
                            str_TrimQuestion = str_Question.trim();

                            if (NetworkState.getInstance(QuestionActivity.this).isOnline()) {
                                new addQuetion_Task().execute();
                            } else {
                                commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, QuestionActivity.this);
                            }
                        } else {
                            // ADD always closes this dialog, so a fresh one shows the error.
                            fab_AddQuestion.performClick();
                            // performClick runs the button's listener synchronously, which rebinds
                            // editText_AddQuestion to the new dialog's field. The error therefore
                            // lands on the fresh dialog.
                            editText_AddQuestion.setError("Enter Question");
                        }
                    }
                });

                // Closes the dialog without sending anything or changing the list.
                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
                // A new dialog is built on every tap, so earlier text is not kept.
                AlertDialog b = dialogBuilder.create();
                b.show();
            }
        });
    }

    private void init() {
        listView_Question = findViewById(R.id.listView_Question);
        fab_AddQuestion = findViewById(R.id.fab_AddQuestion);
    }

    //getQuestions_Task
    private class getQuestions_Task extends AsyncTask<Void, Void, Void> {

        /**
         * Per-task results, written on the background thread and read in onPostExecute.
         */
        String str_Response, str_Returncode, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarHandler.show();
            // With an empty code, neither the "1" nor the "0" branch matches. A null response or a
            // JSON failure before the code is read therefore ends in the alert with "Please try
            // again later.".
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                ApiCommunication serviceCall = new ApiCommunication();

                // GET to BaseUrl + CenterUrl + GetQuestionsUrl with the query
                // "?<DeviceType>=1&<Platform>=2&<Version>=1.7", using the key names held in
                // Constant.
                str_Response = serviceCall.getMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.GetQuestionsUrl + "?" + Constant.DeviceType + "=" + "1" + "&" + Constant.Platform + "=" + "2" + "&" + Constant.Version + "=" + "1.7", 1);

                // An empty or null response skips parsing, so the preset defaults reach
                // onPostExecute.
                if (str_Response != null && str_Response.length() > 0) {
                    final JSONObject jObject = new JSONObject(str_Response);

                    // getString throws JSONException on a missing key; the catch below leaves the
                    // values read so far in place.
                    str_Returncode = jObject.getString(Constant.ReturnCode);
                    str_Description = jObject.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {

                        JSONObject jDeails = jObject.getJSONObject(Constant.Data);
                        // A new list, so the adapter still shown keeps its rows until onPostExecute.
                        questionModelList = new ArrayList<>();

                        // If Data or this array is missing, the code is already "1". If Data is
                        // missing, the list is not yet replaced and the old rows are shown again.
                        JSONArray jArray = jDeails.getJSONArray(Constant.Question_QuestionsArray);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);

                            // A missing field in any row throws and ends the loop. Rows parsed
                            // before it stay in the new list and are shown.
                            questionModel = new QuestionModel();
                            questionModel.setStr_Date(obj.getString(Constant.Question_Date));
                            questionModel.setStr_QueID(obj.getString(Constant.Question_QueID));
                            questionModel.setStr_Question(obj.getString(Constant.Question_Question));
                            questionModel.setStr_UserName(obj.getString(Constant.Question_UserName));

                            questionModelList.add(questionModel);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen destroyed while the request ran has no window left for its dialogs.
            if (isDestroyed()) {
                return;
            }
            mProgressBarHandler.dismiss();

            // Each successful load builds a new adapter over the new list rather than updating the
            // old one.
            if (str_Returncode.equals("1")) {
                questionAdapter = new QuestionAdapter(QuestionActivity.this, questionModelList);
                listView_Question.setAdapter(questionAdapter);
            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's store listing, then finish closes this screen.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sydalia.physiologysolution"));
                        startActivity(goToMarket);
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            } else {
                // Shows the server's description, or the preset "Please try again later." if none
                // was read.
                commonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, QuestionActivity.this);
            }
        }
    }


    //addQuetion_Task
    private class addQuetion_Task extends AsyncTask<Void, Void, Void> {

        /**
         * Same per-task result pattern as in getQuestions_Task.
         */
        String str_Response, str_Returncode, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarHandler.show();
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                ApiCommunication apiCommunication = new ApiCommunication();
                JSONObject jsonObject_AddQA = new JSONObject();

                // The user ID is read from the static LoginActivity.str_UserLogInID when the
                // request is built.
                jsonObject_AddQA.put(Constant.Add_Question_UserID, LoginActivity.str_UserLogInID);
                // Sends the trimmed text; for example, "  Why? " is sent as "Why?".
                jsonObject_AddQA.put(Constant.Add_Question_Question, str_TrimQuestion);
                jsonObject_AddQA.put(Constant.Add_Question_DeviceType, "1");
                jsonObject_AddQA.put(Constant.Add_Question_Platform, "2");
                jsonObject_AddQA.put(Constant.Add_Question_Version, "1.7");

                // POSTs the JSON body to BaseUrl + CenterUrl + AddDiscussionQuestionUrl.
                str_Response = apiCommunication.postMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.AddDiscussionQuestionUrl, 2, jsonObject_AddQA);

                if (str_Response != null && str_Response.length() > 0) {
                    final JSONObject jObject = new JSONObject(str_Response);
                    str_Returncode = jObject.getString(Constant.ReturnCode);
                    str_Description = jObject.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {
                        JSONObject jdata = jObject.getJSONObject(Constant.Data);
                        jdata.getString(Constant.Add_Question_ID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen destroyed while the request ran has no window left for its dialogs.
            if (isDestroyed()) {
                return;
            }
            mProgressBarHandler.dismiss();

            // On success the list is not updated locally. The whole list is fetched again, with
            // its own online check and progress indicator.
            if (str_Returncode.equals("1")) {

                if (NetworkState.getInstance(QuestionActivity.this).isOnline()) {
                    new getQuestions_Task().execute();
                } else {
                    commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, QuestionActivity.this);
                }
            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sydalia.physiologysolution"));
                        startActivity(goToMarket);
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            } else {
                commonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, QuestionActivity.this);
            }
        }
    }
}
