/*
 * Robolectric tests of the profile screen for a freshly signed-up user. One test loads and edits
 * personal details and changes the picture; the other adds an id proof in the KYC tab and then
 * finds it read-only. signUp() registers the user through the backend and stores the token and
 * login flag, openProfile() reaches ProfileActivity by clicking through HomeActivity, and
 * fragment() finds the view of one tab inside it. Image picks are answered by hand with a
 * temporary file of PNG bytes returned as the activity result.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsatix.AppTestCase;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.ProfileActivity;
import com.welsatix.broadcaster.fragments.ProfileKycFragment;
import com.welsatix.broadcaster.fragments.ProfileMainFragment;
import com.welsatix.broadcaster.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ProfileJobsTest extends AppTestCase {

    @Test
    public void profileLoadsUpdatesDetailsAndChangesPicture() throws Exception {
        signUp("9812345671");
        ProfileActivity profile = openProfile();
        View main = fragment(profile, ProfileMainFragment.class);
        EditText name = main.findViewById(R.id.etName);
        EditText email = main.findViewById(R.id.etEmail);
        // The profile is fetched after the screen opens, so the test waits until the signed-up
        // name fills the field before reading the others.
        waitFor(() -> "Ravi Kumar".equals(name.getText().toString()));
        // The date of birth reads back exactly as it was given at sign-up.
        assertEquals("01/20/1988", ((TextView) main.findViewById(R.id.etDOB)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnUpdate).getVisibility());

        // asha@ has no domain part, so the update must be refused with the inline message.
        email.setText("asha@");
        main.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> shows(profile.getWindow().getDecorView(), "*Please enter valid email Id"));

        email.setText("ravi.kumar@example.com");
        name.setText("Ravi K Kumar");
        main.findViewById(R.id.btnUpdate).performClick();
        // A valid update ends in a toast and copies the new name and email into the preferences.
        waitFor(() -> "Personal detail updated successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ravi K Kumar", CommonUtils.getPreferencesString(context, "name"));
        assertEquals("ravi.kumar@example.com", CommonUtils.getPreferencesString(context, "email"));

        main.findViewById(R.id.ivEdit).performClick();
        // receiveResult needs the intent that the edit icon started so it can match the request,
        // so the test reads that intent back here.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("face", ".png");
        // The picked image is a real file holding PNG bytes, handed back as a file URI.
        Files.write(image.toPath(), PNG);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> "Profile pic updated successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored path starts with profile/ and not with the temporary file's own path, so it
        // is the path returned for the upload.
        assertTrue(CommonUtils.getPreferencesString(context, "profile_image").startsWith("profile/"));
    }

    @Test
    public void kycInProfileAddsIdProofThenIsReadOnly() throws Exception {
        signUp("9812345672");
        View kyc = fragment(openProfile(), ProfileKycFragment.class);
        // The add control becomes visible only after the KYC data has loaded; a new user has no id
        // proof yet.
        waitFor(() -> kyc.findViewById(R.id.llAddKyc).getVisibility() == View.VISIBLE);

        kyc.findViewById(R.id.llAddKyc).performClick();
        ((Spinner) kyc.findViewById(R.id.spIdProof)).setSelection(1);
        // Selecting entry 1 of the id-proof spinner makes the upload button read Upload Pan Card,
        // so that entry is the PAN card.
        waitFor(() -> "Upload Pan Card".equals(((TextView) kyc.findViewById(R.id.btnUploadImage)).getText().toString()));
        kyc.findViewById(R.id.btnUploadImage).performClick();
        // The pick result must reach the activity that hosts the fragment, which the test takes
        // from the view's context.
        Activity profile = (Activity) kyc.getContext();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("idproof", ".png");
        Files.write(image.toPath(), PNG);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        EditText number = kyc.findViewById(R.id.etAdhaar);
        // The lower-case number is refused; the same number in capitals below passes.
        number.setText("abcde1234f");
        kyc.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> shows(profile.getWindow().getDecorView(), "*Please enter valid PanCard Number"));

        number.setText("ABCDE1234F");
        kyc.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> "Your KYC Detail is updated successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        // The label of the chosen proof is kept in the preferences.
        assertEquals("Pan Card", CommonUtils.getPreferencesString(context, "id_proof"));

        // Opening the profile again shows the saved proof read-only: the number is filled in, the
        // verified banner is visible, the update button is gone and the field is disabled.
        View verified = fragment(openProfile(), ProfileKycFragment.class);
        EditText shown = verified.findViewById(R.id.etAdhaar);
        waitFor(() -> "ABCDE1234F".equals(shown.getText().toString()));
        assertEquals(View.VISIBLE, verified.findViewById(R.id.llKycVerified).getVisibility());
        assertEquals(View.GONE, verified.findViewById(R.id.btnUpdate).getVisibility());
        assertFalse(shown.isEnabled());
    }

    /** A signed-in user who has signed up and not yet added an id proof (kycStatus 0). */
    private void signUp(String mobile) throws Exception {
        // The token from the sign-up answer is saved as the screens' auth token, and isLogin is
        // set so that screens built afterwards see a logged-in user.
        String token = call("POST", "auth/signup", "{\"name\":\"Ravi Kumar\",\"mobile\":\"" + mobile
                + "\",\"email\":\"ravi@example.com\",\"dob\":\"01/20/1988\",\"gender\":\"Male\","
                + "\"password\":\"secret123\"}", null).get("token").getAsString();
        CommonUtils.savePreferenceString(context, "auth_token_saved", token);
        CommonUtils.savePreferences(context, "isLogin", true);
    }

    /** The profile screen as the home screen opens it. */
    private ProfileActivity openProfile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvProfile).performClick();
        // The profile screen is built from the intent that the home screen's profile click
        // started, so it gets the extras the app would pass.
        return Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
    }

    private static View fragment(ProfileActivity activity, Class<? extends Fragment> type) {
        // Only fragments added directly to the activity are searched; the first one of the given
        // type is used, and its view is null if that view was never created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // A missing tab fails the test and names the fragment's class.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
