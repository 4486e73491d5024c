/*
 * Shows contacts in a RecyclerView where tapping a row toggles its selection and a search query
 * narrows the rows by name. mylist is the full list and myListFiltered is the set of rows on
 * screen. The filter builds a subset from mylist, and publishResults swaps it into myListFiltered
 * before a full redraw. Selection lives on each Contactlist through isChecked rather than in the
 * adapter, so it survives filtering and recycling, and getSelected reads it back from the full
 * list.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.Contactlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectContactAdapter extends RecyclerView.Adapter<SelectContactAdapter.AllViewHolder> implements Filterable {
    private Context context;
    LayoutInflater inflater;
    private View view;
    private List<Contactlist> mylist,myListFiltered;

    public SelectContactAdapter(Context context, List<Contactlist> mylist) {
        this.context = context;
        this.mylist = mylist;
        // Both fields start as the same list object, so before any query the rows on screen are
        // the full list.
        this.myListFiltered=mylist;
        inflater = LayoutInflater.from(context);
    }



    /**
     * Replaces the full list and shows it whole, as an empty query does.
     */
    public void setContacts(List<Contactlist> mylist) {
        this.mylist = new ArrayList<>();
        this.mylist = mylist;
        this.myListFiltered = mylist;
        notifyDataSetChanged();
    }



    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.rv_select_contact_layout, parent, false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        // position indexes the filtered list, which can be shorter than mylist.
        holder.bind(myListFiltered.get(position));




    }

    @Override
    public int getItemCount() {

         return myListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the name in the default locale.
                // For example, "an" matches both "Anand" and "Dan".
                // Runs on a worker thread; only publishResults, on the main thread, sets myListFiltered.
                String charString = charSequence.toString();
                List<Contactlist> filtered;
                if (charString.isEmpty()) {
                    // An empty query hands back mylist itself rather than a copy, so clearing the
                    // search makes both fields share one list again.
                    filtered = mylist;
                } else {
                    List<Contactlist> filteredList = new ArrayList<>();

                    for (Contactlist row : mylist) {


                        final String text = row.getName().toLowerCase(Locale.getDefault());
                        if (text.contains(charString.toLowerCase(Locale.getDefault()))) {
                            filteredList.add(row);
                        }
                    }

                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                myListFiltered = (ArrayList<Contactlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public List<Contactlist> getAll(){
        return mylist;
    }
    /**
     * Scans the full list, not the one on screen, so contacts checked before a search hid them are
     * still returned, in full-list order. For example, with A, B and C where B and C are checked
     * and the query shows only A, the result is B then C.
     */
    public List<Contactlist> getSelected() {
        List<Contactlist> selectedContacts = new ArrayList<>();
        for (int i = 0; i < mylist.size(); i++) {
            if (mylist.get(i).isChecked()==true) {
                selectedContacts.add(mylist.get(i));
            }
        }
        return selectedContacts;
    }



    public class AllViewHolder extends RecyclerView.ViewHolder {
        TextView tvname,tvnumber;
        ImageView imageview;
        CheckBox cbselect;
        LinearLayout llselectcontacts;
        public AllViewHolder(View itemView) {
            super(itemView);

            tvname = itemView.findViewById(R.id.tvname);
            tvnumber = itemView.findViewById(R.id.tvnumber);
            cbselect = itemView.findViewById(R.id.cbselect);
            imageview = itemView.findViewById(R.id.imageview);
            llselectcontacts = itemView.findViewById(R.id.llselectcontacts);


        }
        /**
         * Visibility is reset from the model on every bind because holders are recycled. The new
         * listener replaces the one left by the row this holder showed before.
         */
        public void bind(Contactlist data) {
            imageview.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
            tvname.setText(data.getName());
            tvnumber.setText(data.getMobile());

            llselectcontacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this row's image is updated and the adapter is not notified, so other
                    // rows are not rebound.
                    data.setChecked(!data.isChecked());

                    imageview.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
                }
            });
        }

    }
}
