/*
 * Checks the advertiser home screen: it must show the signed-in user and that user's campaigns,
 * and a pull-to-refresh must fetch campaigns added since. A refused refresh must leave the shown
 * list alone, and each button must start its screen. The pull helper stands in for a finger drag,
 * so the refresh runs through the listener the app registered on the layout.
 */
package com.welsatix.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welsatix.AppTestCase;
import com.welsatix.auth.utils.CommonUtils;
import com.welsatix.broadcaster.activity.CreateNewCampaign;
import com.welsatix.broadcaster.activity.HomeActivity;
import com.welsatix.broadcaster.activity.ProfileActivity;
import com.welsatix.broadcaster.activity.SmsGatewaySettings;
import com.welsatix.broadcaster.activity.SupportActivity;
import com.welsatix.broadcaster.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

public class HomeJobTest extends AppTestCase {

    @Test
    public void homeShowsUserAndCampaignsRefreshesAndOpensScreens() throws Exception {
        String token = loginAdvertiser("9812345601");
        call("POST", "Advertiser/AddCampaign-Step1?campaignId=", "{\"title\":\"Diwali sale\",\"body\":\"Flat 20% off\",\"type\":\"SMS\"}", token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        // The activity also keeps its profile image view in the static ivProfile field, which must
        // be this instance's view.
        assertSame(home.findViewById(R.id.ivProfile), HomeActivity.ivProfile);
        RecyclerView list = home.findViewById(R.id.rvCampaigns);
        // The adapter is set only once campaigns arrive, so both the adapter and the row count are
        // polled.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("Diwali sale", ((TextView) list.getChildAt(0).findViewById(R.id.tvcampaigntitle)).getText().toString());

        // A campaign made elsewhere shows after a pull on the list.
        call("POST", "Advertiser/AddCampaign-Step1?campaignId=", "{\"title\":\"New year\",\"body\":\"Hello 2025\",\"type\":\"SMS\"}", token);
        pull(home.findViewById(R.id.refresh));
        // Counting adapter items checks the refreshed data without waiting for a layout pass to
        // draw the new row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // buttons and screens pair by index, and both the profile image and the profile label open
        // the profile screen.
        View[] buttons = {home.findViewById(R.id.fbcreatenew), HomeActivity.ivProfile, home.findViewById(R.id.tvProfile),
                home.findViewById(R.id.tvSmsGateway), home.findViewById(R.id.tvWallet), home.findViewById(R.id.tvSupport)};
        Class<?>[] screens = {CreateNewCampaign.class, ProfileActivity.class, ProfileActivity.class,
                SmsGatewaySettings.class, WalletActivity.class, SupportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // Each click is checked before the next one, so every button is matched to the screen
            // it started.
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void refusedRefreshKeepsTheCampaignsShown() throws Exception {
        String token = loginAdvertiser("9812345602");
        call("POST", "Advertiser/AddCampaign-Step1?campaignId=", "{\"title\":\"Diwali sale\",\"body\":\"Flat 20% off\",\"type\":\"SMS\"}", token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rvCampaigns);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);

        CommonUtils.savePreferenceString(context, "auth_token_saved", "expired");
        pull(home.findViewById(R.id.refresh));
        // The refused answer has come back: the screen logs each answer.
        waitFor(() -> ShadowLog.getLogsForTag("onResponse").stream().anyMatch(log -> log.msg.contains("code=401")));
        // One item still listed means the refused answer neither cleared nor replaced the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * A finger drawn down the list, as a user pulls to refresh. The library calls its listener when
     * the spinner's view animation ends, which Robolectric's animation runner never reports, so the
     * test hands that call on once the pull has set the spinner going.
     */
    private void pull(View view) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        // Every event shares the down time t and moves forward by the y offset, so the layout sees
        // one continuous gesture.
        long t = SystemClock.uptimeMillis();
        // Touching at mid-width keeps the whole gesture inside the view.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // The drag runs from 50 to 700 pixels, 650 in all, far past what the layout needs before a
        // release starts refreshing. The isRefreshing assertion fails if it did not start.
        for (int y = 100; y <= 700; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, 700, 0));
        assertTrue(layout.isRefreshing());
        // mListener is the library's private field holding the listener the app set. Reading it by
        // reflection ties this helper to that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Idling the main looper for 1.5 seconds runs the work the refresh posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
