/*
 * Collects cropped images for a campaign and uploads them in one request. The camera button opens
 * the CropImage crop screen. Each successful crop comes back through onActivityResult, which loads
 * the bitmap and previews it. It then appends the image's URI to campaignImageList for the
 * three-column grid and its Base64 JPEG text to encodeImageList. The two lists grow together, one
 * entry per successful crop, in crop order. Save runs upload_campaign_images, which sends every
 * encoded image collected so far and, on a non-null response, opens AudienceActivity.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.CampaignImagesAdapter;
import com.welsatix.broadcaster.models.CampaignImage;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.AppConstant;
import com.welsatix.broadcaster.utils.CommonUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadCampaignImages extends AppCompatActivity {
    FloatingActionButton fbopencamera;
    private RecyclerView rvcampaignimages;
    ImageView img_profile;
    private Context context = this;
    /**
     * Holds the URI of the latest crop result; it is overwritten by each result that carries one
     * and is read when that result is OK.
     */
    private Uri uri;//For crop image
    LinearLayout llsave;
    SpinKitView progress;
    /**
     * Base64 JPEG strings in the same order as campaignImageList; upload_campaign_images sends
     * this list, not the URIs.
     */
    List<String> encodeImageList = new ArrayList<>();
    String strcampaignId;
    public LinearLayoutManager mLayoutManager;
    GridLayoutManager gridLayoutManager;
    /**
     * Shared by reference with each CampaignImagesAdapter built in onActivityResult, so the grid
     * shows every image added so far.
     */
    public List<CampaignImage> campaignImageList;
    CampaignImagesAdapter campaignImagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_campaign_images);
        campaignImageList = new ArrayList<>();
        fbopencamera = findViewById(R.id.fbopencamera);
        progress = findViewById(R.id.progress);
        img_profile = findViewById(R.id.img_profile);
        rvcampaignimages = findViewById(R.id.rvcampaignimages);
        llsave = findViewById(R.id.llsave);
        strcampaignId = getIntent().getStringExtra("campaignId");
        llsave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     upload_campaign_images();
                    }
                });
        fbopencamera.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the crop screen with guidelines shown; its result returns to this
                        // activity under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which
                        // onActivityResult checks.
                        CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(UploadCampaignImages.this);

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // getActivityResult gives null when the returned intent has no crop result; uri then
            // keeps its previous value.
            if (result != null) {
                try {
                    uri = result.getUri();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Only an OK result adds an image; any other result code leaves both lists and the
            // grid unchanged.
            if (resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    // Decodes the full cropped image through the content resolver; if it cannot be
                    // read, the IOException catch below logs it and nothing is added to either
                    // list.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at quality 50 out of 100 for the upload bytes; the
                    // preview and grid still use the decoded bitmap and the URI.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT wraps its output with line breaks; each image becomes one
                    // such string.
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    Log.d("encodedString", "----------------------------------------------------------" + encodedImage);

                    img_profile.setImageBitmap(bitmap);
                    CampaignImage campaignImage = new CampaignImage();
                    // The grid and zoom adapters load images with Picasso from this URI string,
                    // not from the Base64 text.
                    campaignImage.setImagePath(uri.toString());
                    campaignImageList.add(campaignImage);
                    encodeImageList.add(encodedImage);

                    Log.d("campaignImageList", "----------------------------------------------------------" + campaignImageList);
                   // A new grid manager and adapter are built after every crop instead of
                   // notifying the old adapter; with three columns, the fourth image starts the
                   // second row.
                   gridLayoutManager = new GridLayoutManager(this, 3);
                    campaignImagesAdapter = new CampaignImagesAdapter(this, campaignImageList);
                    rvcampaignimages.setLayoutManager(gridLayoutManager);
                    rvcampaignimages.setAdapter(campaignImagesAdapter);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void upload_campaign_images() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONArray multipleimages = new JSONArray();

            // Images go into the array in crop order; with no crops the array is empty and is
            // still sent.
            for (String encodedImage : encodeImageList) {
                multipleimages.put(encodedImage);
            }
            JSONObject jsonObject = new JSONObject();
            ServiceRequest request = new ServiceRequest();
            // Key names come from ServiceRequest fields. The step counter goes out as the string
            // "2", not a number.
            jsonObject.put(request.campaignImages, multipleimages);
            jsonObject.put(request.stepCounter,"2");

            Log.d("upload_campaign_images", "=======================================================================" + jsonObject.toString());
            // Offline, nothing is sent and both lists stay as they are, so save can be tapped
            // again later.
            if (CommonUtils.isOnline(context)) {
                Log.d("upload_campaign_images", "=======================================================================https://api.adserver.example/api/Advertiser/AddCampaign-Step2");
                // The campaign id in the query comes from AppConstant.CAMPAIGN_ID. The body is the
                // JSON text built above, sent with POST, and ServiceAsync reports back through
                // onSuccess or onFailed.
                new ServiceAsync(context, jsonObject.toString(), "https://api.adserver.example/api/Advertiser/AddCampaign-Step2?campaignId="+AppConstant.CAMPAIGN_ID, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            progress.setVisibility(View.GONE);
                            ServiceResponse response = (ServiceResponse) result;
                            // A null response counts as a server error and keeps the user here.
                            // Otherwise the server message is shown and AudienceActivity opens on
                            // top, with this activity left in the back stack.
                            if (response != null) {
                                Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, AudienceActivity.class);
                                startActivity(intent);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        progress.setVisibility(View.GONE);
                        ServiceResponse response = (ServiceResponse) result;
                        // A null failure result shows no toast; the spinner is hidden either way.
                        if (response != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.GONE);
                Toast.makeText(context, "please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception thrown while building the JSON or starting the request ends here and
            // is only logged.
            e.printStackTrace();
        }
    }
}
