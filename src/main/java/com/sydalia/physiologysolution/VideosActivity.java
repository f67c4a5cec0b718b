/*
 * Lists videos fetched from the server and opens a tapped video's URL in WebViewActivity. onCreate
 * sets the toolbar title, finds the list view and, if online, starts getAllVideoList_Task. The
 * task fetches and parses the JSON reply in the background into videoList, which is created once
 * in onCreate. Back on the UI thread it binds that list with VideoAdapter, offers an update
 * prompt, or shows the reply's description.
 */
package com.sydalia.physiologysolution;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalia.physiologysolution.Adapters.VideoAdapter;
import com.sydalia.physiologysolution.Models.VideoModel;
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

public class VideosActivity extends AppCompatActivity {

    public static String TAG = VideosActivity.class.getSimpleName();

    CommonMethod mCommonmethod = new CommonMethod();
    ListView listView_VideoList;

    VideoAdapter videoAdapter;
    /**
     * Created once in onCreate, then emptied and refilled in place by each task run rather than
     * replaced.
     */
    List<VideoModel> videoList;
    ProgressBarHandler mProgressbar;
    VideoModel videoModel;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Videos");

        mProgressbar = new ProgressBarHandler(this);
        videoList = new ArrayList<>();

        // Must run before the click listener is set below, because listView_VideoList stays null
        // until it is found here.
        inti();

        if (NetworkState.getInstance(this).isOnline()) {
            new getAllVideoList_Task().execute();
        } else {
            mCommonmethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, VideosActivity.this);
        }

        listView_VideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored URL is sent under Constant.str_Url, the key WebViewActivity reads to
                // pick the page it loads.
                String str_Url = ((VideoModel) listView_VideoList.getItemAtPosition(position)).getStr_URL();
                Intent mIntent = new Intent(VideosActivity.this,WebViewActivity.class);
                mIntent.putExtra(Constant.str_Url,str_Url);
                startActivity(mIntent);

            }
        });
    }

    private void inti() {
        listView_VideoList = findViewById(R.id.listView_VideoList);
    }

    /**
     * Its fields are reset in onPreExecute, filled in the background and read on the UI thread
     * once the fetch ends.
     */
    private class getAllVideoList_Task extends AsyncTask<Void, Void, Void> {

        String str_Returncode, str_Response, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressbar.show();

            // An empty return code sends any failed or empty call to the generic alert, which
            // shows the default message set next.
            str_Returncode = "";
            str_Description = "Please try again later.";

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                ApiCommunication mApiCommunication = new ApiCommunication();

                // A GET on the base, center and video-list paths, with three fixed query values.
                str_Response = mApiCommunication.getMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.GetAllVideoListUrl + "?" + Constant.DeviceType + "=1&"
                        + Constant.Platform + "=2&"
                        + Constant.Version + "=" + "1.7", 1);


                // A null or empty reply leaves the return code at "", so no list is bound.
                if (str_Response != null && str_Response.length() > 0) {

                    JSONObject mSMain = new JSONObject(str_Response);
                    str_Returncode = mSMain.getString(Constant.ReturnCode);
                    str_Description = mSMain.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {

                        JSONObject jsonObjectData = mSMain.getJSONObject(Constant.Data);
                        // Cleared only after the data object is found, so a reply without it keeps
                        // the old rows. A refetch replaces the rows instead of appending to them.
                        videoList.clear();
                        JSONArray mJsonVideoListResult = jsonObjectData.getJSONArray(Constant.VideoList);


                        // Each entry needs all three keys. A missing key throws, ends the loop,
                        // and leaves the rows read so far in the list.
                        for (int j = 0; j < mJsonVideoListResult.length(); j++) {

                            JSONObject jsonObjectResult = mJsonVideoListResult.getJSONObject(j);
                            videoModel = new VideoModel();

                            //getting all result list of the jsonArray
                            videoModel.setStr_ID(jsonObjectResult.getString(Constant.VideoID));
                            videoModel.setStr_Title(jsonObjectResult.getString(Constant.VideoTitle));
                            videoModel.setStr_URL(jsonObjectResult.getString(Constant.VideoURL));

                            videoList.add(videoModel);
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

            mProgressbar.dismiss();

            // Compared with equals here, while doInBackground uses equalsIgnoreCase. For "1" both
            // agree.
            if (str_Returncode.equals("1")) {
                //Successful Code

                List<VideoModel> videoModel = videoList;
                videoAdapter = new VideoAdapter(VideosActivity.this, videoModel);
                listView_VideoList.setAdapter(videoAdapter);

            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideosActivity.this, R.style.CustomDialogTheme);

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
                                VideosActivity.this.finish();
                            }
                        });

                // Create the Alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // Show the Alert Dialog box
                alertDialog.show();
            } else {

                mCommonmethod.showAlert(getResources().getString(R.string.app_name), str_Description, VideosActivity.this);

            }

        }
    }
}
