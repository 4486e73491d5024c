/*
 * Shows a selectable list of contact groups in a vertical RecyclerView through SelectGroupsAdapter
 * over grouplistArrayList, which starts empty. onCreateView looks up views, wires listeners, then
 * attaches the layout manager and adapter. dialog_create_group builds a DialogPlus dialog whose
 * create button toggles a group-name field and whose cancel button closes it.
 */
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

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.ListAdapterData;
import com.welsatix.broadcaster.adapters.SelectGroupsAdapter;
import com.welsatix.broadcaster.models.Contactlist;
import com.welsatix.broadcaster.models.Grouplist;

import java.util.ArrayList;
import java.util.List;

public class SocialworksContactGroup extends Fragment{
    private static final String TAG = SocialworksContactGroup.class.getSimpleName();
    private RecyclerView rvselectcontacts;
    LinearLayout llprogressview;
    private View view;
    private Context context;
    private LinearLayoutManager mLayoutManager;
    public static final int progress_timeout = 6000;
    CheckBox cbselectall;
    TextView tvfinish,tvcreatenewgroup,tvcancel;
    private SelectGroupsAdapter selectGroupsAdapter;
    private ListAdapterData listAdapterData;
    /**
     * Both lists start empty; grouplistArrayList backs the adapter created in onCreateView.
     */
    private List<Contactlist>contactlistArrayList =new ArrayList<>();
    private List<Grouplist>grouplistArrayList =new ArrayList<>();
    TextInputLayout tventergroupname;
    /**
     * Becomes true after an odd number of taps on the create button, when the name field is
     * visible. It lives on the fragment and is not reset when a dialog is built.
     */
    private boolean isHide = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_socialworks_contact_group, container, false);
        // findId must run before setListeners, because the listeners attach to the views it looks
        // up.
        findId();
        setListeners();
        mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        selectGroupsAdapter = new SelectGroupsAdapter(context,grouplistArrayList);
        rvselectcontacts.setLayoutManager(mLayoutManager);
        rvselectcontacts.setAdapter(selectGroupsAdapter);
        return view;
    }

    /**
     * Only views from the fragment layout are looked up here; the dialog's views are found in
     * dialog_create_group.
     */
    private void findId() {
        rvselectcontacts = view.findViewById(R.id.rvselectcontacts);
        llprogressview = view.findViewById(R.id.llprogressview);
        cbselectall = view.findViewById(R.id.cbselectall);
        tvfinish = view.findViewById(R.id.tvfinish);
    }

    private void setListeners() {
       cbselectall.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               cbselectall.isChecked();
           }
       });
       tvfinish.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           }
       });
    }

    private void dialog_create_group() {
        // Cancelable, so the dialog can also be dismissed without the cancel button.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_create_contact_groups))
                .setCancelable(true)
                .create();
        dialog.show();
        // Views are looked up on the dialog after show, from the content inflated by its
        // ViewHolder.
        tvcreatenewgroup = (TextView) dialog.findViewById(R.id.tvcreatenewgroup);
        tvcancel = (TextView) dialog.findViewById(R.id.tvcancel);
        tventergroupname = (TextInputLayout) dialog.findViewById(R.id.tventergroupname);

        tvcreatenewgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHide) {
                    tventergroupname.setVisibility(View.GONE);
                } else {
                    tventergroupname.setVisibility(View.VISIBLE);
                }
                // Flips the state after each tap. Starting from false, the first tap shows the
                // name field and the second hides it.
                isHide =! isHide;
            }

        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



}
