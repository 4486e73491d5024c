/*
 * Shows the audience step of campaign creation. It reads intent extras (campaign id, mobile
 * numbers, contact list, count, options), and a save control appears only when a count was passed
 * in. Picking from the phone book opens the contact picker; the other two choices only show a
 * notice. Save posts the mobile numbers with step counter "3" to the step-3 endpoint. It uses the
 * campaign id held in AppConstant.CAMPAIGN_ID, and on a "true" success it opens
 * SelectSMSGatewayActivity with the campaign id returned by the server.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceRequest;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.CommonUtils;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.latestactivity.SelectPhoneContactsActivity;
import com.welsatix.broadcaster.utils.AppConstant;

import org.json.JSONObject;

public class AudienceActivity extends AppCompatActivity
{
    /**
     * Refers to this activity; it is used as the Context for intents, toasts and the network call.
     */
    private Context  context=this;
    TextView tvHeader,tvsave,tvcount;
    private final int REQUEST_CODE = 99;
    LinearLayout llselectfromphonebook,llselectfromgroups,llcount,llprogressview,llcommalist;
    SpinKitView progress;
    String strcampaignId,strmobilenumber,strcount;
    /**
     * Public and static, so every instance and other classes share these option codes.
     */
    public static String option1="1", option2="2", option3="3";
    String stroption1,stroption2,stroption3;
    String strcontactscomma;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience);
        // findIds must run before setListeners and the setText call below, since both use the
        // views it looks up.
        findIds();
        setListeners();
        tvHeader.setText("Select Audience");
        strcampaignId=getIntent().getStringExtra("campaignId");
       strmobilenumber=getIntent().getStringExtra("stringmobile");
        strcontactscomma=getIntent().getStringExtra("strcontacts");
        System.out.println("strcontactscomma------------------------------------"+strcontactscomma);
        strcount=getIntent().getStringExtra("listcount");
        stroption1=getIntent().getStringExtra("OPTION1");
        stroption3=getIntent().getStringExtra("OPTION3");
        System.out.println("strmobilenumber-----------------------------"+strmobilenumber);
        System.out.println("strcount-----------------------------"+strcount);
        // The count extra decides the screen state: with "listcount" present (for example "5"),
        // the count row and save button show with that text; without it, both are hidden, so
        // saving is impossible.
        if (strcount!=null)
        {
            llcount.setVisibility(View.VISIBLE);
            tvsave.setVisibility(View.VISIBLE);
            tvcount.setText(strcount);
        }else {
            llcount.setVisibility(View.GONE);
            tvsave.setVisibility(View.GONE);
        }

    }
    /**
     * Binds every view field; the listeners and the network callbacks use these fields.
     */
    private void findIds() {
        tvHeader=findViewById(R.id.tvHeader);
        tvsave=findViewById(R.id.tvsave);
        llselectfromphonebook=findViewById(R.id.llselectfromphonebook);
        llselectfromgroups=findViewById(R.id.llselectfromgroups);
        llcount=findViewById(R.id.llcount);
        llprogressview=findViewById(R.id.llprogressview);
        llcommalist=findViewById(R.id.llcommalist);
        progress=findViewById(R.id.progress);
        tvcount=findViewById(R.id.tvcount);



    }
    private void setListeners() {
        llselectfromphonebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, SelectPhoneContactsActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing SelectPhoneContactsActivity in the
                // task come to the front, closing the activities above it, instead of stacking a
                // new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        llselectfromgroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(context, "available soon", Toast.LENGTH_LONG).show();
            }
        });
        llcommalist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(context, "available soon", Toast.LENGTH_LONG).show();
            }
        });
        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createnewCampaignStep3();
            }
        });
    }
    /**
     * Builds the JSON body, checks connectivity, then runs ServiceAsync with POST. The spinner is
     * shown first and hidden in each outcome: success, null response, failure or offline.
     */
    private void createnewCampaignStep3() {
        try
        {
            progress.setVisibility(View.VISIBLE);
            JSONObject jsonObject=new JSONObject();
            ServiceRequest request=new ServiceRequest();
            // Key names come from ServiceRequest fields, so the body follows whatever names that
            // class defines.
            jsonObject.put(request.mobiles,strmobilenumber);
            jsonObject.put(request.stepCounter,"3");
            Log.d("createnewCampaignStep3", "==========================================="+jsonObject.toString());

            if (CommonUtils.isOnline(context)) {
                // The query string carries AppConstant.CAMPAIGN_ID, so that static field must be
                // set before save is tapped.
                new ServiceAsync(context, jsonObject.toString(), "https://api.campaigns.example/api/Advertiser/AddCampaign-Step3?campaignId="+AppConstant.CAMPAIGN_ID, "POST", new ServiceStatus() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            progress.setVisibility(View.GONE);
                            ServiceResponse response = ((ServiceResponse) object);

                            if (response != null) {
                                // Only the exact string "true" moves on; any other value leaves
                                // the user on this screen with the spinner already hidden. A null
                                // success field throws here and is caught below.
                                if(response.success.equals("true"))
                                {
                                        Intent intent = new Intent(context, SelectSMSGatewayActivity.class);
                                        // The extra key is "campaignid" (lower case), so the
                                        // gateway screen must read that exact key.
                                        intent.putExtra("campaignid",response.campaignId);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                CommonUtils.showToast(context, context.getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Object object) {
                        ServiceResponse response = ((ServiceResponse) object);
                        progress.setVisibility(View.GONE);
                        Toast.makeText(context, "server failure", Toast.LENGTH_SHORT).show();

                    }
                }).execute();
            } else {
                progress.setVisibility(View.GONE);
                CommonUtils.showToast(context, context.getString(R.string.pls_check_your_internet_connection));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
