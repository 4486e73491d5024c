/*
 * Gathers a title, description and campaign type, validates them and submits step one of campaign
 * creation as a JSON POST through ServiceAsync. On a reply whose success is "true", the returned
 * campaignId is stored in the static AppConstant.CAMPAIGN_ID and passed to the next screen. That
 * screen is UploadCampaignImages when the images checkbox is ticked, AudienceActivity otherwise;
 * the two submit methods differ only in that destination. The class also holds helpers that launch
 * ImagePickerActivity for camera or gallery, show an image in img_profile and open this app's
 * settings page.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.welsatix.auth.adapters.SpinnerIdAdapter;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.AppConstant;
import com.welsatix.broadcaster.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CreateNewCampaign extends AppCompatActivity {
    /**
     * Request code used by both the camera and the gallery launch, so a result handler cannot tell
     * the two sources apart by code alone.
     */
    public static final int REQUEST_IMAGE = 100;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private Context context = this;
    TextView tvnextstep, tvHeader;
    EditText etDescription, ettitle;
    private Spinner sptype;
    private SpinnerIdAdapter spinnerAdapter;
    String strtype, strcamapignId;
    private final int REQUEST_CODE = 99;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /* Campaign types offered in the spinner; "select type" is the placeholder entry */
    private String[] ItemArray = {"SMS", "select type"};

    private ApiInterface apiInterface;
    LinearLayout llAttachPhoto, llimages;
    CheckBox cbImages;

    SpinKitView progress;

    private String encodedImage;
    private static final String TAG = CreateNewCampaign.class.getSimpleName();
    ImageView img_profile;

    private Uri uri;
    private static final int OPEN_DOCUMENT_CODE = 2;

    String imageEncoded;

    List<String> imagesEncodedList;
    int PICK_IMAGE_MULTIPLE = 1;
    int PICK_IMAGE_SINGLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_campaign);
        findIds();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        spinnerAdapter = new SpinnerIdAdapter(context, R.layout.row_sessionspinner, Arrays.asList(ItemArray));
        sptype.setAdapter(spinnerAdapter);
        // The start position comes from SpinnerIdAdapter.getCount(). With the placeholder last in
        // ItemArray, which entry shows first depends on how that adapter counts its items.
        sptype.setSelection(spinnerAdapter.getCount());
        tvHeader.setText("Create New Campaign");

        sptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the text of whichever entry is selected, the placeholder included; the
                // click handler checks the spinner's current item, not this field.
                strtype = sptype.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvnextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order title, description, type, and only the first failure shows a
                // Snackbar. Trimming makes whitespace-only input count as empty, while the
                // untrimmed text is what gets sent.
                if (ettitle.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar.make(tvnextstep, "*Please enter title", Snackbar.LENGTH_SHORT).show();
                } else if (etDescription.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar.make(tvnextstep, "*Please enter description", Snackbar.LENGTH_SHORT).show();
                } else if (sptype.getSelectedItem().equals("select type")) {
                    Snackbar.make(tvnextstep, "*Please select campaign type", Snackbar.LENGTH_SHORT).show();
                } else if (cbImages.isChecked()) {
                    createnewCampaignWithImages();
                } else {
                    createnewCampaign();
                }
            }
        });
    }

    /**
     * Glide loads the image at path into img_profile asynchronously; the transparent color filter
     * then replaces any tint set on that view.
     */
    private void loadProfile(String path) {
        Log.d(TAG, "Image cache path: " + path);
        Glide.with(this).load(path)
                .into(img_profile);
        img_profile.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
    }

    /**
     * Showing popup with options Camera / Gallery
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();

            }
        });
    }

    /**
     * Launching camera app to capture image
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // Option 0 selects the camera flow and launchGalleryIntent passes 1. These key strings
        // must match exactly the ones ImagePickerActivity reads.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        // Captured images are bounded to 1000 by 1000 pixels; the gallery launch sets only the 1:1
        // aspect lock and no size limit.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Launching gallery app to pick image
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 marks the return from the settings screen.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly, so anything typed into the form is discarded.
        finish();
    }

    private void findIds() {
        tvnextstep = findViewById(R.id.tvnextstep);
        tvHeader = findViewById(R.id.tvHeader);
        etDescription = findViewById(R.id.etDescription);
        ettitle = findViewById(R.id.ettitle);
        sptype = findViewById(R.id.sptype);
        llAttachPhoto = findViewById(R.id.llAttachPhoto);
        progress = findViewById(R.id.progress);
        llimages = findViewById(R.id.llimages);
        img_profile = findViewById(R.id.img_profile);
        cbImages = findViewById(R.id.cbImages);
    }

    private void createnewCampaign() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest request = new ServiceRequest();
            // Keys come from the field values of a new ServiceRequest, so the JSON names are
            // whatever that class defines. stepCounter is always "1" because this screen submits
            // the first step.
            jsonObject.put(request.title, ettitle.getText().toString());
            jsonObject.put(request.body, etDescription.getText().toString());
            jsonObject.put(request.type, strtype);
            jsonObject.put(request.stepCounter, "1");
            Log.d("createnewCampaign","==========================================="+jsonObject.toString());


            // When offline, the request is skipped: the spinner is hidden and a connection message
            // is shown.
            if (CommonUtils.isOnline(context)) {
                // The query carries the current static CAMPAIGN_ID. After one successful submit, a
                // later submit from this screen sends the id returned by the previous reply.
                new ServiceAsync(context, jsonObject.toString(), "https://api.example/api/Advertiser/AddCampaign-Step1?campaignId=" + AppConstant.CAMPAIGN_ID, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            progress.setVisibility(View.INVISIBLE);
                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            if (serviceResponse != null) {

                                // Only the exact string "true" counts as success; any other value
                                // leaves the user on this screen with the spinner hidden and no
                                // message.
                                if (serviceResponse.success.equals("true")) {
                                    // Storing the new id in the shared static lets later steps and
                                    // later step-one requests read it without passing it along.
                                    AppConstant.CAMPAIGN_ID=serviceResponse.campaignId;
                                    Log.d("CAMPAIGN_ID","==========================================="+AppConstant.CAMPAIGN_ID);

                                    Intent i = new Intent(context, AudienceActivity.class);
                                    i.putExtra("campaignId", serviceResponse.campaignId);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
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
                    public void onFailed(Object object) {
                        // A failure reply only hides the spinner and shows a generic toast; the
                        // response object is not inspected.
                        ServiceResponse serviceResponse = (ServiceResponse) object;
                        progress.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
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
     * Sends the same step-one body to the same URL as createnewCampaign. The only difference is
     * that success opens UploadCampaignImages with the new campaignId.
     */
    private void createnewCampaignWithImages() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest request = new ServiceRequest();
            jsonObject.put(request.title, ettitle.getText().toString());
            jsonObject.put(request.body, etDescription.getText().toString());
            jsonObject.put(request.type, strtype);
            jsonObject.put(request.stepCounter, "1");
            Log.d("createnewCampaign","==========================================="+jsonObject.toString());


            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), "https://api.example/api/Advertiser/AddCampaign-Step1?campaignId=" + AppConstant.CAMPAIGN_ID, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            progress.setVisibility(View.INVISIBLE);
                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            if (serviceResponse != null) {

                                if (serviceResponse.success.equals("true")) {
                                    AppConstant.CAMPAIGN_ID=serviceResponse.campaignId;
                                    Log.d("CAMPAIGN_ID","==========================================="+AppConstant.CAMPAIGN_ID);

                                    Intent i = new Intent(context, UploadCampaignImages.class);
                                    i.putExtra("campaignId", serviceResponse.campaignId);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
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
                    public void onFailed(Object object) {
                        ServiceResponse serviceResponse = (ServiceResponse) object;
                        progress.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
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
