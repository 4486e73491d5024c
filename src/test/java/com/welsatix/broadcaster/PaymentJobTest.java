/*
 * Robolectric tests of buying SMS credits for an advertiser's gateway: each test drives the app's
 * screens against the backend reached through call() and server, then checks the dialog shown and
 * the balance the backend reports. The first test walks the whole path from the gateway list
 * through plan choice, pay mode and the payment WebView to the result screen. The second starts at
 * the payment screen with an order made through the API and a paid answer. The third checks the
 * plans list when the backend refuses its request. The WebView runs no script, so bridge() fetches
 * the object the activity registered for the page's script, and pageAnswer() pulls the page's
 * answer out of its HTML.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatix.AppTestCase;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.Pay_mode_Activity;
import com.welsatix.broadcaster.activity.SmsGatewaySettings;
import com.welsatix.broadcaster.payment_gateway.TraknpayRequestActivity;
import com.welsatix.broadcaster.payment_gateway.TraknpayResponseActivity;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PaymentJobTest extends AppTestCase {

    @Test
    public void addCreditsPaysByCardAndGatewayAnswersUnpaid() throws Exception {
        String token = loginAdvertiser("9812345691");
        // One gateway is added per test, which is why the list below waits for a single row and
        // balance() reads entry 0.
        addGateway(token);
        SmsGatewaySettings settings = Robolectric.buildActivity(SmsGatewaySettings.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.rvSmsgateways);
        // The gateway list fills after the screen is set up, so the test waits for its row before
        // clicking the add-credits control in it.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.lladdcredits).performClick();
        RecyclerView plans = settings.findViewById(R.id.rvsmsPlans);
        // Add credits shows three plans, the first labelled Starter 500; clicking that plan starts
        // the pay-mode screen.
        waitFor(() -> plans.getChildCount() == 3);
        assertEquals("Starter 500", ((TextView) plans.getChildAt(0).findViewById(R.id.rbplan)).getText().toString());
        plans.getChildAt(0).findViewById(R.id.llplan).performClick();

        // The pay-mode screen is built from the next started intent, so it receives the extras
        // that the plan click put there.
        Pay_mode_Activity payMode = Robolectric.buildActivity(Pay_mode_Activity.class, nextStarted()).setup().get();
        payMode.findViewById(R.id.lldebitcard).performClick();
        // Choosing debit card starts the payment request; its extras carry an order id beginning
        // with ORD and the amount 100 for the chosen plan.
        Intent request = nextStarted(payMode);
        String orderId = request.getStringExtra("order_id");
        assertEquals("ORD", orderId.substring(0, 3));
        assertEquals("100", request.getStringExtra("amount"));

        // Clearing the log first limits the check below to lines written while the payment screen
        // is built and set up.
        ShadowLog.clear();
        TraknpayRequestActivity pay = Robolectric.buildActivity(TraknpayRequestActivity.class, request).setup().get();
        // The merchant's key and the payer's details stay out of the log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains(CommonUtils.getPreferencesString(context, "api_key")) || log.msg.contains("9812345691"));
        }
        // The WebView runs no script here: the page's answer is handed to the bridge as its script would.
        String answer = pageAnswer("order_id=" + orderId + "&amount=" + request.getStringExtra("amount") + "&currency=INR");
        // The bridge then has the request screen start the result screen, whose intent
        // nextStarted(pay) picks up.
        bridge(pay).getPaymentResponse(answer);
        TraknpayResponseActivity result = Robolectric.buildActivity(TraknpayResponseActivity.class, nextStarted(pay)).setup().get();
        // The page's answer is not a paid one, so the latest dialog carries the failure message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your Payment Transaction is Failed!!", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        dialog.findViewById(R.id.btnLogin).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(result).getComponent().getClassName());
        // After the unpaid answer the balance is 100; the second test expects 200 after a paid
        // order of 100.
        assertEquals("100", balance(token));
    }

    @Test
    public void paidAnswerRecordsOrderAndAddsCredits() throws Exception {
        String token = loginAdvertiser("9812345692");
        addGateway(token);
        // The order is made through the API rather than through the plan and pay-mode screens, so
        // its amount is 100 while the intent below says 50.
        String orderId = call("POST", "orders/GenerateOrderViaGateway",
                "{\"amount\":\"100\",\"src\":\"app\"}", token).get("order_id").getAsString();
        // With no plan screens run, the test itself stores the order id in the preferences before
        // the payment screen is built.
        CommonUtils.savePreferenceString(context, "order_id", orderId);
        Intent request = new Intent(context, TraknpayRequestActivity.class).putExtra("order_id", orderId)
                .putExtra("amount", "50").putExtra("mode", "LIVE");
        TraknpayRequestActivity pay = Robolectric.buildActivity(TraknpayRequestActivity.class, request).setup().get();
        // With response_code 0 the app treats this answer as a successful one, as the dialog below
        // confirms; TNP7 is the id the dialog must repeat.
        bridge(pay).getPaymentResponse("{\"transaction_id\":\"TNP7\",\"response_code\":\"0\",\"response_message\":"
                + "\"Transaction successful\",\"payment_method\":\"card\",\"payment_datetime\":\"2025-01-01 10:00:00\"}");

        Robolectric.buildActivity(TraknpayResponseActivity.class, nextStarted(pay)).setup();
        // Unlike the unpaid case, the dialog is read only once a dialog with a transaction id
        // field is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvTransactionId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your Payment Transaction is Successfull!!", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        assertEquals("Transaction ID : TNP7", ((TextView) dialog.findViewById(R.id.tvTransactionId)).getText().toString());
        // 200 is the order's 100 added to the 100 the first test finds after an unpaid payment;
        // the intent's 50 is not what gets credited.
        assertEquals("200", balance(token));
    }

    @Test
    public void refusedPlansRequestLeavesTheDialogEmpty() throws Exception {
        String token = loginAdvertiser("9812345693");
        addGateway(token);
        SmsGatewaySettings settings = Robolectric.buildActivity(SmsGatewaySettings.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.rvSmsgateways);
        waitFor(() -> list.getChildCount() == 1);
        // The token is spoiled only after the gateway list has loaded, so that request succeeds
        // and only the plans request made by the next click is refused.
        CommonUtils.savePreferenceString(context, "auth_token_saved", "expired");
        list.getChildAt(0).findViewById(R.id.lladdcredits).performClick();
        // The refused answer has come back: the screen logs each answer.
        waitFor(() -> ShadowLog.getLogsForTag("onResponse").stream().anyMatch(log -> log.msg.contains("code=401")));
        // A refused answer puts no plans in the list, so it has zero rows.
        assertEquals(0, ((RecyclerView) settings.findViewById(R.id.rvsmsPlans)).getChildCount());
    }

    private void addGateway(String token) throws Exception {
        // diplayName is spelt as the request field is; clientName, diplayName and senderId are all
        // given.
        call("POST", "Advertiser/AddUpdateSmsGateway", "{\"clientName\":\"Asha Shop\",\"diplayName\":\"Asha Shop\","
                + "\"senderId\":\"ASHASH\",\"welcomeMSG\":\"Welcome\",\"authKey\":\"\",\"otpAutoreadHashkey\":\"\"}", token);
    }

    /**
     * Reads the balance of the user's first gateway as a string, as the gateway list returns it;
     * each test adds one gateway, so entry 0 is that one.
     */
    private String balance(String token) throws Exception {
        return call("GET", "Advertiser/GetAdvertiserSmsGateways", null, token).getAsJsonArray("gatewaysList")
                .get(0).getAsJsonObject().get("balance").getAsString();
    }

    private static TraknpayRequestActivity.MyJavaScriptInterface bridge(TraknpayRequestActivity pay) {
        WebView webView = pay.findViewById(R.id.webView);
        // Robolectric's shadow WebView keeps each object passed to addJavascriptInterface under
        // its name; the one named Android is what the page's script calls, and the result is null
        // if the activity registered none under that name.
        return (TraknpayRequestActivity.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    /** Posts the payment form to the gateway stand-in and returns the JSON its page hands the bridge. */
    private String pageAnswer(String form) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(server.url() + "/v1/paymentrequest").openConnection();
        // setDoOutput(true) makes the request a POST whose body is the form written below.
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        // Reading the input sends the request and waits for the whole page.
        try (InputStream in = page.getInputStream()) {
            in.transferTo(html);
        }
        String text = html.toString(StandardCharsets.UTF_8);
        // The answer is the text between the two markers: for var response = {"a":1};if
        // (window.Android) the result is {"a":1}. Both markers must be present in the page.
        int start = text.indexOf("var response = ") + "var response = ".length();
        return text.substring(start, text.indexOf(";if (window.Android)"));
    }
}
