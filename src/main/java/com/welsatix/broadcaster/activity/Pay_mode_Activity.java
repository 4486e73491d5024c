/*
 * Shows the payment-mode options. On creation it fetches the user's delivery address, and a tap on
 * the card row asks the server to create a gateway order, then opens TraknpayRequestActivity with
 * that order. Both requests go through ServiceAsync and report back through ServiceStatus
 * callbacks. The address request saves its fields to preferences and sets straddressid, which the
 * order request sends, so the address reply has to arrive before the card row is tapped. The
 * wallet row replaces the options with a link-wallet panel, and that panel's link text opens a
 * dialog.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.payment_gateway.TraknpayRequestActivity;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.json.JSONObject;

public class Pay_mode_Activity extends AppCompatActivity {
    LinearLayout lldebitcard, llwallet, lllinkwallet;
    TextView tvHeader, tvlink, tvsave;
    View viewline;
    private SpinKitView progress;
    /**
     * The activity is its own context. It is used for preferences, toasts, intents and the
     * ServiceAsync calls.
     */
    private Context context = Pay_mode_Activity.this;
    private String order_id = "";
    /**
     * This stays null until the delivery-address request returns a non-null response. After that
     * it holds the addressID that paymentOrderApi puts in the order body.
     */
    private String straddressid;
    /**
     * Passed unchanged to the gateway activity as the "mode" extra.
     */
    private String mode = "LIVE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mode_);
        // The address request is started before the views are looked up. None of its branches
        // touch those views, so the order makes no difference here.
        deliveryAddressApi();
        lldebitcard = findViewById(R.id.lldebitcard);
        viewline = findViewById(R.id.viewline);
        lllinkwallet = findViewById(R.id.lllinkwallet);
        tvHeader = findViewById(R.id.tvHeader);
        tvlink = findViewById(R.id.tvlink);
        llwallet = findViewById(R.id.llwallet);
        progress = findViewById(R.id.progress);
        tvHeader.setText("Select Payment Modes");
        lldebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new order request and shows the spinner again.
                paymentOrderApi();
            }
        });

        llwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                // The three option views are hidden and the link-wallet panel is shown in their
                // place.
                llwallet.setVisibility(View.GONE);
                lldebitcard.setVisibility(View.GONE);
                viewline.setVisibility(View.GONE);
                lllinkwallet.setVisibility(View.VISIBLE);

                // The panel starts fully transparent so the animation fades it in to alpha 1. It
                // also slides down by the height of the tapped wallet row. Passing null to
                // setListener clears any listener left on the panel's animator.
                lllinkwallet.setAlpha(0f);
                lllinkwallet.animate()
                        .translationY(v.getHeight())
                        .alpha(1f)
                        .setListener(null);
            }
        });

        tvlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_link_wallet();

            }
        });
    }

    private void dialog_link_wallet() {
        // A new dialog is built on every tap of the link text and can be dismissed by the user.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_link_wallet))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.bg_round_dialog)
                .create();
        dialog.show();
    }


    private void paymentOrderApi() {
        try {
            // The spinner shows while the request runs. The success, server-error, failure and
            // offline branches each hide it again.
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            ServiceRequest servicerequest = new ServiceRequest();
            // Key names come from ServiceRequest fields, and the user id is read from the "userId"
            // preference.
            jsonObject.put(servicerequest.userId, CommonUtils.getPreferencesString(context, "userId"));
            // If the card row is tapped before the address reply has arrived, straddressid is
            // null. JSONObject.put with a null value removes the key, so the body then has no
            // addressId.
            jsonObject.put(servicerequest.addressId, straddressid);
            // The amount is the string "100", and the same value is passed to the gateway activity
            // as the "amount" extra below.
            jsonObject.put(servicerequest.amount, "100");
            jsonObject.put(servicerequest.src, "app");

            // The body is built before the connectivity check. When offline, no request is made
            // and only a toast is shown.
            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), "https://api.shop.example/api/orders/GenerateOrderViaGateway", "POST", new ServiceStatus() {

                    @Override
                    public void onSuccess(Object result) {
                        try {
                            progress.setVisibility(View.GONE);
                            ServiceResponse serviceresponse = (ServiceResponse) result;
                            if (serviceresponse != null) {
                                // The gateway keys, the user id and the order id from the reply
                                // are all saved to preferences before the gateway activity is
                                // started.
                                CommonUtils.savePreferenceString(context, "api_key", serviceresponse.api_key);
                                CommonUtils.savePreferenceString(context, "salt_key", serviceresponse.salt_key);
                                CommonUtils.savePreferenceString(context, "user_id", serviceresponse.user_id);
                                CommonUtils.savePreferenceString(context, "order_id", serviceresponse.order_id);

                                order_id = CommonUtils.getPreferencesString(context, "order_id");
                                Intent intent = new Intent(context, TraknpayRequestActivity.class);
                                // The order id is read back from preferences, which returns the
                                // value saved a few lines above.
                                intent.putExtra("order_id", CommonUtils.getPreferencesString(context, "order_id"));
                                intent.putExtra("amount", "100");
                                intent.putExtra("mode", mode);
                                startActivity(intent);
                            } else {
                                progress.setVisibility(View.GONE);
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailed(Object result) {
                        ServiceResponse serviceresponse = (ServiceResponse) result;
                        progress.setVisibility(View.GONE);
                        Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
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

    public void deliveryAddressApi() {
        try {
            JSONObject jsonObject = new JSONObject();

            if (CommonUtils.isOnline(context)) {
                // This is a GET with the user id appended as the userid query parameter, and the
                // body passed is an empty JSON object string.
                new ServiceAsync(context, jsonObject.toString(), "https://api.shop.example/api/address/GetDeliveryAddress?userid=" + CommonUtils.getPreferencesString(context, "userId"), "GET", new ServiceStatus() {

                    @Override
                    public void onSuccess(Object result) {
                        try {
                            ServiceResponse serviceresponse = (ServiceResponse) result;

                            if (serviceresponse != null) {
                                // Each address field is copied into preferences under its own key.
                                CommonUtils.savePreferenceString(context, "address_id", serviceresponse.addressID);
                                CommonUtils.savePreferenceString(context, "name", serviceresponse.name);
                                CommonUtils.savePreferenceString(context, "address_one", serviceresponse.address1);
                                CommonUtils.savePreferenceString(context, "address_two", serviceresponse.address2);
                                CommonUtils.savePreferenceString(context, "area", serviceresponse.sectorName);
                                CommonUtils.savePreferenceString(context, "city", serviceresponse.cityName);
                                CommonUtils.savePreferenceString(context, "state", serviceresponse.stateName);
                                CommonUtils.savePreferenceString(context, "pincode", serviceresponse.zipCode);
                                CommonUtils.savePreferenceString(context, "name", serviceresponse.name);
                                CommonUtils.savePreferenceString(context, "mobile_no", serviceresponse.mobile);
                                // Card taps after this point send this address id with the order.
                                straddressid = serviceresponse.addressID;
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        ServiceResponse serviceresponse = (ServiceResponse) result;
                    }
                }).execute();
            } else {
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen.
        finish();
    }


}
