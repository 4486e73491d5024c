/*
 * Shows the campaigns that run on one gateway. onCreateView inflates the layout, binds the views,
 * reads the gateway id from the host activity's intent, builds the Retrofit service and starts a
 * single load. The callback filters the advertiser's full campaign list by gatewayId into mList
 * and hands the result to a new adapter. The spinner is shown while the call is out, and the empty
 * label is shown when nothing matches, the answer is unusable or the call fails.
 */
package com.welsatix.broadcaster.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.DashboardCampaignAdapter;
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

/**
 * "Campaigns" tab of SmsGatewayDetailsActivity: the advertiser's campaigns that use this gateway,
 * whose id comes from the activity's "strgatewayid" extra.
 */
public class HistoryFragment2 extends Fragment {

    private View view;
    private Context context;
    private RecyclerView rvCampaigns;
    private SpinKitView progress;
    private TextView tvnodata;
    private LinearLayoutManager mLayoutManager;
    private DashboardCampaignAdapter dashboardCampaignAdapter;
    private List<CampaignsList> mList;
    private ApiInterface apiInterface;
    private String strgatewayid;

    public HistoryFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach because the layout manager, the token lookup and the adapter all need
        // a Context, and onCreateView runs after attach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view must be set before findId, which looks every child up inside it.
        view = inflater.inflate(R.layout.fragment_history2, container, false);
        // A fresh list per created view, so the callback's clear and add act on the list this
        // view's adapter will hold.
        mList = new ArrayList<>();
        findId();
        // Read from the activity's intent, not fragment arguments; if the extra is missing this is
        // null and no campaign can match, so the empty label shows.
        strgatewayid = getActivity().getIntent().getStringExtra("strgatewayid");
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Made here but attached to the RecyclerView only when a usable answer arrives.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        loadFirstPage();
        return view;
    }

    private void findId() {
        rvCampaigns = view.findViewById(R.id.rvCampaigns);
        progress = view.findViewById(R.id.progress);
        tvnodata = view.findViewById(R.id.tvnodata);
    }

    /**
     * Loads every campaign of the advertiser and keeps those whose gatewayId is this gateway's.
     */
    private void loadFirstPage() {
        Log.d("Constraints", "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        // Copied from preferences just before the call so the request carries the currently saved
        // login.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getadvertiserCampaigns_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                progress.setVisibility(View.GONE);
                // Cleared before refilling so a repeated answer does not duplicate rows.
                mList.clear();
                Mainmodel mainmodel = response.body();
                // body() is null for a non-2xx answer; that, a false success flag or a missing
                // list skips the adapter and leaves mList empty.
                if (mainmodel != null && mainmodel.getSuccess() && mainmodel.getCampaignsList() != null) {
                    for (CampaignsList campaign : mainmodel.getCampaignsList()) {
                        // Calling equals on the gateway id makes a campaign with a null gatewayId
                        // never match. For id "12" and campaigns on gateways "12", "7", "12", two
                        // rows are kept.
                        if (strgatewayid != null && strgatewayid.equals(campaign.getGatewayId())) {
                            mList.add(campaign);
                        }
                    }
                    dashboardCampaignAdapter = new DashboardCampaignAdapter(context, mList);
                    rvCampaigns.setLayoutManager(mLayoutManager);
                    rvCampaigns.setAdapter(dashboardCampaignAdapter);
                }
                // Decided after filtering, so both an answer with no matching campaigns and an
                // unusable answer show the label.
                tvnodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();
                // A network or parse failure hides the spinner and shows the empty label.
                progress.setVisibility(View.GONE);
                tvnodata.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns a new Call each time, since a Retrofit Call can be enqueued only once.
     */
    private Call<Mainmodel> getadvertiserCampaigns_api() {
        return apiInterface.getadvertiserCampaigns();
    }
}
