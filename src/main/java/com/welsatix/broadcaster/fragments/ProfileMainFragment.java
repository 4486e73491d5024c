/*
 * Shows and edits the signed-in user's profile. When the view is created, the code fetches the
 * profile from the server, caches the returned values in preferences and fills the name, email,
 * mobile, date-of-birth and gender fields. It then enables or locks fields depending on whether
 * personal info exists and on kycStatus. The update button reads the gender radios, validates the
 * form and posts the details, and the response refills the form by the same rules as the fetch.
 * The edit icon opens an image cropper whose result comes back through onActivityResult, where it
 * is compressed, shown and uploaded. The date field opens a picker that rejects future dates and
 * years 100 or more in the past.
 */
package com.welsatix.broadcaster.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.ProfileActivity;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class  ProfileMainFragment extends Fragment
{
    /**
     * Root of the inflated layout; findIds looks up every widget from it, so it must be assigned
     * first.
     */
    private View view;
    /**
     * Captured in onAttach and used for toasts, preferences, colours and every ServiceAsync call;
     * onCreateView also casts it to ProfileActivity, so the fragment must be hosted by that
     * activity.
     */
    private Context context;
    private EditText etName, etEmail, etMobile;
    private TextView etDOB;
    private Button btnUpdate;
    private RadioGroup rgGender;
    private RadioButton rbMale, rbFemale;
    private Calendar calendar;
    /**
     * date holds the last picked day as MM/dd/yyyy text and stays null until the first pick, which
     * changes how dialogDate sets up the picker; strGender is sent with the details update;
     * encodedImage holds the Base64 JPEG that profilePicUpdtionApi uploads.
     */
    private String date, strGender, encodedImage;
    /**
     * Timestamp of the picked date from CommonUtils.getTimeStampDate; dialogDate compares it
     * against the current epoch seconds.
     */
    private long selected;
    /**
     * Uri of the cropped image, taken from the cropper result and read into a bitmap.
     */
    private Uri uri;
    public SpinKitView progress;
    /**
     * Static, so each new view of this fragment overwrites these with its own image views, and
     * code that reads them gets the most recently created ones.
     */
    public static ImageView ivProfileIcon;
    public static ImageView ivEdit;

    /**
     * Runs before onCreateView, so context is set by the time the layout, the network call and the
     * listeners use it.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Builds the screen, starts the profile fetch and wires the three click handlers; the keyboard
     * mode pans the window instead of resizing it, so the form keeps its layout while typing.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_profile_main, container, false);
        ((ProfileActivity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must come before getProfileApi and the spinner tint, because both use progress and the
        // form widgets that findIds assigns.
        findIds();
        getProfileApi();
        // Tints the indeterminate spinner drawable orange, replacing its own colour through
        // SRC_IN.
        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_IN);

        ivEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passing this fragment as the target sends the crop result to this fragment's
                // onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE rather than to
                // the activity.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON).start(getContext(), ProfileMainFragment.this);
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the radios first, so the request carries the gender on screen now and not
                // the one loaded from the server.
                setGender();
                // The update request is sent only when every check passes; otherwise
                // checkValidation has already shown the reason.
                if (checkValidation())
                    personalDetailUpdtionApi();
            }
        });
        etDOB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The date field is a TextView with no typing, so the picker is the only way to
                // set it.
                dialogDate();
            }
        });
        return view;
    }

    /**
     * Maps the checked radio to "Male" or "Female"; with neither checked, strGender keeps its
     * previous value, which is null if nothing was ever loaded or picked.
     */
    private void setGender()
    {
        if (rbMale.isChecked())
            strGender = "Male";
        else if (rbFemale.isChecked())
            strGender = "Female";
    }

    /**
     * Binds every widget from view, including the public spinner and the two static image views.
     */
    private void findIds()
    {
        etName = view.findViewById(R.id.etName);
        etEmail = view.findViewById(R.id.etEmail);
        etMobile = view.findViewById(R.id.etMobile);
        etDOB = view.findViewById(R.id.etDOB);
        rgGender = view.findViewById(R.id.rgGender);
        rbMale = view.findViewById(R.id.rbMale);
        rbFemale = view.findViewById(R.id.rbFemale);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        progress = view.findViewById(R.id.progress);
        ivProfileIcon = view.findViewById(R.id.ivProfileIcon);
        ivEdit = view.findViewById(R.id.ivEdit);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which shows a Snackbar
     * anchored on the date field and, for text fields, moves focus there; true is returned only
     * when all checks pass. Gender is not checked here.
     */
    private boolean checkValidation()
    {
        // Trimmed, so a name of only spaces counts as empty.
        if (etName.getText().toString().trim().equalsIgnoreCase(""))
        {
            Snackbar.make(etDOB,"*Please enter name",Snackbar.LENGTH_SHORT).show();
            etName.requestFocus();
        }
        else if (etEmail.getText().toString().trim().equalsIgnoreCase(""))
        {
            Snackbar.make(etDOB,"*Please enter email Id",Snackbar.LENGTH_SHORT).show();
            etEmail.requestFocus();
        }
        else if (!CommonUtils.isValidEmail(etEmail.getText().toString()))
        {
            Snackbar.make(etDOB,"*Please enter valid email Id",Snackbar.LENGTH_SHORT).show();
            etEmail.requestFocus();
        }
        else if (etMobile.getText().toString().trim().equalsIgnoreCase(""))
        {
            Snackbar.make(etDOB,"*Please enter mobile no.",Snackbar.LENGTH_SHORT).show();
            etMobile.requestFocus();
        }
        else if (etMobile.getText().toString().length() < 10)
        {
            Snackbar.make(etDOB,"*Please enter valid mobile no",Snackbar.LENGTH_SHORT).show();
            etMobile.requestFocus();
        }

        else if (etDOB.getText().toString().isEmpty())
        {
            Snackbar.make(etDOB,"*Please select your date of birth!",Snackbar.LENGTH_SHORT).show();

        }
        else
            return true;
        // Reached by every failing branch above, since only the final else returns true.
        return false;
    }

    /**
     * Opens a date picker that starts on today, or on the last saved pick when one was made
     * earlier in this fragment. It caps selection at the current time and checks each pick in the
     * listener before writing it to the date field.
     */
    private void dialogDate ()
    {
        // Kept in a field because the listener below writes the picked day into it before
        // formatting.
        calendar = Calendar.getInstance();
        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH);
        int Day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
        {
            // These parameters shadow the outer Year, Month and Day, so inside the listener they
            // are the picked values; Month is zero-based, as DatePicker reports it.
            public void onDateSet(DatePicker view, int Year, int Month, int Day)
            {
                calendar.set(Year, Month, Day);
                // The pick goes through the MM/dd/yyyy text and back to a timestamp, so the checks
                // below use the same string that is shown and later sent.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                date = dateFormat.format(calendar.getTime());
                selected = CommonUtils.getTimeStampDate(date, "MM/dd/yyyy");
                Log.e("timestap ", String.valueOf(selected));
                // Converts the clock to seconds to match selected; the pick is accepted only if it
                // is strictly earlier than now.
                long currentSeconds = System.currentTimeMillis() / 1000L;
                if (currentSeconds > selected)
                {
                    Log.e("Curreent ", String.valueOf(System.currentTimeMillis()));
                    // In MM/dd/yyyy, indices 6 to 9 are exactly the four year digits, so this
                    // yields yyyy as a number.
                    String year = date.substring(6,10);
                    int pickedYear = Integer.parseInt(year);
                    // Only the year is compared, so any day within an accepted year passes
                    // regardless of month or day.
                    if (dateValidation(pickedYear))
                    {
                        etDOB.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                        etDOB.setText(date);
                        etDOB.setTextColor(ContextCompat.getColor(context,R.color.colorBlack));
                    }
                    else
                    {
                        // Clears any earlier valid date, so checkValidation will then ask for a
                        // date again.
                        etDOB.setText("");
                        Toast.makeText(context, "You can not select a date before 100 years.", Toast.LENGTH_SHORT).show();
                    }

                }
                else
                    Toast.makeText(context, "Future date can't be selected.", Toast.LENGTH_SHORT).show();
                // These run after both branches, so the picker's raw year, zero-based month and
                // day are stored even when the pick was turned down, and the next opening starts
                // there.
                CommonUtils.savePreferenceInt(context, "yyyy", Year);
                CommonUtils.savePreferenceInt(context, "mm", Month);
                CommonUtils.savePreferenceInt(context, "dd", Day);
            }
        }, Year, Month, Day);
        DatePicker datePicker = dialog.getDatePicker();

        // date becomes non-null only after a pick in this fragment instance; until then the picker
        // opens on today.
        if (date != null)
        {
            // Restores the day saved by the listener; the month was stored zero-based, which is
            // what updateDate expects.
            dialog.getDatePicker().updateDate(CommonUtils.getPreferencesInt(context,"yyyy"),CommonUtils.getPreferencesInt(context,"mm"),CommonUtils.getPreferencesInt(context,"dd"));
        }
        else
        {
            datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        dialog.show();
        // Applied after show in both branches, so the restored-date path also gets the
        // current-time limit.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setCancelable(true);
    }


    /**
     * Accepts a year only if it is greater than the current year minus 100: with current year C,
     * C-99 passes and C-100 fails.
     */
    private boolean dateValidation (int selectedYear)
    {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        if(selectedYear> currentYear-100)
            return true;
        else
            return false;
    }

    /**
     * Fetches the profile with a GET and an empty JSON body, showing the spinner until a result
     * arrives. A non-null response either fills and locks the form by kycStatus, when personal
     * info has been added, or leaves every field editable for first entry. Profile images are
     * loaded with Picasso memory caching off, so a replaced picture stored under the same path is
     * fetched again.
     */
    private void getProfileApi()
    {
        try
        {
            progress.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            String url = null;
            url = "https://api.appserver.example/api/users/GetUserProfile";
            Log.d("getProfileApi","_____======================Request=========================_____"+url);
            // When offline no request is made; the spinner is hidden and a connection toast is
            // shown instead.
            if (CommonUtils.isOnline(context))
            {
                // ServiceAsync performs the call and reports back through onSuccess or onFailed
                // with a ServiceResponse.
                new ServiceAsync(context, jsonObject.toString(), url, "GET", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // getting response object from pojo class
                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            if (serviceResponse != null) {
                                progress.setVisibility(View.GONE);
                                // isPersonalInfoAdded decides between showing a saved profile and
                                // the editable first-time form.
                                if (serviceResponse.isPersonalInfoAdded)
                                {
                                    progress.setVisibility(View.GONE);

                                    // userId saved here is what both update requests later read
                                    // from preferences for their body.
                                    CommonUtils.savePreferenceString(context, "userId", serviceResponse.userID);
                                    CommonUtils.savePreferenceString(context, "name", serviceResponse.name);
                                    CommonUtils.savePreferenceString(context, "mobile_no", serviceResponse.mobile);
                                    CommonUtils.savePreferenceString(context, "email", serviceResponse.email);
                                    CommonUtils.savePreferenceString(context, "dob", serviceResponse.dob);
                                    CommonUtils.savePreferenceString(context, "gender", serviceResponse.gender);
                                    CommonUtils.savePreferenceString(context, "profile_image", serviceResponse.profileImage);
                                    etName.setText(serviceResponse.name);
                                    etMobile.setText(serviceResponse.mobile);
                                    etEmail.setText(serviceResponse.email);
                                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                    // dob arrives as epoch seconds and Calendar wants
                                    // milliseconds, so 86400 becomes 86,400,000; if dob is not
                                    // numeric, Long.valueOf throws and the catch below skips every
                                    // later step, including gender, image and field locking.
                                    cal.setTimeInMillis(Long.valueOf(serviceResponse.dob)*1000);
                                    etDOB.setText(DateFormat.format("MM/dd/yyyy", cal).toString());
                                    etDOB.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                                    // Only the exact, case-sensitive "Male" checks the male radio;
                                    // any other value, even an empty one, checks female.
                                    if (serviceResponse.gender.equals("Male"))
                                    {
                                        rbMale.setChecked(true);
                                        strGender = "Male";
                                    }
                                    else
                                    {
                                        rbFemale.setChecked(true);
                                        strGender = "Female";
                                    }
                                    // Set profile image
                                    if (serviceResponse.profileImage == null)
                                        ivProfileIcon.setImageResource(R.drawable.placeholder_second);
                                    else
                                        Picasso.with(context).load("https://npmapi.appserver.example/api/upload/GetImage?filepath="+CommonUtils.getPreferencesString(context, "profile_image")).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).placeholder(R.drawable.placeholder_second).into(ivProfileIcon);
                                    // "update" marks an existing profile; the no-profile branch
                                    // below labels the same button "Save".
                                    btnUpdate.setText("update");
                                    // kycStatus 0 and any value other than 1 give the same layout:
                                    // name, email and date stay editable, mobile is locked and the
                                    // button is shown; 1 locks every field and hides the button.
                                    if(serviceResponse.kycStatus==0)
                                    {
                                        etName.setEnabled(true);
                                        etMobile.setEnabled(false);
                                        etEmail.setEnabled(true);
                                        etDOB.setEnabled(true);
                                        // Places the cursor after the loaded text so editing
                                        // continues at the end.
                                        etName.setSelection(etName.getText().toString().length());
                                        etEmail.setSelection(etEmail.getText().toString().length());
                                        btnUpdate.setVisibility(View.VISIBLE);
                                    }
                                    else if(serviceResponse.kycStatus==1)
                                    {
                                        etName.setEnabled(false);
                                        etMobile.setEnabled(false);
                                        etEmail.setEnabled(false);
                                        etDOB.setEnabled(false);
                                        btnUpdate.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        etName.setEnabled(true);
                                        etMobile.setEnabled(false);
                                        etEmail.setEnabled(true);
                                        etDOB.setEnabled(true);
                                        etName.setSelection(etName.getText().toString().length());
                                        etEmail.setSelection(etEmail.getText().toString().length());
                                        btnUpdate.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    // First-time entry: every field, mobile included, is editable
                                    // and the button reads "Save".
                                    etName.setEnabled(true);
                                    etMobile.setEnabled(true);
                                    etEmail.setEnabled(true);
                                    etDOB.setEnabled(true);
                                    etName.setSelection(etName.getText().toString().length());
                                    etEmail.setSelection(etEmail.getText().toString().length());
                                    btnUpdate.setVisibility(View.VISIBLE);
                                    btnUpdate.setText("Save");
                                }
                            }
                            else
                            {
                                // A null response hides the spinner and shows the generic
                                // server-error string.
                                progress.setVisibility(View.GONE);
                                CommonUtils.showToast(context,context.getString(R.string.server_error));
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object objcet) {

                        // checking response object
                        ServiceResponse serviceResponse = (ServiceResponse) objcet;
                        if (serviceResponse != null) {
                            progress.setVisibility(View.GONE);
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else
            {
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the encodedImage set by onActivityResult together with the cached userId. On success
     * it stores the returned image path in preferences and reloads both this screen's icon and
     * HomeActivity's static ivProfile from that path.
     */
    public void profilePicUpdtionApi()
    {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            String url = null;
            ServiceRequest serviceRequest = new ServiceRequest();
            // The JSON keys come from ServiceRequest's fields, and the value is the userId cached
            // by the profile fetch.
            jsonObject.put(serviceRequest.userId, CommonUtils.getPreferencesString(context, "userId"));
            jsonObject.put(serviceRequest.profileImagePath, encodedImage);
            url = "https://npmapi.appserver.example/api/users/UpdateProfilePic";
            if (CommonUtils.isOnline(context))
            {
                Log.d("profilePicUpdtionApi", "_____Request_____" + url);
                // sending request through ServiceAsync class with url...

                new ServiceAsync(context, jsonObject.toString(), url, "POST", new ServiceStatus()
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        try
                        {
                            // Hidden before the null check, so the spinner goes away whether or
                            // not a response object came back.
                            progress.setVisibility(View.INVISIBLE);
                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            // checking response object is not null
                            if (serviceResponse != null)
                            {
                                Toast.makeText(context,"Profile pic updated successfully!!", Toast.LENGTH_SHORT).show();
                                // The new path is saved first because both image loads below read
                                // it back from preferences.
                                CommonUtils.savePreferenceString(context,"profile_image",serviceResponse.profileImagePath);
                                // Also refreshes the home screen's avatar through HomeActivity's
                                // static view, so it matches without a new fetch.
                                Picasso.with(context).load("https://npmapi.appserver.example/api/upload/GetImage?filepath="+ CommonUtils.getPreferencesString(context,"profile_image")).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).placeholder(R.drawable.placeholder_second).into(HomeActivity.ivProfile);
                                Picasso.with(context).load("https://npmapi.appserver.example/api/upload/GetImage?filepath="+ CommonUtils.getPreferencesString(context,"profile_image")).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).placeholder(R.drawable.placeholder_second).into(ivProfileIcon);
                            }
                            else
                            CommonUtils.showToast(context,context.getString(R.string.server_error));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object objcet)
                    {
                        // checking response object
                        ServiceResponse serviceResponse = (ServiceResponse) objcet;
                        if (serviceResponse != null)
                        {
                            progress.setVisibility(View.INVISIBLE);
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();

            } else {
                // Offline: nothing is sent, and the local preview set in onActivityResult stays on
                // screen.
                progress.setVisibility(View.INVISIBLE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the cached userId with the current name, mobile, email, date text and strGender. The
     * response refills and locks the form by the same rules as getProfileApi. dob is sent as the
     * MM/dd/yyyy text shown, while responses give it as epoch seconds that are formatted back into
     * that text.
     */
    public void personalDetailUpdtionApi()
    {
        try {
            progress.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            String url = null;
            ServiceRequest serviceRequest = new ServiceRequest();
            jsonObject.put(serviceRequest.userID, CommonUtils.getPreferencesString(context, "userId"));
            jsonObject.put(serviceRequest.name, etName.getText().toString());
            jsonObject.put(serviceRequest.mobile, etMobile.getText().toString());
            jsonObject.put(serviceRequest.email, etEmail.getText().toString());
            // Sends the displayed MM/dd/yyyy string, not a timestamp.
            jsonObject.put(serviceRequest.dob, etDOB.getText().toString());
            // If strGender is still null, org.json's put removes the key, so the request omits
            // gender altogether.
            jsonObject.put(serviceRequest.gender, strGender);

            url = "https://npmapi.appserver.example/api/users/updatePersonalDetails";
            if (CommonUtils.isOnline(context))
            {
                Log.d("personalUpdationApi", "_______________Request_______________" + url);
                // sending request through ServiceAsync class with url...

                new ServiceAsync(context, jsonObject.toString(), url, "POST", new ServiceStatus()
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        try
                        {
                            // Hidden before the null check, so success and an empty response both
                            // clear the spinner.
                            progress.setVisibility(View.INVISIBLE);
                            // getting response object from POJO class
                            ServiceResponse serviceResponse = (ServiceResponse) object;

                            if (serviceResponse != null)
                            {
                                // Same refill, cache and lock steps as the fetch, so the screen
                                // shows what the server returned rather than what was typed.
                                if(serviceResponse.isPersonalInfoAdded)
                                {
                                    CommonUtils.savePreferenceString(context, "userId", serviceResponse.userID);
                                    CommonUtils.savePreferenceString(context, "name", serviceResponse.name);
                                    CommonUtils.savePreferenceString(context, "mobile_no", serviceResponse.mobile);
                                    CommonUtils.savePreferenceString(context, "email", serviceResponse.email);
                                    CommonUtils.savePreferenceString(context, "dob", serviceResponse.dob);
                                    CommonUtils.savePreferenceString(context, "gender", serviceResponse.gender);
                                    CommonUtils.savePreferenceString(context, "profile_image", serviceResponse.profileImage);
                                    etName.setText(serviceResponse.name);
                                    etMobile.setText(serviceResponse.mobile);
                                    etEmail.setText(serviceResponse.email);
                                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                    cal.setTimeInMillis(Long.valueOf(serviceResponse.dob) * 1000);
                                    etDOB.setText(DateFormat.format("MM/dd/yyyy", cal).toString());
                                    etDOB.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

                                    if (serviceResponse.gender.equals("Male"))
                                    {
                                        rbMale.setChecked(true);
                                        strGender = "Male";
                                    } else {
                                        rbFemale.setChecked(true);
                                        strGender = "Female";
                                    }

                                    // Set profile image
                                    if (serviceResponse.profileImage == null)
                                        ivProfileIcon.setImageResource(R.drawable.placeholder_second);
                                    else
                                        Picasso.with(context).load("https://npmapi.appserver.example/api/upload/GetImage?filepath="+CommonUtils.getPreferencesString(context, "profile_image")).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).placeholder(R.drawable.placeholder_second).into(ivProfileIcon);


                                    btnUpdate.setText("update");
                                    if(serviceResponse.kycStatus==0)
                                    {
                                        etName.setEnabled(true);
                                        etMobile.setEnabled(false);
                                        etEmail.setEnabled(true);
                                        etDOB.setEnabled(true);
                                        etName.setSelection(etName.getText().toString().length());
                                        etEmail.setSelection(etEmail.getText().toString().length());
                                        btnUpdate.setVisibility(View.VISIBLE);
                                    }
                                    else if(serviceResponse.kycStatus==1)
                                    {
                                        etName.setEnabled(false);
                                        etMobile.setEnabled(false);
                                        etEmail.setEnabled(false);
                                        etDOB.setEnabled(false);
                                        btnUpdate.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        etName.setEnabled(true);
                                        etMobile.setEnabled(false);
                                        etEmail.setEnabled(true);
                                        etDOB.setEnabled(true);
                                        etName.setSelection(etName.getText().toString().length());
                                        etEmail.setSelection(etEmail.getText().toString().length());
                                        btnUpdate.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    etName.setEnabled(true);
                                    etMobile.setEnabled(true);
                                    etEmail.setEnabled(true);
                                    etDOB.setEnabled(true);
                                    etName.setSelection(etName.getText().toString().length());
                                    etEmail.setSelection(etEmail.getText().toString().length());
                                    btnUpdate.setVisibility(View.VISIBLE);
                                    btnUpdate.setText("Save");
                                }
                                // Shown for any non-null response, in both the added and not-added
                                // branches.
                                Toast.makeText(context,"Personal detail updated successfully!!", Toast.LENGTH_SHORT).show();
                            }
                            else
                            CommonUtils.showToast(context,context.getString(R.string.server_error));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object objcet)
                    {
                        // checking response object
                        ServiceResponse serviceResponse = (ServiceResponse) objcet;
                        if (serviceResponse != null)
                        {
                            progress.setVisibility(View.INVISIBLE);
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();

            } else
                {
                progress.setVisibility(View.INVISIBLE);
                // Offline: no request goes out and the typed values stay in the form.
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            // Also catches JSONException from building the body, in which case the spinner stays
            // as it was set at the start.
            e.printStackTrace();
        }
    }

    /**
     * Handles only the cropper's request code. A successful crop is decoded to a bitmap,
     * compressed to JPEG and Base64-encoded into encodedImage, shown at once in the profile icon
     * and then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        BitmapFactory.Options options;
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // The result is read from the returned Intent, which can be missing when the crop is
            // cancelled.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            try
            {
                // With no result, getUri throws; the catch below leaves uri as it was and the
                // result-code check decides whether anything more happens.
                uri = result.getUri();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            if (resultCode == Activity.RESULT_OK)
            {
                try 
                {
                    // Loads the full cropped image through the content resolver; a missing file
                    // ends in the FileNotFoundException catch with no upload.
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    //compress bitmap
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality 50 trades detail for a smaller body; Base64.DEFAULT adds line breaks
                    // into the encoded string that is sent.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    encodedImage = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                    Log.d("encodedString", "----------------------------------------------------------" + encodedImage);

                    // The preview is set before the upload, so the new picture shows even if the
                    // request later fails.
                    ivProfileIcon.setImageBitmap(bitmap);
                    // Must follow the encoding above, because the request body reads encodedImage.
                    profilePicUpdtionApi();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
