/*
 * Lists SMS plans in a RecyclerView, each row showing a plan's name, validity and description.
 * Tapping any row opens Pay_mode_Activity. The intent carries no plan data, so every row starts
 * that screen the same way. The plan list reference is kept as passed, and a null list shows no
 * rows.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.Pay_mode_Activity;
import com.welsatix.broadcaster.models.PlansList;

import java.util.List;

public class SmsPlanAdapter extends RecyclerView.Adapter<SmsPlanAdapter.AllViewHolder> {
    Spinner spstatus, spgateways;
    String strstatus, strcampaignid, strGatewayid;
    LinearLayout llsavestatus;
    TextView tvsave;
    SpinnerIdAdapter spinnerAdapter;
    private String[] CATEGORIES = {"Start", "--select status--"};
    private Context context;
    private View view;
    SpinKitView progress;
    LayoutInflater inflater;
    private List<PlansList> mylist;


    public SmsPlanAdapter(Context context, List<PlansList> mylist) {
        this.context = context;
        this.mylist = mylist;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.rv_plans, parent, false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        PlansList current = mylist.get(position);
        holder.rbplan.setText(current.getPlanName());
        holder.planValidity.setText(current.getPlanValidity());
        holder.planDesc.setText(current.getPlanDesc());
        // The click listener is set again on each bind so a recycled row never keeps the listener
        // of the row it showed before.
        holder.llplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Pay_mode_Activity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if Pay_mode_Activity is already in the task, the
                // activities above it are closed and that instance is reused instead of a new one
                // being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if (mylist == null)
            return 0;
        return mylist.size();
    }

    private void dialog_pay_mode() {
    }

    public class AllViewHolder extends RecyclerView.ViewHolder {
        TextView rbplan, planDesc, planValidity;
        LinearLayout llplan;

        public AllViewHolder(View itemView) {
            super(itemView);

            // The holder looks up its four views once, so binding only sets text and the listener.
            rbplan = itemView.findViewById(R.id.rbplan);
            planDesc = itemView.findViewById(R.id.planDesc);
            planValidity = itemView.findViewById(R.id.planValidity);
            llplan = itemView.findViewById(R.id.llplan);


        }


    }
}
