/*
 * Fragment that reads every phone-number row from the device contacts, shows them in a selectable
 * RecyclerView with a search box, and sends the chosen numbers to AudienceActivity. onCreateView
 * wires the views and listeners and installs the adapter over contactlistArrayList. It then reads
 * the contacts synchronously through the content resolver on the main thread. The search box feeds
 * its text to the adapter's filter. The finish button gathers each selected mobile into the list
 * field, joins the numbers with commas and passes the joined string and its count as intent
 * extras.
 */
package com.welsatix.broadcaster.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.AudienceActivity;
import com.welsatix.broadcaster.adapters.ListAdapterData;
import com.welsatix.broadcaster.adapters.SelectContactAdapter;
import com.welsatix.broadcaster.models.Contactlist;
import com.welsatix.broadcaster.utils.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsFragment extends Fragment {
    private View view;
    private Context context;
    private RecyclerView rvselectcontacts;
    private ListAdapterData listAdapterData;
    private LinearLayoutManager mLayoutManager;
    private SelectContactAdapter selectContactAdapter;
    private List<Contactlist> contactlistArrayList = new ArrayList<>();
    LinearLayout llprogressview;
    CheckBox cbselectall;
    private static final String TAG = "SelectContactActivity";
    public static final int progress_timeout = 6000;
    /**
     * getcontactfast reads only the name and number columns. It finds them by column name, not by
     * their position in this array.
     */
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};
    TextView tvfinish, tvcreatenewgroup, tvcancel, tvcontactscount;
    TextInputLayout tventergroupname;
    private final int REQUEST_CODE = 99;
    /**
     * Toggle state for the dialog's group-name field. It lives on the fragment, so it carries over
     * between dialogs opened by the same instance.
     */
    private boolean isHide = false;
    private SearchView search;
    private View viewSearch;
    List<String> list = new ArrayList<>();

    public PhoneContactsFragment() {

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
        view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
        findId();
        setListeners();
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        selectContactAdapter = new SelectContactAdapter(context, contactlistArrayList);
        rvselectcontacts.setLayoutManager(mLayoutManager);
        rvselectcontacts.setAdapter(selectContactAdapter);
        // Contacts are read after the adapter is attached, into the same list object that was
        // passed to the adapter's constructor.
        getcontactfast();
        search.setActivated(true);
        search.setQueryHint("Search Contacts");
        // Expanding the SearchView and then clearing focus leaves the query field open but not
        // focused when the screen first shows.
        search.onActionViewExpanded();
        search.setIconified(false);
        search.clearFocus();
        // viewSearch is shown when the search icon is tapped and hidden again on close. onClose
        // returns false, so the SearchView still runs its own close handling.
        search.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSearch.setVisibility(View.VISIBLE);
            }
        });

        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                viewSearch.setVisibility(View.GONE);
                return false;
            }
        });
        // Both submit and every text change send the query to the adapter's filter. Returning
        // false leaves the SearchView's default handling in place.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                selectContactAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                selectContactAdapter.getFilter().filter(newText);
                return false;
            }

        });

        tvfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when no contact is selected; a toast asks the user to pick one
                // instead.
                if (selectContactAdapter.getSelected().size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // list is a field; it is emptied so it holds only this tap's numbers.
                    list.clear();


                    // Each selected item adds its mobile number to the list, in the order that
                    // getSelected returns them.
                    for (int i = 0; i < selectContactAdapter.getSelected().size(); i++) {

                        stringBuilder.append(selectContactAdapter.getSelected().get(i).getMobile());
                        list.add(selectContactAdapter.getSelected().get(i).getMobile());
                        stringBuilder.append("\n");
                    }

                    // The count travels as a String, so the receiving activity must read listcount
                    // with getStringExtra. Two selected numbers give "2".
                    String listSize = String.valueOf(list.size());
                    System.out.println("list--------------------------" + list);

                    System.out.println(" listsize--------------------------" + listSize);

                    String mobile = "";

                    for (String str : list) {
                        mobile = mobile + str + "\t";
                    }
                    System.out.println("-----------------------------" + mobile);

                    // TextUtils.join works on every API level, unlike String.join (API 26).
                    String result = TextUtils.join(", ", list);
                    System.out.println("-----------------------------" + result);

                    Intent intent = new Intent(context, AudienceActivity.class);
                    intent.putExtra("OPTION1", AppConstant.OPTION_1);
                    // stringmobile holds the joined numbers, for example "111, 222" for two
                    // selections.
                    intent.putExtra("stringmobile", result);
                    intent.putExtra("listcount", listSize);
                    // With CLEAR_TOP, if AudienceActivity is already in the task, the activities
                    // above it are finished and it receives this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    showToast("No Selection found , please click on contacts to select contact");

                }

            }
        });

        return view;
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    private void findId() {
        rvselectcontacts = view.findViewById(R.id.rvselectcontacts);
        llprogressview = view.findViewById(R.id.llprogressview);
        cbselectall = view.findViewById(R.id.cbselectall);
        tvfinish = view.findViewById(R.id.tvfinish);
        search = view.findViewById(R.id.search);
        tvcontactscount = view.findViewById(R.id.tvcontactscount);
        viewSearch = view.findViewById(R.id.viewSearch);
    }


    private void setListeners() {

        cbselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbselectall.isChecked();
            }
        });


    }

    private void getcontactfast() {
        // The list outlives the view; a recreated view reads the contacts afresh.
        contactlistArrayList.clear();
        // The query has no selection and uses the default order, so a contact with several numbers
        // yields one row per number. This is called from onCreateView, so the fragment is attached
        // and getActivity returns its activity.
        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);

        // A null cursor leaves the list empty. Otherwise the finally block closes the cursor even
        // if reading a row throws.
        if (phones != null) {
            try {
                // Column indexes are resolved once before the loop instead of for every row.
                final int contactNameColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int contactNumberColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (phones.moveToNext()) {
                    final String name = phones.getString(contactNameColumnIndex);
                    final String phoneNumber = phones.getString(contactNumberColumnIndex);

                    Log.i(TAG, "Name: " + name);
                    Log.i(TAG, "Phone Number: " + phoneNumber);

                    Contactlist contactlist = new Contactlist();
                    contactlist.setMobile(phoneNumber);
                    contactlist.setName(name);

                    contactlistArrayList.add(contactlist);
                }
            } finally {
                phones.close();
            }
        }
    }

    /**
     * Opens the create-group dialog and binds its buttons: create toggles the name field and
     * cancel dismisses the dialog.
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
                // isHide starts false, so the first tap shows the name field and the next tap
                // hides it.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }


}
