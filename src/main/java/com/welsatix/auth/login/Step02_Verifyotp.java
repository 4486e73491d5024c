/*
 * Verifies a one-time code for a mobile number passed in from the previous screen, then sends the
 * user on based on the server's answer. The number arrives in the intent and is locked in its
 * field, and the intent's sent flag decides whether a 10-second countdown starts at once. The next
 * button checks the code and posts it. A known, active user has a token and profile saved to
 * preferences, a device token registered and an account check run through Retrofit, which opens
 * the home or the advertiser-creation screen. Unknown numbers go to basic-info registration and
 * inactive users to an under-process screen, while the resend link asks for a new code and
 * restarts the countdown.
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.goodiebag.pinview.Pinview;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.welsatix.auth.R;
import com.welsatix.auth.models.Authmainmodel;
import com.welsatix.auth.register.CreateAdvertiserIdActivity;
import com.welsatix.auth.register.Step01_basicinfo_Activity;
import com.welsatix.auth.retrofit.ApiClient;
import com.welsatix.auth.retrofit.ApiInterface;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceRequest;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.auth.utils.CommonUtils;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Step02_Verifyotp extends AppCompatActivity {
    private static final String TAG="Step02_Verifyotp";
    private TextView tvNext, tvResentOtp, tvLoginWithPass, tvTerms, tvPrivacy, tvotpOr, tvLoginWithOtp, tvWaitingText, tvLoginPass, tvLoginOtp, tvsendotp;
    private CountryCodePicker id_country_code;
    private String countryCode;
    private Context context = this;
    private ApiInterface apiInterface;
    public ProgressBar progressBarCircle;
    /**
     * Static, so one timer is shared by every instance of this activity; it is null whenever no
     * countdown is held, which timerDialog relies on, and both onFinish and stopCountdown set it
     * back to null.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Full scale for the circular bar: setProgressBarValues turns 60000 ms into a max and progress
     * of 60, but only when a countdown finishes; ticks meanwhile write at most 10 remaining
     * seconds against whatever max the bar has.
     */
    private long millis = 60000;
    public static String strNumber;
    private ImageView ivEdit;
    private TextView tvTimer;
    private EditText etMobile;
    public Pinview etOtp;
    private TextInputLayout tvPassword;
    private SpinKitView progress;
    public static String mobile_no;
    String strcode;
    String strmobile;
    /**
     * Whether a code has gone out for this number: read from the intent, set true after a resend
     * reply arrives and set false when a countdown ends.
     */
    boolean isOtpSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step02__verifyotp);

        findIds();
        strmobile=getIntent().getStringExtra("mobile_number");//entered mobile number in login screen and passed here
        isOtpSent=getIntent().getBooleanExtra("is_otp_sent",false);//this variable is to check whether otp is sent already
        etMobile.setText(strmobile);
        // Disabling the field means the number posted by the resend, sign-in and device calls is
        // always the one handed over by the previous screen.
        etMobile.setEnabled(false);

        apiInterface= ApiClient.getClient().create(ApiInterface.class);//create an instance of the retrofit interface

        // login with password
        tvLoginWithPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(context, Step03_Loginwithpassword.class);
                // With CLEAR_TOP, if the password screen is already in the task, the activities
                // above it are closed and it comes forward; this screen is not finished here.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);
            }
        });

        //login with otp
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: an empty value gets one message, a value shorter than
                // six characters gets another, and only six or more characters reach
                // userSignInApi; for example "123" stops at the length check.
                if (etOtp.getValue().equalsIgnoreCase("")) {
                    Snackbar.make(tvNext, "Please enter OTP", Snackbar.LENGTH_SHORT).show();
                    etOtp.requestFocus();//move focus back to the OTP field
                } else if (etOtp.getValue().length() < 6) {
                    Snackbar.make(tvNext, "Please enter valid OTP", Snackbar.LENGTH_SHORT).show();
                    etOtp.requestFocus();//move focus back to the OTP field
                } else {
                    try {
                        userSignInApi();//validate otp here
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        countryCode = id_country_code.getDefaultCountryCode();
        id_country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = id_country_code.getSelectedCountryCode();
            }
        });

        // Only a code already sent by the previous screen starts a countdown here; stopCountdown
        // first clears any timer left by another instance through the static field, so timerDialog
        // takes its start branch.
        if (isOtpSent){//this checks whether we got otp to user mobile number
            stopCountdown();
            timerDialog();//this will start the countdown timer

        }


        //resending otp in this
        tvResentOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend link stays hidden until a countdown finishes, and onFinish shows it
                // again; a resend that can't go out shows it again at once.
                tvResentOtp.setVisibility(View.INVISIBLE);
                otpVerification();//this call will resend otp to user mobile number

            }
        });


    }

    /**
     * Must run after setContentView so the ids resolve; onCreate reads etMobile, etOtp and the
     * picker right after it.
     */
    private void findIds() {
        tvNext = findViewById(R.id.tvNext);
        id_country_code = findViewById(R.id.id_country_code);
        tvPassword = findViewById(R.id.tvPassword);
        tvLoginPass = findViewById(R.id.tvLoginPass);
        tvResentOtp = findViewById(R.id.tvResentOtp);
        tvLoginWithPass = findViewById(R.id.tvLoginWithPass);
        tvTerms = findViewById(R.id.tvTerms);
        tvWaitingText = findViewById(R.id.tvWaitingText);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvotpOr = findViewById(R.id.tvotpOr);
        tvLoginWithOtp = findViewById(R.id.tvLoginWithOtp);
        tvNext = findViewById(R.id.tvNext);
        etOtp = findViewById(R.id.etOtp);
        etMobile = findViewById(R.id.etMobile);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        ivEdit = findViewById(R.id.ivEdit);
        progress=findViewById(R.id.progress);
        tvTimer = findViewById(R.id.tvTimer);
    }

    /**
     * Shows the timer and waiting text and hides the circular bar, then starts a 10-second
     * countdown only when no timer is held; if one is held it is cancelled and none starts, so
     * each caller here runs stopCountdown first to get a fresh countdown.
     */
    public void timerDialog() {
        tvTimer.setVisibility(View.VISIBLE);
        progressBarCircle.setVisibility(View.GONE);
        tvWaitingText.setVisibility(View.VISIBLE);
        if (countDownTimer == null) {//this will start the timer only if no timer is running already
            startTimer(10000);//start a timer of 10 seconds
        } else {
            stopCountdown();
        }

    }

    /**
     * Cancelling stops the old timer's later onTick and onFinish calls, and nulling the field lets
     * timerDialog start a new one.
     */
    private void stopCountdown() {//this is to stop the timer before starting a new timer
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * The new timer is stored in the static field before it runs, so stopCountdown can cancel it
     * from any later call.
     */
    private void startTimer(int millisInFuture) {
        // A tick comes about every 1000 ms, so 10000 gives about ten ticks.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            // Each tick shows the time left and sets the bar to whole seconds left; with 9500 ms
            // left the text is "0:9" and the progress is 9.
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(hmsTimeFormatter(millisUntilFinished));
                progressBarCircle.setProgress((int) (millisUntilFinished / 1000));

            }

            // Switches the screen to entry mode: timer, waiting text and the other-login hints are
            // hidden, while resend, password login, the next button and the code field are shown.
            public void onFinish() {
                countDownTimer = null;//clear the finished timer so a new one can be started
                setProgressBarValues();
                tvTimer.setVisibility(View.GONE);
                tvResentOtp.setVisibility(View.VISIBLE);
                tvLoginWithPass.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.VISIBLE);
                progressBarCircle.setVisibility(View.GONE);
                tvWaitingText.setVisibility(View.GONE);
                tvotpOr.setVisibility(View.GONE);
                tvLoginWithOtp.setVisibility(View.GONE);
                etOtp.setVisibility(View.VISIBLE);
                isOtpSent=false;//this variable is to check whether otp is sent already to the entered number

            }

        }.start();

    }

    /**
     * The cast applies to millis before the division, so 60000 gives 60 for both max and progress,
     * leaving the bar full.
     */
    private void setProgressBarValues() {
        progressBarCircle.setMax((int) millis / 1000);
        progressBarCircle.setProgress((int) millis / 1000);
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds with no zero padding; 65000
     * gives 1 minute and 65 minus 60 = 5 seconds, shown as "1:5".
     */
    private String hmsTimeFormatter(long milliSeconds) {
        return String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    /**
     * Asks the server for a new code for the locked number, posting the mobile, an empty message
     * and the OTP-request flag; the spinner shows during the call, and the resend link comes back
     * on failure or when offline.
     */
    private void otpVerification() {
        JSONObject jsonObject=null;
        try{
            progress.setVisibility(View.VISIBLE);
            jsonObject=new JSONObject();
            // ServiceRequest supplies the JSON key names; this request uses its mobile and
            // messages keys, while userSignInApi uses mob and message.
            ServiceRequest serviceRequest=new ServiceRequest();
            jsonObject.put(serviceRequest.mobile,etMobile.getText().toString());
            jsonObject.put(serviceRequest.messages,"");
            jsonObject.put(serviceRequest.IsRequestForOTP,true);
            Log.d("otpVerification","==========================================="+jsonObject.toString());
            // The connection check comes before the request so nothing is sent offline; the else
            // branch restores the resend link that the click hid.
            if (CommonUtils.isOnline(context)){
                new ServiceAsync(context, jsonObject.toString(), "https://api.castline.example/api/auth/sendsms?authKey=YOUR_AUTH_KEY", "POST",
                        new ServiceStatus() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    progress.setVisibility(View.INVISIBLE);
                                    ServiceResponse serviceResponse = (ServiceResponse) result;
                                    // Any non-null response counts as a sent code, and its fields
                                    // are not read; stopCountdown plus timerDialog then give a
                                    // fresh 10-second countdown.
                                    if (serviceResponse != null) {



                                        isOtpSent=true;//this variable is to check whether otp is sent already to the entered number

                                        if (isOtpSent){//restart the countdown for the resent OTP
                                            stopCountdown();
                                            timerDialog();
                                        }

                                    } else {
                                        progress.setVisibility(View.INVISIBLE);
                                        CommonUtils.showToast(context, context.getString(R.string.server_error));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Object result) {
                                // A null result skips the toast but still hides the spinner and
                                // brings back the resend link, so the user can try again.
                                ServiceResponse serviceResponse = (ServiceResponse) result;
                                progress.setVisibility(View.INVISIBLE);
                                tvResentOtp.setVisibility(View.VISIBLE);
                                if (serviceResponse != null) {
                                    Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).execute();

            }else {
                progress.setVisibility(View.INVISIBLE);
                tvResentOtp.setVisibility(View.VISIBLE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the mobile and the entered code for validation; a non-null reply then branches to
     * existing active user, existing inactive user, unknown number or rejected code.
     */
    public void userSignInApi() {
        try {
            JSONObject jsonObject = null;
            progress.setVisibility(View.VISIBLE);
            jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();


            jsonObject.put(serviceRequest.mob, etMobile.getText().toString());
            jsonObject.put(serviceRequest.message, etOtp.getValue());



            Log.d("userSignInApi", "==============================================");
            if (CommonUtils.isOnline(context)) {

                new ServiceAsync(context, jsonObject.toString(), "https://npmapi.castline.example/api/auth/validateloginotp", "POST",
                        new ServiceStatus() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    progress.setVisibility(View.INVISIBLE);
                                    ServiceResponse serviceResponse = (ServiceResponse) result;
                                    if (serviceResponse != null) {
                                        // success is compared to the exact string "true", so any
                                        // other value, including another casing, falls to a
                                        // snackbar with the server's message that stays until it
                                        // is dismissed or replaced.
                                        if (serviceResponse.success.equals("true")) {
                                            // The code field is cleared once a code is accepted,
                                            // so a later attempt needs the code typed again.
                                            etOtp.setValue("");
                                            if (serviceResponse.isUserExist) {//if user is a existed user go inside
                                                    // The token goes both into the static AppConstant
                                                    // field for the running process and into preferences
                                                    // for later launches.
                                                    AppConstant. Auth_TOKEN=serviceResponse.token;
                                                Log.d("token","==============================================================================");
                                                    CommonUtils.savePreferenceString(context, AppConstant.SAVE_Auth_TOKEN,serviceResponse.token);
                                                    CommonUtils.savePreferences(context, "is_active", serviceResponse.userInfo.isActive);
                                                    // Only active users get their full profile saved and
                                                    // go on to the account check; inactive users are
                                                    // not kept logged in and go to the under-process
                                                    // screen.
                                                    if (serviceResponse.userInfo.isActive) {
                                                        // userId must be saved before
                                                        // registerDeviceTokenApi, which reads it back from
                                                        // preferences for its request body.
                                                        CommonUtils.savePreferenceString(context, "userId", serviceResponse.userInfo.userID);

                                                        // The device call runs alongside loadFirstPage
                                                        // below, and neither waits for the other.
                                                        registerDeviceTokenApi();
                                                        CommonUtils.savePreferenceString(context, "name", serviceResponse.userInfo.name);
                                                        CommonUtils.savePreferenceString(context, "mobile_no", serviceResponse.userInfo.mobile);
                                                        CommonUtils.savePreferenceString(context, "email", serviceResponse.userInfo.email);
                                                        CommonUtils.savePreferenceString(context, "dob", serviceResponse.userInfo.dob);
                                                        CommonUtils.savePreferenceString(context, "gender", serviceResponse.userInfo.gender);
                                                        CommonUtils.savePreferenceString(context, "invite_code", serviceResponse.userInfo.inviteCode);
                                                        CommonUtils.savePreferenceString(context, "image_path", serviceResponse.userInfo.profileImage);
                                                        CommonUtils.savePreferences(context, "isLogin", true);
                                                        loadFirstPage();
                                                    } else {
                                                        //redirect to under process screen
                                                        CommonUtils.savePreferences(context, "isLogin", false);
                                                        Toast.makeText(context,"under process", Toast.LENGTH_SHORT).show();
                                                        // The screen is loaded by name at run time; if the
                                                        // class can't be found, the exception lands in the
                                                        // catch below and the user stays on this screen,
                                                        // which this branch does not finish.
                                                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.UnderProcessActivity")));
                                                    }
                                                } else {
                                                // For an unknown number the stored profile keys are
                                                // blanked before registration starts; basic-info
                                                // opens with CLEAR_TOP, and this screen is finished
                                                // so back does not return to it.
                                                CommonUtils.savePreferenceString(context, "userId", "");
                                                CommonUtils.savePreferenceString(context, "name", "");
                                                CommonUtils.savePreferenceString(context, "email", "");
                                                CommonUtils.savePreferenceString(context, "dob", "");
                                                CommonUtils.savePreferenceString(context, "gender", "");
                                                CommonUtils.savePreferenceString(context, "invite_code", "");
                                                CommonUtils.savePreferenceString(context, "image_path", "");
                                                Intent mainIntent = new Intent(context, Step01_basicinfo_Activity.class);
                                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(mainIntent);
                                                finish();
                                                }
                                        } else {
                                            Snackbar.make(tvNext, serviceResponse.message, Snackbar.LENGTH_INDEFINITE).show();
                                        }

                                    } else {
                                        progress.setVisibility(View.INVISIBLE);
                                        CommonUtils.showToast(context, context.getString(R.string.server_error));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Object result) {
                                // A failed call only hides the spinner; the typed code stays in
                                // the field, so pressing next again repeats the request.
                                progress.setVisibility(View.INVISIBLE);
                                ServiceResponse serviceResponse = (ServiceResponse) result;
                                if (serviceResponse != null) {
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
     * Registers the stored device_id against the stored userId; on a non-null reply, device_id is
     * overwritten with the reply's token, so a later call posts that value. Nothing here touches
     * the spinner, so problems show only as toasts.
     */
    private void registerDeviceTokenApi() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            jsonObject.put(serviceRequest.userId, CommonUtils.getPreferencesString(context, "userId"));
            jsonObject.put(serviceRequest.token, CommonUtils.getPreferencesString(context, "device_id"));
            Log.d("registerDeviceTokenApi", "=======================" + jsonObject.toString());
            if (CommonUtils.isOnline(context)) {
                Log.d("registerDeviceTokenApi", "_____Request_____https://npmapi.castline.example/api/firebase/RegisterDeviceToken");
                new ServiceAsync(context, jsonObject.toString(), "https://npmapi.castline.example/api/firebase/RegisterDeviceToken", "POST",
                        new ServiceStatus() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    ServiceResponse serviceResponse = (ServiceResponse) result;
                                    if (serviceResponse != null) {
                                        CommonUtils.savePreferenceString(context, "device_id", serviceResponse.token);

                                    } else {
                                        CommonUtils.showToast(context, context.getString(R.string.server_error));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Object result) {
                                ServiceResponse serviceResponse = (ServiceResponse) result;
                                if (serviceResponse != null) {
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
    /**
     * Asks the account-status endpoint through Retrofit, whose callbacks on Android run on the
     * main thread, so the views can be changed directly inside them.
     */
    private void loadFirstPage(){
        Log.d(TAG, "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        System.out.println( "token-----------------------------");
        getadvertiser_status().enqueue(new Callback<Authmainmodel>() {
            @Override
            public void onResponse(Call<Authmainmodel> call, Response<Authmainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                // A null body, which Retrofit gives for a non-2xx reply, hides the spinner and
                // leaves the user on this screen with no message.
                if (response.body() == null) {
                    progress.setVisibility(View.GONE);
                    return;
                }
                Log.d("received information", "===================================================" + response.body().toString());

                // When getSuccess is true the home screen opens; finish runs even if that class
                // can't be loaded, which closes this screen either way.
                if (response.body().getSuccess()) {//if authorized user go inside
                    progress.setVisibility(View.GONE);
                    try {

                        MDToast.makeText(context,"welcome to Castline Broadcaster",MDToast.LENGTH_LONG,MDToast.TYPE_SUCCESS).show();
                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.HomeActivity")));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();

                    }
                    finish();

                }
                else {
                    // Any other answer sends the user to create an advertiser account, with
                    // CLEAR_TOP closing the activities above it if it is already in the task.
                    Intent mainIntent = new Intent(context, CreateAdvertiserIdActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                    progress.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<Authmainmodel> call, Throwable t) {
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });

    }

   /**
    * Returns a fresh Call each time, because a Retrofit Call can be enqueued only once; it uses
    * the apiInterface created in onCreate.
    */
   private Call<Authmainmodel> getadvertiser_status(){
        return  apiInterface.getadvertiser_acount();
   }
}
