/*
 * Drives the sign-up path under Robolectric: the OTP login screen leads to basic info, then KYC,
 * then advertiser-account creation. signUp goes through the login and basic-info screens, building
 * each screen from the intent the previous one started. The other tests start from signedUp, which
 * signs up directly against the test server and leaves the token both in the static
 * AppConstant.Auth_TOKEN and in the saved preference. Several tests then clear or replace the
 * static token, to check that a refused server call leaves the screen in place with nothing
 * started.
 */
package com.welsatix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.welsatix.AppTestCase;
import com.welsatix.auth.login.Step01_Loginwithotp;
import com.welsatix.auth.register.CreateAdvertiserIdActivity;
import com.welsatix.auth.register.Step01_basicinfo_Activity;
import com.welsatix.auth.register.Step02_kyc_Activity;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.auth.utils.CommonUtils;
import com.welsatix.broadcaster.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** Sign-up, KYC at sign-up, creating the advertiser account. */
public class SignUpJobsTest extends AppTestCase {

    /**
     * One mobile number for the whole class: signUp types it on the login screen and signedUp
     * sends it to the server's sign-up call.
     */
    private static final String MOBILE = "9812345671";

    @Test
    public void signUp() {
        // Static fields can keep values from an earlier test in the same JVM, so the remembered
        // mobile and the in-memory token are cleared first. The final assertion then shows that
        // this flow set the token.
        Step01_Loginwithotp.mobile_no = null;
        AppConstant.Auth_TOKEN = null;
        Step01_Loginwithotp login = Robolectric.buildActivity(Step01_Loginwithotp.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText(MOBILE);
        // Tapping sign-up starts the basic-info screen, and that started intent is used to build
        // it as the app would launch it.
        login.findViewById(R.id.tvsignup).performClick();
        Step01_basicinfo_Activity signUp = Robolectric.buildActivity(Step01_basicinfo_Activity.class, nextStarted())
                .setup().get();
        ((EditText) signUp.findViewById(R.id.etName)).setText("Asha Rao");
        ((EditText) signUp.findViewById(R.id.etEmail)).setText("asha@example");
        ((EditText) signUp.findViewById(R.id.etPassword)).setText("secret123");
        // Tapping the date-of-birth field opens a date picker; the test sets a date on it and
        // confirms with the positive button.
        signUp.findViewById(R.id.etDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month argument 2 selects the third month.
        picker.updateDate(1990, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signUp.findViewById(R.id.rbFemale).performClick();

        // The first Next carries an address with no dot after the at sign, which the screen must
        // reject with the shown error text instead of moving on.
        signUp.findViewById(R.id.btnNext).performClick();
        waitFor(() -> shows(signUp, "*Please enter valid email Id"));

        ((EditText) signUp.findViewById(R.id.etEmail)).setText("asha@example.com");
        // With a valid address the screen moves on to KYC, and the in-memory token must equal the
        // one saved under SAVE_Auth_TOKEN.
        signUp.findViewById(R.id.btnNext).performClick();
        assertEquals(Step02_kyc_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(AppConstant.Auth_TOKEN, CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN));
    }

    @Test
    public void kycAtSignUp() throws Exception {
        signedUp();
        Step02_kyc_Activity kyc = Robolectric.buildActivity(Step02_kyc_Activity.class).setup().get();
        ((Spinner) kyc.findViewById(R.id.spIdProof)).setSelection(1);
        // The upload button starts a picker; the test answers that same intent with RESULT_OK and
        // a file URI pointing to a PNG written into the cache directory.
        kyc.findViewById(R.id.btnUploadImage).performClick();
        Intent pick = nextStarted();
        File image = new File(context.getCacheDir(), "id.png");
        Files.write(image.toPath(), PNG);
        shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        ((EditText) kyc.findViewById(R.id.etAdhaar)).setText("ABCDE12345");
        // The number typed first ends in a digit, where the accepted ABCDE1234F ends in a letter,
        // so the screen shows the PAN error and stays.
        kyc.findViewById(R.id.btnSignUp).performClick();
        waitFor(() -> shows(kyc, "*Please enter valid PanCard Number"));

        // The process was restarted since sign-up: the saved token stays, the one in memory is gone,
        // so the account status call is refused; the screen stays for another try.
        String token = AppConstant.Auth_TOKEN;
        AppConstant.Auth_TOKEN = null;
        ((EditText) kyc.findViewById(R.id.etAdhaar)).setText("ABCDE1234F");
        kyc.findViewById(R.id.btnSignUp).performClick();
        // A non-empty saved name shows the form got past validation and was stored, and the hidden
        // progress bar shows the refused call has finished; only then can the test check that
        // nothing was started.
        waitFor(() -> !CommonUtils.getPreferencesString(context, "name").isEmpty()
                && kyc.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Restoring the token and tapping again, without refilling the form, is enough to reach
        // advertiser-account creation, with the proof type saved and the login flag set.
        AppConstant.Auth_TOKEN = token;
        kyc.findViewById(R.id.btnSignUp).performClick();
        assertEquals(CreateAdvertiserIdActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Pan Card", CommonUtils.getPreferencesString(context, "id_proof"));
        assertTrue(CommonUtils.getPreferences(context, "isLogin"));
    }

    @Test
    public void skippingKycLeadsToUnderProcess() throws Exception {
        signedUp();
        Step02_kyc_Activity kyc = Robolectric.buildActivity(Step02_kyc_Activity.class).setup().get();
        // Skip asks for confirmation; the Yes button is found through the activity's decor view,
        // and tapping it must open the under-process screen and set the login flag.
        kyc.findViewById(R.id.btnSkip).performClick();
        kyc.getWindow().getDecorView().findViewById(R.id.btnYes).performClick();
        assertEquals("com.welsatix.broadcaster.activity.UnderProcessActivity",
                nextStarted().getComponent().getClassName());
        assertTrue(CommonUtils.getPreferences(context, "isLogin"));
    }

    @Test
    public void createAdvertiserAccount() throws Exception {
        String token = signedUp();
        // The KYC record is posted straight to the server with the image as Base64, so the
        // create-account screen starts from an account whose KYC is already stored.
        call("POST", "users/addKYCInfo", "{\"IDType\":\"Pan Card\",\"IDNumber\":\"ABCDE1234F\",\"IDImage\":\""
                + Base64.getEncoder().encodeToString(PNG) + "\"}", token);
        CreateAdvertiserIdActivity create = Robolectric.buildActivity(CreateAdvertiserIdActivity.class).setup().get();
        // The server refuses this token, so the create tap must fail: once the progress bar is
        // hidden, no activity may have been started.
        AppConstant.Auth_TOKEN = "expired";
        create.findViewById(R.id.tvcreateid).performClick();
        waitFor(() -> create.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the real token the same tap opens home, and the server then reports that the
        // advertiser account exists.
        AppConstant.Auth_TOKEN = token;
        create.findViewById(R.id.tvcreateid).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(call("GET", "Advertiser/isAdvertiserAccountExist", null, token).get("success").getAsBoolean());
    }

    /** A user just signed up, the token kept as the sign-up screen keeps it. */
    private String signedUp() throws Exception {
        // Signs up through the server API with no token and reads the new token from the reply's
        // token field.
        String token = call("POST", "auth/signup", "{\"name\":\"Asha Rao\",\"mobile\":\"" + MOBILE
                + "\",\"password\":\"secret123\"}", null).get("token").getAsString();
        AppConstant.Auth_TOKEN = token;
        CommonUtils.savePreferenceString(context, AppConstant.SAVE_Auth_TOKEN, token);
        return token;
    }
}
