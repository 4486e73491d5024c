/*
 * Shows a full-screen, untitled, swipeable pager of campaign images. The list is read from the
 * serializable intent extra "campaignimages" and handed to CampaignImageZoomAdapter, and the close
 * button ends the activity. It uses the same layout and extra key as the details viewer but a
 * different image type.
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
import com.welsatix.broadcaster.adapters.CampaignImageZoomAdapter;
import com.welsatix.broadcaster.models.CampaignImage;
import com.welsatix.broadcaster.retrofit.ApiInterface;

import java.util.ArrayList;

public class CampaignImageZoom extends AppCompatActivity {
    private Context context = this;
    private CampaignImageZoomAdapter campaignImageZoomAdapter;

    private ViewPager viewPager;
    private ImageButton ib_close;


    String datingProfileID;


    private ApiInterface apiInterface;

    public ArrayList<CampaignImage> campaignImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and the full-screen flag must be set before setContentView, or Android
        // rejects them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_campaign_image_zoom);

        // This is an unchecked cast: the sender must put an ArrayList of CampaignImage under this
        // key. A missing extra yields null, which is passed to the adapter.
        campaignImages = (ArrayList<CampaignImage>) getIntent().getSerializableExtra("campaignimages");
        viewPager = findViewById(R.id.viewPager);
        ib_close = findViewById(R.id.ib_close);
        Log.d("campaignImages", "==============================================" + campaignImages);

        campaignImageZoomAdapter = new CampaignImageZoomAdapter(context, campaignImages);
        viewPager.setAdapter(campaignImageZoomAdapter);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing simply finishes the activity; no result is sent back.
                CampaignImageZoom.this.finish();
            }
        });

    }
}
