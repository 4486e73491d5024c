/*
 * Walks the four campaign-creation steps, each screen built from an intent that carries the
 * campaign id. Step 1, from home's create button, writes a draft. Step 2 uploads images picked
 * through a content intent. Step 3 picks audience numbers from a fake contacts provider. Step 4
 * picks an SMS gateway, fills a payment dialog and starts sending. Most tests make the draft with
 * draft(), which also sets the static id the screens share, and check the stored campaign through
 * detail(). Spinner choices and dialog contents need the main looper idled, which select() and
 * frames() do. The failure tests break the saved token or the server address and expect the
 * screens to stay up.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welsatix.AppTestCase;
import com.welsatix.broadcaster.activity.AudienceActivity;
import com.welsatix.broadcaster.activity.CampaignImageZoom;
import com.welsatix.broadcaster.activity.CreateNewCampaign;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.SelectSMSGatewayActivity;
import com.welsatix.broadcaster.activity.UploadCampaignImages;
import com.welsatix.broadcaster.fragments.PhoneContactsFragment;
import com.welsatix.broadcaster.fragments.PhoneContactsGroup;
import com.welsatix.broadcaster.latestactivity.SelectPhoneContactsActivity;
import com.welsatix.broadcaster.utils.AppConstant;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class CreateCampaignJobsTest extends AppTestCase {

    @Test
    public void createCampaignStep1() throws Exception {
        String token = loginAdvertiser("9812345621");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        begin(home, "Diwali sale");
        // The first begin is used only for its draft id. The second begin then makes a separate
        // draft, whose id must match both its audience intent and AppConstant.CAMPAIGN_ID.
        String firstId = nextStarted().getStringExtra("campaignId");
        CreateNewCampaign create = begin(home, "Diwali gift boxes");

        Intent next = nextStarted();
        assertEquals(AudienceActivity.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("campaignId");
        assertEquals(id, AppConstant.CAMPAIGN_ID);
        // Each campaign begun from home is a draft of its own.
        assertEquals("Diwali sale", detail(firstId, token).get("campaignTitle").getAsString());
        JsonObject saved = detail(id, token);
        assertEquals("Diwali gift boxes", saved.get("campaignTitle").getAsString());
        assertEquals("SMS", saved.get("campaignType").getAsString());

        // With "images" ticked the same draft goes on to the images step.
        ((CheckBox) create.findViewById(R.id.cbImages)).setChecked(true);
        // Next is tapped again on the same step-1 screen; with images ticked it must go to the
        // upload step with the same id, not a new draft.
        create.findViewById(R.id.tvnextstep).performClick();
        next = nextStarted();
        assertEquals(UploadCampaignImages.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("campaignId"));
    }

    @Test
    public void campaignImagesStep2() throws Exception {
        String token = loginAdvertiser("9812345622");
        String id = draft(token);
        UploadCampaignImages upload = Robolectric.buildActivity(UploadCampaignImages.class,
                new Intent(context, UploadCampaignImages.class).putExtra("campaignId", id)).setup().get();

        // The camera button starts an ACTION_GET_CONTENT picker, which is answered with RESULT_OK
        // and a file URI pointing to a PNG written into the cache directory.
        upload.findViewById(R.id.fbopencamera).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(context.getCacheDir(), "picked.png");
        Files.write(image.toPath(), PNG);
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        RecyclerView grid = upload.findViewById(R.id.rvcampaignimages);
        // The picked image appears as one grid cell; tapping it opens the zoom screen with the
        // image list, one entry long here.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Intent zoom = nextStarted(upload);
        assertEquals(1, ((List<?>) zoom.getSerializableExtra("campaignimages")).size());
        CampaignImageZoom zoomed = Robolectric.buildActivity(CampaignImageZoom.class, zoom).setup().get();
        assertEquals(1, ((ViewPager) zoomed.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Save uploads the images and moves on to the audience step; the toast counts them and the
        // stored campaign holds one image.
        upload.findViewById(R.id.llsave).performClick();
        assertEquals(AudienceActivity.class.getName(), nextStarted(upload).getComponent().getClassName());
        assertEquals("1 image(s) uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, detail(id, token).getAsJsonArray("campaignImages").size());
    }

    @Test
    public void audienceStep3FromPhoneContacts() throws Exception {
        // Registers the Contacts provider below under the contacts authority, so the phone-book
        // screens read its fixed rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String token = loginAdvertiser("9812345623");
        String id = draft(token);
        AudienceActivity audience = Robolectric.buildActivity(AudienceActivity.class,
                new Intent(context, AudienceActivity.class).putExtra("campaignId", id)).setup().get();
        audience.findViewById(R.id.llselectfromphonebook).performClick();
        SelectPhoneContactsActivity phonebook = Robolectric.buildActivity(SelectPhoneContactsActivity.class,
                nextStarted(audience)).setup().get();
        View contacts = fragment(phonebook, PhoneContactsFragment.class);
        RecyclerView list = contacts.findViewById(R.id.rvselectcontacts);
        // Three rows, one for each fake phone number.
        waitFor(() -> list.getChildCount() == 3);

        // Finish with nothing selected only shows the no-selection toast.
        contacts.findViewById(R.id.tvfinish).performClick();
        assertEquals("No Selection found , please click on contacts to select contact", ShadowToast.getTextOfLatestToast());

        SearchView search = contacts.findViewById(R.id.search);
        // Filtering on "chi" leaves one contact. frames() lets the list rebind before its first
        // row is read and tapped, which selects the third fake number.
        search.setQuery("chi", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        frames();
        assertEquals("Chitra", ((TextView) list.getChildAt(0).findViewById(R.id.tvname)).getText().toString());
        list.getChildAt(0).findViewById(R.id.llselectcontacts).performClick();
        // Clearing the query brings all three back, and tapping the first row now selects the
        // first number, so two numbers are selected across the filter change.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        frames();
        list.getChildAt(0).findViewById(R.id.llselectcontacts).performClick();

        // The Groups tab lists the phone's own groups, not the system ones.
        RecyclerView groups = fragment(phonebook, PhoneContactsGroup.class).findViewById(R.id.rvselectcontacts);
        // The fake groups cursor has three rows, but the system group is left out, leaving two.
        // The count is read before the pager switches to tab 1, where the first row shows Family.
        assertEquals(2, groups.getAdapter().getItemCount());
        ((ViewPager) phonebook.findViewById(R.id.viewpager)).setCurrentItem(1);
        frames();
        assertEquals("Family", ((TextView) groups.getChildAt(0).findViewById(R.id.tvname)).getText().toString());

        contacts.findViewById(R.id.tvfinish).performClick();
        // One start, carrying all the selected numbers.
        Intent back = nextStarted(phonebook);
        // Nothing else was started, so the first finish made exactly one start.
        assertNull(shadowOf(phonebook).getNextStartedActivity());
        // Finish tapped again sends the same numbers, not the earlier ones as well.
        contacts.findViewById(R.id.tvfinish).performClick();
        // listcount stays 2 after the second finish, so the selections are not appended twice.
        assertEquals("2", nextStarted(phonebook).getStringExtra("listcount"));
        // The audience screen built from the first returned intent shows the count. Saving stores
        // the numbers as one comma-separated string, in the order the contacts are listed rather
        // than the order tapped, and moves to step 4 under the campaignid extra.
        audience = Robolectric.buildActivity(AudienceActivity.class, back).setup().get();
        assertEquals("2", ((TextView) audience.findViewById(R.id.tvcount)).getText().toString());
        audience.findViewById(R.id.tvsave).performClick();

        Intent next = nextStarted(audience);
        assertEquals(SelectSMSGatewayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("campaignid"));
        assertEquals("9800000001, 9800000003", detail(id, token).get("campaignAudiance").getAsString());
    }

    @Test
    public void gatewayAndBudgetStep4ThenStart() throws Exception {
        // Three numbers at 2 per SMS: 3 selected, 3 SMS, budget 3 × 2 = 6. With 100 credit the
        // dialog needs 0 more.
        SelectSMSGatewayActivity gateways = paymentDialog("9812345624", "9800000001, 9800000002, 9800000003");
        assertEquals("3", text(gateways, R.id.tvmobileselected));
        assertEquals("3", text(gateways, R.id.tvsmscount));
        assertEquals("6", text(gateways, R.id.tvtotalbudget));
        View dialog = gateways.getWindow().getDecorView();
        assertEquals("6", ((TextView) dialog.findViewById(R.id.tvtotal)).getText().toString());
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tvavailablecredit)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tvadditionalrequire)).getText().toString());
        // Status position 0 and save start sending; home starts again and the server logs one SMS
        // per number, three in all.
        select(dialog.findViewById(R.id.spstatus), 0);
        dialog.findViewById(R.id.tvsave).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted(gateways).getComponent().getClassName());
        assertEquals(3, server.smsLog().size());
    }

    @Test
    public void paymentDialogShowsCreditStillNeededWithPaymentOptions() throws Exception {
        // Builds 60 numbers: the first one plus 11 to 69 appended after the 98000000 prefix.
        StringBuilder mobiles = new StringBuilder("9800000010");
        for (int i = 11; i < 70; i++) {
            mobiles.append(", 98000000").append(i);
        }
        View dialog = paymentDialog("9812345625", mobiles.toString()).getWindow().getDecorView();
        // 60 numbers × 2 = 120 needed, with 100 credit available, so 120 − 100 = 20 is still
        // required and the card option is shown.
        assertEquals("120", ((TextView) dialog.findViewById(R.id.tvtotal)).getText().toString());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.tvadditionalrequire)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lldebitcard).getVisibility());
        // Paying by card: the payment page asks for the amount the order was made for.
        dialog.findViewById(R.id.lldebitcard).performClick();
        assertEquals("100", nextStarted().getStringExtra("amount"));
    }

    @Test
    public void audienceSaveWithTheServerUnreachableHidesProgressAndSaysSo() throws Exception {
        String id = draft(loginAdvertiser("9812345626"));
        AudienceActivity audience = Robolectric.buildActivity(AudienceActivity.class, new Intent(context, AudienceActivity.class)
                .putExtra("campaignId", id).putExtra("stringmobile", "9800000001").putExtra("listcount", "1")).setup().get();
        // Points the api.server property at loopback port 1, where the test expects the save
        // request to fail. The screen must toast server failure and hide its progress.
        System.setProperty("api.server", "http://127.0.0.1:1");
        audience.findViewById(R.id.tvsave).performClick();
        waitFor(() -> "server failure".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, audience.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void gatewayStepStaysUpWhenItsRequestsFail() throws Exception {
        String token = loginAdvertiser("9812345627");
        call("POST", "Advertiser/AddUpdateSmsGateway", "{\"clientName\":\"Asha Stores\",\"diplayName\":\"Asha SMS\","
                + "\"senderId\":\"ASHAST\",\"welcomeMSG\":\"Welcome\"}", token);
        // With an expired token neither the gateways nor the budget load.
        CommonUtils.savePreferenceString(context, "auth_token_saved", "expired");
        // Built with the refused token, this screen's gateway spinner never gets an adapter; that
        // is checked only after the second screen has loaded.
        SelectSMSGatewayActivity expired = Robolectric.buildActivity(SelectSMSGatewayActivity.class,
                new Intent(context, SelectSMSGatewayActivity.class).putExtra("campaignid", draft(token))).setup().get();

        // A campaign the server no longer has: its budget can't be had, the gateways can.
        CommonUtils.savePreferenceString(context, "auth_token_saved", token);
        SelectSMSGatewayActivity gateways = Robolectric.buildActivity(SelectSMSGatewayActivity.class,
                new Intent(context, SelectSMSGatewayActivity.class).putExtra("campaignid", "C0")).setup().get();
        Spinner spinner = gateways.findViewById(R.id.spgateways);
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals(null, ((Spinner) expired.findViewById(R.id.spgateways)).getAdapter());
        // As in paymentDialog, position 1 is the one gateway added.
        select(spinner, 1);
        // Finish once with the token expired (no balance comes), then again with it valid.
        CommonUtils.savePreferenceString(context, "auth_token_saved", "expired");
        // Finish with the refused token: the failure toast appears, close dismisses the dialog,
        // and the test waits until llclose can no longer be found in the window.
        gateways.findViewById(R.id.tvfinishgateway).performClick();
        View dialog = gateways.getWindow().getDecorView();
        waitFor(() -> "server failure".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.llclose).performClick();
        waitFor(() -> dialog.findViewById(R.id.llclose) == null);
        CommonUtils.savePreferenceString(context, "auth_token_saved", token);
        // Finish again with the valid token: credit loads as 100, but the still-required field
        // stays empty, since no budget loaded for C0.
        gateways.findViewById(R.id.tvfinishgateway).performClick();
        waitFor(() -> "100".contentEquals(((TextView) dialog.findViewById(R.id.tvavailablecredit)).getText()));
        assertEquals("", ((TextView) dialog.findViewById(R.id.tvadditionalrequire)).getText().toString());
    }

    /**
     * Step 4 up to the payment dialog: a gateway and a campaign with this audience made on the
     * server, the gateway picked, finish tapped, and the dialog filled in.
     */
    private SelectSMSGatewayActivity paymentDialog(String mobile, String audience) throws Exception {
        String token = loginAdvertiser(mobile);
        call("POST", "Advertiser/AddUpdateSmsGateway", "{\"clientName\":\"Asha Stores\",\"diplayName\":\"Asha SMS\","
                + "\"senderId\":\"ASHAST\",\"welcomeMSG\":\"Welcome\"}", token);
        String id = draft(token);
        call("POST", "Advertiser/AddCampaign-Step3?campaignId=" + id, "{\"mobiles\":\"" + audience + "\"}", token);
        SelectSMSGatewayActivity gateways = Robolectric.buildActivity(SelectSMSGatewayActivity.class,
                new Intent(context, SelectSMSGatewayActivity.class).putExtra("campaignid", id)).setup().get();
        Spinner spinner = gateways.findViewById(R.id.spgateways);
        // Waits for both loads, the gateway list and the budget text, before any choice is made.
        waitFor(() -> spinner.getAdapter() != null && !text(gateways, R.id.tvtotalbudget).isEmpty());
        // One gateway was added but the adapter has two entries, so the test picks position 1 to
        // get that gateway.
        assertEquals(2, spinner.getAdapter().getCount());
        select(spinner, 1);
        gateways.findViewById(R.id.tvfinishgateway).performClick();
        View dialog = gateways.getWindow().getDecorView();
        // The dialog counts as ready once its credit is filled and the gateway-saved toast has
        // shown, so callers can read the totals at once.
        waitFor(() -> !((TextView) dialog.findViewById(R.id.tvavailablecredit)).getText().toString().isEmpty()
                && "Gateway Asha SMS saved for the campaign".equals(ShadowToast.getTextOfLatestToast()));
        return gateways;
    }

    /** Home's create button, then step 1 filled in with this title and Next tapped. */
    private CreateNewCampaign begin(HomeActivity home, String title) {
        // Each call taps create again and builds CreateNewCampaign from the intent that tap
        // started, so two calls give two separate step-1 screens.
        home.findViewById(R.id.fbcreatenew).performClick();
        CreateNewCampaign create = Robolectric.buildActivity(CreateNewCampaign.class, nextStarted(home)).setup().get();
        ((EditText) create.findViewById(R.id.ettitle)).setText(title);
        ((EditText) create.findViewById(R.id.etDescription)).setText("Flat 20% off on all sweets");
        // Type position 0 is the entry the server later reports as SMS.
        select(create.findViewById(R.id.sptype), 0);
        create.findViewById(R.id.tvnextstep).performClick();
        return create;
    }

    /** A draft campaign as step 1 leaves it, with the id the app keeps for the next steps. */
    private String draft(String token) throws Exception {
        JsonObject saved = call("POST", "Advertiser/AddCampaign-Step1?campaignId=", "{\"title\":\"Diwali sale\","
                + "\"body\":\"Flat 20% off on all sweets\",\"type\":\"SMS\",\"stepCounter\":\"1\"}", token);
        AppConstant.CAMPAIGN_ID = saved.get("campaignId").getAsString();
        return AppConstant.CAMPAIGN_ID;
    }

    private JsonObject detail(String id, String token) throws Exception {
        return call("GET", "Advertiser/GetAdvertiserCampaignDetail?campaignId=" + id, null, token).getAsJsonObject("campaignDetail");
    }

    /** Picks a spinner item and lets the screen lay out, so its listener hears of it. */
    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        frames();
    }

    private void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the view of the first attached fragment of the given type, so a tab's list can be
     * read without switching the pager to it. Fails the test if no such fragment is attached.
     */
    private static View fragment(SelectPhoneContactsActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The phone's contacts: three numbers, two own groups and a system group. */
    public static class Contacts extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the columns the caller asked for, and each column is filled
            // from the row by name.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Phone data URIs get the three contacts; every other URI, groups included, gets the
            // three groups.
            boolean phones = uri.getPath().startsWith("/data/phones");
            Object[][] rows = phones
                    ? new Object[][]{{"1", "Anand Kumar", "9800000001"}, {"2", "Bala Devi", "9800000002"}, {"3", "Chitra", "9800000003"}}
                    : new Object[][]{{"1", "Family"}, {"2", "System Group: My Contacts"}, {"3", "Office"}};
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // NUMBER takes the phone number, DISPLAY_NAME or a group TITLE takes the name,
                    // and any other column, such as an id, takes the row's first value.
                    values[i] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2]
                            : column.equals(ContactsContract.Contacts.DISPLAY_NAME) || column.equals(ContactsContract.Groups.TITLE) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }
}
