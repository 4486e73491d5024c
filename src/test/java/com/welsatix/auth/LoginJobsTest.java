package com.welsatix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 2 to 4: login with OTP, resending it, login with password. */
public class LoginJobsTest extends AppTestCase {

    private static final String MOBILE = "9812345670";

    @Test
    public void loginWithOtp() throws Exception {
        signedUpAdvertiser(MOBILE);
        Step02_Verifyotp verify = verifyScreen(MOBILE);

        verify.findViewById(R.id.tvNext).performClick();
        waitFor(() -> shows(verify, "Please enter OTP"));

        enterOtp(verify, server.lastOtp(MOBILE).equals("000000") ? "111111" : "000000");
        waitFor(() -> shows(verify, "Invalid OTP, please try again"));

        enterOtp(verify, server.lastOtp(MOBILE));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(CommonUtils.getPreferences(context, "isLogin"));
        assertEquals("Asha Rao", CommonUtils.getPreferencesString(context, "name"));
        assertTrue(!CommonUtils.getPreferencesString(context, "auth_token_saved").isEmpty());
    }

    @Test
    public void otpLoginRoutesNewInactiveAndNonAdvertiserUsers() throws Exception {
        String[][] cases = {
                {"9812345679", Step01_basicinfo_Activity.class.getName()},
                {"9876500001", "com.welsatix.broadcaster.activity.UnderProcessActivity"},
                {MOBILE, CreateAdvertiserIdActivity.class.getName()}};
        String token = call("POST", "auth/signup", "{\"name\":\"Ravi\",\"mobile\":\"" + MOBILE
                + "\",\"password\":\"secret123\"}", null).get("token").getAsString();
        call("POST", "users/addKYCInfo", "{\"IDType\":\"Pan Card\",\"IDNumber\":\"ABCDE1234F\",\"IDImage\":\""
                + java.util.Base64.getEncoder().encodeToString(PNG) + "\"}", token);
        for (String[] c : cases) {
            Step02_Verifyotp verify = verifyScreen(c[0]);
            enterOtp(verify, server.lastOtp(c[0]));
            assertEquals(c[1], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void resendOtpWhenCountdownEnds() throws Exception {
        Step02_Verifyotp verify = verifyScreen(MOBILE);
        View resend = verify.findViewById(R.id.tvResentOtp);
        assertTrue(resend.getVisibility() != View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        waitFor(() -> verify.findViewById(R.id.tvTimer).getVisibility() == View.VISIBLE);
        assertEquals(2, server.smsLog().size());
        assertTrue(resend.getVisibility() != View.VISIBLE);
    }

    @Test
    public void loginWithPassword() throws Exception {
        signedUpAdvertiser(MOBILE);
        Step01_Loginwithotp login = Robolectric.buildActivity(Step01_Loginwithotp.class).setup().get();
        login.findViewById(R.id.tvLoginWithPass).performClick();
        Step03_Loginwithpassword password = Robolectric.buildActivity(Step03_Loginwithpassword.class, nextStarted())
                .setup().get();
        ((EditText) password.findViewById(R.id.etMobile)).setText(MOBILE);
        ((EditText) password.findViewById(R.id.etPassword)).setText("wrong-pass");
        password.findViewById(R.id.tvNext).performClick();
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) password.findViewById(R.id.etPassword)).setText("secret123");
        password.findViewById(R.id.tvNext).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(CommonUtils.getPreferences(context, "isLogin"));
    }

    /** A verified advertiser known to the server, with nothing saved on the phone. */
    private void signedUpAdvertiser(String mobile) throws Exception {
        loginAdvertiser(mobile);
        context.getSharedPreferences(SocialworkPromotersApplication.SOCIAL_WORK_PREF, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /** The login screen with mobile typed and "send OTP" tapped, followed to the OTP screen. */
    private Step02_Verifyotp verifyScreen(String mobile) {
        Step01_Loginwithotp login = Robolectric.buildActivity(Step01_Loginwithotp.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        login.findViewById(R.id.tvsendotp).performClick();
        Intent next = nextStarted();
        assertEquals(mobile, next.getStringExtra("mobile_number"));
        return Robolectric.buildActivity(Step02_Verifyotp.class, next).setup().get();
    }

    private static void enterOtp(Step02_Verifyotp verify, String otp) {
        Step02_Verifyotp.etOtp.setValue(otp);
        verify.findViewById(R.id.tvNext).performClick();
    }
}
