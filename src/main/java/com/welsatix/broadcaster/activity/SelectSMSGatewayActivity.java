/*
 * Walks an advertiser through choosing an SMS gateway for a campaign and then paying for it or
 * starting it. onCreate queues three requests at once: the campaign's SMS budget, the active
 * gateways that fill the spinner, and the user's delivery address. The finish button saves the
 * chosen gateway and opens a payment dialog, which fetches that gateway's balance and compares it
 * with the budget. From that dialog the user can create a payment order that leads to the payment
 * screen, open a wallet panel, or post a new campaign status and return home. Results reach the
 * dialog and the requests through shared fields: the gateway id, total budget, address id and
 * status.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.adapters.SpinnerGatewayAdapter;
import com.welsatix.broadcaster.adapters.SpinnerIdAdapter;
import com.welsatix.broadcaster.models.GatewaysList;
import com.welsatix.broadcaster.models.Mainmodel;
import com.welsatix.broadcaster.payment_gateway.TraknpayRequestActivity;
import com.welsatix.broadcaster.retrofit.ApiClient;
import com.welsatix.broadcaster.retrofit.ApiInterface;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in package-private and private fields filled by network callbacks, not passed
 * as arguments, so which methods can run depends on which responses have already arrived.
 */
public class SelectSMSGatewayActivity extends AppCompatActivity {
    TextView tvfinishgateway,tvadditionalrequire,tvavailablecredit,tvcampaignstatus;


    /**
     * Backs the gateway spinner, and spinner positions index straight into it, so it must hold the
     * same items in the same order as the adapter.
     */
    private List<GatewaysList> mList;
    private Context context = this;

    private SpinKitView progress;
    private LinearLayoutManager mLayoutManager;
    private ApiInterface apiInterface;
    SpinnerGatewayAdapter spinnerGatewayAdapter;
    /**
     * strcampaignid comes from the launching intent's "campaignid" extra; strGatewayid is set by
     * the gateway spinner; strtotalbudget by loadSmsBudget; stravailable by loadGatewayBalance.
     */
    String strcampaignid, strGatewayid,strtotalbudget,stravailable ;
    Spinner spgateways;
    TextView tvmobileselected,tvtotalbudget,tvsmscount,tvtotal,tvsave;
    LinearLayout lldebitcard,llstatusspinner,llwallet,lltotaldetails,lllinkwallet;

    String stravailablebalance;
    String strtotal,strstatus;
    Spinner spstatus;
    LinearLayout llclose;
    /**
     * Balance minus total budget, set only after loadGatewayBalance succeeds.
     */
    Integer additionalRequire;
    View viewline;
    /**
     * straddressid stays null until deliveryAddressApi succeeds, and paymentOrderApi sends
     * whatever it holds at click time; order_id is refreshed from preferences once an order is
     * created.
     */
    private String order_id = "", straddressid;
    /**
     * Passed unchanged as the "mode" extra to the payment screen.
     */
    private String mode = "LIVE";
    SpinnerIdAdapter spinnerAdapter;
    /**
     * Entries of the status spinner in the payment dialog; the selected entry's text becomes
     * strstatus and is sent as the campaign status.
     */
    private String[] CATEGORIES = {"Start", "--select status--"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_smsgateway);
        mList = new ArrayList<>();
        tvfinishgateway = findViewById(R.id.tvfinishgateway);
        tvmobileselected = findViewById(R.id.tvmobileselected);
        tvtotalbudget = findViewById(R.id.tvtotalbudget);
        tvsmscount = findViewById(R.id.tvsmscount);

        // Every request tied to the campaign builds its URL from this id, so a missing extra
        // yields null in those URLs.
        strcampaignid = getIntent().getStringExtra("campaignid");
        progress = findViewById(R.id.progress);

        spgateways = findViewById(R.id.spgateways);
        // A single Retrofit service instance is shared by the three Retrofit loads below.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // These three requests run at the same time and their responses may arrive in any order.
        // The payment dialog depends on loadSmsBudget having already filled strtotalbudget.
        loadSmsBudget();
        loadFirstPage();
        deliveryAddressApi();

        tvfinishgateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request is only queued here; the dialog opens at once without waiting
                // for its response.
                save_gateway();

