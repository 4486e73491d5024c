/*
 * Shows the user's profile as two swipeable tabs. A CustomisedViewPager is filled by the inner
 * ViewPagerAdapter with ProfileMainFragment and ProfileKycFragment, and TabLayout is linked to it
 * so the tab labels come from the adapter's page titles. setupViewPager is called before
 * setupWithViewPager so the adapter is already in place when the tabs are built. The back arrow
 * opens HomeActivity, while the system back button only closes this screen.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.fragments.ProfileKycFragment;
import com.welsatix.broadcaster.fragments.ProfileMainFragment;
import com.welsatix.broadcaster.utils.CustomisedViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public CustomisedViewPager viewPager;
    public static ProgressBar progress;
    private Context context = ProfileActivity.this;
    private ImageView ivEdit, ivBack;
    private Uri uri;
    private String encodedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        progress = findViewById(R.id.progress);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        ivEdit = findViewById(R.id.ivEdit);
        ivBack = findViewById(R.id.ivBack);
        // The spinner's indeterminate drawable is tinted colorOrange with SRC_IN, so only its
        // drawn pixels take the color.
        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_IN);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        ivBack.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the system back button, the arrow starts HomeActivity before finishing
                // this screen.
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }
        });
    }

    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The call order sets the tab order: position 0 is "Profile" and position 1 is "KYC Info".
        adapter.addFragment(new ProfileMainFragment(), "Profile");
        adapter.addFragment(new ProfileKycFragment(), "KYC Info");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps two parallel lists in which index i of each describes the same page. getCount uses the
     * fragment list's size.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private boolean enabled;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Valid positions run from 0 to getCount() - 1; any other value makes List.get throw
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding to both lists together keeps them the same length, so getPageTitle(i) matches
         * getItem(i).
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onBackPressed() {
        // Only finishes; it does not start HomeActivity the way the back arrow does.
        finish();
    }
}
