package com.welsatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsatix.auth.utils.CommonUtils;
import com.welsatix.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/**
 * What every test here shares: the backend stand-in started in-process on a free port with the
 * `api.server` setting pointing at it, waiting for the app's background calls, and a signed-up,
 * verified advertiser for the screens behind the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    /** A 1x1 PNG, the picture a test hands the image picker. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    protected BackendServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.server", server.url());
        context = RuntimeEnvironment.getApplication();
        // Each test starts the app afresh, as a new process would: the Snackbar queue is
        // process-wide, and one left up by an earlier test would hold back this test's.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as background calls answer; the app's clock
     * moves on with real time, so timers and animations (a Snackbar's) run as on a phone.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next activity the given activity started, waiting for it. */
    protected Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Calls the backend the way the app does; returns its JSON answer. */
    protected JsonObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Signs up a user with a verified id and an advertiser account on the backend, and saves the
     * login as the app does after a successful sign-in. Returns the token.
     */
    protected String loginAdvertiser(String mobile) throws Exception {
        JsonObject user = call("POST", "auth/signup", "{\"name\":\"Asha Rao\",\"mobile\":\"" + mobile
                + "\",\"email\":\"asha@example.com\",\"dob\":\"03/15/1990\",\"gender\":\"Female\","
                + "\"password\":\"secret123\",\"referredBy\":\"\",\"registeredFrom\":\"android\"}", null);
        String token = user.get("token").getAsString();
        call("POST", "users/addKYCInfo", "{\"IDType\":\"Pan Card\",\"IDNumber\":\"ABCDE1234F\",\"IDImage\":\""
                + Base64.getEncoder().encodeToString(PNG) + "\"}", token);
        call("GET", "Advertiser/RegisterAdvertiser", null, token);
        JsonObject profile = call("GET", "users/GetUserProfile", null, token);
        CommonUtils.savePreferenceString(context, "auth_token_saved", token);
        CommonUtils.savePreferenceString(context, "userId", profile.get("userID").getAsString());
        CommonUtils.savePreferenceString(context, "name", "Asha Rao");
        CommonUtils.savePreferenceString(context, "mobile_no", mobile);
        CommonUtils.savePreferenceString(context, "email", "asha@example.com");
        CommonUtils.savePreferences(context, "is_active", true);
        CommonUtils.savePreferences(context, "isLogin", true);
        return token;
    }

    /** Whether a view under root shows the text (a label's, a Snackbar's). */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The phone's contacts provider as a test registers it; each test answers its own queries. */
    public abstract static class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
