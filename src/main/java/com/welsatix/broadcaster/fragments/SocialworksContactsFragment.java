/*
 * Builds the Contacts tab as a bare RecyclerView holding an adapter over an empty contact list;
 * nothing here fills or refreshes it.
 */
package com.welsatix.broadcaster.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.SelectContactAdapter;
import com.welsatix.broadcaster.models.Contactlist;

import java.util.ArrayList;

/**
 * "Contacts" tab of SelectSocialworksContactsActivity: the list of Socialworks contacts. No call
 * supplies these contacts, so the list stays empty.
 */
public class SocialworksContactsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so the inflated view is cast and returned
        // directly; a different root type would fail this cast.
        RecyclerView rvselectcontacts = (RecyclerView) inflater.inflate(R.layout.fragment_socialworks_contacts, container, false);
        rvselectcontacts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new empty list on each creation, so the adapter never has rows.
        rvselectcontacts.setAdapter(new SelectContactAdapter(getContext(), new ArrayList<Contactlist>()));
        return rvselectcontacts;
    }
}
