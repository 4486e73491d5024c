/*
 * Lets the user view, add or update identity-proof (KYC) details for their profile. On creation it
 * loads the profile from the server and picks one of three layouts: an add prompt, an editable
 * form, or a locked verified view. When KYC info already exists, getKycInfo refills the number,
 * spinner and image preview. The user picks an ID type in the spinner, types the number and crops
 * an image; onActivityResult turns the crop into a Base64 JPEG in encodedImage. The Update button
 * runs doValidation, a pattern check for Pan Card and an image check, then signUpStep2Api posts
 * all three values.
 */
package com.welsatix.broadcaster.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.ProfileActivity;
import com.welsatix.broadcaster.adapters.SpinnerAdapter;
import com.welsatix.broadcaster.adapters.SpinnerIdAdapter;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements TextWatcher so that any edit in etAdhaar hides the spinner error label.
 */
public class ProfileKycFragment extends Fragment implements TextWatcher {

    private View view;
    private Context context;

    private LinearLayout llSpinner,llKycInfo,llAddKyc,llKycVerified;
    private Spinner spIdProof;
    private EditText etAdhaar;
    private TextView tvSpinnerError;
    /**
     * strIdProofType holds the label of the spinner item last selected. The Update handler and
     * signUpStep2Api read it as the ID type.
     */
    private String strIdProofType,strIdNumber;
    private Snackbar snackbar;
    private ImageView ivIdProofPic;
    private Button btnUploadImage,btnUpdate;
    private Uri uri;
    /**
     * Pan holds the trimmed number only while the Update handler runs the Pan Card pattern check.
     */
    private String strImageProfile,Pan;
    /**
     * Base64 JPEG from the last successful crop. It stays null until a crop succeeds, and the
     * Update handler refuses to submit while it is null.
     */
    private String encodedImage;
    /**
     * "Select Id" sits last and stands for no choice; doValidation rejects it by comparing the
     * selected label to this exact text.
     */
    private String[] ItemArray = {"Adhaar Card","Pan Card","Voter Id card","Driving License","Select Id"};
    private SpinnerIdAdapter spinnerAdapter;
    /**
     * This is the fragment's own loader, used for the profile and KYC loads; signUpStep2Api uses
     * ProfileActivity.progress instead.
     */
    SpinKitView progress;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for adapters, toasts, preferences and network calls, including callbacks that run
        // after the request returns.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getIds must run before setListener and getProfileApi, because both use the views it
        // looks up.
        view = inflater.inflate(R.layout.fragment_profile_kyc, container, false);
        // ADJUST_PAN makes the window pan rather than resize when the keyboard opens over the
        // number field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getIds();
        setListener();
        getProfileApi();
        spinnerAdapter = new SpinnerIdAdapter(context,R.layout.row_sessionspinner, Arrays.asList(ItemArray));
        spIdProof.setAdapter(spinnerAdapter);
        // Selects position getCount() of the adapter, so the fragment starts on the hint slot
        // where "Select Id" sits rather than on a real ID type.
        spIdProof.setSelection(spinnerAdapter.getCount());

