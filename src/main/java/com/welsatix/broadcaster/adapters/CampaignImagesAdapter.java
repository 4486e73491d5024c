/*
 * Shows each CampaignImage as a grid thumbnail, loaded with Picasso from its image path. Tapping
 * any thumbnail opens CampaignImageZoom with the whole list in the intent, so the zoom screen gets
 * every image but no start position from here.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.CampaignImageZoom;
import com.welsatix.broadcaster.models.CampaignImage;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class CampaignImagesAdapter  extends RecyclerView.Adapter<CampaignImagesAdapter.AllViewHolder>{
    private Context context;
    LayoutInflater inflater;
    /**
     * Kept by reference, so items added to the caller's list appear after a rebind or in a new
     * adapter.
     */
    private List<CampaignImage> mylist;
    private View view;

    public CampaignImagesAdapter(Context context, List<CampaignImage> mylist) {
        this.context = context;
        this.mylist = mylist;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public CampaignImagesAdapter.AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = inflater.inflate(R.layout.rv_campaign_images,parent,false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CampaignImagesAdapter.AllViewHolder holder, int position) {

        CampaignImage current = mylist.get(position);
        // Picasso loads asynchronously into the holder's ImageView, so a recycled holder is
        // retargeted to the new row's image.
        Picasso.with(context).load(current.getImagePath()).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CampaignImageZoom.class);
                // The cast compiles for any List, but the list object and each CampaignImage must
                // be Serializable for the extra to be delivered.
                intent.putExtra("campaignimages", (Serializable) mylist);
                // If a CampaignImageZoom is already in the task, every activity above it is
                // finished first.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mylist==null?0:mylist.size();
    }

    public class AllViewHolder extends RecyclerView.ViewHolder{
          TextView tvcampaigntitle,tvcampaigntype,tvaudience,tvratesms,tvtotal,tvstatus;
          ImageView image;
          CardView cd_dashboardcampaign;

        public AllViewHolder( View itemView) {
            super(itemView);

            // Only the image view is looked up; the text and card fields stay null.
            image  = itemView.findViewById(R.id.image);

        }
    }
}
