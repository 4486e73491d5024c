/*
 * Collects an identity-proof type, number and cropped photo during registration, submits them,
 * then decides which screen the user lands on. The chooser, the length and symbol filters on the
 * number field, and the upload, submit and skip buttons are wired in onCreate. The crop result
 * fills encodedImage and the preview, which the submit path checks. A successful submission saves
 * the returned proof data and then fetches the profile. The profile's active flag chooses between
 * registering the device token plus an account-status request, or opening a waiting screen.
 * Skipping via the dialog goes straight to the profile fetch.
 */
package com.welsatix.auth.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.auth.R;
import com.welsatix.auth.adapters.SpinnerIdAdapter;
import com.welsatix.auth.models.Authmainmodel;
import com.welsatix.auth.retrofit.ApiClient;
import com.welsatix.auth.retrofit.ApiInterface;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceRequest;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.CommonUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the TextWatcher of the number field so any edit hides the chooser error
 * label; only onTextChanged does work.
 */
public class Step02_kyc_Activity extends AppCompatActivity implements TextWatcher {
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * The activity is its own Context, captured at construction and shared by toasts, dialogs,
     * preferences and the network helpers below.
     */
    private Context context = this;
    private Button btnSignUp, btnUploadImage, btnSkip;
    private EditText etAdhaar;
    private Spinner spIdProof;
    private TextView tvSpinnerError, tvOk;
    private LinearLayout llSpinner, llNote;
    private ImageView ivIdProofPic;
    private Uri uri;
    /**
     * Base64 JPEG of the last cropped image; stays null until a crop succeeds, and the submit
     * handler refuses to call the API while it is null.
     */
    private String encodedImage;
    public String image_profile;
    private SpinnerIdAdapter spinnerAdapter;
    private InputFilter filter;
    private String strIdProofType, strIdNumber;
    private Snackbar snackbar;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String Pan;
    private String imageName;
    private SpinKitView progress;
    private static final String TAG = Step02_kyc_Activity.class.getSimpleName();
    private ApiInterface apiInterface;
    private View view;
    private Dialog dialog;

