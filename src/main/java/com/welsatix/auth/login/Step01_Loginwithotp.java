/*
 * Runs the login-by-code screen. It takes a mobile number, and once exactly 10 characters match
 * the number pattern it stores the number in a static field and in preferences. Tapping send posts
 * a JSON request through ServiceAsync. A response whose success flag is the string "true" opens
 * Step02_Verifyotp with the number. Other taps open password login, sign-up, or the terms and
 * privacy pages in an outside viewer. onCreate must bind the views before attaching listeners,
 * because every listener reads those fields.
 */
package com.welsatix.auth.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.welsatix.auth.R;
import com.welsatix.auth.register.Step01_basicinfo_Activity;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceRequest;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.auth.utils.CommonUtils;

import org.json.JSONObject;

public class Step01_Loginwithotp extends AppCompatActivity {
    /**
     * Set at construction, so listeners and network callbacks can all use the activity as their
     * Context.
     */
    private Context context = this;
    private CountryCodePicker id_country_code;
    private EditText etMobile, etPassword;
    private TextView tvNext, tvLoginWithOtp, tvotpOr, tvPrivacy, tvTerms, tvLoginPass, tvLoginOtp, tvResentOtp, tvOR, tvWaitingText, tvTimer;
    TextView tvLoginWithPass, tvsendotp, tvsignup;
    private SpinKitView progress;
    private ImageView ivEdit;
    public static ProgressBar progressBarCircle;
    /**
     * Static, so it outlives this activity instance and can be read from other classes. The text
     * watcher writes it only when the number passes the pattern.
     */
    public static String mobile_no;
    private String countryCode;
    private TextInputLayout tvPassword;
    /**
     * Set true only after a successful send, then passed on as the "is_otp_sent" extra.
     */
    public static boolean isOtpSent;

