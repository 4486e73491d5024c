/*
 * Feeds a ViewPager with one zoomable page per CampaignImage. Pages are built the same way as in
 * the campaign-details zoom pager, but each item's image path is loaded with Picasso instead of a
 * server URL. Each page view is both the object returned by instantiateItem and the key that
 * isViewFromObject and destroyItem use.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.CampaignImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CampaignImageZoomAdapter extends PagerAdapter {
    ///Left&Right slide adapter
    private Context context;
    private List<CampaignImage> campaignImageList;
    private LayoutInflater inflater;

    public CampaignImageZoomAdapter(Context context, List<CampaignImage> campaignImageList) {
        this.context = context;
        this.campaignImageList = campaignImageList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return campaignImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.popup_zoom_image, container, false);
        PhotoView imageV = imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
        CampaignImage campaignImage = campaignImageList.get(position);
        // The path is loaded as given; in UploadCampaignImages it is the cropped image's URI
        // string.
        Picasso.with(context).load(campaignImage.getImagePath()).into(imageV);

        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No adapter state survives recreation; the pages come only from the list given to the
        // constructor.
        return null;
    }
}
