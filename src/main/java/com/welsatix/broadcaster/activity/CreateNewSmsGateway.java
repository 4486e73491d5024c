/*
 * Builds the form, loads an auth key over Retrofit as soon as the screen opens, and sends the
 * finished gateway through ServiceAsync. Both requests show the same progress spinner and hide it
 * in their callbacks. The key that the save step sends is whatever the last successful key request
 * stored in strauthkey. Save is blocked until a key has arrived, and a failed request for a new
 * key leaves the old one in place.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.Mainmodel;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.service_api.RequestURL;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new SMS gateway. The auth key is fetched from the server when the screen opens (the
 * generate icon fetches another); save posts the gateway and returns to SmsGatewaySettings.
 */
public class CreateNewSmsGateway extends AppCompatActivity {
    private static final String TAG = CreateNewSmsGateway.class.getSimpleName();
    /**
     * Assigning this in a field initializer works because it runs during construction. The
     * listeners and callbacks below use it as their Context.
     */
    private Context context = this;
    private ApiInterface apiInterface;
    private SpinKitView progress;
    private ImageView ivBack, ivgenerate;
    TextView tvHeader, tvauthkey, tvsave;
    EditText etclientname, etdisplayname, etsenderid, etwelcomemsg, ethashkey;
    /**
     * Starts as "" so the save check at the auth key step fails until a key request succeeds.
     */
    String strauthkey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_sms_gateway);
        // Built once per screen and reused each time the generate icon asks for another key.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        findIds();
        setListeners();
        tvHeader.setText("Create SMS Gateway");
        // Runs after findIds because its callbacks use progress and tvauthkey.
        loadAuthKey();
    }

    private void findIds() {
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        etclientname = findViewById(R.id.etclientname);
        etdisplayname = findViewById(R.id.etdisplayname);
        etsenderid = findViewById(R.id.etsenderid);
        etwelcomemsg = findViewById(R.id.etwelcomemsg);
        ethashkey = findViewById(R.id.ethashkey);
        tvauthkey = findViewById(R.id.tvauthkey);
        ivgenerate = findViewById(R.id.ivgenerate);
        tvsave = findViewById(R.id.tvsave);
        progress = findViewById(R.id.progress);
    }

    private void setListeners() {
        ivBack.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivgenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAuthKey();
            }
        });
        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(CreateNewSmsGateway.this);
                // Each field is trimmed before the empty check, so a field of spaces counts as
                // empty. The chain stops at the first empty field, so only that field's message is
                // shown.
                if (etclientname.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar.make(tvsave, "*Please enter client name", Snackbar.LENGTH_SHORT).show();
                } else if (etdisplayname.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar.make(tvsave, "*Please enter display name", Snackbar.LENGTH_SHORT).show();
                } else if (etsenderid.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar.make(tvsave, "*Please enter sender id", Snackbar.LENGTH_SHORT).show();
                } else if (etwelcomemsg.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar.make(tvsave, "*Please enter welcome message", Snackbar.LENGTH_SHORT).show();
                } else if (strauthkey == null || strauthkey.equalsIgnoreCase("")) {
                    Snackbar.make(tvsave, "*Please generate auth key", Snackbar.LENGTH_SHORT).show();
                } else {
                    // Only reached once every required field is filled and a key is present.
                    addNewGateway();
                }
            }
        });
    }

    /**
     * Asks the server for a fresh auth key and shows it.
     */
    private void loadAuthKey() {
        Log.d(TAG, "loadAuthKey:");
        progress.setVisibility(View.VISIBLE);
        // The interceptor in ApiClient reads Auth_TOKEN when the request is sent, so the saved
        // token is copied there first. A missing preference reads as "", and an empty token sends
        // no Authorization header.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getauthkey_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                // Retrofit delivers this on the main thread, so the views below can be touched
                // directly.
                Log.d("onResponse", "===================================================" + response.toString());
                progress.setVisibility(View.GONE);
                Mainmodel mainmodel = response.body();
                // A non-2xx reply gives a null body in Retrofit, so it falls through to the server
                // error toast along with an explicit success of false.
                if (mainmodel != null && mainmodel.getSuccess()) {
                    strauthkey = mainmodel.getAuthKey();
                    tvauthkey.setText(strauthkey);
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                // A network or conversion failure only hides the spinner. strauthkey keeps any
                // earlier key, or "" if none arrived yet.
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });
    }

    private Call<Mainmodel> getauthkey_api() {
        return apiInterface.getauthkey();
    }

    /**
     * Posts the gateway. On success SmsGatewaySettings is started again with CLEAR_TOP, so the
     * old list closes and a new one loads with this gateway in it.
     */
    private void addNewGateway() {
        try {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest request = new ServiceRequest();
            // The JSON keys come from ServiceRequest's fields, so the wire names are defined there
            // and not here.
            jsonObject.put(request.clientName, etclientname.getText().toString().trim());
            jsonObject.put(request.diplayName, etdisplayname.getText().toString().trim());
            jsonObject.put(request.senderId, etsenderid.getText().toString().trim());
            jsonObject.put(request.welcomeMSG, etwelcomemsg.getText().toString().trim());
            // The hash key is not checked in the save listener, so it may go out as an empty
            // string.
            jsonObject.put(request.otpAutoreadHashkey, ethashkey.getText().toString().trim());
            // This is the key last shown in tvauthkey, not text the user typed.
            jsonObject.put(request.authKey, strauthkey);
            Log.d("addNewGateway", "===========================================" + jsonObject.toString());

            // When the device is offline the request is never built, and the spinner is hidden in
            // the else branch instead.
            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), RequestURL.URL_ADD_NEW_SMS_GATEWAY, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            progress.setVisibility(View.INVISIBLE);
                            // The cast relies on ServiceAsync parsing the reply into
                            // ServiceResponse.
                            ServiceResponse serviceResponse = (ServiceResponse) object;
                            if (serviceResponse != null) {
                                // The success field is compared as the text "true". Calling equals
                                // on the literal also copes with a null field.
                                if ("true".equals(serviceResponse.success)) {
                                    CommonUtils.showToast(context, "SMS gateway saved");
                                    Intent intent = new Intent(context, SmsGatewaySettings.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // A reply that parses but says not successful shows the
                                    // server's own message.
                                    CommonUtils.showToast(context, serviceResponse.message);
                                }
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        progress.setVisibility(View.INVISIBLE);
                        // A missing reply or an unparsable body arrives here as null. Otherwise
                        // this is the parsed error body, so its message is checked before use.
                        ServiceResponse serviceResponse = (ServiceResponse) object;
                        if (serviceResponse != null && serviceResponse.message != null) {
                            CommonUtils.showToast(context, serviceResponse.message);
                        } else {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.INVISIBLE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            // JSONObject.put declares JSONException, which is caught here together with any other
            // failure while building or starting the request.
            e.printStackTrace();
        }
    }
}
