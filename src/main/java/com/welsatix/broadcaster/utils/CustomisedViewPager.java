package com.welsatix.broadcaster.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the contact pickers name in their layouts; it behaves as a plain ViewPager.
 */
public class CustomisedViewPager extends ViewPager {
    public CustomisedViewPager(Context context) {
        super(context);
    }

    public CustomisedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
