package com.welsatix.auth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers used by every screen. Preferences live in the private file named
 * SocialworkPromotersApplication.SOCIAL_WORK_PREF; a missing key reads as "", 0 or false.
 * com.welsatix.broadcaster.utils.CommonUtils is the same class under the broadcaster's name.
 */
public class CommonUtils {

    /**
     * The support number, the same one SupportActivity opens the chat on.
     */
    public static final String SUPPORT_NUMBER = "5550100100";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SocialworkPromotersApplication.SOCIAL_WORK_PREF, Context.MODE_PRIVATE);
    }

    public static String getPreferencesString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static int getPreferencesInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /**
     * Boolean reader, e.g. the launcher's check of AppConstant.IS_LOGIN.
     */
    public static boolean getPreferences(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void savePreferenceString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void savePreferenceInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void savePreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * True when the connectivity service reports a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the keyboard of the focused view; does nothing when context is not an Activity.
     */
    public static void hideSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The date text read with pattern, as epoch seconds (the pickers compare it with
     * System.currentTimeMillis() / 1000). Text that does not parse gives 0.
     */
    public static long getTimeStampDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Opens the dialler on the support number.
     */
    public static void setUpCall(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SUPPORT_NUMBER));
        context.startActivity(intent);
    }
}
