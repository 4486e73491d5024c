/*
 * Sets up the group-selection screen. onCreate inflates the layout, looks up the list, progress
 * view, select-all box and finish text, then attaches click listeners. Unlike
 * SelectContactActivity, it sets no layout manager or adapter on rvselectcontacts and does no
 * loading. dialog_create_group builds the same create-group dialog as the contact screen, with a
 * group-name field that toggles on each tap.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.ListAdapterData;
import com.welsatix.broadcaster.adapters.SelectGroupsAdapter;
import com.welsatix.broadcaster.models.Contactlist;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsGroupActivity extends AppCompatActivity {
    private static final String TAG = "SelectContactActivity";
    private Context context = SelectContactsGroupActivity.this;
    private LinearLayoutManager mLayoutManager;
    private SelectGroupsAdapter selectGroupsAdapter;
    private List<Contactlist> contactlistArrayList = new ArrayList<>();
    private ListAdapterData listAdapterData;
    private RecyclerView rvselectcontacts;
    LinearLayout llprogressview;
    CheckBox cbselectall;
    TextView tvfinish;
    private boolean isHide=false;
    TextView tvcreatenewgroup,tvcancel;
    TextInputLayout tventergroupname;
    public static final int progress_timeout = 6000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts_group);
        // findId runs first because setListeners attaches listeners to the fields it assigns; the
        // other order would call methods on null fields.
        findId();
        setListeners();
    }

    private void findId(){
        rvselectcontacts=findViewById(R.id.rvselectcontacts);
        llprogressview=findViewById(R.id.llprogressview);
        cbselectall=findViewById(R.id.cbselectall);
        tvfinish=findViewById(R.id.tvfinish);
    }

    private void setListeners(){
        cbselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbselectall.isChecked()){
                }
            }
        });

        tvfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void dialog_create_group(){
        // A new dialog is built on each call, and its views are looked up only after show().
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_create_contact_groups))
                .setCancelable(true)
                .create();
        dialog.show();
        // Each call reassigns these fields to the views of the newest dialog.
        tvcreatenewgroup=(TextView) dialog.findViewById(R.id.tvcreatenewgroup);
        tvcancel=(TextView) dialog.findViewById(R.id.tvcancel);
        tventergroupname=(TextInputLayout) dialog.findViewById(R.id.tventergroupname);

        tvcreatenewgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHide is not reset when a dialog opens, so its value carries over from earlier
                // dialogs. For example, after one tap in a previous dialog isHide is true, so the
                // first tap in a new dialog hides the field.
                if (isHide) {
                    tventergroupname.setVisibility(View.GONE);
                } else {
                    tventergroupname.setVisibility(View.VISIBLE);
                }
                isHide = !isHide;
            }
        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; nothing entered is kept.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
