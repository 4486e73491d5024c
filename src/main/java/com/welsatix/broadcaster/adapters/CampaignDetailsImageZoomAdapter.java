/*
 * Feeds a ViewPager with one zoomable page per CampaignDetailsImages item. instantiateItem
 * inflates popup_zoom_image, loads the item's image from the server through Glide into its
 * PhotoView, and adds the page to the container. It returns the page view itself as the key, which
 * isViewFromObject compares against and destroyItem removes. No adapter state is saved or
 * restored.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.CampaignDetailsImages;

import java.util.List;

public class CampaignDetailsImageZoomAdapter extends PagerAdapter {
    ///Left&Right slide adapter
    private Context context;
    private List<CampaignDetailsImages> campaignImageList;
    private LayoutInflater inflater;

    public CampaignDetailsImageZoomAdapter(Context context, List<CampaignDetailsImages> campaignImageList) {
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
        // The page count follows the list passed to the constructor, which is kept by reference.
        return campaignImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.popup_zoom_image, container, false);
        PhotoView imageV = imageLayout.findViewById(R.id.image);


        final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
        CampaignDetailsImages campaignImage = campaignImageList.get(position);
        // getImageUrl is encoded, so a space, "&", "#" or "+" in it reach the server unchanged.
        Glide.with(context)
                .load("http://media.adserver.example/api/upload/GetImage?filepath="+Uri.encode(campaignImage.getImageUrl()))
                .into(imageV);

        // Index 0 makes the new page the container's first child; the pager places pages by
        // position, not by child order.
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
        // Returning null leaves the pager nothing to keep across recreation, and restoreState
        // above ignores what it is given.
        return null;
    }
}
