/*
 * Fragment that lists the device's contact groups in a selectable RecyclerView. onCreateView looks
 * up the views, attaches listeners and installs a SelectGroupsAdapter over grouplistArrayList. It
 * then fills that list by querying the Groups table sorted by title. Each title is tidied before
 * it is stored: a "Group:" prefix is cut off, any title containing "Favorite_" becomes
 * "Favorites", and the two system groups are skipped.
 */
package com.welsatix.broadcaster.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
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
import com.welsatix.broadcaster.models.Grouplist;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsGroup extends Fragment {
    private View view;
    private Context context;
    private RecyclerView rvselectcontacts;
    private ListAdapterData listAdapterData;
    private LinearLayoutManager mLayoutManager;
    private SelectGroupsAdapter selectGroupsAdapter;
    private List<Grouplist> grouplistArrayList = new ArrayList<>();
    LinearLayout llprogressview;
    CheckBox cbselectall;
    private static final String TAG = "PhoneContactsGroup";
    TextView tvfinish, tvcreatenewgroup, tvcancel;
    TextInputLayout tventergroupname;
    public static final int progress_timeout = 6000;
    /**
     * Toggle state for the dialog's group-name field. It stays on the fragment between dialogs.
     */
    private boolean isHide = false;

    public PhoneContactsGroup() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_phone_contacts_group, container, false);
        findId();
        setListeners();
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        selectGroupsAdapter = new SelectGroupsAdapter(context, grouplistArrayList);
        rvselectcontacts.setLayoutManager(mLayoutManager);
        rvselectcontacts.setAdapter(selectGroupsAdapter);
        // Groups are read on the main thread after the adapter is attached, into the same list
        // object that was handed to the adapter's constructor.
        getgroups();
        return view;
    }


    /**
     * Looks up this fragment's views. It must run before setListeners, which attaches listeners to
     * cbselectall and tvfinish.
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

    /**
     * Opens the create-group dialog: create toggles the name field's visibility and cancel
     * dismisses the dialog.
     */
    private void dialog_create_group() {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_create_contact_groups))
                .setCancelable(true)
                .create();

        dialog.show();
        tvcreatenewgroup = (TextView) dialog.findViewById(R.id.tvcreatenewgroup);
        tvcancel = (TextView) dialog.findViewById(R.id.tvcancel);
        tventergroupname = (TextInputLayout) dialog.findViewById(R.id.tventergroupname);

        tvcreatenewgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because isHide starts false, the first tap shows the field and the next tap
                // hides it.
                if (isHide) {
                    tventergroupname.setVisibility(View.GONE);
                } else {
                    tventergroupname.setVisibility(View.VISIBLE);
                }
                isHide =! isHide;
            }
        });
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    private void getgroups() {
        // The list outlives the view; a recreated view reads the groups afresh.
        grouplistArrayList.clear();

        // Only the id and the title are needed to build each Grouplist.
        String[] PROJECTION = new String[] {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE
        };


        // The last argument sorts rows by their raw title, so the list follows that order even
        // after the renaming below.
        Cursor groups = getActivity().getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI,
                PROJECTION,
                null,
                null,
                ContactsContract.Groups.TITLE);


        // Every row becomes a Grouplist, except the system groups skipped below.
        while(groups.moveToNext()) {

            String groupId = groups.getString(groups.getColumnIndex(ContactsContract.Groups._ID));
            String groupTitle = groups.getString(groups.getColumnIndex(ContactsContract.Groups.TITLE));
            // Everything after "Group:" is kept and trimmed. The 6 skips the six characters of
            // that prefix, so "System Group: Family" becomes "Family".
            if(groupTitle.contains("Group:")) groupTitle = groupTitle.substring(groupTitle.indexOf("Group:") + 6).trim();
            // This check runs after the prefix is cut, so any title that still contains Favorite_
            // is shown as Favorites.
            if(groupTitle.contains("Favorite_")) groupTitle = "Favorites";

            // Skip the system groups
            if(groupTitle.contains("Starred in Android") || groupTitle.contains("My Contacts"))
                continue;

            Log.i(TAG, "Name: " + groupTitle);
            Log.i(TAG, "Phone Number: " + groupId);

            Grouplist grouplist = new Grouplist();
            grouplist.setTitle(groupTitle);
            // The id is stored as the string form of the row's _ID column.
            grouplist.setId(groupId);


            grouplistArrayList.add(grouplist);

        }
        // The cursor is closed once all rows have been read.
        groups.close();
    }


}
