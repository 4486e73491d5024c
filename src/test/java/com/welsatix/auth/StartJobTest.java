/*
 * Checks the launch path through HomeActivity: with nobody logged in it starts the OTP login
 * screen and finishes itself, and after loginAdvertiser has logged an advertiser in, it stays
 * open.
 */
package com.welsatix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsatix.AppTestCase;
import com.welsatix.auth.login.Step01_Loginwithotp;
import com.welsatix.broadcaster.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartJobTest extends AppTestCase {

    @Test
    public void launcherOpensLoginWhenLoggedOutAndHomeWhenLoggedIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Step01_Loginwithotp.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());

        loginAdvertiser("9812345670");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(!home.isFinishing());
    }
}
