/*
 * Logs the seeded pending and blocked accounts in on the password login screen, follows the intent
 * that screen starts into UnderProcessActivity, and checks what the screen shows for each state:
 * message, reason line and icon. The blocked case also checks that the support call link starts a
 * dial intent. The login screen's view ids come from this package's R and the under-process
 * screen's from com.welsatix.broadcaster.R.
 */
package com.welsatix.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatix.AppTestCase;
import com.welsatix.auth.login.Step03_Loginwithpassword;
import com.welsatix.broadcaster.activity.UnderProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The under-process screen after the pending and the blocked seed users log in. */
public class UnderProcessJobTest extends AppTestCase {

    @Test
    public void underProcessScreenShowsProfileStateAndCallsSupport() {
        UnderProcessActivity pending = underProcessAfterLogin("9876500001", "pending123");
        TextView message = pending.findViewById(com.welsatix.broadcaster.R.id.tvmessage);
        // The message is filled in after the profile state arrives, so the test waits for its
        // opening words. The pending state then hides the reason line and shows the wait icon.
        waitFor(() -> message.getText().toString().startsWith("Your profile is successfully submitted."));
        assertEquals(View.GONE, pending.findViewById(com.welsatix.broadcaster.R.id.tvReason).getVisibility());
        assertEquals(com.welsatix.broadcaster.R.drawable.wait_emoji, iconOf(pending));

        UnderProcessActivity blocked = underProcessAfterLogin("9876500002", "blocked123");
        TextView reason = blocked.findViewById(com.welsatix.broadcaster.R.id.tvReason);
        // For a blocked profile the reason line shows the reason after a "Reason : " prefix, and
        // the sad icon is used.
        waitFor(() -> reason.getText().toString().equals("Reason : The id proof image could not be read"));
        assertEquals("Your profile is temporarily blocked !",
                ((TextView) blocked.findViewById(com.welsatix.broadcaster.R.id.tvmessage)).getText().toString());
        assertEquals(com.welsatix.broadcaster.R.drawable.sad_emoji, iconOf(blocked));

        // The call link starts ACTION_DIAL with a tel: URI, which opens the dialer without placing
        // the call.
        blocked.findViewById(com.welsatix.broadcaster.R.id.tvCall).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    /** Logs in with password and opens the screen the login screen started. */
    private UnderProcessActivity underProcessAfterLogin(String mobile, String password) {
        Step03_Loginwithpassword login = Robolectric.buildActivity(Step03_Loginwithpassword.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // For these accounts Next must start UnderProcessActivity directly, and the intent it
        // started, extras included, is what builds the screen.
        login.findViewById(R.id.tvNext).performClick();
        Intent next = nextStarted();
        assertEquals(UnderProcessActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UnderProcessActivity.class, next).setup().get();
    }

    /**
     * Robolectric records which resource a drawable was created from, so the icon is compared by
     * its drawable resource id rather than by pixels.
     */
    private static int iconOf(UnderProcessActivity activity) {
        ImageView icon = activity.findViewById(com.welsatix.broadcaster.R.id.ivIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
