/*
 * The launcher screen routes a user without the login flag to the OTP login screen before anything
 * is shown. Otherwise it fills in the saved name and profile picture and puts DashboardCampaign
 * into the container. Each label and button starts one of the other broadcaster screens. All the
 * data it shows comes from the shared preferences, with no request of its own.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.welsatix.auth.login.Step01_Loginwithotp;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.fragments.DashboardCampaign;
import com.welsatix.broadcaster.utils.AppConstant;
import com.welsatix.broadcaster.utils.CommonUtils;

/**
 * The launcher. Sends a logged-out user to the login screen; otherwise shows the user, the campaign
 * list (DashboardCampaign) and the ways to the other broadcaster screens.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Static so ProfileMainFragment can show a new profile picture here after uploading it.
     */
    public static ImageView ivProfile;
    private Context context = this;
    TextView tvName, tvProfile, tvSmsGateway, tvWallet, tvSupport;
    FloatingActionButton fbcreatenew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing IS_LOGIN key reads as false, so a fresh install goes to login.
        if (!CommonUtils.getPreferences(context, AppConstant.IS_LOGIN)) {
            startActivity(new Intent(context, Step01_Loginwithotp.class));
            finish();
            // finish() does not end onCreate, so the return keeps the code below from running
            // without a layout.
            return;
        }
        setContentView(R.layout.activity_home);
        findIds();
        setListeners();
        tvName.setText(CommonUtils.getPreferencesString(context, AppConstant.NAME));
        loadProfileImage();
        // After a recreation the fragment manager restores DashboardCampaign itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flcontainer, new DashboardCampaign())
                    .commit();
        }
    }

    private void findIds() {
        // This replaces the static reference on every creation, so it points at the image view of
        // the latest HomeActivity.
        ivProfile = findViewById(R.id.ivProfile);
        tvName = findViewById(R.id.tvName);
        tvProfile = findViewById(R.id.tvProfile);
        tvSmsGateway = findViewById(R.id.tvSmsGateway);
        tvWallet = findViewById(R.id.tvWallet);
        tvSupport = findViewById(R.id.tvSupport);
        fbcreatenew = findViewById(R.id.fbcreatenew);
    }

    private void setListeners() {
        fbcreatenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared CAMPAIGN_ID is cleared so CreateNewCampaign does not find a value
                // that an earlier screen left there.
                AppConstant.CAMPAIGN_ID = "";
                startActivity(new Intent(context, CreateNewCampaign.class));
            }
        });
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ProfileActivity.class));
            }
        });
        // The label and the picture both lead to the same profile screen.
        tvProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ProfileActivity.class));
            }
        });
        tvSmsGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SmsGatewaySettings.class));
            }
        });
        tvWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WalletActivity.class));
            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SupportActivity.class));
            }
        });
    }

    /**
     * Same GetImage URL as ProfileMainFragment. Login with OTP saves the picture as "image_path",
     * the profile screen as "profile_image"; the latter wins when both are there.
     */
    private void loadProfileImage() {
        String image = CommonUtils.getPreferencesString(context, AppConstant.PROFILE_IMAGE);
        // A missing key reads as "", which also triggers the fallback key.
        if (image == null || image.isEmpty()) {
            image = CommonUtils.getPreferencesString(context, AppConstant.IMAGE_PATH);
        }
        if (image == null || image.isEmpty()) {
            // With no saved path, the placeholder is set directly and Picasso is not called.
            ivProfile.setImageResource(R.drawable.placeholder_second);
        } else {
            // NO_STORE and NO_CACHE make Picasso skip its memory cache in both directions, so a
            // picture changed under the same path is fetched again.
            Picasso.with(context).load("https://npmapi.appserver.example/api/upload/GetImage?filepath=" + image).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).placeholder(R.drawable.placeholder_second).error(R.drawable.placeholder_second).into(ivProfile);
        }
    }
}