                dialog_payment_mode();
            }
        });

        spgateways.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id of the item at the same position in mList, which is why that list
                // and the spinner adapter must stay aligned.
                strGatewayid = mList.get(position).getId();

                // An item with no id keeps the finish button disabled and grey, so the save
                // request and the payment dialog can only start with a real gateway id.
                if (strGatewayid==null){
                    Toast.makeText(context, "please select gateway", Toast.LENGTH_SHORT).show();
                    tvfinishgateway.setEnabled(false);
                    tvfinishgateway.setBackgroundResource(R.color.grey_400);
                    Log.d("strGatewayid","==================================================="+mList.get(position).getId());

                }else {
                    tvfinishgateway.setEnabled(true);
                    tvfinishgateway.setBackgroundResource(R.color.google_pay);
                    Log.d("strGatewayid","==================================================="+mList.get(position).getId());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Builds the payment dialog fresh on each call and rebinds the dialog view fields to it, so
     * loadGatewayBalance's callback and the click handlers always update the most recently opened
     * dialog.
     */
    private void dialog_payment_mode() {
        final DialogPlus alert =  DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_select_payment_mode))
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.bg_round_dashboard)
                .create();
        alert.show();

        tvadditionalrequire = (TextView) alert.findViewById(R.id.tvadditionalrequire);
        tvtotal = (TextView) alert.findViewById(R.id.tvtotal);
        llclose = (LinearLayout) alert.findViewById(R.id.llclose);
        tvavailablecredit = (TextView) alert.findViewById(R.id.tvavailablecredit);
        tvcampaignstatus = (TextView) alert.findViewById(R.id.tvcampaignstatus);
        tvsave = (TextView) alert.findViewById(R.id.tvsave);
        lldebitcard = (LinearLayout) alert.findViewById(R.id.lldebitcard);
        llstatusspinner = (LinearLayout) alert.findViewById(R.id.llstatusspinner);
        llwallet = (LinearLayout) alert.findViewById(R.id.llwallet);
        lltotaldetails = (LinearLayout) alert.findViewById(R.id.lltotaldetails);
        lllinkwallet = (LinearLayout) alert.findViewById(R.id.lllinkwallet);
        viewline = alert.findViewById(R.id.viewline);

        spstatus = (Spinner) alert.findViewById(R.id.spstatus);
        // Listener callbacks on this spinner overwrite strstatus with the chosen entry's text;
        // until one fires, strstatus keeps its earlier value, which is null the first time.
        spinnerAdapter = new SpinnerIdAdapter(context, R.layout.row_sessionspinner, Arrays.asList(CATEGORIES));
        spstatus.setAdapter(spinnerAdapter);
        spstatus.setSelection(spinnerAdapter.getCount());
        spstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strstatus =spstatus.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Queued only after the view fields above are bound, because its callback writes into
        // tvtotal, tvavailablecredit, tvadditionalrequire and the option layouts.
        loadGatewayBalance();


        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.dismiss();
            }
        });

        // The debit card option creates a payment order; its visibility is decided in
        // loadGatewayBalance by the shortfall.
        lldebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOrderApi();
            }
        });

        // Sends the status chosen in this dialog for the campaign.
        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startcampaign_api();


            }
        });

        // Swaps the payment options for the wallet-link panel inside the same dialog instead of
        // opening a new one.
        llwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                // INVISIBLE keeps the hidden rows' space in the layout while GONE removes it, so
                // the panel appears without the dialog collapsing around it.
                lldebitcard.setVisibility(View.INVISIBLE);
                llwallet.setVisibility(View.INVISIBLE);
                llstatusspinner.setVisibility(View.GONE);
                tvcampaignstatus.setVisibility(View.GONE);
                tvsave.setVisibility(View.GONE);
                lltotaldetails.setVisibility(View.INVISIBLE);
                viewline.setVisibility(View.GONE);
                lllinkwallet.setVisibility(View.VISIBLE);
                // Starting at alpha 0 lets the animation below fade the panel in while shifting it
                // down by the clicked view's height.
                lllinkwallet.setAlpha(0.0f);

                lllinkwallet.animate().translationY(view.getHeight()).alpha(1.0f)
                        .setListener(null);

            }
        });

    }
    /**
     * Shows the link-wallet layout as a standalone dialog with the same rounded background as the
     * payment dialog.
     */
    private void dialog_link_wallet() {
        final DialogPlus dialog =  DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_link_wallet))
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.bg_round_dashboard)
                .create();
        dialog.show();
    }

    /**
     * Fetches the advertiser's active gateways and builds the spinner adapter from them, adding
     * the prompt text the adapter receives.
     */
    private void loadFirstPage() {
        Log.d("Constraints", "loadFirstPage:");

        progress.setVisibility(View.VISIBLE);
        // A static token field is refreshed from saved preferences before each Retrofit request is
        // queued.
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getadvertiserActiveSmsGateways_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "==================================================="+response.toString());
                Log.d("received information", "==================================================="+response.body());

                Mainmodel mainmodel = response.body();
                if (mainmodel != null && mainmodel.getSuccess()) {

                    progress.setVisibility(View.GONE);

                    if (mainmodel.getSuccess()) {
                        // Appends rather than replaces; this load runs once from onCreate, so the
                        // list starts empty.
                        mList.addAll(mainmodel.getGatewaysList());
                        Log.d("gateway list","----------------------------------------------------------"+mainmodel.getGatewaysList());
                        spinnerGatewayAdapter = new SpinnerGatewayAdapter(context, mList,"--select your gateway--" );
                        spgateways.setAdapter(spinnerGatewayAdapter);

                    }

                }
                else {
                    // An empty body or a false success flag only hides the spinner's progress
                    // indicator, leaving the gateway spinner without an adapter.
                    progress.setVisibility(View.GONE);

                }
            }
            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();

                // managing progress view visibility
                progress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Wraps the service call so the load method only deals with enqueueing and handling the
     * response.
     */
    private Call<Mainmodel> getadvertiserActiveSmsGateways_api() {
        return apiInterface.getAdvertiserActiveSmsGateways();
    }

    /**
     * Fills the summary fields (SMS count, selected mobiles, total budget) for the campaign and
     * stores the budget for the dialog.
     */
    private void loadSmsBudget() {
        Log.d("Constraints", "loadFirstPage2:");

        // Unlike loadFirstPage, this hides the progress indicator rather than showing it, so the
        // gateways load alone controls it during startup.
        progress.setVisibility(View.GONE);
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getsmstotal_api().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "==================================================="+response.toString());
                Log.d("received information", "==================================================="+response.body());

                Mainmodel mainmodel = response.body();
                if (mainmodel != null && mainmodel.getSuccess()) {

                    progress.setVisibility(View.GONE);
                    // The budget's values are set on the TextViews as-is, so they must be
                    // string-typed in the model to be used as text.
                    tvsmscount.setText(mainmodel.getSmsBudget().getSmsCount());
                    tvmobileselected.setText(mainmodel.getSmsBudget().getSelectedMobiles());
                    tvtotalbudget.setText(mainmodel.getSmsBudget().getTotalSMSBuget());
                    // Kept for loadGatewayBalance, which shows this total and subtracts it from the
                    // gateway balance.
                    strtotalbudget = mainmodel.getSmsBudget().getTotalSMSBuget();



                }
                else {
                    // On failure or an empty body strtotalbudget stays null, which later makes the
                    // shortfall calculation throw and return early.
                    progress.setVisibility(View.GONE);

                }
            }
            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();

                // managing progress view visibility
                progress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Requests the budget for the campaign id taken from the intent.
     */
    private Call<Mainmodel> getsmstotal_api() {
        return apiInterface.getsmstotal(strcampaignid);

    }
    /**
     * Fetches the balance of the gateway chosen in the spinner, shows it next to the total budget,
     * and decides from the difference whether payment options are offered.
     */
    private void loadGatewayBalance() {
        Log.d("Constraints", "loadFirstPage3:");

        progress.setVisibility(View.GONE);
        AppConstant.Auth_TOKEN = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
        getgatewaydetails().enqueue(new Callback<Mainmodel>() {
            @Override
            public void onResponse(Call<Mainmodel> call, Response<Mainmodel> response) {
                Log.d("onResponse", "==================================================="+response.toString());
                Log.d("received information", "==================================================="+response.body());

                Mainmodel mainmodel = response.body();
                // Only a non-null body with a true success flag updates the dialog; otherwise the
                // dialog keeps whatever it showed before.
                if (mainmodel != null && mainmodel.getSuccess()) {

                    progress.setVisibility(View.GONE);
                    // Shows the budget string as it stands; if the budget response has not
                    // arrived, this is null.
                    tvtotal.setText(strtotalbudget);
                    tvavailablecredit.setText(mainmodel.getGatewayDetail().getBalance());
                    // Kept as a string for the parse below, so the displayed balance and the value
                    // used in the sum are the same text.
                    stravailable = mainmodel.getGatewayDetail().getBalance();

                    // Positive means the balance covers the budget; zero or negative is a
                    // shortfall. Example: balance "500", budget "800" gives -300, shown as "300"
                    // with the payment options visible. Balance "900" gives 100, shown as "0" with
                    // the options hidden. Until the budget has come (or when either is not a
                    // whole number) there is no shortfall to show, and the dialog stays as it is.
                    try {
                        additionalRequire = Integer.parseInt(stravailable)-Integer.parseInt(strtotalbudget);
                    } catch (NumberFormatException e) {
                        // Returning here leaves the total and available credit already set but the
                        // shortfall text and option visibility untouched.
                        return;
                    }
                    Log.d("stradditionalre","==================================================="+additionalRequire);


                    // A difference of exactly zero falls into the else branch, showing "0" with
                    // the payment options visible.
                    if (additionalRequire >0){
                        tvadditionalrequire.setText("0");
                        lldebitcard.setVisibility(View.INVISIBLE);
                        llwallet.setVisibility(View.INVISIBLE);
                        viewline.setVisibility(View.INVISIBLE);

                    }else {
                        // Turns the negative difference into text and strips its leading minus
                        // sign, so the shortfall is shown as a positive amount.
                        String number = String.valueOf(additionalRequire);
                       String strremovespace = number.replaceAll("\\s+","");
                       String strremovemines = strremovespace.replaceFirst("-","");

                        tvadditionalrequire.setText(strremovemines);
                        lldebitcard.setVisibility(View.VISIBLE);
                        llwallet.setVisibility(View.VISIBLE);
                        viewline.setVisibility(View.VISIBLE);

                    }


                }
                else {
                    progress.setVisibility(View.GONE);

                }
            }
            @Override
            public void onFailure(Call<Mainmodel> call, Throwable t) {
                t.printStackTrace();

                // managing progress view visibility
                progress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Uses strGatewayid as it is when the dialog opens, which is the last spinner selection.
     */
    private Call<Mainmodel> getgatewaydetails() {
        return apiInterface.getgatewaydetail(strGatewayid);
    }

    /**
     * Closes this screen directly rather than calling the superclass, so back always ends this
     * activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Loads the user's delivery address, saves its fields to preferences and keeps its id for the
     * payment order.
     */
    public void deliveryAddressApi() {
        try {
            JSONObject jsonObject = new JSONObject();
            // When offline, only a toast is shown; straddressid then stays null for the order
            // request.
            if (CommonUtils.isOnline(context)) {
                // A GET with an empty JSON body; the user id comes from the "userId" preference
                // and is appended as a query parameter.
                new ServiceAsync(context, jsonObject.toString(), "https://npmapi.example/api/address/GetDeliveryAddress?userid="+CommonUtils.getPreferencesString(context, "userId"), "GET", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object results) {
                        try {
                            ServiceResponse serviceResponse = (ServiceResponse) results;
                            if (serviceResponse != null) {

                                // Each address field is written under its own preference key, so
                                // other screens can read the address without repeating this
                                // request.
                                CommonUtils.savePreferenceString(context, "address_id", serviceResponse.addressID);
                                CommonUtils.savePreferenceString(context, "name", serviceResponse.name);
                                CommonUtils.savePreferenceString(context, "address_one", serviceResponse.address1);
                                CommonUtils.savePreferenceString(context, "address_two", serviceResponse.address2);
                                CommonUtils.savePreferenceString(context, "area", serviceResponse.sectorName);
                                CommonUtils.savePreferenceString(context, "city", serviceResponse.cityName);
                                CommonUtils.savePreferenceString(context, "state", serviceResponse.stateName);
                                CommonUtils.savePreferenceString(context, "pincode", serviceResponse.zipCode);
                                CommonUtils.savePreferenceString(context, "name", serviceResponse.name);
                                CommonUtils.savePreferenceString(context, "mobile_no", serviceResponse.mobile);

                                // The id kept here is what paymentOrderApi puts into the order
                                // body.
                                straddressid=serviceResponse.addressID;

                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object results) {
                        // The failure result is cast but not used, so a failed address lookup
                        // gives the user no message.
                        ServiceResponse serviceResponse = (ServiceResponse) results;
                    }
                }).execute();

            } else {
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a payment order for the user and address, saves the keys and order id it returns,
     * then opens the payment screen.
     */
    private void paymentOrderApi() {
        try {
            progress.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            // Body keys come from ServiceRequest's fields, while values come from preferences and
            // from the address id loaded earlier.
            jsonObject.put(serviceRequest.userId, CommonUtils.getPreferencesString(context, "userId"));
            jsonObject.put(serviceRequest.addressId, straddressid);
            jsonObject.put(serviceRequest.amount, "100");
            jsonObject.put(serviceRequest.src, "app");
            if (CommonUtils.isOnline(context)) {

                new ServiceAsync(context, jsonObject.toString(), "https://npmapi.example/api/orders/GenerateOrderViaGateway", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object results) {
                        try {
                            progress.setVisibility(View.GONE);
                            ServiceResponse serviceResponse = (ServiceResponse) results;
                            if (serviceResponse != null) {

                                // These preference entries are written before the payment screen
                                // starts, so it can read them from preferences as well as from the
                                // extras.
                                CommonUtils.savePreferenceString(context, "api_key", serviceResponse.api_key);
                                CommonUtils.savePreferenceString(context, "salt_key", serviceResponse.salt_key);
                                CommonUtils.savePreferenceString(context, "user_id", serviceResponse.user_id);
                                CommonUtils.savePreferenceString(context, "order_id", serviceResponse.order_id);
                                // Reads the order id back from preferences instead of using the
                                // response directly, so the field matches the stored value.
                                order_id = CommonUtils.getPreferencesString(context, "order_id");

                                Intent intent = new Intent(context, TraknpayRequestActivity.class);
                                intent.putExtra("order_id", CommonUtils.getPreferencesString(context, "order_id"));
                                // The payment screen gets the amount of the order request above,
                                // together with the order id read back from preferences.
                                intent.putExtra("amount", "100");
                                intent.putExtra("mode", mode);
                                startActivity(intent);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object results) {
                        // The progress indicator is hidden on every failure, but a toast appears
                        // only if the failure carries a response object.
                        progress.setVisibility(View.GONE);
                        ServiceResponse serviceResponse = (ServiceResponse) results;
                        if (serviceResponse != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                // When offline no request is made, so the indicator shown above is hidden again
                // here.
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen campaign status and, on success, opens the home screen.
     */
    private void startcampaign_api() {
        try {
            progress.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            // With org.json, putting a null value removes the key, so if no status was ever chosen
            // the body is sent without a status field.
            jsonObject.put(serviceRequest.status, strstatus);


            if (CommonUtils.isOnline(context)) {
                // The campaign id travels as a query parameter while the status goes in the JSON
                // body.
                new ServiceAsync(context, jsonObject.toString(), "https://apiv2.example/api/Advertiser/ChangeCampaignStatus?campaignId="+ strcampaignid, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object results) {
                        try {
                               progress.setVisibility(View.GONE);
                            ServiceResponse serviceResponse = (ServiceResponse) results;
                            // A non-null response counts as success and opens the home screen;
                            // this activity is not finished, so it stays on the back stack.
                            if (serviceResponse != null) {
                                //invoke home screen
                                Intent intent = new Intent(context, HomeActivity.class);
                                startActivity(intent);

                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object results) {
                       progress.setVisibility(View.GONE);
                        ServiceResponse serviceResponse = (ServiceResponse) results;
                        if (serviceResponse != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen gateway as step four of the campaign setup and shows the server's
     * message.
     */
    private void save_gateway() {
        try {
            progress.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            // Sends the spinner's current gateway id; the finish button is enabled only when that
            // id is non-null.
            jsonObject.put(serviceRequest.gatewayId, strGatewayid);
            // The step counter is the fixed string "4", matching the step-4 endpoint below.
            jsonObject.put(serviceRequest.stepCounter, "4");


            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), "https://apiv2.example/api/Advertiser/AddCampaign-Step4?campaignId="+ strcampaignid, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object results) {
                        try {
                            progress.setVisibility(View.GONE);
                            ServiceResponse serviceResponse = (ServiceResponse) results;
                            if (serviceResponse != null) {

                                // On success the only visible effect is the server's message; the
                                // payment dialog is already open by this point.
                                Toast.makeText(context, serviceResponse.message, Toast.LENGTH_SHORT).show();

                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object results) {
                        progress.setVisibility(View.GONE);
                        ServiceResponse serviceResponse = (ServiceResponse) results;
                        if (serviceResponse != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            } else {
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
