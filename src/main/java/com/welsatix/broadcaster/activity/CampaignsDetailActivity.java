/*
 * Shows one campaign fetched by the id passed in the "campaignid" extra. onCreate binds the views
 * and builds the Retrofit interface before it calls loadFirstPage, because the response callback
 * writes straight into those views. loadFirstPage loads the stored auth token and enqueues the
 * details request. When the response body reports success, it fills the text fields, turns the
 * audience text into an expandable Read More block and appends one tappable thumbnail per campaign
 * image. Every thumbnail opens CampaignDetailsImageZoom with the whole shared
 * campaignDetailsImages list.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.devs.readmoreoption.ReadMoreOption;
import com.github.ybq.android.spinkit.SpinKitView;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.CampaignDetailsImages;
import com.welsatix.broadcaster.models.CampaignsList;
import com.welsatix.broadcaster.models.Mainmodel;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignsDetailActivity extends AppCompatActivity {
    TextView tvHeader;
    private Context context = this;
    private SpinKitView progress;
    private ApiInterface apiInterface;
    private List<CampaignsList> mList;
    String strcampaignId;
    /**
     * Collects the images from the response. This same list object is handed to the zoom screen,
     * so every thumbnail passes the full list; as an ArrayList it travels through the Serializable
     * putExtra overload.
     */
    public ArrayList<CampaignDetailsImages> campaignDetailsImages = new ArrayList<>();

    CampaignDetailsImages campaignDetailsImages1=new CampaignDetailsImages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigns_detail);
        tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText("Campaign Detail");
        progress = findViewById(R.id.progress);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Null when the launching Intent has no "campaignid" extra; the value goes to the API call
        // unchanged.
        strcampaignId = getIntent().getStringExtra("campaignid");
        findIds();
        loadFirstPage();
    }

    private void findIds() {
        tvcampaigntitle = findViewById(R.id.tvcampaigntitle);
       llavailableproductimages=findViewById(R.id.llavailableproductimages);
        tvaudience = findViewById(R.id.tvaudience);
        tvratesms = findViewById(R.id.tvratesms);
        tvtotal = findViewById(R.id.tvtotal);
        tvaudiencelist = findViewById(R.id.tvaudiencelist);
        tvwordcount = findViewById(R.id.tvwordcount);
        tvcharactercount = findViewById(R.id.tvcharactercount);
        tvstatus = findViewById(R.id.tvstatus);
        tvcamapigntype = findViewById(R.id.tvcamapigntype);
        tvcontent = findViewById(R.id.tvcontent);
    }

    TextView tvcampaigntitle, tvaudience, tvratesms, tvtotal, tvaudiencelist, tvcharactercount, tvwordcount, tvstatus, tvcamapigntype, tvcontent;
    LinearLayout llavailableproductimages;
    HorizontalScrollView horizontal_recycler_view;
    String strCampaignaudience;

    private void loadFirstPage() {
        Log.d("Constraints", "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);

        // Copies the token saved in preferences into the shared static before the request is
        // built, so the static holds the stored value at the time of this call.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        System.out.println("token_detail_api-----------------------------");

        // enqueue returns at once and runs the call in the background. On Android, Retrofit
        // delivers onResponse and onFailure on the main thread, which lets these callbacks touch
        // views directly.
        getcampaigndetails_api().enqueue(new Callback<Mainmodel>() {

            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                Log.d("received information", "===================================================" + response.body());

                Mainmodel mainmodel = response.body();
                // A null body, as from an error status, and a body whose success flag is false
                // both fall to the else branch. That branch only hides the spinner and leaves the
                // fields empty.
                if (mainmodel != null && mainmodel.getSuccess()) {
                    progress.setVisibility(View.GONE);
                    tvcampaigntitle.setText(mainmodel.getCampaignDetail().getCampaignTitle());
                    tvcamapigntype.setText(mainmodel.getCampaignDetail().getCampaignType());
                    tvcontent.setText(mainmodel.getCampaignDetail().getCampaignBody());
                    tvcharactercount.setText(mainmodel.getCampaignDetail().getCharacterCount());
                    tvwordcount.setText(mainmodel.getCampaignDetail().getWordCount());
                    tvratesms.setText(mainmodel.getCampaignDetail().getPerMessageRate());
                    tvratesms.setText(mainmodel.getCampaignDetail().getPerMessageRate());

                    strCampaignaudience = mainmodel.getCampaignDetail().getCampaignAudiance();
                    // Shows the audience text in tvaudiencelist collapsed, with a green "Read
                    // More" label that expands it with animation and a red "Read Less" label that
                    // collapses it again.
                    new ReadMoreOption.Builder(CampaignsDetailActivity.this)
                            .textLength(1, 1)
                            .moreLabel("  Read More")
                            .lessLabel("  Read Less")
                            .moreLabelColor(Color.parseColor("#8cc63e"))
                            .lessLabelColor(Color.RED)
                            .labelUnderLine(true)
                            .expandAnimation(true).build()
                            .addReadMoreTo(tvaudiencelist, strCampaignaudience);


                    // addAll appends rather than replaces, and the loop below walks this whole
                    // field list, adding one view per entry.
                    campaignDetailsImages.addAll(mainmodel.getCampaignDetail().getCampaignDetailsImages());
                    Log.d("campaignDetailsImages", "===================================================" + campaignDetailsImages.toString());

                    // One thumbnail per campaign image; tapping any opens the zoom screen with the full list
                    for (CampaignDetailsImages campaign_images:campaignDetailsImages){
                       String imageurl= campaign_images.getImageUrl();
                        System.out.println("image---------------------"+campaign_images.getImageUrl());

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflating with attachToRoot false takes layout params from the parent
                        // without adding the view; addView below attaches it.
                        View itemView = inflater.inflate(R.layout.post_items, llavailableproductimages, false);
                        final ImageView imageView = itemView.findViewById(R.id.postMultipleImage);
                        // The image path is appended as the filepath query value exactly as
                        // received, with no URL encoding. Glide loads it asynchronously into the
                        // thumbnail.
                        Glide.with(context).load("http://images.example/api/upload/GetImage?filepath="+campaign_images.getImageUrl()).into(imageView);
                        llavailableproductimages.addView(itemView);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, CampaignDetailsImageZoom.class);
                                i.putExtra("campaignimages",campaignDetailsImages);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                            }
                        });
                    }
                } else {
                    progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                // Network or conversion failures only log the stack trace and hide the spinner; no
                // message is shown.
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Returns a fresh Call on each use, since a Retrofit Call can be executed only once.
     */
    private Call<Mainmodel> getcampaigndetails_api() {
        return apiInterface.getCampaignDetails(strcampaignId);
    }

}
