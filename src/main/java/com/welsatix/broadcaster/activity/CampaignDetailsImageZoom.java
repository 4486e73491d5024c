/*
 * Shows a full-screen, untitled, swipeable pager of campaign detail images. The images come from
 * the serializable intent extra "campaignimages" and are handed to
 * CampaignDetailsImageZoomAdapter. The close button ends the activity.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.CampaignDetailsImageZoomAdapter;
import com.welsatix.broadcaster.models.CampaignDetailsImages;
import com.welsatix.broadcaster.retrofit.ApiInterface;

import java.util.ArrayList;

public class CampaignDetailsImageZoom extends AppCompatActivity {
    private Context context = this;
    private CampaignDetailsImageZoomAdapter campaignImageZoomAdapter;

    private ViewPager viewPager;
    private ImageButton ib_close;


    String strcampaignId, datingProfileID;


    private ApiInterface apiInterface;

    public ArrayList<CampaignDetailsImages> campaignImages = new ArrayList<>();
    CampaignDetailsImages campaignDetailsImages1 = new CampaignDetailsImages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and full-screen flag are set before setContentView, which Android
        // requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_campaign_image_zoom);

        // This is an unchecked cast of the extra. If the extra is absent, the list becomes null
        // and goes to the adapter as is, replacing the empty list it started with.
        campaignImages = (ArrayList<CampaignDetailsImages>) getIntent().getSerializableExtra("campaignimages");
        viewPager = findViewById(R.id.viewPager);
        ib_close = findViewById(R.id.ib_close);
        Log.d("campaignImageszoom", "==============================================" + campaignImages);

        campaignImageZoomAdapter = new CampaignDetailsImageZoomAdapter(context, campaignImages);
        viewPager.setAdapter(campaignImageZoomAdapter);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the screen that started this viewer.
                CampaignDetailsImageZoom.this.finish();
            }
        });

    }
}
