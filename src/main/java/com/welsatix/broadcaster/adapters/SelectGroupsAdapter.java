/*
 * Shows groups in a RecyclerView, one row per Grouplist with its title and id in two text views;
 * rows have no click handling. The list reference passed in is kept as is, and a null list is
 * treated as empty.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.Grouplist;

import java.util.List;

public class SelectGroupsAdapter extends RecyclerView.Adapter<SelectGroupsAdapter.AllViewHolder> {
    private Context context;
    private List<Grouplist> mylist;
    LayoutInflater inflater;

    private View view;

    public SelectGroupsAdapter(Context context, List<Grouplist> mylist) {
        this.context = context;
        this.mylist = mylist;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.rv_select_groups_layout, parent, false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        // Rows map one to one to list positions, so the list must not change without the adapter
        // being notified.
        Grouplist current = mylist.get(position);
        holder.tvname.setText(current.getTitle());
        holder.tvnumber.setText(current.getId());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        if (mylist == null)
            return 0;
        return mylist.size();
    }

    public class AllViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, tvnumber;

        public AllViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            tvnumber = itemView.findViewById(R.id.tvnumber);


        }

    }
}
