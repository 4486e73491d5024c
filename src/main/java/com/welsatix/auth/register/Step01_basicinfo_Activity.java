/*
 * First sign-up step. It collects name, email, mobile, password, referral code, gender and a date
 * of birth picked from a dialog; the mobile number is prefilled from the OTP login screen and
 * locked. Next refreshes gender and runs checkValidation, which stops at the first bad field. If
 * all checks pass, the fields are posted as JSON to the signup endpoint through ServiceAsync. On a
 * successful reply the token is kept in AppConstant and in preferences, a device-token
 * registration is fired, and the KYC step is started. Input filters strip symbol and surrogate
 * characters and cap field lengths. The last picked day is saved in preferences and presets the
 * dialog the next time it opens.
 */
package com.welsatix.auth.register;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.welsatix.auth.R;
import com.welsatix.auth.login.Step01_Loginwithotp;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceRequest;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.auth.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

//sign up 01 activity
public class Step01_basicinfo_Activity extends AppCompatActivity {
    public SpinKitView progress;
    private Context context = this;
    private InputFilter filter;
    private TextView tvHeader;
    private TextView tvDob, etDOB;
    /**
     * strEmail is kept current by the email watcher rather than read on submit. The other strings
     * are copied from the fields only after validation passes. strGender stays null while neither
     * radio button is checked.
     */
    private String strName, strMobile, strEmail, strDob, strGender, strPassword;
    private AppCompatButton btnNext;
    private RadioButton rbMale, rbFemale;
    private EditText etName, etMobile, etEmail, etPassword, etRefferal;
    private Calendar calendar;
    private View view;
    private ImageView ivHeaderLeft, ivHeaderRight, ivHeaderNotification, ivHeaderSearch;
    private TextInputLayout tvName, tvEmail, tvMobile, tvPassword, tvRefferral;
    private Fragment fragment;
    /**
     * MM/dd/yyyy text of the most recent pick, stored before it is checked; null until the first
     * pick. onResume writes it back into the DOB field.
     */
    private String date;
    /**
     * Timestamp of the picked date, compared with the current time divided by 1000, so it is
     * treated as seconds.
     */
    private long selected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getIds();
        setListeners();
        // The filter must be built before setLength, which places this same instance in every
        // field's filter array.
        specialCharactersFilter();
        setLength();
        // Captures a radio button that is checked by default before any tap.
        setGender();
        setText();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The radio buttons have no listeners, so gender is re-read on every tap.
                setGender();
                if (checkValidation()) {
                    strName = etName.getText().toString();
                    strPassword = etPassword.getText().toString();
                    strMobile = etMobile.getText().toString();
                    strDob = etDOB.getText().toString();
                    signUpStep1Api();


                }

            }
        });
        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDate();
            }
        });
    }


    private void setText() {

        // The number comes from a static field on the OTP login screen; the field is disabled so
        // the number used to log in cannot be edited.
        etMobile.setText(Step01_Loginwithotp.mobile_no);
        // Moves each cursor to the end of any prefilled text.
        etName.setSelection(etName.getText().toString().length());
        etMobile.setSelection(etMobile.getText().toString().length());
        etEmail.setSelection(etEmail.getText().toString().length());
        etRefferal.setSelection(etRefferal.getText().toString().length());
        etMobile.setEnabled(false);
    }

    private void setGender() {
        if (rbMale.isChecked()) {
            strGender = "Male";
        } else if (rbFemale.isChecked()) {
            strGender = "Female";
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, with a snackbar anchored
     * on the DOB view and focus on the field where possible. It returns true only when every check
     * passes. Gender and the referral code are not checked.
     */
    private boolean checkValidation() {
        boolean result = false;
        // Check for a valid name.
        if (etName.getText().toString().trim().equalsIgnoreCase("")) {
            Snackbar.make(etDOB, "*Please enter name", Snackbar.LENGTH_SHORT).show();
            etName.requestFocus();
        }
        // Check for a valid email.
        else if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            Snackbar.make(etDOB, "*Please enter email Id", Snackbar.LENGTH_SHORT).show();
            etEmail.requestFocus();
        } else if (!CommonUtils.isValidEmail(etEmail.getText().toString())) {
            Snackbar.make(etDOB, "*Please enter valid email Id", Snackbar.LENGTH_SHORT).show();
            etEmail.requestFocus();
        }
        //check for valid mobile no.
        else if (etMobile.getText().toString().trim().equalsIgnoreCase("")) {
            Snackbar.make(etDOB, "*Please enter mobile no.", Snackbar.LENGTH_SHORT).show();
            etMobile.requestFocus();
        } else if (etMobile.getText().toString().length() < 10) {
            Snackbar.make(etDOB, "*Please enter valid mobile no", Snackbar.LENGTH_SHORT).show();
            etMobile.requestFocus();
        }
        // check for password

        else if (etPassword.getText().toString().equalsIgnoreCase("")) {
            Snackbar.make(etDOB, "*Please enter password", Snackbar.LENGTH_SHORT).show();
            etPassword.requestFocus();
        } else if (etPassword.getText().toString().length() < 8) {
            Snackbar.make(etDOB, "*Password must contain atleast 8 characters", Snackbar.LENGTH_SHORT).show();
            etPassword.requestFocus();
        }
        //check for dob
        else if (etDOB.getText().toString().isEmpty()) {
            Snackbar.make(etDOB, "*Please select your date of birth!", Snackbar.LENGTH_SHORT).show();
        } else
            result = true;
        return result;
    }


    private void setHeader() {
        etMobile.setFocusable(true);
        etMobile.setFocusableInTouchMode(true);
        etMobile.setEnabled(false);
        tvName.setHint("Full Name(as per Govt. ID)");
        tvEmail.setHint("Email");
        tvMobile.setHint("Mobile no.");
        tvPassword.setHint("Password");
        tvRefferral.setHint("Referral Code(Optional)");
    }

    private void setLength() {
        // setFilters replaces the whole filter array, including any maxLength from the layout.
        // Caps are 60 for name, 80 for email, 10 for mobile, 16 for password and 8 for referral.
        etName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(60)});//apply special characters filter
        etEmail.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(80)});//apply special characters filter
        etMobile.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});//apply special characters filter
        etPassword.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});//apply special characters filter
        etRefferal.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(8)});//apply special characters filter
    }

    private void specialCharactersFilter() {
        filter = new InputFilter() {
            // Each inserted chunk is scanned. If any character is a surrogate or OTHER_SYMBOL,
            // returning "" drops the whole chunk; returning null keeps the input as typed. For
            // example, pasting "ab😀" inserts nothing, because the emoji is a surrogate pair.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    private void setListeners() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips every space. The setText call fires the watcher again, but that second
                // pass finds no spaces and skips setText, so the loop ends.
                strEmail = etEmail.getText().toString().replaceAll(" ", "");
                if (!etEmail.getText().toString().equals(strEmail)) {
                    etEmail.setText(strEmail);
                }
            }
        });

    }

    private void getIds() {
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etRefferal = findViewById(R.id.etRefferal);
        progress = findViewById(R.id.progress);


        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvMobile = findViewById(R.id.tvMobile);
        tvPassword = findViewById(R.id.tvPassword);
        tvRefferral = findViewById(R.id.tvRefferal);
        tvDob = findViewById(R.id.tvDob);

        etDOB = findViewById(R.id.etDOB);
        btnNext = findViewById(R.id.btnNext);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);


    }

    /**
     * dialog to select date
     */
    private void dialogDate() {
        // The dialog opens on today unless an earlier pick was saved.
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int m, int d) {
                // The month m is zero-based, as Calendar expects. For example, picking 5 March
                // 1990 gives m = 2, and the line below formats that as "03/05/1990".
                calendar.set(year, m, d);
                date = new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime());

                selected = CommonUtils.getTimeStampDate(date, "MM/dd/yyyy");

                Log.e("timestap ", String.valueOf(selected));


                // Only dates whose timestamp lies before the current second are accepted.
                if ((System.currentTimeMillis() / 1000) > selected) {
                    Log.e("Curreent ", String.valueOf(System.currentTimeMillis()));
                    // Characters 6 to 9 of "MM/dd/yyyy" are the year, for example "1990" from
                    // "03/05/1990".
                    int birthYear = Integer.parseInt(date.substring(6, 10));
                    if (dateValidation(birthYear)) {

                        etDOB.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                        etDOB.setText(date);
                        etDOB.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    } else {
                        // The field is cleared but date keeps the rejected text, which onResume
                        // writes back.
                        etDOB.setText("");
                        Toast.makeText(context, "You can not select a date before 100 years.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Future date can't be selected.", Toast.LENGTH_SHORT).show();
                // The pick is saved even when it was rejected, so the next dialog reopens on it.
                CommonUtils.savePreferenceInt(context, "yyyy", year);
                CommonUtils.savePreferenceInt(context, "mm", m);
                CommonUtils.savePreferenceInt(context, "dd", d);

            }
        }, year, month, day);


        DatePicker datePicker = datePickerDialog.getDatePicker();
        // After any pick, the dialog is moved to the saved day; before the first pick, only the
        // max date is set here.
        if (date != null) {
            int mYear = CommonUtils.getPreferencesInt(context, "yyyy");
            int mMonth = CommonUtils.getPreferencesInt(context, "mm");
            int mDate = CommonUtils.getPreferencesInt(context, "dd");
            datePickerDialog.getDatePicker().updateDate(mYear, mMonth, mDate);
        } else {
            datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());

        }
        datePickerDialog.show();
        // Set again after show, so today is the upper limit in both branches.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setCancelable(true);
    }

    /**
     * Compares years only. If the current year is Y, births in Y−100 or earlier are rejected and
     * Y−99 is accepted, whatever the month.
     */
    private boolean dateValidation(int year) {
        Calendar calendar = Calendar.getInstance();
        int cutoffYear = calendar.get(Calendar.YEAR) - 100;
        return year > cutoffYear;

    }

    @Override
    public void onResume() {
        super.onResume();
        // date is null before the first pick, and setText(null) shows an empty field.
        etDOB.setText(date);
        etDOB.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        etDOB.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Calling Basic info api
     */
    private void signUpStep1Api() {

        try {

            progress.setVisibility(View.VISIBLE);

            JSONObject object = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            // Keys are read from the ServiceRequest instance's fields.
            object.put(serviceRequest.name, strName);
            object.put(serviceRequest.mobile, strMobile);
            object.put(serviceRequest.email, strEmail);
            object.put(serviceRequest.dob, strDob);
            // org.json removes a key when put is given null, so gender is left out when no radio
            // button is checked.
            object.put(serviceRequest.gender, strGender);
            object.put(serviceRequest.password, strPassword);
            // Read straight from the field; an empty referral code is sent as "".
            object.put(serviceRequest.referredBy, etRefferal.getText().toString());
            object.put(serviceRequest.registeredFrom, "Demo Streamer App");


            // log the request without the password
            JSONObject logObject = new JSONObject(object.toString());
            logObject.remove(serviceRequest.password);
            Log.d("signUpStep1Api", "=================================================Request_____" + logObject.toString());

            // When offline, nothing is sent; the spinner is hidden and a toast is shown.
            if (CommonUtils.isOnline(context)) {
                Log.d("signUpStep1Api", "=================================================Request_____https://api.sample-backend.example/api/auth/signup");
                new ServiceAsync(context, object.toString(), "https://api.sample-backend.example/api/auth/signup", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            progress.setVisibility(View.INVISIBLE);
                            ServiceResponse serviceResponse = (ServiceResponse) result;
                            if (serviceResponse != null) {

                                // success is compared as text. If it is null, an exception is
                                // thrown, printed by the catch below, and nothing else is shown.
                                if (serviceResponse.success.equals("true")) {
                                    // The token is kept in memory for the current process and in
                                    // preferences so later launches can read it.
                                    AppConstant.Auth_TOKEN = serviceResponse.token;
                                    CommonUtils.savePreferenceString(context, AppConstant.SAVE_Auth_TOKEN, serviceResponse.token);

                                    // Registration runs without being awaited, and the KYC screen
                                    // starts at once. This activity is not finished.
                                    registerDeviceTokenApi();
                                    Intent intent = new Intent(context, Step02_kyc_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);


                                } else {
                                    CommonUtils.showToast(context, serviceResponse.message);
                                }
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        progress.setVisibility(View.INVISIBLE);
                        // A toast appears only when a result object comes back; a null result is
                        // silent.
                        ServiceResponse serviceResponse = (ServiceResponse) result;
                        if (serviceResponse != null) {
                            Toast.makeText(context, "Server failure!", Toast.LENGTH_SHORT).show();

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
     * Registering device token with the server
     */
    private void registerDeviceTokenApi() {
        // Reads userId and device_id from preferences, which are written outside this class, and
        // posts them without a spinner.
        try {
            JSONObject object = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            object.put(serviceRequest.userId, CommonUtils.getPreferencesString(context, "userId"));
            object.put(serviceRequest.token, CommonUtils.getPreferencesString(context, "device_id"));
            Log.d("registerDeviceTokenApi", "=======================" + object.toString());

            if (CommonUtils.isOnline(context)) {

                Log.d("registerDeviceTokenApi", "_____Request_____https://api.sample-backend.example/api/firebase/RegisterDeviceToken");
                new ServiceAsync(context, object.toString(), "https://api.sample-backend.example/api/firebase/RegisterDeviceToken", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object result) {
                        try {

                            ServiceResponse serverResponse = (ServiceResponse) result;
                            if (serverResponse != null) {
                                // The stored device_id is replaced by the token from the reply.
                                CommonUtils.savePreferenceString(context, "device_id", serverResponse.token);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        // As in the signup call, a failure with a null result shows no message.
                        ServiceResponse serverResponse = (ServiceResponse) result;
                        if (serverResponse != null)
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
            } else {
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
