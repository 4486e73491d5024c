/*
 * Builds a payment request from saved profile preferences and the launching intent's extras. It
 * signs the request with an upper-case SHA-512 hex hash and posts it as form data from a WebView
 * to the payment gateway's request endpoint. The hash input is the value stored under "salt_key",
 * then every non-empty field value in alphabetical key order, each preceded by "|". The form body
 * uses the same keys in the same order. A script on a page loaded in the WebView can call
 * getPaymentResponse on the object exposed as "Android", which parses the JSON result and opens
 * TraknpayResponseActivity with its fields as extras.
 */
package com.welsatix.broadcaster.payment_gateway;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatix.auth.service_api.ApiServer;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

public class TraknpayRequestActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for every preference read.
     */
    private Context context=this;
    private static final String TAG="TNPRequestDebugTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traknpay_request);

        // Payment Request parameters from the saved preferences
        String userKey = CommonUtils.getPreferencesString(context,"salt_key");
        String apiKey = CommonUtils.getPreferencesString(context,"api_key");
        String name = CommonUtils.getPreferencesString(context,"name");
        String email = CommonUtils.getPreferencesString(context,"email");
        String mobile_no = CommonUtils.getPreferencesString(context,"mobile_no");
        String address_one = CommonUtils.getPreferencesString(context,"address_one");
        String address_two = CommonUtils.getPreferencesString(context,"address_two");
        String city = CommonUtils.getPreferencesString(context,"city");
        // The payer's address is left out of the log
        Log.d("city","=======================================================================");
        String state = CommonUtils.getPreferencesString(context,"state");
        Log.d("state","=======================================================================");
        String zip_code = CommonUtils.getPreferencesString(context,"pincode");
        Log.d("zip_code","=======================================================================");
        // Sent to the gateway as return_url.
        String callbackUrl = "https://biz.traknpay.in/tnp/return_page_android.php";
        // These three defaults survive only when the intent carries no extras at all; otherwise
        // each one is replaced by the matching extra.
        String mode = "LIVE";
        String tnpTransID = "0";
        String amount = "2.00";

        Bundle extras =  getIntent().getExtras();
        if (extras != null) {

            mode = extras.getString("mode");
            amount = extras.getString("amount");
            tnpTransID = extras.getString("order_id");

        }

        // Preparing data for PR
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("api_key", apiKey);
        dataMap.put("return_url", callbackUrl);
        dataMap.put("mode", mode);
        dataMap.put("order_id", tnpTransID);
        dataMap.put("amount", amount);
        dataMap.put("currency", "INR");
        dataMap.put("description", "Payment from App SDK");
        dataMap.put("name", name);
        dataMap.put("email", email);
        dataMap.put("phone", mobile_no);
        dataMap.put("address_line_1", address_one);
        dataMap.put("address_line_2", address_two);
        dataMap.put("city", city);
        dataMap.put("state", state);
        dataMap.put("zip_code", zip_code);
        dataMap.put("country", "IND");
        // The five udf fields are empty, so the loop below leaves them out of both the hash input
        // and the form body.
        dataMap.put("udf1", "");
        dataMap.put("udf2", "");
        dataMap.put("udf3", "");
        dataMap.put("udf4", "");
        dataMap.put("udf5", "");


        // Only the keys: the values hold the merchant's key and the payer's details
        Log.d("map","======================================================================="+dataMap.keySet());
        // Sorting the Map keys and forming a TreeSet
        String postData = "";
        // The hash input starts with the salt-key value, and the loop appends each kept value
        // after a "|" separator.
        String hashData = userKey;
        String hash;
        // TreeSet orders the keys as plain Strings, so the hash input and the body share one fixed
        // order regardless of HashMap iteration. For example, address_line_1, address_line_2 and
        // amount come before api_key, city, country and currency.
        TreeSet<String> sortedKeys = new TreeSet(dataMap.keySet());
        // Traversing through sorted Keys for framing PostData and HashData
        for (String key : sortedKeys) {
            // Empty values are skipped in both strings at once, which keeps them aligned. With
            // salt S and only amount "2.00" and currency "INR" non-empty, hashData would be
            // "S|2.00|INR" and postData "amount=2.00&currency=INR&".
            if(!dataMap.get(key).equals("")){
                hashData += "|"+dataMap.get(key);
                // Only the body is URL-encoded; the hash uses the raw values. The trailing "&"
                // lets "hash=" be appended directly after the loop.
                postData +=key+"="+Uri.encode(dataMap.get(key))+"&";
            }
        }

        // Generating the Hash Value using generateSha512Hash()
        hash = generateSha512Hash(hashData).toUpperCase();
        // Appending hash to the postData
        postData += "hash="+hash;

        // Logging and Debugging (the hash and the posted values are left out of the log)
        Log.d(TAG,"-------------------------------------------------Hash: ");
        Log.d(TAG,"-------------------------------------------------PostData: ");

        WebView webView = findViewById(R.id.webView);

        // Setting WebSettings for the WebView
        WebSettings webSettings = webView.getSettings();
        // Scripts must run both for the gateway pages and for the response page to reach the
        // "Android" interface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        // Keeps page navigation inside the WebView instead of the default browser
        webView.setWebViewClient(new WebViewClient());

        //PostUrl() of webView is used for posting the data
        webView.postUrl(ApiServer.url("https://biz.traknpay.in/v1/paymentrequest"),postData.getBytes());
        //addJavascriptInterface helps in catching the JS variable on the Android Side
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "Android");

    }

    /**
     * Masking gives 0..255, and adding 0x100 forces three hex digits whose leading "1"
     * substring(1) drops, so each byte keeps a leading zero. Byte 0x0A gives 266, then "10a", then
     * "0a"; byte -1 gives 511, then "1ff", then "ff". A 64-byte SHA-512 digest becomes 128
     * lower-case characters.
     */
    private String convertToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes of input with SHA-512 and returns the digest as lower-case hex from
     * convertToHex. Either checked exception is only printed.
     */
    public String generateSha512Hash(String input) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            messageDigest.update(input.getBytes("UTF-8"));
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return convertToHex(digest);
    }

    // MyJavaScriptInterface class to get JS variable from the transaction response page.
    // refer to the TNPRequestDebugTag for logs
    public class MyJavaScriptInterface {

        // context passed in when the interface is created
        Context mContext;

        /** Instantiate the interface and set the context */
        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page script with the gateway's JSON result. All five keys are read with
         * getString, so a missing key throws a JSONException; it is caught below and no activity
         * starts. Both branches pass the same five extras, and TraknpayResponseActivity tests
         * responseCode again to pick its own path.
         */
        @JavascriptInterface
        public void getPaymentResponse(String response){
            try {
                // Parsing Response
                String transactionId, responseCode, responseMessage, paymentMethod,paymentDateTime;
                JSONObject responseJson = new JSONObject(response);
                Log.d(TAG,"ResponseJson: "+responseJson.toString());
                transactionId = responseJson.getString("transaction_id");
                responseCode = responseJson.getString("response_code");
                responseMessage = responseJson.getString("response_message");
                paymentMethod = responseJson.getString("payment_method");
                paymentDateTime = responseJson.getString("payment_datetime");

                // Handling Response
                if(responseCode.equals("0")){
                    //Transaction Success
                    Intent intent = new Intent( getApplicationContext(), TraknpayResponseActivity.class );
                    intent.putExtra("transactionId",transactionId);
                    intent.putExtra("responseCode",responseCode);
                    intent.putExtra("responseMessage",responseMessage);
                    intent.putExtra("paymentMethod",paymentMethod);
                    intent.putExtra("paymentDateTime",paymentDateTime);
                    startActivity(intent);
                } else {

                    //Transaction Failed
                    Intent intent = new Intent( getApplicationContext(), TraknpayResponseActivity.class );
                    intent.putExtra("transactionId",transactionId);
                    intent.putExtra("responseCode",responseCode);
                    intent.putExtra("responseMessage",responseMessage);
                    intent.putExtra("paymentMethod",paymentMethod);
                    intent.putExtra("paymentDateTime",paymentDateTime);
                    startActivity(intent);
                }

            }catch(Exception exception){
                // Any parse or launch failure is only printed, and the user stays on the WebView
                // page.
                exception.printStackTrace();
            }

        }
    }
}
