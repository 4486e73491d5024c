/*
 * Exercises a campaign's row in the home list, and the detail screen it opens, against the test
 * server. Each test first makes an advertiser and a draft campaign through direct API calls with
 * campaign(), then adds images, audience or a gateway as the case needs. It then builds
 * HomeActivity and drives the row's click, play button or overflow menu. Checks look both at the
 * screens, toasts and started intents, and back at the server through its campaign list and its
 * log of sent SMS.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welsatix.AppTestCase;
import com.welsatix.broadcaster.activity.CampaignDetailsImageZoom;
import com.welsatix.broadcaster.activity.CampaignsDetailActivity;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;
import java.util.List;

/** Native graphics: the audience text is measured as on a phone, so "Read More" cuts it where a phone would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignRowJobsTest extends AppTestCase {

    /**
     * Six comma-separated numbers, long enough that the test expects the detail screen to cut them
     * to one line and add Read More.
     */
    private static final String AUDIENCE = "9800000001, 9800000002, 9800000003, 9800000004, 9800000005, 9800000006";

    @Test
    public void campaignDetailShowsFieldsAudienceAndImages() throws Exception {
        String token = loginAdvertiser("9812345611");
        String id = campaign(token, "Diwali sale");
        // Step 2 takes images as Base64 strings; sending one PNG makes the detail screen show
        // exactly one image view.
        call("POST", "Advertiser/AddCampaign-Step2?campaignId=" + id, "{\"campaignImages\":[\""
                + Base64.getEncoder().encodeToString(PNG) + "\"],\"stepCounter\":\"2\"}", token);
        call("POST", "Advertiser/AddCampaign-Step3?campaignId=" + id, "{\"mobiles\":\"" + AUDIENCE + "\"}", token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        firstRow(home).performClick();
        // The detail intent carries the id under campaignid, with a lower-case i, unlike the
        // campaignId extra used by the creation steps.
        Intent intent = nextStarted(home);
        assertEquals(id, intent.getStringExtra("campaignid"));
        CampaignsDetailActivity detail = Robolectric.buildActivity(CampaignsDetailActivity.class, intent).setup().get();
        ViewGroup images = detail.findViewById(R.id.llavailableproductimages);
        // The image view appears only once the detail has loaded, so waiting for it also waits for
        // the text fields checked next.
        waitFor(() -> images.getChildCount() == 1);
        assertEquals("Diwali sale", text(detail, R.id.tvcampaigntitle));
        assertEquals("SMS", text(detail, R.id.tvcamapigntype));
        assertEquals("Flat 20% off on all sweets", text(detail, R.id.tvcontent));
        // Counts of the body text "Flat 20% off on all sweets": 26 characters including spaces and
        // 6 space-separated words.
        assertEquals("26", text(detail, R.id.tvcharactercount));
        assertEquals("6", text(detail, R.id.tvwordcount));
        // The per-SMS rate of 2 is the same one that makes three numbers cost 6 in the step-4
        // budget.
        assertEquals("2", text(detail, R.id.tvratesms));

        // The audience shows cut to one line; "Read More" shows it whole.
        TextView audience = detail.findViewById(R.id.tvaudiencelist);
        // Idling the main looper lets the view lay out, so the cut, which needs the measured
        // width, has run before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(audience.getText().toString().endsWith("...  Read More"));
        Spanned shown = (Spanned) audience.getText();
        // Read More is a ClickableSpan inside the text, not a separate view, so the test takes the
        // first span and calls its onClick directly.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(audience);
        assertEquals(AUDIENCE + "  Read Less", audience.getText().toString());

        // Tapping the one image opens the zoom screen with the whole image list as a serializable
        // extra, and its pager gets one page per image.
        images.getChildAt(0).findViewById(R.id.postMultipleImage).performClick();
        intent = nextStarted(detail);
        assertEquals(1, ((List<?>) intent.getSerializableExtra("campaignimages")).size());
        CampaignDetailsImageZoom zoom = Robolectric.buildActivity(CampaignDetailsImageZoom.class, intent).setup().get();
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void startCampaignFromItsRow() throws Exception {
        String token = loginAdvertiser("9812345612");
        // One gateway is added on the server and its id is read back from the active-gateway list,
        // so step 4 can attach it to the campaign.
        call("POST", "Advertiser/AddUpdateSmsGateway", "{\"clientName\":\"Asha Stores\",\"diplayName\":\"Asha SMS\","
                + "\"senderId\":\"ASHAST\",\"welcomeMSG\":\"Welcome\"}", token);
        String gateway = call("GET", "Advertiser/GetAdvertiserActiveSmsGateways", null, token)
                .getAsJsonArray("gatewaysList").get(0).getAsJsonObject().get("id").getAsString();
        String id = campaign(token, "Diwali sale");
        call("POST", "Advertiser/AddCampaign-Step3?campaignId=" + id, "{\"mobiles\":\"9800000001, 9800000002\"}", token);
        call("POST", "Advertiser/AddCampaign-Step4?campaignId=" + id, "{\"gatewayId\":\"" + gateway + "\"}", token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The row's play button opens a status dialog on the home window; each idle lets the
        // dialog lay out and the spinner's selection listener run before save is tapped.
        firstRow(home).findViewById(R.id.tvplay).performClick();
        View dialog = home.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) dialog.findViewById(R.id.spstatus)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog.findViewById(R.id.tvsave).performClick();

        // Saving starts home again, and the server's SMS log must hold one entry per audience
        // number, each written as number, colon, body.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Campaign started: 2 SMS sent", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("9800000001: Flat 20% off on all sweets", "9800000002: Flat 20% off on all sweets"), server.smsLog());
    }

    @Test
    public void startSendsTheTappedRowsOwnGateway() throws Exception {
        String token = loginAdvertiser("9812345614");
        call("POST", "Advertiser/AddUpdateSmsGateway", "{\"clientName\":\"Asha Stores\",\"diplayName\":\"Asha SMS\","
                + "\"senderId\":\"ASHAST\",\"welcomeMSG\":\"Welcome\"}", token);
        String gateway = call("GET", "Advertiser/GetAdvertiserActiveSmsGateways", null, token)
                .getAsJsonArray("gatewaysList").get(0).getAsJsonObject().get("id").getAsString();
        // The first campaign has no gateway yet; the second, the row bound last, has one.
        String first = campaign(token, "Diwali sale");
        call("POST", "Advertiser/AddCampaign-Step3?campaignId=" + first, "{\"mobiles\":\"9800000001\"}", token);
        String second = campaign(token, "New year");
        call("POST", "Advertiser/AddCampaign-Step3?campaignId=" + second, "{\"mobiles\":\"9800000002\"}", token);
        call("POST", "Advertiser/AddCampaign-Step4?campaignId=" + second, "{\"gatewayId\":\"" + gateway + "\"}", token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rvCampaigns);
        // Both rows are bound before the tap, so a click that used the gateway of the last-bound
        // row would send. The expected result is a refusal toast and an empty SMS log.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.tvplay).performClick();
        View dialog = home.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) dialog.findViewById(R.id.spstatus)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog.findViewById(R.id.tvsave).performClick();

        // The started intent is taken but not checked; the test rests on the toast and on no SMS
        // having gone out.
        nextStarted();
        assertEquals("Please select an SMS gateway for this campaign", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), server.smsLog());
    }

    @Test
    public void deleteCampaignFromItsRowMenu() throws Exception {
        String token = loginAdvertiser("9812345613");
        campaign(token, "Diwali sale");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rvCampaigns);

        // The overflow icon opens a popup menu, and its click listener is called with the item
        // whose id is Report; the campaign must then be gone from the list and from the server.
        firstRow(home).findViewById(R.id.ivOverflow).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.Report));

        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Campaign deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("GET", "Advertiser/GetAdvertiserCampaigns", null, token).getAsJsonArray("campaignsList").size());
    }

    @Test
    public void campaignDetailStaysUpWhenTheTokenHasExpired() throws Exception {
        String id = campaign(loginAdvertiser("9812345614"), "Diwali sale");
        // Overwriting auth_token_saved after login makes the detail request use a token the server
        // refuses. The screen must hide its progress and leave the title empty rather than close.
        CommonUtils.savePreferenceString(context, "auth_token_saved", "expired");
        CampaignsDetailActivity detail = Robolectric.buildActivity(CampaignsDetailActivity.class,
                new Intent(context, CampaignsDetailActivity.class).putExtra("campaignid", id)).setup().get();
        waitFor(() -> detail.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("", text(detail, R.id.tvcampaigntitle));
    }

    /** A draft campaign, as CreateNewCampaign makes it; returns its id. */
    private String campaign(String token, String title) throws Exception {
        // Sent with an empty campaignId, as for a new campaign; the reply carries the id the rows
        // and the detail screen are keyed by.
        JsonObject saved = call("POST", "Advertiser/AddCampaign-Step1?campaignId=", "{\"title\":\"" + title
                + "\",\"body\":\"Flat 20% off on all sweets\",\"type\":\"SMS\",\"stepCounter\":\"1\"}", token);
        return saved.get("campaignId").getAsString();
    }

    private View firstRow(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.rvCampaigns);
        // Waits for the adapter and exactly one bound row, so it suits only accounts with a single
        // campaign.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