        spIdProof.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the error as soon as the spinner is touched. Returning false lets the
                // spinner still handle the touch and open.
                tvSpinnerError.setVisibility(View.GONE);
                return false;
            }
        });
        // A Spinner keeps one item-selected listener, so this one replaces the listener that
        // setListener installed just before.
        spIdProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen label to the upload button text. "Select Id", or a
                // server-supplied label that matches none of the four, leaves the text unchanged.
                strIdProofType = spIdProof.getItemAtPosition(i).toString();
                if (strIdProofType.equals("Adhaar Card")){
                    btnUploadImage.setText("Upload Adhaar card");
                }
                else if (strIdProofType.equals("Pan Card")){
                    btnUploadImage.setText("Upload Pan Card");
                }
                else if (strIdProofType.equals("Voter Id card")){
                    btnUploadImage.setText("Upload Voter Id card");
                }
                else if (strIdProofType.equals("Driving License")){
                    btnUploadImage.setText("Upload Driving License");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    private void setListener() {
    // Routes etAdhaar edits to this fragment's TextWatcher methods.
    etAdhaar.addTextChangedListener(this);
        spIdProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strIdProofType = spIdProof.getItemAtPosition(i).toString();
                if (strIdProofType.equals("Adhaar Card")){
                    btnUploadImage.setText("Upload Adhaar card");
                }
                else if (strIdProofType.equals("Pan Card")){
                    btnUploadImage.setText("Upload Pan Card");
                }
                else if (strIdProofType.equals("Voter Id card")){
                    btnUploadImage.setText("Upload Voter Id card");
                }
                else if (strIdProofType.equals("Driving License")){
                    btnUploadImage.setText("Upload Driving License");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: doValidation first, then the Pan Card pattern, then
                // whether a cropped image exists. A failure at any stage stops before
                // signUpStep2Api.
                if (doValidation()) {
                    // This is an untrimmed copy; signUpStep2Api reads the field again rather than
                    // using it.
                    strIdNumber = etAdhaar.getText().toString();
                    if (strIdProofType.equals("Pan Card")){
                        Pan = (etAdhaar.getText().toString().trim());

                        // Requires five capitals, four digits and one capital. For example,
                        // "ABCDE1234F" passes, while lowercase or ten digits fails.
                        Pattern mPattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                        Matcher mMatcher = mPattern.matcher(Pan);

                        if(!mMatcher.matches()){
                            Snackbar.make(tvSpinnerError,"*Please enter valid PanCard Number", Snackbar.LENGTH_SHORT).show();
                            // Hides the inline label so that the Snackbar is the only message
                            // shown.
                            tvSpinnerError.setVisibility(View.GONE);
                            etAdhaar.requestFocus();
                        }else if (encodedImage == null){
                            Toast.makeText(context, "Please upload your Id proof image!!", Toast.LENGTH_SHORT).show();
                        }else {
                            signUpStep2Api();
                        }

                    }
                    else {
                        if (encodedImage == null){
                            Toast.makeText(context, "Please upload your Id proof image!!", Toast.LENGTH_SHORT).show();
                        }else {
                            signUpStep2Api();
                        }
                    }

                }
            }
        });
        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fragment as the target, so the crop result reaches this fragment's
                // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), ProfileKycFragment.this);
            }
        });
        llAddKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getProfileApi hides the form and button when no KYC exists; tapping the add
                // prompt reveals them.
                llKycInfo.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getIds() {
        llSpinner = view.findViewById(R.id.llSpinner);
        spIdProof = view.findViewById(R.id.spIdProof);
        etAdhaar = view.findViewById(R.id.etAdhaar);
        tvSpinnerError = view.findViewById(R.id.tvSpinnerError);
        ivIdProofPic = view.findViewById(R.id.ivIdProofPic);
        btnUploadImage = view.findViewById(R.id.btnUploadImage);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        llKycInfo = view.findViewById(R.id.llKycInfo);
        llAddKyc = view.findViewById(R.id.llAddKyc);
        progress = view.findViewById(R.id.progress);
        llKycVerified = view.findViewById(R.id.llKycVerified);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any change to the number hides a previously shown spinner error.
        tvSpinnerError.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Posts the ID type, trimmed number and Base64 image as one JSON body through ServiceAsync.
     * The shared ProfileActivity progress is shown first and hidden on success, offline, or a
     * failure that carries a response.
     */
    private void signUpStep2Api() {
        try {
            ProfileActivity.progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            jsonObject.put(serviceRequest.IDType, strIdProofType);
            // The field is read again here, trimmed as the Pan check reads it.
            jsonObject.put(serviceRequest.IDNumber, etAdhaar.getText().toString().trim());
            jsonObject.put(serviceRequest.IDImage, encodedImage);
            // The id number and image are left out of the log
            Log.d("signUpStep2Api", "_____===============================Request__________________________________________" + strIdProofType);
            // The JSON is built before the connectivity check. When offline, the request is
            // skipped, the loader is hidden and a toast is shown.
            if (CommonUtils.isOnline(context)) {
                Log.d("signUpStep2Api", "_____==============Request===============_____https://kyc-api.example/api/users/addKYCInfo");
                new ServiceAsync(context, jsonObject.toString(), "https://kyc-api.example/api/users/addKYCInfo", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            ProfileActivity.progress.setVisibility(View.INVISIBLE);
                            ServiceResponse serviceResponse = (ServiceResponse) response;
                            if (serviceResponse != null) {
                                // Stores the values the server returns, not the local inputs,
                                // under these preference keys.
                                CommonUtils.savePreferenceString(context, "userId", serviceResponse.userID);
                                CommonUtils.savePreferenceString(context, "id_proof", serviceResponse.idType);
                                CommonUtils.savePreferenceString(context, "id_number", serviceResponse.idNumber);
                                CommonUtils.savePreferenceString(context, "image_id", serviceResponse.idImage);
                                Toast.makeText(context, "Your KYC Detail is updated successfully!!", Toast.LENGTH_SHORT).show();
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object response) {
                        ServiceResponse serviceResponse = (ServiceResponse) response;
                        // With a null failure response, neither the loader is hidden nor a toast
                        // shown.
                        if (serviceResponse!= null) {
                            ProfileActivity.progress.setVisibility(View.INVISIBLE);
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                ProfileActivity.progress.setVisibility(View.INVISIBLE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean doValidation() {
        // The first failing check returns false, so later checks never run and only one message
        // appears.
        if (spIdProof.getSelectedItem().toString().equals("Select Id")){
            tvSpinnerError.setText("*Please select Id proof");
            tvSpinnerError.setVisibility(View.VISIBLE);
            return false;
        }
        else if (etAdhaar.getText().toString().trim().equalsIgnoreCase("")) {
            Snackbar.make(tvSpinnerError,"*Please enter Id proof number", Snackbar.LENGTH_SHORT).show();
            tvSpinnerError.setVisibility(View.GONE);
            etAdhaar.requestFocus();
            return false;
        }
        // This passes for a fresh crop preview and also for the image or placeholder set by
        // getKycInfo. A new image is enforced separately through encodedImage.
        if (ivIdProofPic.getDrawable() == null) {
            tvSpinnerError.setVisibility(View.GONE);
            snackbar = Snackbar.make(tvSpinnerError, "Please select/click Id Proof Image", Snackbar.LENGTH_SHORT);
            snackbar.show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A null result throws here; the exception is caught and uri keeps its previous value.
            // The resultCode check below then decides whether decoding happens.
            try {
                uri = result.getUri();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Loads the full-size cropped bitmap from the content resolver by its uri.
                    Bitmap original = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 50 on the 0–100 scale shrinks the upload. Base64.DEFAULT output
                    // contains line breaks.
                    original.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    // The image is left out of the log
                    Log.d("encodedString", "----------------------------------------------------------");
                    // The preview shows the uncompressed bitmap, not the quality-50 bytes that are
                    // uploaded.
                    ivIdProofPic.setImageBitmap(original);

                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a GET with an empty JSON body and sets up the form from the reply's isKYCInfoAdded and
     * kycStatus. It shows the fragment loader first; a null success response leaves the loader
     * visible and shows a server-error toast.
     */
    private void getProfileApi() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            Log.d("getProfileApi", "_____======================Request=========================_____https://profile-api.example/api/users/GetUserProfile");
            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), "https://profile-api.example/api/users/GetUserProfile", "GET", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            ServiceResponse serviceResponse = (ServiceResponse) response;
                            if (serviceResponse != null) {
                                progress.setVisibility(View.GONE);
                                // There are three states. With no KYC info, only the add prompt
                                // shows and the button reads Save. With info and kycStatus 1,
                                // everything is locked. With info and any other status, the form
                                // stays editable with Update.
                                if (serviceResponse.isKYCInfoAdded){
                                    progress.setVisibility(View.GONE);
                                    btnUpdate.setText("Update");
                                    if (serviceResponse.kycStatus == 1){
                                        llAddKyc.setVisibility(View.GONE);
                                        llKycInfo.setVisibility(View.GONE);
                                        btnUpdate.setVisibility(View.GONE);
                                        // Stored values are still fetched in the verified state,
                                        // so they display read-only.
                                        getKycInfo();
                                        spIdProof.setEnabled(false);
                                        spIdProof.setClickable(false);
                                        etAdhaar.setEnabled(false);
                                        btnUploadImage.setVisibility(View.GONE);
                                        llKycVerified.setVisibility(View.VISIBLE);
                                    }else {
                                        llAddKyc.setVisibility(View.GONE);
                                        llKycInfo.setVisibility(View.VISIBLE);
                                        // Puts the cursor at the end of the text present now;
                                        // getKycInfo fills the field later, when its own response
                                        // arrives.
                                        etAdhaar.setSelection(etAdhaar.getText().toString().length());
                                        btnUpdate.setVisibility(View.VISIBLE);
                                        getKycInfo();
                                        spIdProof.setEnabled(true);
                                        spIdProof.setClickable(true);
                                        etAdhaar.setEnabled(true);
                                        btnUploadImage.setVisibility(View.VISIBLE);
                                        llKycVerified.setVisibility(View.GONE);
                                    }
                                }else {
                                    llAddKyc.setVisibility(View.VISIBLE);
                                    llKycInfo.setVisibility(View.GONE);
                                    btnUpdate.setVisibility(View.GONE);
                                    // The label is Save for a first submission and Update when
                                    // info exists, though both post to the same endpoint.
                                    btnUpdate.setText("Save");
                                    spIdProof.setEnabled(true);
                                    spIdProof.setClickable(true);
                                    etAdhaar.setEnabled(true);
                                    btnUploadImage.setVisibility(View.VISIBLE);
                                    llKycVerified.setVisibility(View.GONE);
                                }
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object response) {
                        ServiceResponse serviceResponse = (ServiceResponse) response;
                        if (serviceResponse!= null) {
                            progress.setVisibility(View.GONE);
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the stored KYC record with an empty GET. It fills the number field and rebuilds the
     * spinner so that the stored type shows, then loads the stored image into the preview.
     */
    private void getKycInfo() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            Log.d("getKycInfo", "========================Request=========================_____https://kyc-api.example/api/users/GetKYCInfo");
            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), "https://kyc-api.example/api/users/GetKYCInfo", "GET", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            ServiceResponse serviceResponse = (ServiceResponse) response;
                            if (serviceResponse != null) {
                                progress.setVisibility(View.GONE);
                                etAdhaar.setText(serviceResponse.idNumber);
                                // The server's idType takes the last slot, where "Select Id" sat
                                // in ItemArray. Selecting position getCount(), as onCreateView
                                // does, puts the spinner on that stored type.
                                String[] items = new String[]{"Adhaar Card", "Pan Card","Voter Id card","Driving License",serviceResponse.idType};
                                SpinnerAdapter dataAdapter = new SpinnerAdapter(context,R.layout.row_sessionspinner, Arrays.asList(items));
                                spIdProof.setAdapter(dataAdapter);
                                spIdProof.setSelection(dataAdapter.getCount());
                                strImageProfile = serviceResponse.idImage;
                                // A null path shows the placeholder. Otherwise Picasso loads the
                                // file by its path as a query parameter and shows the placeholder
                                // while loading.
                                if(serviceResponse.idImage == null){
                                    ivIdProofPic.setImageResource(R.drawable.placeholder_second);
                                }else{
                                    Picasso.with(context).load("https://kyc-api.example/api/upload/GetImage?filepath="+serviceResponse.idImage).placeholder(R.drawable.placeholder_second).into(ivIdProofPic);
                                }
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object response) {
                        ServiceResponse serviceResponse = (ServiceResponse) response;
                        if (serviceResponse!= null) {
                            // On failure only the loader is hidden; no message is shown.
                            progress.setVisibility(View.GONE);
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
