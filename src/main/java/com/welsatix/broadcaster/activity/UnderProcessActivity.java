/*
 * Fetches the user's profile and shows which of three states the account is in: active, awaiting
 * verification, or blocked with a reason. onCreate wires the call button and starts the request
 * once. ServiceAsync sends the request as a GET and reports back through the ServiceStatus
 * callbacks. onSuccess picks the state from isActive and then kycStatus. Without a connection no
 * request is made and a toast is shown instead.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.service_api.ServiceAsync;
import com.welsatix.broadcaster.service_api.ServiceResponse;
import com.welsatix.broadcaster.service_api.ServiceStatus;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.json.JSONObject;

public class UnderProcessActivity extends AppCompatActivity {

    private Context context = this;
    private TextView tvReason, tvmessage, tvCall;
    private ImageView ivIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_process);
        tvReason = findViewById(R.id.tvReason);
        tvmessage = findViewById(R.id.tvmessage);
        tvCall = findViewById(R.id.tvCall);
        ivIcon = findViewById(R.id.ivIcon);

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands placing the call to the shared helper.
                CommonUtils.setUpCall(context);
            }
        });

        getProfileApi();

    }

    private void getProfileApi() {
        try {
            // An empty object, so the body passed to ServiceAsync is the string "{}".
            JSONObject jsonObject = new JSONObject();


            String URL = "https://api.portal.example/api/users/GetUserProfile";

            Log.d("getProfileApi", "_____======================Request=========================_____" + URL);

            // Checked first so that no request is started while offline.
            if (CommonUtils.isOnline(context)) {
                ServiceAsync serviceAsync = new ServiceAsync(context, jsonObject.toString(), URL, "GET",
                        new ServiceStatus() {
                            @Override
                            public void onSuccess(Object serviceObj) {
                                try {
                                    ServiceResponse response = (ServiceResponse) serviceObj;
                                    // A null response shows the server-error toast and leaves the
                                    // views unchanged.
                                    if (response != null) {

                                        // Active accounts show the server's userMsg and hide the
                                        // reason line.
                                        if (response.isActive) {
                                            tvmessage.setText(response.userMsg);
                                            tvReason.setVisibility(View.GONE);
                                            ivIcon.setImageResource(R.drawable.wait_emoji);
                                        } else {

                                            // Inactive with kycStatus 0 means the profile is
                                            // submitted and awaiting verification; any other
                                            // value, such as 1 or -1, falls to the blocked branch.
                                            if (response.kycStatus == 0) {
                                                ivIcon.setImageResource(R.drawable.wait_emoji);
                                                tvReason.setText("");
                                                tvReason.setVisibility(View.GONE);
                                                tvmessage.setText("Your profile is successfully submitted. You will be able to use our services after verification process.Same will be processed within 24 hours.");
                                            } else {
                                                // Blocked
                                                ivIcon.setImageResource(R.drawable.sad_emoji);
                                                tvmessage.setText("Your profile is temporarily blocked !");
                                                tvReason.setVisibility(View.VISIBLE);
                                                // The reason text comes from the same userMsg field
                                                // that active accounts show as their message.
                                                tvReason.setText("Reason : " + response.userMsg);

                                            }


                                        }

                                    } else {
                                        CommonUtils.showToast(context, getString(R.string.server_error));

                                    }
                                } catch (Exception e) {
                                    // Any exception here, such as a failed cast of serviceObj, is
                                    // only printed and leaves the screen as laid out.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                ServiceResponse errorobj = (ServiceResponse) obj;
                                // The failure toast appears only when an error object is passed; a
                                // null object shows nothing.
                                if (errorobj != null) {

                                    Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();

                                }

                            }
                        }

                );

                // Starts the asynchronous request; the callbacks above run when it completes.
                serviceAsync.execute();

            } else {

                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));

            }
        } catch (Exception e) {
            // An exception while building or starting the request is printed, and the screen keeps
            // its layout defaults.
            e.printStackTrace();
        }
    }


}
