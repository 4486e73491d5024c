/*
 * Shows one SMS gateway's details and lets the user regenerate its auth key. onCreate reads the
 * gateway id from the launching intent, fetches the gateway record and fills the text views from
 * it, and attaches two history tabs through a pager adapter. The generate button calls a second
 * endpoint with the same id and writes the returned key into the auth-key view. Both requests
 * share the progress bar, which is shown before each call and hidden on every success, error or
 * failure path.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.fragments.HistoryFragment;
import com.welsatix.broadcaster.fragments.HistoryFragment2;
import com.welsatix.broadcaster.models.Mainmodel;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.utils.CommonUtils;
import com.welsatix.broadcaster.utils.CustomisedViewPager;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsGatewayDetailsActivity extends AppCompatActivity {
    /**
     * Text views filled from the gateway record; tvHeader gets a fixed title in onCreate.
     */
    TextView tvstatus,tvhashkey,tvwelcomemsg,tvsenderid,tvclientname,tvauthkey,tvconsumed,tvbalance,tvHeader;
    private ImageView ivEdit,ivBack,ivgenerate;
    public TabLayout tabLayout;
    public CustomisedViewPager viewPager;
    private Context context=this;
    private Uri uri;
    /**
     * Id of the gateway on screen, passed unchanged to both the details endpoint and the
     * change-key endpoint.
     */
    private String strgatewayid;
    private ApiInterface apiInterface;
    public ProgressBar progress;
    /**
     * Last auth key returned by the change-key call; set only on a successful response.
     */
    String strauthkey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_gateway_details);
        // Built before loadFirstPage, which needs it to create the request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        ivEdit=findViewById(R.id.ivEdit);
        ivBack=findViewById(R.id.ivBack);
        ivgenerate=findViewById(R.id.ivgenerate);
        tvstatus=findViewById(R.id.tvstatus);
        tvhashkey=findViewById(R.id.tvhashkey);
        tvwelcomemsg=findViewById(R.id.tvwelcomemsg);
        tvsenderid=findViewById(R.id.tvsenderid);
        tvclientname=findViewById(R.id.tvclientname);
        tvauthkey=findViewById(R.id.tvauthkey);
        tvconsumed=findViewById(R.id.tvconsumed);
        tvbalance=findViewById(R.id.tvbalance);
        // Must be read before loadFirstPage, since the request is built from this value; a missing
        // extra leaves it null.
        strgatewayid=getIntent().getStringExtra("strgatewayid");
        loadFirstPage();
        // Tints the spinner orange; SRC_IN keeps the drawable's shape and replaces its colour.
        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_IN);
        setupViewPager(viewPager);
        // Called after the adapter is set so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        ivBack.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The back arrow opens the home screen and closes this one, unlike the system back
              // key, which only closes it.
              startActivity(new Intent(context,HomeActivity.class));
              finish();
            }
        });
        tvHeader=findViewById(R.id.tvHeader);
        tvHeader.setText("SMS Gateway Details");
        ivgenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAuthKey();
            }
        });

    }

    /**
     * Tab order follows insertion order, so position 0 is Orders and position 1 is Campaigns.
     */
    public void setupViewPager(ViewPager viewPager) {

        SmsGatewayDetailsActivity.ViewPagerAdapter adapter = new SmsGatewayDetailsActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HistoryFragment(), "Orders");
        adapter.addFragment(new HistoryFragment2(), "Campaigns");
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // Finishes without starting the home screen, so the user returns to whatever lies below
        // this activity in the task.
        finish();
    }
    /**
     * Keeps fragments and titles in two parallel lists; index i in one list belongs with index i
     * in the other.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private boolean enabled;
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @Override
        public Fragment getItem(int position) {
            // The position runs from 0 to getCount() - 1, because getCount reports the size of
            // this same list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        /**
         * Adds to both lists together so they stay the same length; call it before setAdapter,
         * because the adapter is not notified of additions here.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Fetches the gateway record and fills the detail views; the spinner stays visible until the
     * callback runs.
     */
    private void loadFirstPage() {
        Log.d("Constraints", "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        // Copies the saved token into the shared static field before the request is sent.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getgatewaydetails().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                Log.d("received information", "===================================================" + response.body());
                Mainmodel mainmodel = response.body();
                // A null body, for example on a non-2xx status, or a false success flag only hides
                // the spinner and leaves the views at their layout defaults.
                if (mainmodel != null && mainmodel.getSuccess()){
                    progress.setVisibility(View.GONE);
                   // Only the exact string "true" counts as active; any other value, such as
                   // "false" or "True", shows the pending text in red.
                   if (mainmodel.getGatewayDetail().getIsActive().equals("true")){
                       tvstatus.setText("Active");
                   }else{
                       tvstatus.setText("Pending for approval");
                       tvstatus.setTextColor(ContextCompat.getColor(context,R.color.colorRed));
                   }
                   tvclientname.setText(mainmodel.getGatewayDetail().getDiplayName());
                   tvsenderid.setText(mainmodel.getGatewayDetail().getSenderId());
                   tvauthkey.setText(mainmodel.getGatewayDetail().getAuthKey());
                   tvconsumed.setText(mainmodel.getGatewayDetail().getConsumed());
                   tvwelcomemsg.setText(mainmodel.getGatewayDetail().getWelcomeMSG());
                   tvhashkey.setText(mainmodel.getGatewayDetail().getOtpAutoreadHashkey());
                   tvbalance.setText(mainmodel.getGatewayDetail().getBalance());
                }else {
                    progress.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });
    }

    private Call<Mainmodel> getgatewaydetails() {
        return apiInterface.getgatewaydetail(strgatewayid);
    }
    /**
     * Asks the server for a new auth key for this gateway, then shows it in place of the old one
     * with a success toast.
     */
    private void changeAuthKey() {
        Log.d("Constraints", "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getauthkey_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                Log.d("received information", "===================================================" + response.body());
                Mainmodel mainmodel = response.body();
                // On a null body or a false flag the old key stays on screen and no message is
                // shown.
                if (mainmodel != null && mainmodel.getSuccess()){
                    progress.setVisibility(View.GONE);
                   strauthkey=mainmodel.getAuthKey();
                   tvauthkey.setText(strauthkey);
                    MDToast.makeText(context, "Authkey changed successfully", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                }else {
                    progress.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });
    }

    private Call<Mainmodel> getauthkey_api() {
     return apiInterface.getchangeauthkey(strgatewayid);
    }
}
