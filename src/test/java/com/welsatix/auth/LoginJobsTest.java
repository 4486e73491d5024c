/*
 * Drives the login screens through Robolectric against the AppTestCase server, checking which
 * screen each path opens and what it leaves in preferences. Robolectric does not launch started
 * activities, so each test builds the next screen from the intent the previous one started. OTP
 * codes are read back from the server with lastOtp. To make one call fail, a test points
 * api.server at a local server that answers every request with status 500, and then points it
 * back.
 */
package com.welsatix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.welsatix.AppTestCase;
import com.welsatix.auth.login.Step01_Loginwithotp;
import com.welsatix.auth.login.Step02_Verifyotp;
import com.welsatix.auth.login.Step03_Loginwithpassword;
import com.welsatix.auth.register.CreateAdvertiserIdActivity;
import com.welsatix.auth.register.Step01_basicinfo_Activity;
import com.welsatix.auth.utils.CommonUtils;
import com.welsatix.auth.utils.SocialworkPromotersApplication;
import com.welsatix.broadcaster.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

/** Login with OTP, resending it, login with password. */
public class LoginJobsTest extends AppTestCase {

    /**
     * Shared by the tests; each test gets a fresh server from AppTestCase, so no account carries
     * over.
     */
    private static final String MOBILE = "9812345670";

    @Test
    public void loginWithOtp() throws Exception {
        // Clears the phone's preferences after sign-up, so the login starts logged out while the
        // server knows the account.
        signedUpAdvertiser(MOBILE);
        Step02_Verifyotp verify = verifyScreen(MOBILE);

        // Tapping next with the OTP field empty shows the prompt.
        verify.findViewById(R.id.tvNext).performClick();
        waitFor(() -> shows(verify, "Please enter OTP"));

        // The wrong code is picked to differ from the real one: if the sent code is all zeros,
        // ones are used instead.
        enterOtp(verify, server.lastOtp(MOBILE).equals("000000") ? "111111" : "000000");
        waitFor(() -> shows(verify, "Invalid OTP, please try again"));

        enterOtp(verify, server.lastOtp(MOBILE));
        // nextStarted waits, since verification answers in the background before HomeActivity is
        // started.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(CommonUtils.getPreferences(context, "isLogin"));
        assertEquals("Asha Rao", CommonUtils.getPreferencesString(context, "name"));
        assertTrue(!CommonUtils.getPreferencesString(context, "auth_token_saved").isEmpty());
    }