    /**
     * Order and spelling matter: onItemSelected and doValidation compare these exact strings, and
     * "Select Id" is the placeholder treated as no choice.
     */
    private String[] ItemArray = new String[]{"Adhaar Card", "Pan Card", "Voter Id card", "Driving License", "Select Id"};
    private byte[] byteArrayImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step02_kyc_);
        getIds();
        setListeners();
        specialCharactersFilter();
        setLength();
        // Built once here; loadFirstPage depends on it, so the Retrofit call can only run after
        // onCreate.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);


        spinnerAdapter = new SpinnerIdAdapter(context, R.layout.row_sessionspinner, Arrays.asList(ItemArray));
        spIdProof.setAdapter(spinnerAdapter);
        // Starts the chooser at the position equal to the adapter's count rather than at the first
        // entry, so nothing is picked until the user chooses.
        spIdProof.setSelection(spinnerAdapter.getCount());
        // Returning false lets the spinner still handle the touch normally; the listener only
        // clears the error label first.
        spIdProof.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvSpinnerError.setVisibility(View.GONE);
                return false;
            }
        });

    }

    private void setLength() {
        // The emoji filter runs before the 20-character cap; specialCharactersFilter must run
        // before this so filter is not null.
        etAdhaar.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    // Rejects surrogate and other-symbol characters (e.g. emoji)
    private void specialCharactersFilter() {
        // Returning "" discards the whole inserted chunk, while returning null accepts it
        // unchanged, so one bad character in a paste drops all of it.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks each char of the inserted range; an emoji outside the basic plane arrives
                // as two surrogate chars, so it is caught on the first.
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
        etAdhaar.addTextChangedListener(this);
        spIdProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored on every selection, including the placeholder, and later sent as the ID
                // type; "Select Id" matches no branch so the button keeps its current label.
                strIdProofType = spIdProof.getItemAtPosition(position).toString();
                if (strIdProofType.equals("Adhaar Card")) {
                    btnUploadImage.setText("Upload Adhaar card");

                } else if (strIdProofType.equals("Pan Card")) {
                    btnUploadImage.setText("Upload Pan Card");

                } else if (strIdProofType.equals("Voter Id card")) {
                    btnUploadImage.setText("Upload Voter Id card");

                } else if (strIdProofType.equals("Driving License")) {
                    btnUploadImage.setText("Upload Driving License");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cropper with guidelines; its result comes back through
                // onActivityResult under CropImage's request code.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(Step02_kyc_Activity.this);
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field checks run first; the PAN format check and image check only run once a
                // type, a number and a preview image are present.
                if (doValidation()) {
                    // Keeps the number as typed, while the PAN branch below tests the trimmed
                    // copy.
                    strIdNumber = etAdhaar.getText().toString();
                    if (strIdProofType.equals("Pan Card")) {

                        Pan = etAdhaar.getText().toString().trim();
                        // Five uppercase letters, four digits, one uppercase letter: "ABCDE1234F"
                        // matches, while "abcde1234f" or "ABCD1234F" fail.
                        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                        Matcher matcher = pattern.matcher(Pan);
                        if (!matcher.matches()) {
                            Snackbar.make(tvOk, "*Please enter valid PanCard Number", Snackbar.LENGTH_SHORT).show();
                            tvSpinnerError.setVisibility(View.GONE);
                            etAdhaar. requestFocus();
                        } else {
                            // Even with a preview image shown, the request is only sent once an
                            // encoded string exists.
                            if (encodedImage == null) {
                                Toast.makeText(context, "Please upload your Id proof image!!", Toast.LENGTH_SHORT).show();
                            } else

                            signUpStep2Api();
                        }
                    }

                    else {
                        // Non-PAN types skip format checks and only need the encoded image before
                        // submitting.
                        if (encodedImage == null) {
                            Toast.makeText(context, "Please upload your Id proof image!!", Toast.LENGTH_SHORT).show();
                        } else
                        signUpStep2Api();
                    }
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llNote.setVisibility(View.GONE);
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping goes through a confirmation dialog rather than leaving directly.
                warningDialog();
            }
        });
    }

    private void getIds() {
        btnUploadImage = findViewById(R.id.btnUploadImage);
        btnSignUp = findViewById(R.id.btnSignUp);
        btnSkip = findViewById(R.id.btnSkip);
        etAdhaar = findViewById(R.id.etAdhaar);
        tvSpinnerError = findViewById(R.id.tvSpinnerError);
        llSpinner = findViewById(R.id.llSpinner);
        spIdProof = findViewById(R.id.spIdProof);
        ivIdProofPic = findViewById(R.id.ivIdProofPic);
        llNote = findViewById(R.id.llNote);
        progress = findViewById(R.id.progress);
        tvOk = findViewById(R.id.tvOk);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tvSpinnerError.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns false at the first failing check, in this order: no type chosen, blank number, no
     * preview image; each shows its own message.
     */
    private boolean doValidation() {
        if (spIdProof.getSelectedItem().toString().equals("Select Id")) {
            tvSpinnerError.setText("*Please select Id proof");
            tvSpinnerError.setVisibility(View.VISIBLE);
            return false;
        } else if (etAdhaar.getText().toString().trim().equalsIgnoreCase("")) {
            Snackbar.make(tvOk, "*Please enter Id proof number", Snackbar.LENGTH_SHORT).show();
            tvSpinnerError.setVisibility(View.GONE);
            etAdhaar. requestFocus();
            return false;
        } else if (ivIdProofPic.getDrawable() == null) {
            tvSpinnerError.setVisibility(View.GONE);
            snackbar = Snackbar.make(tvOk, "Please select/click Id Proof Image", Snackbar.LENGTH_SHORT);
            snackbar.show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, so only cropper results update the image.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // When the cropper returns no data the result is null and getUri throws; the catch
            // keeps the earlier uri instead of crashing.
            try {
                uri = result.getUri();

            }catch (NullPointerException exception){
                exception.printStackTrace();
            }
            // A cancelled crop leaves encodedImage and the preview as they were.
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    BitmapFactory.Options options =new BitmapFactory.Options();
                    options.inJustDecodeBounds=true;
                    ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                    // Quality 50 of 100 trades detail for a smaller upload string.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayBitmapStream);
                    // DEFAULT flags wrap the Base64 output with line breaks; this string is sent
                    // unchanged as the image field.
                    encodedImage = Base64.encodeToString(byteArrayBitmapStream.toByteArray(), Base64.DEFAULT);
                    // The preview is set after encoding, so when encoding throws neither the
                    // preview nor encodedImage changes.
                    ivIdProofPic.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirmation dialog for skipping the ID step; it can also be dismissed by tapping outside,
     * as it is cancelable.
     */
    private void warningDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_skip_kyc_step))
                .setCancelable(true)
                .create();
        dialog.show();
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        tvMsg.setText(R.string.kyv_skip_message);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming skips the proof upload entirely and continues with the profile fetch.
                getProfileApi();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends type, number and image as JSON, shows the spinner meanwhile, and on success chains
     * into getProfileApi.
     */
    private void signUpStep2Api() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject request = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            // Keys come from ServiceRequest's fields, so the wire names are defined there.
            request.put(serviceRequest.IDType, strIdProofType);
            request.put(serviceRequest.IDNumber, strIdNumber);
            request.put(serviceRequest.IDImage, encodedImage);
            Log.d("signUpStep2Api", "_____===============================Request__________________________________________");
            // Offline, the spinner is hidden again and nothing is sent.
            if (CommonUtils.isOnline(context)) {
                Log.d("signUpStep2Api", "_____==============Request===============_____https://api.backend.example/api/users/addKYCInfo");
                new ServiceAsync(context, request.toString(), "https://api.backend.example/api/users/addKYCInfo", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            progress.setVisibility(View.INVISIBLE);

                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            if (serviceResponse != null) {
                                // Stores what the server echoes back, overwriting any earlier
                                // userId in preferences.
                                CommonUtils.savePreferenceString(context, "userId", serviceResponse.userID);
                                CommonUtils.savePreferenceString(context, "id_proof", serviceResponse.idType);
                                CommonUtils.savePreferenceString(context, "id_number", serviceResponse.idNumber);
                                CommonUtils.savePreferenceString(context, "image_id", serviceResponse.idImage);

                                // The profile fetch starts only after the submission succeeds; its
                                // spinner is already hidden at this point.
                                getProfileApi();

                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        // The spinner is hidden and the toast shown only when the failure carries
                        // a response object; otherwise the spinner stays visible.
                        ServiceResponse serviceResponse = (ServiceResponse) object;

                        if (serviceResponse != null) {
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

    /**
     * Status dialog whose OK button re-runs the profile fetch, so the user can retry the active
     * check.
     */
    private void status() {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_password_set_message))
                .setCancelable(true)
                .create();
        dialog.show();
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tvMsg);
        Button btnLogin = (Button) dialog.findViewById(R.id.btnLogin);
        btnLogin.setText("OK");
        tvmsg.setText("Your account is pending for activation please have patience!!");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called before dismiss; the fetch runs asynchronously, so the dialog closes right
                // away.
                getProfileApi();
                dialog.dismiss();
            }
        });
    }

    /**
     * GETs the profile and branches on its active flag: active users get token registration, saved
     * profile fields and the account-status check; inactive users go to a waiting screen.
     */
    private void getProfileApi() {
        try {
            // The body is always an empty object, "{}", since no fields are added.
            JSONObject request = new JSONObject();
            Log.d("getProfileApi", "_____======================Request=========================_____https://api.backend.example/api/users/GetUserProfile");
            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, request.toString(), "https://api.backend.example/api/users/GetUserProfile", "GET", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            if (serviceResponse != null) {
                                // Both branches set isLogin to true, so either way the next launch
                                // treats the user as logged in.
                                if (serviceResponse.isActive == true) {
                                    // Runs before this handler saves the new userId, and that
                                    // method reads userId when building its request, so it sends
                                    // the value already stored, such as the one saved after the
                                    // KYC submission.
                                    registerDeviceTokenApi();

                                    CommonUtils.savePreferenceString(context, "userId", serviceResponse.userID);
                                    CommonUtils.savePreferenceString(context, "name", serviceResponse.name);
                                    CommonUtils.savePreferenceString(context, "mobile_no", serviceResponse.mobile);
                                    CommonUtils.savePreferenceString(context, "email", serviceResponse.email);
                                    CommonUtils.savePreferenceString(context, "dob", serviceResponse.dob);
                                    CommonUtils.savePreferenceString(context, "gender", serviceResponse.gender);
                                    CommonUtils.savePreferenceString(context, "profile_image", serviceResponse.profileImage);
                                    CommonUtils.savePreferences(context, "isLogin", true);
                                    loadFirstPage();
                                } else {
                                    CommonUtils.savePreferences(context, "isLogin", true);
                                    try {
                                        // The target is loaded by its class name at run time; if
                                        // it is not in the app, the exception is only logged and
                                        // the user stays here.
                                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.UnderProcessActivity")));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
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
                        ServiceResponse serviceResponse = (ServiceResponse) object;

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
     * Asks the account-status endpoint whether the user already has an account of that kind and
     * routes to the home screen or the creation screen.
     */
    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);

        getadvertiser_status().enqueue(new Callback<Authmainmodel>() {
            @Override
            public void onResponse(Call<Authmainmodel> call, Response<Authmainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                // A missing body, e.g. from an error status, only hides the spinner and leaves the
                // user on this screen.
                if (response.body() == null) {
                    progress.setVisibility(View.GONE);
                    return;
                }
                Log.d("received information", "===================================================" + response.body().toString());

                if (response.body().getSuccess()) {
                    progress.setVisibility(View.GONE);
                    try {
                        // Resolved by class name like the waiting screen; finish runs even if the
                        // lookup fails, closing this screen either way.
                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.HomeActivity")));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {

                    Intent intent = new Intent(context, CreateAdvertiserIdActivity.class);
                    // CLEAR_TOP removes any activities above an existing instance of the target in
                    // the task before showing it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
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
     * Thin wrapper that builds a fresh Retrofit call each time, since a Call can be enqueued only
     * once.
     */
    private Call<Authmainmodel> getadvertiser_status() {
        return apiInterface.getadvertiser_acount();
    }

    /**
     * Posts the stored user id and device token, then replaces the stored token with the one the
     * server returns.
     */
    private void registerDeviceTokenApi() {
        try {
            JSONObject request = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            // Both values are read from preferences at the moment the request is built, not when
            // it is sent.
            request.put(serviceRequest.userId, CommonUtils.getPreferencesString(context, "userId"));
            request.put(serviceRequest.token, CommonUtils.getPreferencesString(context, "device_id"));
            Log.d("registerDeviceTokenApi", "=======================");
            if (CommonUtils.isOnline(context)) {
                Log.d("registerDeviceTokenApi", "_____Request_____https://api.backend.example/api/firebase/RegisterDeviceToken");
                new ServiceAsync(context, request.toString(), "https://api.backend.example/api/firebase/RegisterDeviceToken", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            ServiceResponse serviceResponse = (ServiceResponse) object;

                            if (serviceResponse != null) {
                                // The server's token overwrites the local one, so later calls send
                                // whatever the server last returned.
                                CommonUtils.savePreferenceString(context, "device_id", serviceResponse.token);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        ServiceResponse serviceResponse = (ServiceResponse) object;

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

}
