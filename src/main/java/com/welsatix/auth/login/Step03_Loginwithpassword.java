/*
 * Signs a user in with a mobile number and password, then sends them to the next screen based on
 * the server's answers. A click on next checks the two fields and posts them as JSON through
 * ServiceAsync. On success the auth token is stored in AppConstant and in preferences. An active
 * account also gets its profile saved, its device token registered, and a Retrofit
 * advertiser-status check that opens the home screen or CreateAdvertiserIdActivity. An inactive
 * account is marked logged out and sent to an under-process screen, while back and the OTP link
 * return to Step01_Loginwithotp.
 */
package com.welsatix.auth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.welsatix.auth.R;
import com.welsatix.auth.models.Authmainmodel;
import com.welsatix.auth.register.CreateAdvertiserIdActivity;
import com.welsatix.auth.retrofit.ApiClient;
import com.welsatix.auth.retrofit.ApiInterface;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceRequest;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.auth.utils.CommonUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Step03_Loginwithpassword extends AppCompatActivity {

    TextView tvNext;
    private CountryCodePicker id_country_code;
    private TextInputLayout tvPassword;
    private TextView tvLoginPass;
    private TextView tvResentOtp;
    private TextView tvOR;
    private TextView tvLoginWithPass;
    private TextView tvTerms;
   private TextView tvWaitingText;
   private TextView tvPrivacy;
   private TextView tvotpOr;
   private TextView tvLoginWithOtp;
   private String countryCode;
   private EditText etPassword;
   private EditText etMobile;
   public ProgressBar progressBarCircle;

   private ImageView ivEdit;
   private ProgressBar progress;
   /**
    * Holds this activity itself, so every toast, intent and preference call below, including those
    * in network callbacks, uses the activity as its Context.
    */
   private Context context = this;
   private  long millis = 60000;
   private static CountDownTimer countDownTimer;
   private TextView tvTimer;
   private static final String TAG = "Step03";

    private ApiInterface apiInterface;
   String strmobile;
    public static String   mobile_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step03__loginwithpassword);
        // Built once here and used only by getadvertiser_status, so it must exist before any
        // successful sign-in reaches loadFirstPage.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

            // findIds must run first because setListeners dereferences tvNext and tvLoginWithOtp;
            // in the reverse order both would still be null.
            findIds();
            setListeners();
    }

    private void setListeners() {
        // Replaced by the validating listener set right below
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              try {
                  // The home activity is resolved by name at runtime and not referenced at compile
                  // time; if the class is absent, the exception is only printed and nothing opens.
                  Intent intent = new Intent(context, Class.forName("com.welsatix.broadcaster.activity.HomeActivity"));
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  context.startActivity(intent);
              } catch (ClassNotFoundException e) {
                  e.printStackTrace();
              }
            }
        });

        // The checks run in order and stop at the first failure. A nine-character mobile gives the
        // mobile message even when the password is also empty, and the request goes out only when
        // the mobile has at least ten characters and the password is non-empty.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 if(etMobile.getText().toString().length() < 10){
                    Snackbar.make(tvNext, "Please enter mobile number", Snackbar.LENGTH_SHORT).show();
                    etMobile.requestFocus();
                }
                 else if(etPassword.getText().toString().equalsIgnoreCase("")){
                     Snackbar.make(tvNext, "Please enter Password", Snackbar.LENGTH_SHORT).show();
                     etPassword.requestFocus();

                 }else{
                     userLoginWithPassApi();
                 }
            }
        });
        // Opens the OTP login, clearing anything above it if it is already in the task, and
        // finishes this screen either way.
        tvLoginWithOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Step01_Loginwithotp.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
            }
        });
    }

    private void findIds() {

        tvNext = findViewById(R.id.tvNext);
        id_country_code = findViewById(R.id.id_country_code);
        tvPassword = findViewById(R.id.tvPassword);
        tvLoginPass = findViewById(R.id.tvLoginPass);
        tvResentOtp = findViewById(R.id.tvResentOtp);
        tvOR = findViewById(R.id.tvOR);
        tvLoginWithPass = findViewById(R.id.tvLoginWithPass);
        tvTerms = findViewById(R.id.tvTerms);
        tvWaitingText = findViewById(R.id.tvWaitingText);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvotpOr = findViewById(R.id.tvotpOr);
        tvLoginWithOtp = findViewById(R.id.tvLoginWithOtp);
        tvNext = findViewById(R.id.tvNext);
        etPassword = findViewById(R.id.etPassword);
        etMobile = findViewById(R.id.etMobile);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        ivEdit = findViewById(R.id.ivEdit);
        progress = findViewById(R.id.progress);
        tvTimer = findViewById(R.id.tvTimer);

   }
    /**
     * Shows the spinner, builds a JSON body from the two fields and posts it only when the device
     * is online. The spinner is hidden again in the success, failure and offline branches.
     */
    private void userLoginWithPassApi() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject obj = new JSONObject();
            ServiceRequest request = new ServiceRequest();

            // The JSON keys come from ServiceRequest's fields rather than literals, so the key
            // names sent are whatever that class defines.
            obj.put(request.username, etMobile.getText().toString());
            obj.put(request.password, etPassword.getText().toString());

            // The password is left out of the log
            Log.d("userLoginApi", "=================================================Request_____" + etMobile.getText().toString());

            if (CommonUtils.isOnline(context)) {
                Log.d("userLoginApi", "=================================================Request_____https://auth-api.example/api/auth/signin");
                new ServiceAsync(context, obj.toString(), "https://auth-api.example/api/auth/signin", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            progress.setVisibility(View.INVISIBLE);
                            // success is compared as the exact string "true", so any other value,
                            // including "TRUE", falls to the message branch.
                            ServiceResponse response = (ServiceResponse) object;
                            if (response != null) {

                                if (response.success.equals("true")) {

                                    // The token is stored in memory and in preferences before the
                                    // active check, so an inactive account also keeps its token.
                                    AppConstant.Auth_TOKEN = response.token;
                                    CommonUtils.savePreferenceString(context, AppConstant.SAVE_Auth_TOKEN, response.token);

                                    // Only an active account has its profile saved and proceeds.
                                    // Otherwise isLogin is set to false and the under-process
                                    // screen opens by class name.
                                    if (response.userInfo.isActive == true) {

                                        // Save user information in preferences
                                        CommonUtils.savePreferenceString(context, "userId", response.userInfo.userID);
                                        CommonUtils.savePreferenceString(context, "name", response.userInfo.name);
                                        CommonUtils.savePreferenceString(context, "mobile_no", response.userInfo.mobile);
                                        CommonUtils.savePreferenceString(context, "email", response.userInfo.email);
                                        CommonUtils.savePreferenceString(context, "dob", response.userInfo.dob);
                                        CommonUtils.savePreferenceString(context, "gender", response.userInfo.gender);
                                        CommonUtils.savePreferenceString(context, "invite_code", response.userInfo.inviteCode);
                                        CommonUtils.savePreferenceString(context, "image_path", response.userInfo.profileImage);

                                        // isLogin is set only after every profile field is
                                        // written.
                                        CommonUtils.savePreferences(context, "isLogin", true);

                                        // Reads the saved userId, so it runs after the preferences are stored
                                        registerDeviceTokenApi();

                                        // Shows the spinner again and picks the next screen from
                                        // the advertiser status; this activity is finished inside
                                        // that callback.
                                        loadFirstPage();
                                    } else {
                                        CommonUtils.savePreferences(context, "isLogin", false);
                                        Toast.makeText(context, "under process", Toast.LENGTH_SHORT).show();
                                        // If this class cannot be found, the exception reaches the
                                        // catch below, so finish() is skipped and the user stays
                                        // on this screen.
                                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.UnderProcessActivity")));
                                        finish();
                                    }


                                } else {
                                    // Shows the server's own message text and leaves both fields
                                    // filled so the user can try again.
                                    CommonUtils.showToast(context, response.message);
                                }

                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        // A toast appears only when a response object is passed in; a null one
                        // just hides the spinner.
                        progress.setVisibility(View.INVISIBLE);
                        ServiceResponse response = (ServiceResponse) object;
                        if (response != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.INVISIBLE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts the saved userId and device_id to the device-token endpoint. On success it replaces
     * the saved device_id with the token the server returns.
     */
    private void registerDeviceTokenApi() {
        try {
            JSONObject obj = new JSONObject();
            ServiceRequest request = new ServiceRequest();

            // Both values are read back from preferences rather than from the sign-in response, so
            // userId is the one userLoginWithPassApi has just saved.
            obj.put(request.userId, CommonUtils.getPreferencesString(context, "userId"));
            obj.put(request.token, CommonUtils.getPreferencesString(context, "device_id"));

            Log.d("registerDeviceTokenApi", "=======================" + obj.toString());

            if (CommonUtils.isOnline(context)) {
                Log.d("registerDeviceTokenApi", "_____Request_____https://auth-api.example/api/firebase/RegisterDeviceToken");
                new ServiceAsync(context, obj.toString(), "https://auth-api.example/api/firebase/RegisterDeviceToken", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {

                            ServiceResponse response = (ServiceResponse) object;
                            if (response != null) {
                                // Overwrites device_id, so the next registration sends the value
                                // this response returned.
                                CommonUtils.savePreferenceString(context, "device_id", response.token);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        // Unlike sign-in, this request shows no spinner, so failure handling has
                        // nothing to hide.
                        ServiceResponse response = (ServiceResponse) object;
                        if (response != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, Step01_Loginwithotp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Queues the advertiser-status request with Retrofit's enqueue, so the screen stays responsive
     * and the callbacks run later on the main thread. Every outcome hides the spinner shown here.
     */
    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage:");
         progress.setVisibility(View.VISIBLE);

        getadvertiser_status().enqueue(new retrofit2.Callback<Authmainmodel>() {
            @Override
            public void onResponse(Call<Authmainmodel> call, Response<Authmainmodel> response) {
                Log.d("onResponse","==================================================="+response.toString());
                // Retrofit gives a null body for non-2xx HTTP responses, so such replies hide the
                // spinner and leave the user on this screen with no message.
                if (response.body() == null) {
                    progress.setVisibility(View.GONE);
                    return;
                }
                Log.d("received information","==================================================="+response.body().toString());
                // getSuccess true opens the home screen by class name; false opens
                // CreateAdvertiserIdActivity with CLEAR_TOP, and both paths finish this activity.
                if (response.body().getSuccess()) {
                    progress.setVisibility(View.GONE);
                    try {
                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.HomeActivity")));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // finish() sits outside the try, so it runs whether or not the home class is
                    // found.
                    finish();

                } else {
                    Intent intent = new Intent(context, CreateAdvertiserIdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                  progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Authmainmodel> call, Throwable t) {
                // Network or parsing errors only hide the spinner; the user stays signed in
                // locally with isLogin already true.
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });
    }

    // Identify Ad’s Account Status
    private Call<Authmainmodel> getadvertiser_status() {
        // A Retrofit Call can be executed only once, so each loadFirstPage call gets a fresh one
        // from apiInterface.
        return apiInterface.getadvertiser_acount();
    }

}
