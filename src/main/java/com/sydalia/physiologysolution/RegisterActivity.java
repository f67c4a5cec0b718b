/*
 * Registers a new account. The form is checked field by field in a fixed order, and the first
 * failure is reported. When all checks pass and the device is online, the values are copied into
 * string fields and registerUser_Task POSTs them. On success the task stores the mobile number and
 * password in LoginActivity.settings under "nameKey" and "passKey", then shows the server's
 * message. The task follows the usual sequence: show progress, preset fallback results, call the
 * API, parse the return code, then pick a message or the update prompt.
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
import android.support.v7.widget.Toolbar;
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

public class RegisterActivity extends AppCompatActivity {

    EditText editText_FirstName, editText_LastName, editText_Email, editText_Mobile, editText_Password, editText_ConfirmPassword, editText_ZipCode;

    Button button_Register;

    ProgressBarHandler mProgressBarHandler;

    CommonMethod commonMethod = new CommonMethod();

    public static String TAG = "RegisterActivity";

    private Toolbar mToolbar;

    private TextView mTitle;

    /**
     * Copies of the form values, captured on the UI thread before the task starts and read by
     * doInBackground. They are not trimmed.
     */
    String str_EmailId, str_Password, str_FirstName, str_LastName, str_Mobile, str_ZipCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mProgressBarHandler = new ProgressBarHandler(this);

        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Register");

        init();

        button_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: first name, last name, mobile, email, password, confirm,
                // zip. Only the first failure is shown. For example, with a first name but no last
                // name, "Enter Last Name" appears whatever the other fields hold. Whitespace-only
                // text is not empty here.
                if (!editText_FirstName.getText().toString().equals("")) {
                    if (!editText_LastName.getText().toString().equals("")) {
                        // Exactly 10 characters of any kind. Nine digits, eleven digits and empty
                        // input all show "Enter 10 Digits Mobile Number".
                        if (!editText_Mobile.getText().toString().equals("") && editText_Mobile.getText().length() == 10) {
                            // Any non-empty text passes as an email.
                            if (!editText_Email.getText().toString().equals("")) {
                                if (!editText_Password.getText().toString().equals("")) {
                                    // The confirm field must be non-empty and match the password
                                    // exactly, case included. An empty field and a mismatch show
                                    // the same message.
                                    if (!editText_ConfirmPassword.getText().toString().equals("") && editText_ConfirmPassword.getText().toString().equals(editText_Password.getText().toString())) {
                                        if (!editText_ZipCode.getText().toString().equals("")) {

                                            str_FirstName = editText_FirstName.getText().toString();
                                            str_LastName = editText_LastName.getText().toString();
                                            str_EmailId = editText_Email.getText().toString();
                                            str_Password = editText_Password.getText().toString();
                                            str_Mobile = editText_Mobile.getText().toString();
                                            str_ZipCode = editText_ZipCode.getText().toString();

                                            if (NetworkState.getInstance(RegisterActivity.this).isOnline()) {
                                                new registerUser_Task().execute();
                                            } else {
                                                // Offline uses showListAleart, the same call the
                                                // task uses for its results, unlike the field
                                                // errors, which use showAlert.
                                                commonMethod.showListAleart(getResources().getString(R.string.app_name), Constant.str_Internet_Msg, RegisterActivity.this);
                                            }
                                        } else {
                                            commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter ZipCode", RegisterActivity.this);
                                        }
                                    } else {
                                        commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter Confirm Password", RegisterActivity.this);
                                    }
                                } else {
                                    commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter Password", RegisterActivity.this);
                                }
                            } else {
                                commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter Email", RegisterActivity.this);
                            }
                        } else {
                            commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter 10 Digits Mobile Number", RegisterActivity.this);
                        }
                    } else {
                        commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter Last Name", RegisterActivity.this);
                    }
                } else {
                    commonMethod.showAlert(getResources().getString(R.string.app_name), "Enter First Name", RegisterActivity.this);
                }
            }
        });
    }

    private void init() {
        button_Register = findViewById(R.id.button_Register);

        editText_FirstName = findViewById(R.id.editText_FirstName);
        editText_LastName = findViewById(R.id.editText_LastName);
        editText_Email = findViewById(R.id.editText_Email);
        editText_Mobile = findViewById(R.id.editText_Mobile);
        editText_Password = findViewById(R.id.editText_Password);
        editText_ConfirmPassword = findViewById(R.id.editText_ConfirmPassword);
        editText_ZipCode = findViewById(R.id.editText_ZipCode);
    }

    //registerUser_Task
    private class registerUser_Task extends AsyncTask<Void, Void, Void> {

        /**
         * Per-task results, set on the background thread and read in onPostExecute.
         */
        String str_Response, str_Returncode, str_Description;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBarHandler.show();
            // An empty code matches neither branch below. A missing or unparsable response
            // therefore ends in the final alert with "Please try again later.".
            str_Returncode = "";
            str_Description = "Please try again later.";
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                ApiCommunication apiCommunication = new ApiCommunication();
                JSONObject jsonObject_Register = new JSONObject();

                jsonObject_Register.put(Constant.Register_EmailID, str_EmailId);
                jsonObject_Register.put(Constant.Register_FirstName, str_FirstName);
                jsonObject_Register.put(Constant.Register_LastName, str_LastName);
                jsonObject_Register.put(Constant.Register_Password, str_Password);
                jsonObject_Register.put(Constant.Register_MobileNumber, str_Mobile);
                jsonObject_Register.put(Constant.Register_ZipCode, str_ZipCode);
                // Every registration from this screen sends IsAdmin "0".
                jsonObject_Register.put(Constant.Register_IsAdmin, "0");
                // Device type, platform and version carry the same fixed values as the other
                // requests.
                jsonObject_Register.put(Constant.Register_DeviceType, "1");
                jsonObject_Register.put(Constant.Register_Platform, "2");
                jsonObject_Register.put(Constant.Register_Version, "1.7");

                // POSTs the JSON body to BaseUrl + CenterUrl + RegisterUserUrl.
                str_Response = apiCommunication.postMethodCall(Constant.BaseUrl + Constant.CenterUrl + Constant.RegisterUserUrl, 2, jsonObject_Register);

                // A null or empty response skips parsing, and the preset defaults remain.
                if (str_Response != null && str_Response.length() > 0) {
                    final JSONObject jObject = new JSONObject(str_Response);
                    // A missing key throws JSONException, caught below; values read before the
                    // failure are kept.
                    str_Returncode = jObject.getString(Constant.ReturnCode);
                    str_Description = jObject.getString(Constant.Description);

                    if (str_Returncode.equalsIgnoreCase("1")) {
                        JSONObject jdata = jObject.getJSONObject(Constant.Data);
                        jdata.getString(Constant.Register_ID);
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

            // Only code "1" saves credentials. Every other code leaves the stored values
            // unchanged.
            if (str_Returncode.equals("1")) {

                //Save the entered mobile number and password in the login settings
                SharedPreferences.Editor editor = LoginActivity.settings.edit();
                editor.putString("nameKey", str_Mobile);
                editor.putString("passKey", str_Password);
                // commit writes synchronously, so the values are stored before the message
                // appears.
                editor.commit();

                // On success the server's description is shown through showListAleart.
                commonMethod.showListAleart(getResources().getString(R.string.app_name), str_Description, RegisterActivity.this);

            } else if (str_Returncode.equals("0") && str_Description.equals("Good News. New version available.\nPlease update your application")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this, R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(str_Description);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's store listing, then finish closes the registration
                        // screen.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sydalia.physiologysolution"));
                        startActivity(goToMarket);
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            } else {
                // Any other outcome shows the server's description, or the preset fallback text.
                commonMethod.showListAleart(getResources().getString(R.string.app_name), str_Description, RegisterActivity.this);
            }
        }
    }
}
