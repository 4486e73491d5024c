/*
 * Lists the device contacts that have phone numbers and lets the user open a create-group dialog.
 * onCreate looks up the views, attaches listeners, gives SelectContactAdapter the shared
 * contactlistArrayList and then fills that same list with getContactList. getContactList queries
 * the ContactsContract provider on the calling thread, which needs the READ_CONTACTS permission.
 * In the dialog, the create text toggles the group-name field, and the cancel text closes the
 * dialog.
 */
package com.welsatix.broadcaster.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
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
import com.welsatix.broadcaster.adapters.SelectContactAdapter;
import com.welsatix.broadcaster.models.Contactlist;

import java.util.ArrayList;

public class SelectContactActivity extends AppCompatActivity {
    private static final String TAG = "SelectContactActivity";
    private Context context = SelectContactActivity.this;
    private LinearLayoutManager mLayoutManager;
    private SelectContactAdapter selectContactAdapter;
    /**
     * The adapter is given this same list, and getContactList appends entries to it in place.
     */
    private ArrayList<Contactlist> contactlistArrayList = new ArrayList<>();
    private ListAdapterData listAdapterData;
    private RecyclerView rvselectcontacts;
    LinearLayout llprogressview;
    CheckBox cbselectall;
    TextView tvfinish;
    private boolean isHide=false;
    TextView tvcreatenewgroup,tvcancel;
    TextInputLayout tventergroupname;
    /**
     * This is the delay in milliseconds for lateview, so 6000 means the progress view stays up for
     * six seconds.
     */
    public static final int progress_timeout = 6000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        // findId has to run before setListeners, which attaches listeners to the views it assigns;
        // reversing them would make setListeners call methods on null fields.
        findId();
        setListeners();
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // The adapter is created while the list is still empty; it is filled a few lines later.
        selectContactAdapter = new SelectContactAdapter(context, contactlistArrayList);
        rvselectcontacts.setLayoutManager(mLayoutManager);
        rvselectcontacts.setAdapter(selectContactAdapter);
        // The contacts are loaded on the main thread after the adapter is attached.
        getContactList();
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
                dialog_create_group();
            }
        });
    }

    private void getContactList() {
        ContentResolver cr = getContentResolver();
        // A null projection and no selection return every column of every contact.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        // A null or empty cursor skips the loop entirely; the null check below still handles
        // closing.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // Only contacts with HAS_PHONE_NUMBER greater than 0 get a second query for their
                // phone rows; the rest are skipped.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // Fetches the phone rows for this contact, with contactId bound to the "?"
                    // placeholder.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // One Contactlist is added per phone row. A contact with two numbers therefore
                    // shows up as two entries with the same name.
                    while (pCur.moveToNext()) {

                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // The contact's name and number are left out of the log
                        Log.i(TAG, "Name: ");
                        Log.i(TAG, "Phone Number: ");

                        Contactlist contactlist = new Contactlist();
                        contactlist.setMobile(phoneNo);
                        contactlist.setName(name);
                        contactlistArrayList.add(contactlist);
                    }
                    // Each phone cursor is closed once its contact's rows have been read.
                    pCur.close();
                }
            }
        }
        if (cur != null) {
            cur.close();
        }
    }

    private void lateview() {
        // The Handler posts to the current thread's looper. After progress_timeout (6000 ms) it
        // hides the progress view and runs getContactList, which appends to the existing list.
        new Handler().postDelayed(() -> {
            llprogressview.setVisibility(View.GONE);
            getContactList();
        }, progress_timeout);
        // The progress view appears at once, and the posted runnable runs later.
        llprogressview.setVisibility(View.VISIBLE);
    }

    private void dialog_create_group(){
        // A new dialog is built on each tap of the finish text, and its views are looked up after
        // show().
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_create_contact_groups))
                .setCancelable(true)
                .create();
        dialog.show();
        // These fields are reassigned every time a dialog opens, so they always refer to the
        // latest dialog.
        tvcreatenewgroup=(TextView) dialog.findViewById(R.id.tvcreatenewgroup);
        tvcancel=(TextView) dialog.findViewById(R.id.tvcancel);
        tventergroupname=(TextInputLayout) dialog.findViewById(R.id.tventergroupname);
        // Each dialog opens with the name field hidden
        isHide = false;

        tvcreatenewgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: on the first tap isHide is false, so the field becomes VISIBLE
                // and isHide turns true. The second tap hides the field and sets isHide back to
                // false.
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
                // Cancel only dismisses the dialog; the group name is not read or saved.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
