/*
 * Builds the Socialworks contact selection screen with the same structure as the phonebook screen,
 * but with Socialworks contact and group fragments in its two pages. onCreate inflates its own
 * layout, tints the progress spinner and the back arrow, fills the pager, and then attaches the
 * tab strip. The inner adapter maps each position to a fragment and a title kept in parallel
 * lists. The back arrow launches the home screen before finishing, and the system back key
 * finishes only.
 */
package com.welsatix.broadcaster.latestactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.fragments.SocialworksContactGroup;
import com.welsatix.broadcaster.fragments.SocialworksContactsFragment;
import com.welsatix.broadcaster.utils.CustomisedViewPager;

import java.util.ArrayList;
import java.util.List;

public class SelectSocialworksContactsActivity extends AppCompatActivity {

    /**
     * Static, so other code can reach the spinner without holding the activity; each onCreate
     * replaces it with the newest instance's bar.
     */
    public static ProgressBar progress;
    /**
     * Set during construction and used wherever a Context is needed, such as
     * ContextCompat.getColor and the home Intent.
     */
    private Context context = this;
    public CustomisedViewPager viewPager;
    public TabLayout tabLayout;
    private ImageView ivEdit, ivBack;
    private String encodedImage;
    private Uri uri;
    TextView tvHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_socialworks_contacts);

        // View lookups are valid only after setContentView has inflated the layout.
        progress = findViewById(R.id.progress);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        ivEdit = findViewById(R.id.ivEdit);
        ivBack = findViewById(R.id.ivBack);
        // Tints the indeterminate spinner orange; SRC_IN keeps only the drawable's alpha and
        // paints it with that colour.
        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_IN);

        // Must run before setupWithViewPager so the tab strip finds an adapter whose titles it can
        // turn into tabs.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        ivBack.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting home before finish keeps a screen on top once this one is gone.
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }
        });

        tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText("Socialworks");

    }

    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Contacts becomes page 0 and Groups page 1, in the order the calls are made.
        adapter.addFragment(new SocialworksContactsFragment(), "Contacts");
        adapter.addFragment(new SocialworksContactGroup(), "Groups");
        viewPager.setAdapter(adapter);
    }

    /**
     * Each position indexes both parallel lists, so fragment i is shown under title i.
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
            // Returns an existing fragment; any index at or past getCount throws.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // With the two pages added in setupViewPager, this returns 2.
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together; the pager only learns of additions made before
         * setAdapter.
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
        finish();
    }
}
