/*
 * Lets the user pick a course category and lists the systems the server returns for it. onCreate
 * shows a single-choice dialog. If the device is online when Ok is pressed, the dialog colors the
 * action bar, status bar and search strip for the chosen row and sets the toolbar title. It then
 * derives str_CategoryID as the row index plus one and starts getAllSystemList_Task. That task
 * fetches the list with a GET request, refills notesList and hands it to a new NoteAdapter.
 * Tapping a row opens ChapterListActivity, and the search icon or menu item opens SearchActivity
 * with the category title.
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
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NotesActivity extends AppCompatActivity
{
    ListView listView_SystemList;
    public static String TAG = "NotesActivity";
    String str_CategoryID;
    /**
     * Created once in onCreate and shared with the task: the worker thread clears and refills it,
     * and each new NoteAdapter is given this same list object.
     */
    List<NotesModel> notesList;
    /**
     * Scratch reference reused by the parse loop; each iteration assigns a fresh model before
     * adding it to notesList.
     */
    NotesModel notesModel;
    List<String> categories;
    NoteAdapter noteAdapter;
    CommonMethod commonMethod = new CommonMethod();
    ProgressBarHandler mProgressBarHandler;
    /**
     * Row index chosen in the dialog, 0 until a row is tapped. It selects the title and the
     * colors, and plus one it gives the category ID.
     */
    int spinner_Position;
    RelativeLayout search_layout;
    ImageView imageView_search;
    private Toolbar mToolbar;
    private TextView mTitle;
    /**
     * str_Color is overwritten each time a dialog row is drawn, so it holds the color of the last
     * row rendered. str_Title is the chosen row's text and is null until an online Ok.
     */
    String str_Color,str_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        notesList = new ArrayList<NotesModel>();
        categories = new ArrayList<String>();
        categories.add("Select Category");
        categories.add("MBBS");
        categories.add("Dental");
        categories.add("BPT");
        categories.add("Nursing");
        mProgressBarHandler = new ProgressBarHandler(this);
        init();
        // This only shows the dialog. Its Ok handler runs later, on a tap, after onCreate has
        // assigned mToolbar and mTitle, which that handler uses.
        showPopUp();
        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);

        imageView_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NotesActivity.this, SearchActivity.class);
                // The category title, not a color value, travels under the "color" key; it is null
                // if no category has been loaded yet.
                intent.putExtra("color", str_Title);
                startActivity(intent);
            }
        });

        listView_SystemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped row's own model supplies the ID sent as "position" and the name sent
                // under Constant.str_Class.
                String str_Position = ((NotesModel) listView_SystemList.getItemAtPosition(position)).getStr_ID();
                Intent intent = new Intent(NotesActivity.this, ChapterListActivity.class);
                intent.putExtra("position", str_Position);
                intent.putExtra("color", str_Title);
                intent.putExtra(Constant.str_Class, ((NotesModel) listView_SystemList.getItemAtPosition(position)).getStr_SystemName());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("color", str_Title);
            // Unlike the search icon, the menu path also passes the category ID, which is null
            // before a successful Ok.
            intent.putExtra("id", str_CategoryID);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init()
    {
        listView_SystemList = findViewById(R.id.listView_SystemList);
        imageView_search = findViewById(R.id.imageView_search);
        search_layout = findViewById(R.id.search_layout);
    }

    private void showPopUp()
    {
        // The dialog rows come from this resource array, and the Ok handler indexes the same
        // array, so a row position maps straight to its title.
        final String[] singleChoiceItems = getResources().getStringArray(R.array.dialog_single_choice_array);
        // Preselects the row of spinner_Position. It starts at 0, so pressing Ok without tapping a
        // row picks the first category.
        int itemSelected = spinner_Position;
        // setCancelable(false) below stops back presses and outside taps from closing the dialog,
        // so the user has to press Ok or Cancel.
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setSingleChoiceItems(new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, singleChoiceItems)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView textView = (TextView) super.getView(position, convertView, parent);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                        if (position == 0) {
                            textView.setTextColor(getResources().getColor(R.color.mbbs_color));
                            str_Color = String.valueOf(getResources().getColor(R.color.mbbs_color));
                        }
                        else if (position == 1) {
                            textView.setTextColor(getResources().getColor(R.color.dental_color));
                            str_Color = String.valueOf(getResources().getColor(R.color.dental_color));
                        }
                        else if (position == 2) {
                            textView.setTextColor(getResources().getColor(R.color.bpt_color));
                            str_Color = String.valueOf(getResources().getColor(R.color.bpt_color));
                        }
                        else if (position == 3) {
                            textView.setTextColor(getResources().getColor(R.color.nursing_color));
                            str_Color = String.valueOf(getResources().getColor(R.color.nursing_color));
                        }
                        return textView;
                    }
                }, itemSelected, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // A row tap only records the index; nothing is loaded or recolored until
                        // Ok.
                        spinner_Position = item;
                    }
                })
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Offline, no list is loaded and str_Title and str_CategoryID stay null.
                        // The dialog closes on Ok, so it shows again under the alert for another
                        // try.
                        if (NetworkState.getInstance(NotesActivity.this).isOnline())
                        {
                            // Indexes the same array the rows display, so the title always matches
                            // the highlighted row.
                            str_Title = singleChoiceItems[spinner_Position];
                            if (spinner_Position == 0)
                            {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mbbs_color)));
                                Window window = NotesActivity.this.getWindow();
                                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the
                                // status bar itself, which setStatusBarColor needs. That call
                                // exists only from Lollipop (API 21), hence the guard; older
                                // devices get only the action bar and search strip colors.
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                search_layout.setBackgroundColor(getResources().getColor(R.color.mbbs_color));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    window.setStatusBarColor(getResources().getColor(R.color.mbbs_color));
                            } else if (spinner_Position == 1)
                            {

                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dental_color)));
                                Window window = NotesActivity.this.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                                search_layout.setBackgroundColor(getResources().getColor(R.color.dental_color));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    window.setStatusBarColor(getResources().getColor(R.color.dental_color));
                            } else if (spinner_Position == 2)
                            {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bpt_color)));
                                Window window = NotesActivity.this.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                search_layout.setBackgroundColor(getResources().getColor(R.color.bpt_color));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    window.setStatusBarColor(getResources().getColor(R.color.bpt_color));

                            } else if (spinner_Position == 3)
                            {
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nursing_color)));
                                Window window = NotesActivity.this.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                search_layout.setBackgroundColor(getResources().getColor(R.color.nursing_color));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    window.setStatusBarColor(getResources().getColor(R.color.nursing_color));
                            }
                            mTitle.setText(str_Title);
                            // The ID is the row index plus one: the third row, position 2, gives
                            // "3".
                            str_CategoryID = String.valueOf((spinner_Position + 1));
                            // A fresh task is created on each successful Ok, since an AsyncTask
                            // instance can execute only once.
                            new getAllSystemList_Task().execute();
                        } else {
                            showPopUp();
                            commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, NotesActivity.this);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel leaves the screen entirely, because nothing can be listed without
                        // a category.
                        finish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    /**
     * Fetches the systems of str_CategoryID. onPreExecute shows the progress bar and sets
     * defaults, doInBackground runs the request and parses into notesList, and onPostExecute binds
     * the list or shows an alert.
     */
    private class getAllSystemList_Task extends AsyncTask<Void, Void, Void>
    {
        String str_Response, str_Returncode, str_Description;

        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressBarHandler.show();
            // An empty code and this fallback text make a null, empty or unparsable response end
            // in the last branch of onPostExecute, which shows "Please try again later.".
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                ApiCommunication api = new ApiCommunication();
                // The query is built by concatenation, with the category ID placed right after
                // GetAllSystemListUrl. For category "3" the tail reads "3&" + DeviceType + "=1&" +
                // Platform + "=2&" + Version + "=1.7", because the double 1.7 prints as "1.7".
                str_Response = api.getMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.GetAllSystemListUrl + str_CategoryID + "&" + Constant.DeviceType + "=" + 1 + "&" + Constant.Platform + "=" + 2 + "&" + Constant.Version + "=" + 1.7, 1);

                if (str_Response != null && str_Response.length() > 0)
                {
                    JSONObject jsonObject = new JSONObject(str_Response);
                    str_Returncode = jsonObject.getString(Constant.ReturnCode);
                    str_Description = jsonObject.getString(Constant.Description);
                    if (str_Returncode.equalsIgnoreCase("1"))

                    {
                        JSONObject dataObject = jsonObject.getJSONObject(Constant.Data);
                        // Cleared only once the code is "1", so a failed request leaves the
                        // previous category's rows in the list.
                        notesList.clear();
                        // getString throws if this key is absent, which ends parsing before any
                        // row is added.
                        String str_EnumForSystem = dataObject.getString(Constant.EnumForSystem);
                        JSONArray systemArray = dataObject.getJSONArray(Constant.SystemList);
                        // Each entry needs all five keys. A missing one throws and keeps the rows
                        // added so far, and because the code is already "1", onPostExecute shows
                        // that partial list.
                        for (int i = 0; i < systemArray.length(); i++)
                        {
                            JSONObject systemObject = systemArray.getJSONObject(i);
                            notesModel = new NotesModel();
                            notesModel.setStr_ID(systemObject.getString(Constant.Id));
                            notesModel.setStr_SystemName(systemObject.getString(Constant.SystemName));
                            notesModel.setStr_EnumForNotes(systemObject.getString(Constant.EnumForNotes));
                            notesModel.setStr_DOA(systemObject.getString(Constant.DOA));
                            notesModel.setStr_DOM(systemObject.getString(Constant.DOM));
                            notesList.add(notesModel);
                        }
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // A screen destroyed while the request ran has no window left for its dialogs.
            if (isDestroyed())
            {
                return;
            }
            mProgressBarHandler.dismiss();
            if (str_Returncode.equals("1"))
            {
                // A new adapter over the same notesList is set on every success, replacing the one
                // from the previous load.
                noteAdapter = new NoteAdapter(NotesActivity.this, notesList);
                listView_SystemList.setAdapter(noteAdapter);
            } else if (str_Returncode.equals("0") &&  str_Description.equals("Good News. New version available.\nPlease update your application"))
            {
                // Code "0" with that exact text is the only case that offers the store update;
                // other "0" messages use the plain alert below.
                AlertDialog.Builder builder = new AlertDialog.Builder(NotesActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        Intent i2 = new Intent(Intent.ACTION_VIEW);
                        i2.setData(Uri.parse("market://details?id=com.sydalia.physiologysolution"));
                        startActivity(i2);
                        dialogInterface.dismiss();
                        // Closes this screen after sending the user to the store listing.
                        finish();
                    }
                });
                builder.create().show();
            }else {
                // Shows the server's description, or the default text when nothing was parsed.
                commonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, NotesActivity.this);
            }
        }
    }
}
