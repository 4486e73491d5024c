/*
 * Fragment that shows the advertiser's campaigns from a Retrofit call in a vertical RecyclerView.
 * onCreateView looks up the views, builds the API interface and runs loadFirstPage once; a
 * pull-to-refresh gesture runs it again after a short delay. Each load shows the SpinKit progress,
 * copies the saved auth token into the shared AppConstant field and queues the request. A
 * successful body refills mList and installs a fresh adapter. Every outcome hides the progress.
 */
package com.welsatix.broadcaster.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.facebook.shimmer.ShimmerFrameLayout;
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

public class DashboardCampaign extends Fragment {

    private View view;
    private Context context;
    private RecyclerView rvCampaigns;
    private SpinKitView progress;
    private LinearLayoutManager mLayoutManager;
    private DashboardCampaignAdapter dashboardCampaignAdapter;
    /**
     * Backing list for the campaign rows. It is cleared before each successful refill, so rows
     * never pile up across refreshes.
     */
    private List<CampaignsList> mList;
    private ApiInterface apiInterface;
    private String strtoken;
    private ShimmerFrameLayout mShimmerViewContainer;
    public int TIME_OUT = 2000;
    MaterialRefreshLayout refresh;


    public DashboardCampaign() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard_campaign, container, false);
        mList = new ArrayList<>();
        // findId must run before loadFirstPage, because loadFirstPage shows the progress view that
        // findId looks up.
        findId();

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // One layout manager is kept and set on the RecyclerView again after each successful load.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        loadFirstPage();

        refresh = view.findViewById(R.id.refresh);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // The reload starts 1500 ms after the pull. finishRefresh runs right after the
                // request is queued, so the refresh indicator closes before the response arrives.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFirstPage();
                        materialRefreshLayout.finishRefresh();
                    }
                }, 1500);


            }

            @Override
            public void onfinish() {

            }


        });

        return view;
    }

    private void findId() {
        rvCampaigns = view.findViewById(R.id.rvCampaigns);
        progress = view.findViewById(R.id.progress);
    }


    private void loadFirstPage() {
        Log.d("Constraints", "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        // The saved token is copied into the shared static field on every load, before the request
        // is queued.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getadvertiserCampaigns_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                Log.d("received information", "===================================================" + String.valueOf(response.body()));

                // Only a successful response empties and refills the list and replaces the
                // adapter; any other keeps the rows shown.
                Mainmodel mainmodel = response.body();

                if (mainmodel != null && mainmodel.getSuccess()) {
                    progress.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(mainmodel.getCampaignsList());
                    // A new adapter is built over the same mList on each success, rather than
                    // notifying the previous one.
                    dashboardCampaignAdapter = new DashboardCampaignAdapter(context, mList);
                    rvCampaigns.setLayoutManager(mLayoutManager);
                    rvCampaigns.setAdapter(dashboardCampaignAdapter);
                } else {
                    progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                // A network failure only prints the stack trace and hides the progress, so the
                // list keeps the rows it already had.
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each call builds a new Call, since a Retrofit Call can be enqueued only once.
     */
    private Call<Mainmodel> getadvertiserCampaigns_api() {
        return apiInterface.getadvertiserCampaigns();
    }
}
