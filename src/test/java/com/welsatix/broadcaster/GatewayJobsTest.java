/*
 * Drives the SMS gateway screens under Robolectric and checks each screen's rows and fields
 * against what the server returns after the same action. Each test signs in an advertiser with a
 * number no other test here uses, then seeds gateways or campaigns with direct requests through
 * call. It builds the activity and polls with waitFor, because rows and fields fill in after setup
 * returns. Moves between screens are followed by building the next activity from the intent
 * nextStarted hands back, so extras such as the gateway id arrive as the app sent them.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsatix.AppTestCase;
import com.welsatix.broadcaster.activity.CreateNewSmsGateway;
import com.welsatix.broadcaster.activity.SmsGatewayDetailsActivity;
import com.welsatix.broadcaster.activity.SmsGatewaySettings;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GatewayJobsTest extends AppTestCase {

    @Test
    public void gatewaysListedAndOneDeletedFromRowMenu() throws Exception {
        String token = loginAdvertiser("9812345681");
        addGateway(token, "Asha Shop");
        addGateway(token, "Asha Cafe");
        SmsGatewaySettings settings = Robolectric.buildActivity(SmsGatewaySettings.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.rvSmsgateways);
        // Rows are bound only once the gateway list has come back, so the count is polled. The
        // checks below expect rows in the order the gateways were added, and a fresh gateway to
        // show balance 100 and status Active.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Asha Cafe", text(list, 1, R.id.tvclientname));
        assertEquals("100", text(list, 1, R.id.tvbalance));
        assertEquals("Active", text(list, 1, R.id.tvstatus));

        // Deleting is reached through the row's overflow popup. The item with id Report is the one
        // this screen treats as delete, as the toast, the remaining row and the server check all
        // require.
        list.getChildAt(0).findViewById(R.id.ivOverflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never drawn under Robolectric, so its item click is delivered by calling
        // the listener the row registered, with the item found by id.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.Report));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Gateway deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Cafe", text(list, 0, R.id.tvclientname));
        // The server is asked as well, so a row removed only from the screen would not pass. The
        // key is spelled diplayName both here and in addGateway.
        JsonArray left = call("GET", "Advertiser/GetAdvertiserSmsGateways", null, token).getAsJsonArray("gatewaysList");
        assertEquals(1, left.size());
        assertEquals("Asha Cafe", left.get(0).getAsJsonObject().get("diplayName").getAsString());
    }

    @Test
    public void newGatewayCreatedWithItsAuthKeyAndListed() throws Exception {
        String token = loginAdvertiser("9812345682");
        SmsGatewaySettings settings = Robolectric.buildActivity(SmsGatewaySettings.class).setup().get();
        settings.findViewById(R.id.fbcreatenew).performClick();
        // The create screen is built from the intent the settings button started and fills in an
        // auth key by itself. The test waits for that key to reach 32 characters before typing
        // anything.
        CreateNewSmsGateway create = Robolectric.buildActivity(CreateNewSmsGateway.class, nextStarted(settings)).setup().get();
        TextView authKey = create.findViewById(R.id.tvauthkey);
        waitFor(() -> authKey.length() == 32);

        ((EditText) create.findViewById(R.id.etdisplayname)).setText("Asha Shop SMS");
        ((EditText) create.findViewById(R.id.etsenderid)).setText("ASHASH");
        ((EditText) create.findViewById(R.id.etwelcomemsg)).setText("Welcome to Asha Shop");
        // Saving with every field filled but the client name must show the inline error rather
        // than leave the screen.
        create.findViewById(R.id.tvsave).performClick();
        waitFor(() -> shows(create.getWindow().getDecorView(), "*Please enter client name"));

        ((EditText) create.findViewById(R.id.etclientname)).setText("Asha Shop");
        create.findViewById(R.id.tvsave).performClick();
        // A successful save starts the settings screen and finishes the create screen.
        Intent back = nextStarted(create);
        assertEquals(SmsGatewaySettings.class.getName(), back.getComponent().getClassName());
        assertTrue(create.isFinishing());
        JsonObject saved = call("GET", "Advertiser/GetAdvertiserSmsGateways", null, token)
                .getAsJsonArray("gatewaysList").get(0).getAsJsonObject();
        // The key shown on the create screen before saving must be exactly the one the server
        // stored.
        assertEquals(authKey.getText().toString(), saved.get("authKey").getAsString());
        assertEquals("Asha Shop", saved.get("clientName").getAsString());

        SmsGatewaySettings listed = Robolectric.buildActivity(SmsGatewaySettings.class, back).setup().get();
        RecyclerView list = listed.findViewById(R.id.rvSmsgateways);
        waitFor(() -> list.getChildCount() == 1);
        // On a list row, tvclientname shows the display name, not the client name, and tvsenderid
        // shows the sender id.
        assertEquals("Asha Shop SMS", text(list, 0, R.id.tvclientname));
        assertEquals("ASHASH", text(list, 0, R.id.tvsenderid));
    }

    @Test
    public void gatewayDetailShowsFieldsRenewsAuthKeyAndItsCampaigns() throws Exception {
        String token = loginAdvertiser("9812345683");
        addGateway(token, "Asha Shop");
        String gatewayId = call("GET", "Advertiser/GetAdvertiserSmsGateways", null, token)
                .getAsJsonArray("gatewaysList").get(0).getAsJsonObject().get("id").getAsString();
        // AddCampaign-Step1 with an empty campaignId creates a campaign and answers with its id.
        // Steps 3 and 4 then give it one mobile and this gateway, and ChangeCampaignStatus with
        // Start sets it running.
        String used = call("POST", "Advertiser/AddCampaign-Step1?campaignId=",
                "{\"title\":\"Diwali sale\",\"body\":\"Flat 20% off\",\"type\":\"SMS\"}", token).get("campaignId").getAsString();
        call("POST", "Advertiser/AddCampaign-Step3?campaignId=" + used, "{\"mobiles\":\"9811111111\"}", token);
        call("POST", "Advertiser/AddCampaign-Step4?campaignId=" + used, "{\"gatewayId\":\"" + gatewayId + "\"}", token);
        call("POST", "Advertiser/ChangeCampaignStatus?campaignId=" + used, "{\"status\":\"Start\"}", token);
        // This second campaign is never tied to a gateway, so it must not appear under this
        // gateway's campaigns.
        call("POST", "Advertiser/AddCampaign-Step1?campaignId=", "{\"title\":\"New year\",\"body\":\"Hello\",\"type\":\"SMS\"}", token);

        SmsGatewaySettings settings = Robolectric.buildActivity(SmsGatewaySettings.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.rvSmsgateways);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cd_mygateway_settings).performClick();
        // The intent started by the row click carries the gateway whose details this screen loads.
        SmsGatewayDetailsActivity detail = Robolectric.buildActivity(SmsGatewayDetailsActivity.class, nextStarted()).setup().get();
        TextView authKey = detail.findViewById(R.id.tvauthkey);
        waitFor(() -> authKey.length() > 0);
        assertEquals("Asha Shop", ((TextView) detail.findViewById(R.id.tvclientname)).getText().toString());
        assertEquals("Active", ((TextView) detail.findViewById(R.id.tvstatus)).getText().toString());
        // A consumed count of 2 taken from the starting balance of 100 gives the 98 expected as
        // balance.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tvconsumed)).getText().toString());
        assertEquals("98", ((TextView) detail.findViewById(R.id.tvbalance)).getText().toString());

        String oldKey = authKey.getText().toString();
        detail.findViewById(R.id.ivgenerate).performClick();
        // The new key arrives asynchronously, so the test waits for any change and then compares
        // the shown key with the server's GetGatewayDetail answer.
        waitFor(() -> !oldKey.contentEquals(authKey.getText()));
        assertEquals(call("GET", "Advertiser/GetGatewayDetail?GatewayId=" + gatewayId, null, token)
                .getAsJsonObject("gatewayDetail").get("authKey").getAsString(), authKey.getText().toString());

        // Fragments are read in tab order. The first tab has no rows and shows its no-data view,
        // and the second lists the campaigns that use this gateway.
        List<Fragment> tabs = detail.getSupportFragmentManager().getFragments();
        assertEquals(View.VISIBLE, tabs.get(0).getView().findViewById(R.id.tvnodata).getVisibility());
        RecyclerView campaigns = tabs.get(1).getView().findViewById(R.id.rvCampaigns);
        waitFor(() -> campaigns.getChildCount() == 1);
        assertEquals("Diwali sale", text(campaigns, 0, R.id.tvcampaigntitle));
    }

    @Test
    public void gatewayScreensStayUpWhenTheTokenHasExpired() throws Exception {
        String token = loginAdvertiser("9812345684");
        addGateway(token, "Asha Shop");
        String gatewayId = call("GET", "Advertiser/GetAdvertiserSmsGateways", null, token)
                .getAsJsonArray("gatewaysList").get(0).getAsJsonObject().get("id").getAsString();
        // The detail screen is opened straight from an intent that carries the gateway id under
        // strgatewayid.
        Intent open = new Intent(context, SmsGatewayDetailsActivity.class).putExtra("strgatewayid", gatewayId);
        SmsGatewayDetailsActivity detail = Robolectric.buildActivity(SmsGatewayDetailsActivity.class, open).setup().get();
        TextView authKey = detail.findViewById(R.id.tvauthkey);
        waitFor(() -> authKey.length() > 0);
        String key = authKey.getText().toString();

        // Overwriting the saved token with a value the server refuses makes the later requests
        // from these screens fail. The screens must neither close nor change what they already
        // show.
        CommonUtils.savePreferenceString(context, "auth_token_saved", "expired");
        detail.findViewById(R.id.ivgenerate).performClick();
        SmsGatewayDetailsActivity again = Robolectric.buildActivity(SmsGatewayDetailsActivity.class, open).setup().get();
        SmsGatewaySettings settings = Robolectric.buildActivity(SmsGatewaySettings.class).setup().get();
        // Each screen hides its progress view once its refused request has returned, so the checks
        // below wait for all three.
        waitFor(() -> detail.progress.getVisibility() == View.GONE && again.progress.getVisibility() == View.GONE
                && settings.findViewById(R.id.progress).getVisibility() == View.GONE);
        // After the refusal, the old key stays on screen, a newly opened detail screen shows no
        // key, and the gateway list has no rows.
        assertEquals(key, authKey.getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.tvauthkey)).getText().toString());
        assertEquals(0, ((RecyclerView) settings.findViewById(R.id.rvSmsgateways)).getChildCount());
    }

    /** Adds an SMS gateway as the "new SMS gateway" screen would have. */
    private void addGateway(String token, String name) throws Exception {
        // The gateway is sent with empty authKey and otpAutoreadHashkey, and the given name is
        // used as both client and display name.
        call("POST", "Advertiser/AddUpdateSmsGateway", "{\"clientName\":\"" + name + "\",\"diplayName\":\"" + name
                + "\",\"senderId\":\"ASHASH\",\"welcomeMSG\":\"Welcome\",\"authKey\":\"\",\"otpAutoreadHashkey\":\"\"}", token);
    }

    /**
     * getChildAt counts laid-out row views, not adapter positions, so row matches position only
     * while every row fits on screen. That holds for the one or two rows used here.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
