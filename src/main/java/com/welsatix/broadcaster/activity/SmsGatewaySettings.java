/*
 * Lists the advertiser's SMS gateways and offers a button to create a new one. onCreate looks up
 * the views, wires the button, prepares the list and the API client, then fetches the gateways
 * once. A successful response fills mList, and a new adapter over that list is attached to the
 * recycler view. The spinner is shown before the request and hidden on every outcome.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.SmsgatewaysettingsAdapter;
import com.welsatix.broadcaster.models.GatewaysList;
import com.welsatix.broadcaster.models.Mainmodel;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsGatewaySettings extends AppCompatActivity {
    private RecyclerView rvSmsgateways;
    String strGatewayId;
    private LinearLayoutManager mLayoutManager;
    private SmsgatewaysettingsAdapter smsgatewaysettingsAdapter;
    private ApiInterface apiInterface;
    FloatingActionButton fbcreatenew;
    TextView tvHeader;
    /**
     * Backing list given to the adapter; the adapter is built over this same list object.
     */
    private List<GatewaysList> mList;
    private Context context=this;
    private SpinKitView progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_gateway_settings);
        // Views must be looked up before setListeners, which attaches a listener to fbcreatenew.
        findId();
        setListeners();
        // Created before loadFirstPage, whose callback clears and refills it.
        mList = new ArrayList<>();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Kept here and attached to the recycler view only when a successful response arrives.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        loadFirstPage();
        tvHeader=findViewById(R.id.tvHeader);
        tvHeader.setText("SMS Gateway");
    }
    private void findId() {
        rvSmsgateways = findViewById(R.id.rvSmsgateways);
        fbcreatenew=findViewById(R.id.fbcreatenew);
        progress=findViewById(R.id.progress);
    }
    private void setListeners() {
        fbcreatenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(context, CreateNewSmsGateway.class);
               // With CLEAR_TOP, if the create screen is already in the task, the activities above
               // it are closed and it is brought forward instead of a second copy.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }
    private void loadFirstPage() {
        Log.d("Constraints", "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getadvertiserGateways_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                Log.d("received information", "===================================================" + response.body());
                // Cleared on every response, so a null body or a false success flag leaves the
                // list empty.
                mList.clear();
                Mainmodel mainmodel = response.body();
              if (mainmodel != null && mainmodel.getSuccess()){
                  progress.setVisibility(View.GONE);
                  mList.addAll(mainmodel.getGatewaysList());
                  // A fresh adapter is made on each success instead of notifying an existing one.
                  smsgatewaysettingsAdapter = new SmsgatewaysettingsAdapter(context,mList);
                  rvSmsgateways.setLayoutManager(mLayoutManager);
                  rvSmsgateways.setAdapter(smsgatewaysettingsAdapter);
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
    private Call<Mainmodel> getadvertiserGateways_api() {
        return apiInterface.getAdvertiserGateways();
    }
}
