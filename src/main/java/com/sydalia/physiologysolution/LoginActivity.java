/*
 * Signs a user in by mobile number and password and remembers the last accepted pair. The login
 * button checks both fields and connectivity, copies them into fields and starts userLogin_Task.
 * That task posts them as JSON on a worker thread and parses the return code. On code "1" the pair
 * is written to the shared preferences held in settings and QuestionActivity opens, and onResume
 * later refills the form from those preferences. A forgot-password link mails the typed number to
 * the support addresses through an email app, and the sign-up button opens RegisterActivity.
 */
package com.sydalia.physiologysolution;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.CommonMethod;
import com.sydalia.physiologysolution.Utils.Constant;
import com.sydalia.physiologysolution.Utils.NetworkState;
import com.sydalia.physiologysolution.Utils.ProgressBarHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{
    public static String TAG = "LoginActivity";
    Button button_Login, button_SignUp;
    EditText editText_UserName, editText_UserPassword;
    CommonMethod commonMethod = new CommonMethod();
    ProgressBarHandler mProgressBarHandler;
    String str_UserName, str_Password;
    /**
     * Public and static, so it outlives this screen. The login task sets it from the Login_ID in
     * the response data only when the return code is "1"; otherwise it keeps its earlier value,
     * which is null until a first success.
     */
    public static String str_UserLogInID;
    TextView textView_ForgetPassword;
    public static final String PREFS_NAME = "LoginActivity";
    /**
     * Assigned in onCreate, which runs before onResume and before any login click, so both readers
     * below see it set.
     */
    public static SharedPreferences settings;
    /**
     * Keys under which the last accepted mobile number and password are kept in the PREFS_NAME
     * file; the success branch writes them together.
     */
    public static final String Name = "nameKey";
    public static final String Pass = "passKey";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mProgressBarHandler = new ProgressBarHandler(this);
        init();
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        textView_ForgetPassword.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String str= editText_UserName.getText().toString();

                // Holds for any non-empty text; a blank field gets the same alert the login button
                // shows for a missing number.
                if(!(str.equals("")) && str.length()>0 )
                {
                    // ACTION_SEND with the message/rfc822 type, shown through a chooser, lets the
                    // user pick an email app; only the typed number goes into the body, never the
                    // password.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support1@mail.example", "support2@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Physiology Solution - Forgot Password");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hello,\n\nI lost my password. My registered mobile no is: "+str);
                    intent. setType("message/rfc822");
                    startActivity(Intent.createChooser(intent, "Choose an Email client :"));

                }
                else
                {

                    commonMethod.showAlert(getResources().getString(R.string.app_name),"Enter Mobile Number",LoginActivity.this);
                }

            }
        });
        button_Login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order (number, password, network) and only the first failure is
                // reported, so with both fields empty the user sees "Enter Mobile Number".
                if (!editText_UserName.getText().toString().equals(""))
                {
                    if (!editText_UserPassword.getText().toString().equals(""))
                    {
                        if (NetworkState.getInstance(LoginActivity.this).isOnline())
                        {
                            // Copied on the UI thread before the task starts; the request and its
                            // success branch read these copies rather than the views.
                            str_UserName = editText_UserName.getText().toString();
                            str_Password = editText_UserPassword.getText().toString();
                            new userLogin_Task().execute();

                        } else
                            {
                            commonMethod.showAlert(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, LoginActivity.this);
                        }
                    } else
                        {
                        commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter Password", LoginActivity.this);
                    }
                } else
                    {
                    commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter Mobile Number", LoginActivity.this);
                }
            }
        });

        button_SignUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The pair exists only after a successful login. Once saved, every resume, including
        // coming back from QuestionActivity, overwrites whatever is in the fields with the stored
        // values.
        if (settings.contains(Name) && settings.contains(Pass))
        {
            editText_UserName.setText(settings.getString(Name, ""));
            editText_UserPassword.setText(settings.getString(Pass, ""));
        }
    }

    private void init()
    {
        button_Login = findViewById(R.id.button_Login);
        button_SignUp = findViewById(R.id.button_SignUp);
        editText_UserName = findViewById(R.id.editText_UserName);
        editText_UserPassword = findViewById(R.id.editText_UserPassword);
         textView_ForgetPassword=findViewById(R.id.textView_ForgetPassword);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, with doInBackground between them on a
     * worker thread; the three fields carry the result from one step to the next.
     */
    private class userLogin_Task extends AsyncTask<Void, Void, Void>
    {
        String str_Response, str_Returncode, str_Description;

        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressBarHandler.show();
            // Defaults for a null or empty response or a parse error: an empty code matches
            // neither "1" nor "0", so onPostExecute falls to its last branch and shows "Please try
            // again later.".
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                ApiCommunication api = new ApiCommunication();
                JSONObject ref = new JSONObject();
                ref.put(Constant.Login_UserName, str_UserName);
                ref.put(Constant.Login_Password, str_Password);
                // Platform, device type and app version go out as fixed strings with every login.
                ref.put(Constant.Login_PlatForm, "2");
                ref.put(Constant.Login_DeviceType, "1");
                ref.put(Constant.Login_Version, "1.7");

                str_Response = api.postMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.LoginUrl, 2, ref);

                if (str_Response != null && str_Response.length() > 0)
                {
                    JSONObject jsonObject = new JSONObject(str_Response);
                    // getString throws JSONException when a key is missing, and the catch keeps
                    // whatever was already set. A response whose ReturnCode is "1" but that lacks
                    // Description or Data therefore still reaches the success branch.
                    str_Returncode = jsonObject.getString(Constant.ReturnCode);
                    str_Description = jsonObject.getString(Constant.Description);
                    if (str_Returncode.equalsIgnoreCase("1"))
                    {
                        JSONObject dataObject = jsonObject.getJSONObject(Constant.Data);
                        str_UserLogInID = dataObject.getString(Constant.Login_ID);
                    }
                }
            } catch (JSONException e)
            {
                // Only JSON errors are caught, and they are just printed; the user then sees the
                // default alert or whatever fields were parsed before the error.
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

            // On success the credentials are saved with commit, which writes synchronously, before
            // the next screen opens; this screen is not finished, so it stays in the back stack.
            if (str_Returncode.equals("1"))
            {
                // The str_UserName/str_Password copied at click time are what logged in, not
                // the field contents when the response arrives.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(Name, str_UserName);
                editor.putString(Pass, str_Password);
                editor.commit();
                Intent intent = new Intent(LoginActivity.this, QuestionActivity.class);
                startActivity(intent);

            }   else if (str_Returncode.equals("0") &&  str_Description.equals("Good News. New version available.\nPlease update your application"))
            {
                // Code "0" with that exact description is the only case that offers the store
                // update; any other "0" message goes to the plain alert in the last branch.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.CustomDialogTheme);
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
                        // Closes the login screen once the user has been sent to the store.
                        finish();
                    }
                });
                builder.create().show();
            }else
            {
                commonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, LoginActivity.this);
            }
        }
    }
}
