package com.welsatix.broadcaster.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.SelectContactAdapter;
import com.welsatix.broadcaster.models.Contactlist;

import java.util.ArrayList;
import java.util.List;

/**
 * "Contacts" tab of SelectSocialworksContactsActivity: Socialworks contacts for selection, shaped
 * like SocialworksContactGroup. No call supplies these contacts, so the list starts empty.
 */
public class SocialworksContactsFragment extends Fragment {
    private static final String TAG = SocialworksContactsFragment.class.getSimpleName();
    private RecyclerView rvselectcontacts;
    LinearLayout llprogressview;
    private View view;
    private Context context;
    private LinearLayoutManager mLayoutManager;
    CheckBox cbselectall;
    TextView tvfinish;
    private SelectContactAdapter selectContactAdapter;
    private List<Contactlist> contactlistArrayList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_socialworks_contacts, container, false);
        findId();
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // The adapter holds this same list instance; rows appear once it is filled and the
        // adapter notified.
        selectContactAdapter = new SelectContactAdapter(context, contactlistArrayList);
        rvselectcontacts.setLayoutManager(mLayoutManager);
        rvselectcontacts.setAdapter(selectContactAdapter);
        return view;
    }

    private void findId() {
        rvselectcontacts = (RecyclerView) view.findViewById(R.id.rvselectcontacts);
        llprogressview = (LinearLayout) view.findViewById(R.id.llprogressview);
        cbselectall = (CheckBox) view.findViewById(R.id.cbselectall);
        tvfinish = (TextView) view.findViewById(R.id.tvfinish);
    }
}
