/*
 * Fetches the chapters of one category with a GET request and lists them, and a tapped chapter
 * opens TopicListActivity. onCreate reads the category ID, title and class name from the intent
 * and tints the action bar and status bar for known classes. It then starts getAllChaptreList_Task
 * when online. The task fills notesList in the background, and onPostExecute binds it to a
 * ChapterAdapter. The item click reads the tapped NotesModel from the list and passes its ID, its
 * name and the class on to the next screen.
 */
package com.sydalia.physiologysolution;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalia.physiologysolution.Adapters.ChapterAdapter;
import com.sydalia.physiologysolution.Adapters.NoteAdapter;
import com.sydalia.physiologysolution.Models.NotesModel;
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

public class ChapterListActivity extends AppCompatActivity {

    /**
     * str_CategoryID comes from the "position" extra and is appended to the request URL. str_Class
     * comes from the "color" extra, picks the bar colors and is forwarded on each chapter tap.
     */
    String str_CategoryID, str_Title, str_Class;
    public static String TAG = ChapterListActivity.class.getSimpleName();
    private Toolbar mToolbar;
    ProgressBarHandler mProgressBarHandler;
    ChapterAdapter chapterAdapter;
    ListView listView_ChapterList;
    /**
     * Filled in place by the task; this same list object is passed to ChapterAdapter.
     */
    List<NotesModel> notesList;
    NotesModel notesModel;
    NoteAdapter noteAdapter;
    CommonMethod commonMethod = new CommonMethod();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        str_CategoryID = getIntent().getStringExtra("position");
        str_Title = getIntent().getStringExtra(Constant.str_Class);
        str_Class = getIntent().getStringExtra("color");

        // Matching is exact and case-sensitive. Any class other than these four keeps the theme's
        // default bar colors.
        if (str_Class.equals("MBBS")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mbbs_color)));
            Window window = this.getWindow();
            // This flag lets the window draw the system bar background, which setStatusBarColor
            // needs in order to show. The color call itself runs only from Lollipop on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.mbbs_color));
            }

        } else if (str_Class.equals("Dental")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dental_color)));
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.dental_color));
            }

        } else if (str_Class.equals("BPT")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bpt_color)));
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.bpt_color));
            }

        } else if (str_Class.equals("Nursing")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nursing_color)));
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.nursing_color));
            }
        }

        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(str_Title);

        mProgressBarHandler = new ProgressBarHandler(this);
        // Created before the task starts, because doInBackground clears and fills it.
        notesList = new ArrayList<>();

        init();

        if (NetworkState.getInstance(ChapterListActivity.this).isOnline()) {
            new getAllChaptreList_Task().execute();
        } else {
            commonMethod.showAlert(getResources().getString(R.string.app_name),
                    Constant.str_Internet_Msg, ChapterListActivity.this);
        }

        listView_ChapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The cast assumes the adapter returns the NotesModel at that row. The ID sent on
                // is the chapter ID parsed from the response.
                String str_ChapterID = ((NotesModel) listView_ChapterList.getItemAtPosition(position)).getStr_ID();
                Intent mIntent = new Intent(ChapterListActivity.this, TopicListActivity.class);
                // Sent as a 1-based int, so the first row sends 1.
                mIntent.putExtra("position", (position + 1));
                mIntent.putExtra("chapterID", str_ChapterID);
                mIntent.putExtra("color", str_Class);
                // The chapter name, stored in str_SystemName, becomes the next screen's title
                // under the same key this screen reads its own title from.
                mIntent.putExtra(Constant.str_Class, ((NotesModel) listView_ChapterList.getItemAtPosition(position)).getStr_SystemName());
                startActivity(mIntent);
            }
        });
    }

    private void init() {
        listView_ChapterList = findViewById(R.id.listView_ChapterList);
    }

    private class getAllChaptreList_Task extends AsyncTask<Void, Void, Void> {

        String str_Response, str_Returncode, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarHandler.show();
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ApiCommunication mApiCommunication = new ApiCommunication();

                // The URL ends with the category ID, followed by fixed device, platform and
                // version parameters. For category "5" the tail reads "5&" + DeviceType + "=1&" +
                // Platform + "=2&" + Version + "=1.7". The ID is appended without encoding.
                str_Response = mApiCommunication.getMethodCall(Constant.BaseUrl + Constant.CenterUrl +
                        Constant.GetAllChapterListUrl + str_CategoryID + "&" +
                        Constant.DeviceType + "=1&" + Constant.Platform + "=2&" +
                        Constant.Version + "=1.7", 1);

                // A null or empty body leaves the defaults, so onPostExecute shows "Please try
                // again later."
                if (str_Response != null && str_Response.length() > 0) {
                    JSONObject jsonObject = new JSONObject(str_Response);
                    str_Returncode = jsonObject.getString(Constant.ReturnCode);
                    str_Description = jsonObject.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject(Constant.Data);
                        // Cleared only after a success code and a Data object are read, so a
                        // repeated fetch does not append duplicate rows.
                        notesList.clear();
                        dataObject.getString(Constant.ChapterList_SystemID);

                        JSONArray dataArray = dataObject.getJSONArray(Constant.ChapterList);

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object1 = dataArray.getJSONObject(i);

                            notesModel = new NotesModel();
                            notesModel.setStr_ID(object1.getString(Constant.ChapterListID));
                            notesModel.setStr_SystemName(object1.getString(Constant.ChapterListChapterName));
                            // The chapter's system ID is kept in the str_EnumForNotes field.
                            notesModel.setStr_EnumForNotes(object1.getString(Constant.ChapterListSystemID));
                            notesModel.setStr_DOA(object1.getString(Constant.ChapterListDOA));
                            notesModel.setStr_DOM(object1.getString(Constant.ChapterListDOM));
                            notesList.add(notesModel);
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
            // The adapter is built only on success. On any failure the list keeps its earlier
            // state.
            if (str_Returncode.equals("1")) {

                chapterAdapter = new ChapterAdapter(ChapterListActivity.this, notesList);
                listView_ChapterList.setAdapter(chapterAdapter);
            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChapterListActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens this app's store listing and closes the chapter screen, so the
                        // user cannot go on without updating through this dialog.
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
                        str_Description, ChapterListActivity.this);
            }
        }
    }
}