    private static CountDownTimer countDownTimer;
    private long millis = 60 * 1000;
    public static int REQUEST_CODE_READ_SMS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step01__loginwithotp);

        // Must come before setListeners, which would hit null fields otherwise.
        findIds();
        setListeners();

    }

    /**
     * Each lookup returns null if the layout lacks that id, and setListeners would then fail on
     * it.
     */
    private void findIds() {
        tvLoginWithPass = findViewById(R.id.tvLoginWithPass);
        tvsendotp = findViewById(R.id.tvsendotp);
        tvsignup = findViewById(R.id.tvsignup);
        tvNext = findViewById(R.id.tvNext);
        id_country_code = findViewById(R.id.id_country_code);
        tvPassword = findViewById(R.id.tvPassword);
        tvLoginPass = findViewById(R.id.tvLoginPass);
        tvLoginOtp = findViewById(R.id.tvLoginOtp);
        tvResentOtp = findViewById(R.id.tvResentOtp);
        tvOR = findViewById(R.id.tvOR);
        tvLoginWithPass = findViewById(R.id.tvLoginWithPass);
        tvTerms = findViewById(R.id.tvTerms);
        tvWaitingText = findViewById(R.id.tvWaitingText);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvotpOr = findViewById(R.id.tvotpOr);
        tvLoginWithOtp = findViewById(R.id.tvLoginWithOtp);
        etPassword = findViewById(R.id.etPassword);
        etMobile = findViewById(R.id.etMobile);
        tvsendotp = findViewById(R.id.tvsendotp);
        ivEdit = findViewById(R.id.ivEdit);
        progress = findViewById(R.id.progress);
    }

    private void setListeners() {

        tvLoginWithPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Step03_Loginwithpassword.class);
                // With CLEAR_TOP, an instance already in the task is brought forward and the
                // activities above it are closed, rather than another copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reset on every edit, deletions included, before the length is checked.
                AppConstant.SMS_RETRIEVER_VALUE = 0;
                 // Exactly 10 characters is the only case that makes send clickable. Typing a
                 // ninth digit or an eleventh one goes to the else branch.
                 if (s.length() == 10) {
                    tvsendotp.setClickable(true);

                    ivEdit.setVisibility(View.GONE);
                    etMobile.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));

                    tvNext.setBackgroundColor(ContextCompat.getColor(context, R.color.google_pay));
                    tvNext.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    // The keyboard is hidden as soon as the tenth character lands.
                    CommonUtils.hideSoftKeyboard(context);

                    // "9876543210" matches because it starts with 9 and has nine more digits.
                    // "5876543210" fails on its first digit, so send is made unclickable again.
                    if (etMobile.getText().toString().matches("(0/91)?[6-9][0-9]{9}")) {
                        mobile_no = etMobile.getText().toString();
                        // Saved under the key "mobile_no", so the number can be read back after
                        // this activity is gone.
                        CommonUtils.savePreferenceString(context, "mobile_no", mobile_no);
                    } else {
                        // A number failing the pattern can't be sent.
                        tvsendotp.setClickable(false);
                        // The message is anchored to the password-login label view.
                        Snackbar.make(tvLoginPass, "Please Enter Valid Mobile No", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // Any length other than 10 disables send, keeps the field editable and
                    // restores black text.
                    tvsendotp.setClickable(false);

                    ivEdit.setVisibility(View.GONE);
                    etMobile.setEnabled(true);
                    etMobile.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    tvNext.setBackgroundColor(ContextCompat.getColor(context, R.color.google_pay));
                    tvNext.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                }
            }
        });

        tvsendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Fewer than 10 characters gets a prompt and no request.
                 if(etMobile.getText().toString().length() < 10){
                    Snackbar.make(tvsendotp,"Please enter mobile number", Snackbar.LENGTH_SHORT).show();
                }else {
                    otpVerification();
                }

            }
        });

        tvsendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etMobile.getText().toString().length() < 10){
                    Snackbar.make(tvsendotp,"Please enter mobile number", Snackbar.LENGTH_SHORT).show();
                }else {
                    otpVerification();
                }
            }
        });

        tvsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-up flow with the same CLEAR_TOP behavior as the password-login
                // link.
                Intent intent = new Intent(context, Step01_basicinfo_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web address lets the system choose an app to open the terms
                // page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://appsite.example/info/terms-of-service"));
                startActivity(intent);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://appsite.example/info/privacy-policy"));
                startActivity(intent);
            }
        });


    }

    /**
     * Builds a JSON body with the typed number, an empty messages value and IsRequestForOTP set to
     * true. The keys come from ServiceRequest's fields. A JSONException from put, or any other
     * exception here, is only printed.
     */
    private void otpVerification() {
        try {

            // The spinner is shown before the network check, so each path below must hide it
            // again.
            progress.setVisibility(View.VISIBLE);
            JSONObject userData = new JSONObject();
            ServiceRequest mServiceRequest = new ServiceRequest();

            userData.put(mServiceRequest.mobile, etMobile.getText().toString());
            userData.put(mServiceRequest.messages, "");
            userData.put(mServiceRequest.IsRequestForOTP, true);

            Log.d("otpVerification", "===========================================" + userData.toString());

            // When offline, the spinner is hidden, a toast is shown and no request is made.
            if (CommonUtils.isOnline(context)) {
                // Hands the payload string, the endpoint, the method and a callback to
                // ServiceAsync, then starts it with execute().
                new ServiceAsync(context, userData.toString(), "https://api.appsite.example/api/auth/sendsms?authKey=YOUR_AUTH_KEY", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // The spinner is hidden first on every success callback, whatever the
                            // response holds.
                            progress.setVisibility(View.INVISIBLE);
                            //common response
                            ServiceResponse mServiceResponse = (ServiceResponse) data;

                            if (mServiceResponse != null) {
                                // The flag is compared as the text "true". Any other value leaves
                                // the screen unchanged and shows no message.
                                if (mServiceResponse.isSuccess.equals("true")) {
                                    isOtpSent = true;
                                    Intent intent = new Intent(context, Step02_Verifyotp.class);
                                    // The number is read again from the field rather than from
                                    // mobile_no.
                                    intent.putExtra("mobile_number", etMobile.getText().toString());
                                    intent.putExtra("is_otp_sent", isOtpSent);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);


                                }
                            } else {
                                // A null response shows the generic server-error string.
                                progress.setVisibility(View.INVISIBLE);
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object data) {
                        // Only a non-null failure result hides the spinner and shows the failure
                        // toast. A null one leaves the screen unchanged.
                        ServiceResponse mServiceResponse = (ServiceResponse) data;
                        if (mServiceResponse != null) {
                            progress.setVisibility(View.INVISIBLE);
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

}
