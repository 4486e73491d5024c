/*
 * Lists the user's SMS gateways with name, balance, consumed count, sender id and an approval
 * status, and gives each row three actions. Tapping the card opens the gateway details screen with
 * the gateway id. Tapping add credits opens a dialog and fills it with SMS plans fetched through
 * Retrofit into a nested SmsPlanAdapter. The overflow menu's Report item sends a DELETE through
 * ServiceAsync and removes the row when that succeeds. Fields such as strsms, strGatewayId, mList,
 * apiInterface and rvsmsPlans are written by a click or a bind and read later by a network
 * callback, so they hold whatever values the latest click or bind set.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.SmsGatewayDetailsActivity;
import com.welsatix.broadcaster.models.GatewaysList;
import com.welsatix.broadcaster.models.Mainmodel;
import com.welsatix.broadcaster.models.PlansList;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsgatewaysettingsAdapter extends RecyclerView.Adapter<SmsgatewaysettingsAdapter.AllViewHolder> {
    private Context context;
    private List<GatewaysList> mylist;
    LayoutInflater inflater;
    /**
     * strsms is the plan type passed to getPlans and strGatewayId is the id put into the delete
     * URL. Each is set in a click handler just before the request that reads it.
     */
    String strsms, strGatewayId;
    /**
     * Backing list for the nested plan adapter. It is recreated on every bind and cleared on each
     * plan response.
     */
    private List<PlansList> mList;
    private LinearLayoutManager mLayoutManager;
    SmsPlanAdapter smsPlanAdapter;
    LinearLayout linearAll;
    LinearLayout lldebitcard;
    LinearLayout llwallet;
    private ApiInterface apiInterface;
    private View view;
    RecyclerView rvsmsPlans;
    LinearLayout llplan;

    public SmsgatewaysettingsAdapter(Context context, List<GatewaysList> mylist) {
        this.context = context;
        this.mylist = mylist;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.rv_smsgatewaysettings_layout, parent, false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        GatewaysList current = mylist.get(position);
        // Both the plan list and the Retrofit service are rebuilt on every bind, so they belong to
        // the adapter as a whole. The dialog uses whichever instances the latest bind created.
        mList = new ArrayList<>();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        holder.lladdcredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value sms is the plan type that getSmsPlans_api sends, and it has to be set
                // before dialog_plans starts the request.
                strsms = "sms";
                dialog_plans();


            }
        });
        holder.tvclientname.setText(current.getDiplayName());
        holder.tvbalance.setText(current.getBalance());
        // Only the exact string true counts as active and is shown in green. Any other value, such
        // as false or True, shows the red pending text.
        if (current.getIsActive().equals("true")) {

            holder.tvstatus.setText("Active");
            holder.tvstatus.setTextColor(ContextCompat.getColor(context, R.color.google_pay));
        } else {
            holder.tvstatus.setText("Pending for approval");
            holder.tvstatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        }

        holder.tvconsumed.setText(current.getConsumed());
        holder.tvsenderid.setText(current.getSenderId());
        holder.cd_mygateway_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SmsGatewayDetailsActivity.class);
                // The id is passed under the extra key strgatewayid, and a reader of this intent
                // has to ask for that exact key.
                intent.putExtra("strgatewayid", current.getId());
                context.startActivity(intent);
            }
        });
        holder.ivOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(context, holder.ivOverflow);
                //inflating menu from xml resource
                popup.inflate(R.menu.popup_menu);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // The Report item deletes the gateway. The id is copied into
                            // strGatewayId first because delete_gateway_api builds its URL from
                            // that field, not from a parameter.
                            case R.id.Report:

                                strGatewayId = current.getId();
                                delete_gateway_api(position);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();


            }
        });

    }

    @Override
    public int getItemCount() {
        if (mylist == null)
            return 0;
        return mylist.size();
    }

    private void dialog_plans() {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_sms_plans))
                .setCancelable(true)
                .create();
        // The dialog is shown and the request started before the views are looked up. This works
        // because Retrofit delivers the response on the main thread, which cannot happen until
        // this method returns, so rvsmsPlans is assigned by the time onResponse reads it.
        dialog.show();
        loadFirstPage();
        rvsmsPlans = (RecyclerView) dialog.findViewById(R.id.rvsmsPlans);
        llplan = (LinearLayout) dialog.findViewById(R.id.llplan);


    }

    private void delete_gateway_api(int position) {
        try {


            // The body is an empty JSON object; the gateway id travels only as the GatewayId query
            // parameter of the DELETE URL.
            JSONObject body = new JSONObject();


            ServiceRequest request = new ServiceRequest();
            // When the device is offline, no request is made and only a toast is shown.
            if (CommonUtils.isOnline(context)) {


                new ServiceAsync(context, body.toString(), "http://api.smsgateway.example/api/Advertiser/DeleteGateway?GatewayId=" + strGatewayId,
                        "DELETE",

                        new ServiceStatus() {

                            @Override
                            public void onSuccess(Object response) {
                                try {


                                    final ServiceResponse apiresponse = (ServiceResponse) response;
                                    // A null response is reported as a server error and leaves the
                                    // list unchanged.
                                    if (apiresponse != null) {


                                        MDToast mdToast = MDToast.makeText(context, apiresponse .message, MDToast.LENGTH_LONG, 3);
                                        mdToast.show();
                                        // mylist is the caller's list, since the constructor keeps
                                        // the reference, so the gateway is removed from that list
                                        // too.
                                        mylist.remove(position);
                                        notifyItemRemoved(position);
                                        // Rows below the removed one are rebound because each
                                        // row's listeners captured its position at bind time. For
                                        // example, removing position 1 of 4 moves the old rows 2
                                        // and 3 to positions 1 and 2. Without the rebind, their
                                        // Report action would still use the old index.
                                        notifyItemRangeChanged(position, mylist.size());

                                    } else {

                                        CommonUtils.showToast(context, context.getString(R.string.server_error));

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Object object) {
                                final ServiceResponse apiresponse = (ServiceResponse) object;
                                // A null failure object shows nothing. Any other failure shows a
                                // generic toast and keeps the row.
                                if (apiresponse != null) {
                                    Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();


                                }

                            }
                        }).execute();
            } else {

                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFirstPage() {


        Log.d("Constraints", "loadFirstPage:");
        // The shared static token is reloaded from saved preferences before each plan request.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getSmsPlans_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                Log.d("received information", "===================================================" + String.valueOf(response.body()));
                // The list is cleared before the success check, so an unsuccessful or empty-bodied
                // response leaves it empty.
                mList.clear();
                Mainmodel mainmodel = response.body();
                if (mainmodel != null && mainmodel.getSuccess() == true) {
                    mList.addAll(mainmodel.getPlansList());

                    // A new plan adapter and layout manager are attached on every successful
                    // response, into the RecyclerView found in the dialog most recently opened.
                    smsPlanAdapter = new SmsPlanAdapter(context, mList);
                    mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                    rvsmsPlans.setLayoutManager(mLayoutManager);
                    rvsmsPlans.setAdapter(smsPlanAdapter);
                }
            }

            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();
                // On a network failure, the dialog stays open with no plans and a server error
                // toast is shown.
                CommonUtils.showToast(context, context.getString(R.string.server_error));
            }
        });
    }

    /**
     * Reads both apiInterface, created in onBindViewHolder, and strsms, set by the add credits
     * click, so it must not run before a row has been bound.
     */
    private Call<Mainmodel> getSmsPlans_api() {
        return apiInterface.getPlans(strsms);
    }

    public class AllViewHolder extends RecyclerView.ViewHolder {
        TextView tvclientname, tvbalance, tvstatus, tvsenderid, tvconsumed;
        LinearLayout lladdcredits;
        CardView cd_mygateway_settings;
        ImageView ivOverflow;

        public AllViewHolder(View itemView) {
            super(itemView);
            lladdcredits = itemView.findViewById(R.id.lladdcredits);
            cd_mygateway_settings = itemView.findViewById(R.id.cd_mygateway_settings);
            ivOverflow = itemView.findViewById(R.id.ivOverflow);
            tvstatus = itemView.findViewById(R.id.tvstatus);
            tvsenderid = itemView.findViewById(R.id.tvsenderid);
            tvconsumed = itemView.findViewById(R.id.tvconsumed);
            tvclientname = itemView.findViewById(R.id.tvclientname);
            tvbalance = itemView.findViewById(R.id.tvbalance);


        }

    }
}
