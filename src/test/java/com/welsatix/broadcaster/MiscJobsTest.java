/*
 * Covers screens that need little setup: the wallet, the support contact options, the contact and
 * list pickers built directly rather than from another screen, and what the application object
 * does when the process starts. PhoneContacts is registered in place of the system contacts, so
 * the contact picker reads a fixed set of rows. Results are checked on views, toasts, logs and
 * started intents.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.welsatix.AppTestCase;
import com.welsatix.auth.utils.SocialworkPromotersApplication;
import com.welsatix.broadcaster.activity.AudienceActivity;
import com.welsatix.broadcaster.activity.CommaSeperatedListActivity;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.SelectContactActivity;
import com.welsatix.broadcaster.activity.SelectContactsGroupActivity;
import com.welsatix.broadcaster.activity.SupportActivity;
import com.welsatix.broadcaster.activity.WalletActivity;
import com.welsatix.broadcaster.fragments.SocialworksContactsFragment;
import com.welsatix.broadcaster.latestactivity.SelectSocialworksContactsActivity;
import com.welsatix.broadcaster.push_noti.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

public class MiscJobsTest extends AppTestCase {

    /** The phone's contacts: two with a number, one without. */
    public static class PhoneContacts extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the contacts list URI gets the three contact rows. The third has
            // HAS_PHONE_NUMBER 0 and must be left out of the picker.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contacts.addRow(new Object[]{1, "Meera Iyer", 1});
                contacts.addRow(new Object[]{2, "Karan Shah", 1});
                contacts.addRow(new Object[]{3, "No Number", 0});
                return contacts;
            }
            // Any other query is answered as a phone lookup by appending its first selection
            // argument, so an argument of 2 gives 9812300002. A query with no selection arguments
            // fails here.
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"981230000" + args[0]});
            return phones;
        }
    }

    @Test
    public void walletOpensFromHome() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.tvWallet).performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, nextStarted(home)).setup().get();
        // Seeing the wallet's heading is the whole check for this screen.
        assertTrue(shows(wallet.getWindow().getDecorView(), "Your wallet"));
    }

    @Test
    public void supportStartsMailWhatsAppAndTicketMessage() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.tvSupport).performClick();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, nextStarted(home)).setup().get();

        // Email starts a view intent on a mailto address with a preset subject.
        support.findViewById(R.id.tvEmail).performClick();
        Intent mail = nextStarted(support);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@helpdesk.example", mail.getDataString());
        assertEquals("Please write your query", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The chat option sends to a fixed number through one messaging app's package, with the
        // prompt as message body.
        support.findViewById(R.id.tvWhatsapp).performClick();
        Intent chat = nextStarted(support);
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("smsto:5550100100?body=Please write your query..", chat.getDataString());

        // Adding a ticket only shows a toast.
        support.findViewById(R.id.fabAddNewTicket).performClick();
        assertEquals("available soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensNothingStartsOpenFromTheManifest() {
        // Registering the provider under the contacts authority makes the picker's contact queries
        // reach PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        waitFor(() -> shows(contacts.getWindow().getDecorView(), "Meera Iyer"));
        // No log line written so far may carry a contact's name or number.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("Meera Iyer") || log.msg.contains("9812300002"));
        }
        assertTrue(shows(contacts.getWindow().getDecorView(), "9812300002"));
        assertFalse(shows(contacts.getWindow().getDecorView(), "No Number"));
        // Finish is pressed with no contact picked, then the new-group option must reveal the
        // group name entry.
        contacts.findViewById(R.id.tvfinish).performClick();
        contacts.findViewById(R.id.tvcreatenewgroup).performClick();
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.tventergroupname).getVisibility());

        SelectContactsGroupActivity groups = Robolectric.buildActivity(SelectContactsGroupActivity.class).setup().get();
        assertTrue(shows(groups.getWindow().getDecorView(), "Select Contact Groups"));

        SelectSocialworksContactsActivity socialworks =
                Robolectric.buildActivity(SelectSocialworksContactsActivity.class).setup().get();
        TabLayout tabs = socialworks.findViewById(R.id.tabs);
        assertEquals("Contacts", tabs.getTabAt(0).getText().toString());
        assertEquals("Groups", tabs.getTabAt(1).getText().toString());
        // The first fragment held must be the contacts tab's fragment.
        assertTrue(socialworks.getSupportFragmentManager().getFragments().get(0) instanceof SocialworksContactsFragment);

        CommaSeperatedListActivity list = Robolectric.buildActivity(CommaSeperatedListActivity.class).setup().get();
        list.findViewById(R.id.tvfinish).performClick();
        // An empty contact box is refused with a toast.
        assertEquals("please enter contacts", ShadowToast.getTextOfLatestToast());
        ((EditText) list.findViewById(R.id.etcontacts)).setText("9812300001,9812300002");
        list.findViewById(R.id.tvfinish).performClick();
        // With numbers entered, the list screen starts the audience screen with the text as
        // strcontacts and OPTION3 set to 3.
        Intent audience = nextStarted(list);
        assertEquals(AudienceActivity.class.getName(), audience.getComponent().getClassName());
        assertEquals("9812300001,9812300002", audience.getStringExtra("strcontacts"));
        assertEquals("3", audience.getStringExtra("OPTION3"));
        // Building the audience screen from that intent checks only that it sets up without
        // throwing.
        Robolectric.buildActivity(AudienceActivity.class, audience).setup();
    }

    @Test
    public void processStartHashesAppSignatureAndDeclaresPushService() throws Exception {
        // The manifest names this application class, and Robolectric builds it as the test
        // context.
        assertEquals(SocialworkPromotersApplication.class.getName(), context.getApplicationInfo().className);
        assertTrue(context instanceof SocialworkPromotersApplication);
        // Robolectric's package is unsigned, so its start logs no hash; signed as a phone installs it:
        Signature certificate = new Signature(new byte[]{0x30, 0x0d, 0x06, 0x09});
        // The signature is written into the package info the shadow package manager returns.
        // onCreate is then run again so the application computes its hash with that signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{certificate};
        ((SocialworkPromotersApplication) context).onCreate();
        // The expected value is SHA-256 over the package name, a space and the certificate's hex
        // characters. Its first 9 bytes are Base64-encoded into 12 characters, and the first 11 of
        // those are kept.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                (context.getPackageName() + " " + certificate.toCharsString()).getBytes(StandardCharsets.UTF_8));
        String hash = Base64.getEncoder().encodeToString(Arrays.copyOf(digest, 9)).substring(0, 11);
        // Only the first entry under the AppSignatureHelper tag is compared, and it must come from
        // this onCreate call.
        assertEquals("pkg: com.welsatix.broadcaster -- hash: " + hash,
                ShadowLog.getLogsForTag("AppSignatureHelper").get(0).msg);

        // The push service must be declared in the manifest and not exported to other apps.
        assertFalse(context.getPackageManager().getServiceInfo(
                new ComponentName(context, MyFirebaseInstanceIDService.class), 0).exported);
    }

    /** The home screen of a signed-in advertiser. */
    private HomeActivity home() throws Exception {
        // Every test using this helper signs in with the same number. The token is not kept
        // because only the screens make requests in these tests.
        loginAdvertiser("9812345673");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }
}
