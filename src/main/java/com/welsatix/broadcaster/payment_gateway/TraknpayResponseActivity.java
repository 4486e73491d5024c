/*
 * Shows the payment result passed from TraknpayRequestActivity. If the response code is "0", it
 * reports the transaction to the order service and then shows a success dialog; any other code
 * shows a failure dialog. onCreate reads the five extras into fields, binds the views and the
 * back-button listener, then picks the path. transactionApi posts the result fields with the saved
 * userId and order_id as JSON through ServiceAsync, and calls statusSuccess only when the callback
 * receives a non-null ServiceResponse. Each dialog button and the back button clear the activities
 * above their target before starting it.
 */
package com.welsatix.broadcaster.payment_gateway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatix.auth.utils.DialogUtils;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.SelectSMSGatewayActivity;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceRequest;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.json.JSONObject;

public class TraknpayResponseActivity extends AppCompatActivity {

    private Context context = this;
    private TextView responseMessageView, transactionIdView;
    private Button backButton;

    //These string parameters are collected after receiving data from the intent of previous page
    String transactionId = "";
    /**
     * Selects the path in onCreate, where "0" means success.
     */
    String responseCode;
    String responseMessage = "";
    String paymentMethod = "";
    String paymentDateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traknpay_response);

        //Extracts the values from the bundle received in the intent, if there is one
        Bundle extras =  getIntent().getExtras();
        // Bundle.getString returns null for an absent key, so a missing extra overwrites the
        // field's default with null.
        if (extras != null) {

            transactionId = extras.getString("transactionId");
            responseCode = extras.getString("responseCode");
            responseMessage = extras.getString("responseMessage");
            paymentMethod = extras.getString("paymentMethod");
            paymentDateTime = extras.getString("paymentDateTime");

        }

        // findids must run first, because setListener and the setText calls below use the views it
        // binds.
        findids();
        setListener();
        // Setting the data on the Layout objects
        responseMessageView.setText(responseMessage);
        transactionIdView.setText("Transaction ID : "+transactionId);

        //based on the transaction status call transaction api
        if (responseCode.equals("0")){
            transactionApi();

        }else {
            statusFailed();
        }
    }

    private void setListener() {
        // Back Button returns user to the SMS gateway selection page
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, SelectSMSGatewayActivity.class);
                // CLEAR_TOP closes any activities above an existing SelectSMSGatewayActivity in
                // the task, and finish removes this screen as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    // Binds the layout views
    private void findids() {
        responseMessageView = findViewById(R.id.responseMessageView);
        transactionIdView = findViewById(R.id.transactionIdView);
        backButton = findViewById(R.id.backButton);
    }

    /**
     * JSON keys are taken from ServiceRequest fields. The order id is read from the "order_id"
     * preference rather than from the gateway response. When the device is offline, only a toast
     * is shown and nothing is sent. execute runs the request asynchronously, and the callbacks
     * decide what the user sees.
     */
    private void transactionApi() {
        try {
            JSONObject jsonObject = new JSONObject();
            ServiceRequest serviceRequest = new ServiceRequest();
            jsonObject.put(serviceRequest.user_id, CommonUtils.getPreferencesString(context, "userId"));
            jsonObject.put(serviceRequest.order_id, CommonUtils.getPreferencesString(context,"order_id"));
            jsonObject.put(serviceRequest.payment_datetime, paymentDateTime);
            jsonObject.put(serviceRequest.response_message, responseMessage);
            jsonObject.put(serviceRequest.response_code, responseCode);
            jsonObject.put(serviceRequest.transaction_id, transactionId);
            jsonObject.put(serviceRequest.payment_method, paymentMethod);

            if (CommonUtils.isOnline(context)) {
                new ServiceAsync(context, jsonObject.toString(), "https://orders.example/api/orders/GenerateOrderDetails", "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            final ServiceResponse serviceResponse = (ServiceResponse) object;
                            // The success dialog appears only for a non-null response; a null
                            // response shows the server-error toast instead.
                            if (serviceResponse != null) {
                                statusSuccess();

                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        final ServiceResponse serviceResponse = (ServiceResponse) object;
                        // A null failure object produces no message at all.
                        if (serviceResponse != null) {
                            Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();

            } else {
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }

        } catch (Exception e) {
            // Covers JSONException from put and any other failure while building or starting the
            // request; it is only printed.
            e.printStackTrace();
        }
    }


    private void statusFailed() {
        // Reuses the password-message layout and relabels its btnLogin button to lead home.
        final Dialog dialog = DialogUtils.customDialog(context, R.layout.dialog_password_set_message);
        final TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        final Button btnOk = dialog.findViewById(R.id.btnLogin);

        btnOk.setText("Back to Home");
        tvMsg.setText("Your Payment Transaction is Failed!!");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, HomeActivity.class);
                // Clears activities above HomeActivity, then finishes this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    private void statusSuccess(){
        // Built the same way as the failure dialog, with tvOk acting as the button back to
        // HomeActivity.
        final Dialog dialog = DialogUtils.customDialog(context, R.layout.dialog_status_success);
        TextView tvMessage, tvTransactionId, tvOk;

        tvMessage = dialog.findViewById(R.id.tvMsg);
        tvTransactionId = dialog.findViewById(R.id.tvTransactionId);
        tvOk = dialog.findViewById(R.id.tvOk);

        tvMessage.setText("Your Payment Transaction is Successfull!!");
        tvTransactionId.setText("Transaction ID : " + transactionId);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to whatever lies beneath this screen in the task, not to HomeActivity.
        super.onBackPressed();
        this.finish();
    }
}
