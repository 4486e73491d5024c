/*
 * Lists campaign rows and handles three actions per row. Tapping a card opens
 * CampaignsDetailActivity with the campaign id. Tapping play stores the row's ids in adapter
 * fields and opens a status dialog whose save button posts the status and gateway id. The overflow
 * menu's Report item sends a DELETE for the campaign and removes its row on success. The strings,
 * views and spinner held in fields are shared by all rows and by the latest dialog, so each API
 * call reads whatever the most recent bind, click or selection wrote there.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.CampaignsDetailActivity;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.models.CampaignsList;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class DashboardCampaignAdapter  extends RecyclerView.Adapter<DashboardCampaignAdapter.AllViewHolder>{
    LayoutInflater inflater;
    private Context context;
    private List<CampaignsList> mylist;
    private View view;
    Spinner spstatus,spgateways;
    /**
     * The labels fed to the status spinner; the selected label's text becomes strstatus and is
     * posted as the status.
     */
    private String[] CATEGORIES = {"Start","--select status--"};
    SpinnerIdAdapter spinnerAdapter;
    /**
     * Written by onBindViewHolder for every row it binds, then overwritten by the play click and
     * the dialog spinner; startcampaign_api sends the values held when save is tapped.
     */
    String strstatus,strGatewayid;
    LinearLayout llsavestatus;
    TextView tvsave;
    /**
     * Set by dialog_change_status to the spinner inside the latest dialog; startcampaign_api shows
     * and hides that one.
     */
    SpinKitView progress;
    /**
     * Set by the play and Report handlers just before the request methods that build their URLs
     * from it.
     */
    String strcampaignid;

    public DashboardCampaignAdapter(Context context, List<CampaignsList> mylist) {
        this.context = context;
        this.mylist = mylist;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = inflater.inflate(R.layout.rv_dashboard_campaign_layout,parent,false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {

        // current and position are captured by the listeners below, so each row's clicks act on
        // the item bound to that holder at bind time.
        CampaignsList current = mylist.get(position);
        holder.tvcampaigntitle.setText(current.getCampaignTitle());
        holder.tvcampaigntype.setText(current.getCampaignType());
        holder.tvratesms.setText(current.getPerMessageRate());
        holder.tvstatus.setText("Status : "+current.getCampaignStatus());
         strstatus = current.getCampaignStatus();
        strGatewayid = current.getGatewayId();

         holder.cd_dashboardcampaign.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(context, CampaignsDetailActivity.class);
                 // CampaignsDetailActivity receives the id under the key "campaignid".
                 intent.putExtra("campaignid",current.getCampaignId());
                 context.startActivity(intent);
             }
         });

         holder.tvplay.setOnClickListener(new View.OnClickListener(){
             @Override
             public void onClick(View v) {
                 // Stored in the fields because startcampaign_api reads the campaign and gateway
                 // ids from there.
                 strcampaignid = current.getCampaignId();
                 strGatewayid = current.getGatewayId();
                 System.out.println("strcampaignid-----------------------------"+strcampaignid);
                  dialog_change_status();
             }
         });

        holder.ivOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is anchored to the row's overflow icon and rebuilt from
                // R.menu.popup_menu on every tap.
                PopupMenu popupMenu = new PopupMenu(context, holder.ivOverflow);
                popupMenu.inflate(R.menu.popup_menu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Only the item with id Report is handled, and it runs the delete; any
                        // other item falls through and returns false, leaving the click
                        // unconsumed.
                        switch (item.getItemId()) {

                            case R.id.Report:
                                strcampaignid = current.getCampaignId();
                                // The bind-time position is passed so delete_campaign_api can
                                // capture the campaign object before the request starts.
                                delete_campaign_api(position);

                                return true;
                            default:
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mylist==null?0:mylist.size();
    }

    public class AllViewHolder extends RecyclerView.ViewHolder{
        TextView tvcampaigntitle,tvcampaigntype,tvaudience,tvratesms, tvtotal, tvstatus,tvplay;
        ImageView ivOverflow;
        CardView cd_dashboardcampaign;

        public AllViewHolder( View itemView) {
            super(itemView);
            cd_dashboardcampaign = itemView.findViewById(R.id.cd_dashboardcampaign);
            ivOverflow = itemView.findViewById(R.id.ivOverflow);
            tvcampaigntitle = itemView.findViewById(R.id.tvcampaigntitle);
            tvaudience = itemView.findViewById(R.id.tvaudience);
            tvratesms = itemView.findViewById(R.id.tvratesms);
            tvtotal = itemView.findViewById(R.id.tvtotal);
            tvstatus = itemView.findViewById(R.id.tvstatus);
            tvplay = itemView.findViewById(R.id.tvplay);
            tvcampaigntype = itemView.findViewById(R.id.tvcampaigntype);
        }
    }


    /**
     * Posts the chosen status and gateway id for strcampaignid. It is reached only from the
     * dialog's save button, after dialog_change_status has set progress. On a non-null success it
     * shows the server message and opens HomeActivity.
     */
    private void startcampaign_api() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest request =new ServiceRequest();
             // The body holds only status and gateway id; the campaign id travels in the query
             // string.
             jsonObject.put(request.status,strstatus);
             jsonObject.put(request.gatewayId,strGatewayid);
             if (CommonUtils.isOnline(context)) {
                 new ServiceAsync(context, jsonObject.toString(), "https://api.adserver.example/api/Advertiser/ChangeCampaignStatus?campaignId="+strcampaignid, "POST", new ServiceStatus() {
                     @Override
                     public void onSuccess(Object result) {
                         try {
                             progress.setVisibility(View.GONE);
                             ServiceResponse response = (ServiceResponse) result;
                             if (response != null) {
                                 Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                                 Intent intent = new Intent(context, HomeActivity.class);
                                 context.startActivity(intent);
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
                         // A null failure result shows no toast; the dialog spinner is hidden in
                         // both cases.
                         ServiceResponse response = (ServiceResponse) result;
                         if (response != null) {
                             Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                         }
                     }
                 }).execute();
             } else {
                 CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
             }
        } catch (Exception e) {
            // Exceptions from building the JSON or starting the request are only logged.
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh cancelable dialog on each call and repoints spstatus, llsavestatus, tvsave
     * and progress at its views, replacing references to any earlier dialog.
     */
    private void dialog_change_status() {
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_change_camapign_status))
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.bg_round_dashboard)
                .create();
        dialog.show();
        spstatus  = (Spinner) dialog.findViewById(R.id.spstatus);
        llsavestatus = (LinearLayout) dialog.findViewById(R.id.llsavestatus);
        tvsave = (TextView) dialog.findViewById(R.id.tvsave);
        progress = (SpinKitView) dialog.findViewById(R.id.progress);

        spinnerAdapter = new SpinnerIdAdapter(context, R.layout.row_sessionspinner, Arrays.asList(CATEGORIES));
        spstatus.setAdapter(spinnerAdapter);
        spstatus.setSelection(spinnerAdapter.getCount());

        spstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the status chosen here is sent; the gateway id comes from strGatewayid as
                // set when the row's play was tapped.
                strstatus = spstatus.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each tap sends a request with the current strstatus and strGatewayid, so repeated taps
        // send repeated requests.
        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startcampaign_api();
            }
        });
    }



    /**
     * Sends an empty JSON body with DELETE. On success, the campaign that was at the captured
     * position is removed locally.
     */
    private void delete_campaign_api(final int position) {
        try {
            // If position is no longer in range, get throws, the outer catch logs it and no
            // request is sent.
            final CampaignsList campaign = mylist.get(position);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest request =new ServiceRequest();

            if (CommonUtils.isOnline(context)) {
                // The id in the query is read from strcampaignid now, as set by the Report handler
                // just before this call; the captured campaign is used only to find the row
                // afterwards.
                new ServiceAsync(context, jsonObject.toString(), "https://api.adserver.example/api/Advertiser/Delete-Campaign?campaignId="+strcampaignid, "DELETE", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            ServiceResponse response = (ServiceResponse) result;
                            if (response != null) {
                                MDToast.makeText(context, response.message, MDToast.LENGTH_LONG, 3).show();
                                // The campaign is looked up again, as an earlier delete may have
                                // moved it (or a refresh replaced it). After removal, rows from its
                                // index onward have new indexes. notifyItemRangeChanged rebinds
                                // them so their listeners capture the new positions. For example,
                                // deleting index 1 of 5 moves the old index 2 to index 1.
                                int index = mylist.indexOf(campaign);
                                // A negative index means the campaign is no longer in the list, so
                                // nothing is removed or notified.
                                if (index >= 0) {
                                    mylist.remove(index);
                                    notifyItemRemoved(index);
                                    notifyItemRangeChanged(index, mylist.size());
                                }
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        // Deletes show no spinner, so a failure only shows a toast, and only when
                        // the result is non-null.
                        ServiceResponse response = (ServiceResponse) result;
                        if (response != null) {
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
}
