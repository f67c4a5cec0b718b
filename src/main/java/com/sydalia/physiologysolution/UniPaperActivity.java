/*
 * Shows a list of paper years for a category that the user picks in a dialog when the screen
 * opens. onCreate sets up the toolbar, opens the picker and, if the device is online, starts a
 * fetch of the year list. Confirming the picker colors the action bar and status bar for that
 * category, sets the title and fetches again. Each fetch runs getAllYearList_Task, which parses
 * the JSON reply into a fresh list in the background. Back on the UI thread it either binds that
 * list through UniPaperAdapter, offers an update prompt, or shows the reply's description. Tapping
 * a row opens PaperDetailActivity with that row's data and the chosen title.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalia.physiologysolution.Adapters.UniPaperAdapter;
import com.sydalia.physiologysolution.Models.UniPaperModel;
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

public class UniPaperActivity extends AppCompatActivity {

    /**
     * Used only as the log tag for the request and response lines the task writes.
     */
    public static String TAG = UniPaperActivity.class.getSimpleName();

    CommonMethod mCommonmethod = new CommonMethod();
    ListView listView_YearList;

    UniPaperAdapter mPaperAdapter;
    /**
     * Replaced by the task on a successful parse, then handed to a new adapter in onPostExecute.
     */
    List<UniPaperModel> uniPaperList;
    ProgressBarHandler mProgressbar;
    /**
     * Holds the row the parse loop built most recently; each pass makes a new instance.
     */
    UniPaperModel uniPaperModel;

    /**
     * str_Title is the picked item's text, shown as the title and sent with each row tap.
     * str_CategoryID is the picked position plus one. str_Color is written by the picker rows as
     * they are drawn.
     */
    String str_CategoryID, str_Title, str_Color;
    /**
     * Index of the checked picker row. It is kept across reopenings, so the picker starts on the
     * last choice.
     */
    int spinner_Position;
    private Toolbar mToolbar;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_paper);
        mProgressbar = new ProgressBarHandler(this);

        uniPaperList = new ArrayList<>();
        // Must run before the click listener is set below, because listView_YearList stays null
        // until init finds it.
        init();
        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden so the toolbar's own toolbar_title view carries the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("SQs");
        // The picker opens before the first fetch starts. It cannot be dismissed by back or an
        // outside tap, only by Ok or Cancel.
        showPopUp();

        // This fetch starts before any pick. The request built in the task carries no category, so
        // it asks for the same URL as the fetch started on Ok.
        if (NetworkState.getInstance(this).isOnline()) {
            new getAllYearList_Task().execute();
        } else {
            mCommonmethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, UniPaperActivity.this);
        }

        listView_YearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the bound adapter, so the ID comes from the list the
                // last successful fetch produced.
                String value = ((UniPaperModel) listView_YearList.getItemAtPosition(position)).getStr_ID();
                Intent intent = new Intent(UniPaperActivity.this, PaperDetailActivity.class);
                // The "position" extra carries the row's server ID, not its index in the list.
                intent.putExtra("position", value);
                intent.putExtra("color", str_Title);
                intent.putExtra(Constant.str_Class, ((UniPaperModel) listView_YearList.getItemAtPosition(position)).getStr_YearForPaper());
                startActivity(intent);

            }
        });


    }

    private void init() {
        listView_YearList = findViewById(R.id.listView_YearList);
    }

    /**
     * Its fields are reset in onPreExecute, written in doInBackground and read in onPostExecute.
     * AsyncTask runs these in that order, so the UI step sees the values from the background step.
     */
    private class getAllYearList_Task extends AsyncTask<Void, Void, Void> {

        /**
         * Each run starts with an empty return code and a default message. A call that yields
         * nothing therefore falls through to the generic alert and shows "Please try again
         * later.".
         */
        String str_Returncode, str_Response, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressbar.show();

            str_Returncode = "";
            str_Description = "Please try again later.";

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                ApiCommunication mApiCommunication = new ApiCommunication();

                // A GET on the base, center and year-list paths, with three fixed query values.
                // The second argument is passed to ApiCommunication unchanged.
                str_Response = mApiCommunication.getMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.GetAllYearListUrl + "?" + Constant.DeviceType + "=1&"
                        + Constant.Platform + "=2&"
                        + Constant.Version + "=" + "1.7", 1);

                // Logged at error level, so the request and reply show in logcat under default
                // filters.
                Log.e(TAG, " Request =========>> " + Constant.BaseUrl + Constant.CenterUrl + Constant.GetAllYearListUrl + "?" + Constant.DeviceType + "=1&"
                        + Constant.Platform + "=2&"
                        + Constant.Version + "=" + "1.7");

                Log.e(TAG, " Response ========>> " + str_Response);

                // A null or empty reply skips all parsing, which leaves the return code at "".
                if (str_Response != null && str_Response.length() > 0) {

                    JSONObject mSMain = new JSONObject(str_Response);
                    // getString throws JSONException on a missing key, and the catch keeps
                    // whatever was read before it. For example, if the code "1" is read but
                    // Description is missing, the list is never rebuilt and onPostExecute rebinds
                    // the previous list.
                    str_Returncode = mSMain.getString(Constant.ReturnCode);
                    str_Description = mSMain.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {

                        JSONObject jsonObjectData = mSMain.getJSONObject(Constant.Data);
                        // A new list, so the adapter still shown keeps its rows until
                        // onPostExecute. It starts only after the data object is found. A response
                        // without it throws first and keeps the old list, but a missing year array
                        // throws after this and leaves the new list empty.
                        uniPaperList = new ArrayList<>();
                        JSONArray mJsonYearListResult = jsonObjectData.getJSONArray(Constant.YearList);


                        // Each entry needs all four keys. A missing key throws and ends the loop,
                        // and the rows added so far are still shown, because the code is already
                        // "1".
                        for (int j = 0; j < mJsonYearListResult.length(); j++) {

                            JSONObject jsonObjectResult = mJsonYearListResult.getJSONObject(j);
                            uniPaperModel = new UniPaperModel();

                            //getting all result list of the jsonArray
                            uniPaperModel.setStr_ID(jsonObjectResult.getString(Constant.YearListID));
                            uniPaperModel.setStr_YearForPaper(jsonObjectResult.getString(Constant.YearForPaper));
                            uniPaperModel.setStr_DOA(jsonObjectResult.getString(Constant.YearListDOA));
                            uniPaperModel.setStr_DOM(jsonObjectResult.getString(Constant.YearListDOM));

                            uniPaperList.add(uniPaperModel);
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

            // The progress dialog closes on every outcome.
            mProgressbar.dismiss();

            // Compared with equals here, while doInBackground uses equalsIgnoreCase. For "1" both
            // give the same answer.
            if (str_Returncode.equals("1")) {
                //Successful Code

                List<UniPaperModel> uniList = uniPaperList;
                // A new adapter is built each time over the list created by this run.
                mPaperAdapter = new UniPaperAdapter(UniPaperActivity.this, uniList);
                listView_YearList.setAdapter(mPaperAdapter);

            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UniPaperActivity.this, R.style.CustomDialogTheme);

                //Set Dialog Title ( Optional )
                alertDialogBuilder.setTitle(R.string.app_name);

                //Set Dialog Message ( Optional )
                alertDialogBuilder.setMessage(str_Description)

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Opens the market details page for this app's package, then
                                // closes the screen.
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sydalia.physiologysolution"));
                                startActivity(mIntent);
                                dialog.dismiss();
                                UniPaperActivity.this.finish();
                            }
                        });

                // Create the Alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // Show the Alert Dialog box
                alertDialog.show();
            } else {

                // Shows the server's description, or the default set in onPreExecute if none was
                // read.
                mCommonmethod.showAlert(getResources().getString(R.string.app_name), str_Description, UniPaperActivity.this);

            }

        }
    }

    /**
     * Builds and shows the category picker: a single-choice list drawn from an array resource,
     * with each of the first four rows in its own color. Ok applies the choice and fetches. Cancel
     * closes the activity.
     */
    private void showPopUp() {
        // Ok indexes this array with spinner_Position, so it must hold at least as many items as
        // the highest position that can be picked.
        final String[] singleChoiceItems = getResources().getStringArray(R.array.dialog_single_choice_array);

        AlertDialog.Builder dialog = new AlertDialog.Builder(UniPaperActivity.this, R.style.CustomDialogTheme);
        ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(UniPaperActivity.this,
                android.R.layout.select_dialog_singlechoice, singleChoiceItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The platform single-choice layout labels each row in text1, which is enlarged
                // here to 25dp.
                View view = super.getView(position, convertView, parent);
                TextView mTxtview = view.findViewById(android.R.id.text1);
                mTxtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);

                // Rows past position 3 keep the layout's default color.
                if (position == 0) {
                    mTxtview.setTextColor(getResources().getColor(R.color.mbbs_color));
                    str_Color = String.valueOf(getResources().getColor(R.color.mbbs_color));
                } else if (position == 1) {
                    mTxtview.setTextColor(getResources().getColor(R.color.dental_color));
                    str_Color = String.valueOf(getResources().getColor(R.color.dental_color));
                } else if (position == 2) {
                    mTxtview.setTextColor(getResources().getColor(R.color.bpt_color));
                    str_Color = String.valueOf(getResources().getColor(R.color.bpt_color));
                } else if (position == 3) {
                    mTxtview.setTextColor(getResources().getColor(R.color.nursing_color));
                    str_Color = String.valueOf(getResources().getColor(R.color.nursing_color));
                }

                return view;
            }
        };
        // The row of spinner_Position starts checked. It starts at 0, so Ok without a tap picks
        // the first item.
        dialog.setSingleChoiceItems(mArrayAdapter, spinner_Position, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // item is the position the user has selected on the list.
                spinner_Position = item;
            }
        })
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The network is checked again on Ok, since it may have changed while the
                        // picker was open.
                        if (NetworkState.getInstance(UniPaperActivity.this).isOnline()) {
                            str_Title = singleChoiceItems[spinner_Position];
                            // Each branch sets the same color on both the action bar and the
                            // status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint
                            // the status bar, and setStatusBarColor exists only from Lollipop on.
                            if (spinner_Position == 0) {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mbbs_color)));
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    window.setStatusBarColor(getResources().getColor(R.color.mbbs_color));
                                }
                            } else if (spinner_Position == 1) {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dental_color)));
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    window.setStatusBarColor(getResources().getColor(R.color.dental_color));
                                }
                            } else if (spinner_Position == 2) {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bpt_color)));
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    window.setStatusBarColor(getResources().getColor(R.color.bpt_color));
                                }
                            } else if (spinner_Position == 3) {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nursing_color)));
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    window.setStatusBarColor(getResources().getColor(R.color.nursing_color));
                                }
                            }
                            mTitle.setText(str_Title);
                            // For example, picking position 0 stores "1".
                            str_CategoryID = String.valueOf(spinner_Position + 1);
                            // Each Ok starts a new fetch. The run that finishes last sets the
                            // adapter.
                            new getAllYearList_Task().execute();
                        } else {
                            // When offline, nothing is changed. The picker closes on Ok, so it
                            // shows again under the alert for another try.
                            showPopUp();
                            mCommonmethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, UniPaperActivity.this);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Closes without picking. A fetch started in onCreate may still finish,
                        // but its onPostExecute returns early once the activity is destroyed.
                        UniPaperActivity.this.finish();
                    }
                })
                .show();

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