    @Test
    public void otpLoginStopsOnAnAccountStatusError() throws Exception {
        signedUpAdvertiser(MOBILE);
        // Asks the server for an OTP directly, so a code exists for the mobile without going
        // through the login screen.
        call("POST", "auth/sendsms", "{\"mobile\":\"" + MOBILE + "\",\"IsRequestForOTP\":true}", null);
        // The screen makes its Retrofit client (the account status call) as it opens; the OTP
        // calls read the setting each time.
        HttpServer failing = failingServer();
        System.setProperty("api.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        Step02_Verifyotp verify = Robolectric.buildActivity(Step02_Verifyotp.class,
                new Intent(context, Step02_Verifyotp.class).putExtra("mobile_number", MOBILE)).setup().get();
        // Restored right after setup, so the OTP calls reach the working server while the client
        // built during setup keeps the failing address.
        System.setProperty("api.server", server.url());

        enterOtp(verify, server.lastOtp(MOBILE));
        // Waits until the login is saved and the spinner is hidden, i.e. the account status call
        // has answered.
        waitFor(() -> CommonUtils.getPreferences(context, "isLogin")
                && verify.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        // The status error stops the flow on this screen, even though the login was already saved.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        failing.stop(0);
    }

    @Test
    public void otpLoginRoutesNewInactiveAndNonAdvertiserUsers() throws Exception {
        // Screen, and whether the user is kept logged in.
        String[][] cases = {
                {"9812345679", Step01_basicinfo_Activity.class.getName(), "false"},
                {"9876500001", "com.welsatix.broadcaster.activity.UnderProcessActivity", "false"},
                {MOBILE, CreateAdvertiserIdActivity.class.getName(), "true"}};
        // The shared mobile is signed up with a verified id but no advertiser account. The first
        // case's mobile is unknown to the server, and the second is the pending account the server
        // holds.
        String token = call("POST", "auth/signup", "{\"name\":\"Ravi\",\"mobile\":\"" + MOBILE
                + "\",\"password\":\"secret123\"}", null).get("token").getAsString();
        call("POST", "users/addKYCInfo", "{\"IDType\":\"Pan Card\",\"IDNumber\":\"ABCDE1234F\",\"IDImage\":\""
                + java.util.Base64.getEncoder().encodeToString(PNG) + "\"}", token);
        // Each case builds its own screens and reads isLogin right after that case's routing.
        for (String[] c : cases) {
            Step02_Verifyotp verify = verifyScreen(c[0]);
            enterOtp(verify, server.lastOtp(c[0]));
            assertEquals(c[1], nextStarted().getComponent().getClassName());
            assertEquals(Boolean.parseBoolean(c[2]), CommonUtils.getPreferences(context, "isLogin"));
        }
    }

    @Test
    public void resendOtpWhenCountdownEnds() throws Exception {
        // Opening the screen sends the first SMS; the resend link stays hidden while the countdown
        // runs.
        Step02_Verifyotp verify = verifyScreen(MOBILE);
        View resend = verify.findViewById(R.id.tvResentOtp);
        assertTrue(resend.getVisibility() != View.VISIBLE);

        // Moving the main looper's clock 10 s on runs the countdown out, after which the link
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        waitFor(() -> verify.findViewById(R.id.tvTimer).getVisibility() == View.VISIBLE);
        // Two messages: the one sent when the screen opened and the resend.
        assertEquals(2, server.smsLog().size());
        assertTrue(resend.getVisibility() != View.VISIBLE);

        // A resend that fails, or can't go out offline, leaves the link to try again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Every resend request now gets status 500; waitFor holds until the link reappears.
        HttpServer failing = failingServer();
        System.setProperty("api.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        resend.performClick();
        waitFor(() -> resend.getVisibility() == View.VISIBLE);
        failing.stop(0);
        // A null active network makes the app see itself offline, so the resend sends nothing and
        // the link is checked at once, without waiting.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        resend.performClick();
        assertEquals(View.VISIBLE, resend.getVisibility());
    }

    @Test
    public void loginWithPassword() throws Exception {
        signedUpAdvertiser(MOBILE);
        Step01_Loginwithotp login = Robolectric.buildActivity(Step01_Loginwithotp.class).setup().get();
        // The password link starts Step03, which is built from that started intent.
        login.findViewById(R.id.tvLoginWithPass).performClick();
        Step03_Loginwithpassword password = Robolectric.buildActivity(Step03_Loginwithpassword.class, nextStarted())
                .setup().get();
        ((EditText) password.findViewById(R.id.etMobile)).setText(MOBILE);
        ((EditText) password.findViewById(R.id.etPassword)).setText("wrong-pass");
        password.findViewById(R.id.tvNext).performClick();
        // A rejected password is reported as a toast; waitFor polls the latest toast's text.
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) password.findViewById(R.id.etPassword)).setText("secret123");
        password.findViewById(R.id.tvNext).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(CommonUtils.getPreferences(context, "isLogin"));
    }

    @Test
    public void passwordLoginDoesNotKeepAnInactiveUserLoggedIn() throws Exception {
        // Preset to true, so the final check proves password login clears it for an inactive user.
        CommonUtils.savePreferences(context, "isLogin", true);
        Step03_Loginwithpassword password = Robolectric.buildActivity(Step03_Loginwithpassword.class).setup().get();
        ((EditText) password.findViewById(R.id.etMobile)).setText("9876500001");
        ((EditText) password.findViewById(R.id.etPassword)).setText("pending123");
        password.findViewById(R.id.tvNext).performClick();
        assertEquals("com.welsatix.broadcaster.activity.UnderProcessActivity", nextStarted().getComponent().getClassName());
        assertFalse(CommonUtils.getPreferences(context, "isLogin"));
    }

    /** A server that answers every request with an error status. */
    private static HttpServer failingServer() throws Exception {
        // Bound to loopback on port 0, so the system picks a free port; length -1 sends the status
        // with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        return failing;
    }

    /** A verified advertiser known to the server, with nothing saved on the phone. */
    private void signedUpAdvertiser(String mobile) throws Exception {
        loginAdvertiser(mobile);
        // commit writes at once, so nothing of the login remains on the phone before the next
        // screen opens.
        context.getSharedPreferences(SocialworkPromotersApplication.SOCIAL_WORK_PREF, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /** The login screen with mobile typed and "send OTP" tapped, followed to the OTP screen. */
    private Step02_Verifyotp verifyScreen(String mobile) {
        Step01_Loginwithotp login = Robolectric.buildActivity(Step01_Loginwithotp.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        login.findViewById(R.id.tvsendotp).performClick();
        Intent next = nextStarted();
        // The OTP screen needs the mobile passed on as this extra.
        assertEquals(mobile, next.getStringExtra("mobile_number"));
        return Robolectric.buildActivity(Step02_Verifyotp.class, next).setup().get();
    }

    private static void enterOtp(Step02_Verifyotp verify, String otp) {
        // Fills the code through the screen's field and taps next to submit it.
        verify.etOtp.setValue(otp);
        verify.findViewById(R.id.tvNext).performClick();
    }
}
