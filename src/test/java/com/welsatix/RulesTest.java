/*
 * Checks the behaviours the other tests rely on. The first test shows how the api.server property
 * rewrites request addresses and the Retrofit base URL. The second shows that the date helper
 * returns Unix seconds for the start of the given day. The third drives ServiceAsync through an
 * error answer, a good answer and no answer. Each runs against the server AppTestCase starts,
 * changing the property mid-test where a case needs it.
 */
package com.welsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsatix.auth.retrofit.ApiClient;
import com.welsatix.auth.service_api.ApiServer;
import com.welsatix.auth.service_api.RequestURL;
import com.welsatix.auth.service_api.ServiceAsync;
import com.welsatix.auth.service_api.ServiceResponse;
import com.welsatix.auth.service_api.ServiceStatus;
import com.welsatix.auth.utils.CommonUtils;

import org.junit.Test;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The rules the tests rest on: the api.server setting, the date pickers' date conversion and the
 * three ways a ServiceAsync request ends.
 */
public class RulesTest extends AppTestCase {

    @Test
    public void apiServerSettingKeepsPathAndQuery() {
        String written = "https://api.campaigns.example/api/Advertiser/AddCampaign-Step3?campaignId=7";
        // With the property set, the written address keeps its path and query and takes the
        // server's scheme, host and port; the base URL gets "/api/" appended.
        assertEquals(server.url() + "/api/Advertiser/AddCampaign-Step3?campaignId=7", ApiServer.url(written));
        assertEquals(server.url() + "/api/", ApiClient.getClient().baseUrl().toString());

        System.setProperty("api.server", "http://localhost:9000/");
        // The trailing slash of the setting is dropped before the query, so the result has no
        // slash before "?step=1".
        assertEquals("http://localhost:9000?step=1", ApiServer.url("https://pay.example?step=1"));

        // With the property cleared, written addresses pass through unchanged and the base URL
        // falls back to the constant.
        System.clearProperty("api.server");
        assertEquals(written, ApiServer.url(written));
        assertEquals(RequestURL.BASE_URL_TEST_1, ApiClient.getClient().baseUrl().toString());
    }

    @Test
    public void pickedDateComparesWithNowInSeconds() {
        // Seconds, matching the unit the helper returns.
        long now = System.currentTimeMillis() / 1000L;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        long today = CommonUtils.getTimeStampDate(format.format(new Date()), "MM/dd/yyyy");
        // Today's day start can be at most one day before now; at 15:00 the gap is 54000 s.
        assertTrue(now >= today && now - today < 24 * 60 * 60);
        // now * 1000 + 86400000 is one day ahead in milliseconds; the start of that day lies after
        // now.
        long tomorrow = CommonUtils.getTimeStampDate(format.format(new Date(now * 1000 + 86400000L)), "MM/dd/yyyy");
        assertTrue(tomorrow > now);
    }

    @Test
    public void serviceAsyncSuccessErrorBodyAndNoAnswer() throws Exception {
        Object[] result = new Object[2];
        ServiceStatus status = new ServiceStatus() {
            @Override
            public void onSuccess(Object o) {
                result[0] = "success";
                result[1] = o;
            }

            @Override
            public void onFailed(Object o) {
                result[0] = "failed";
                result[1] = o;
            }
        };
        String profile = "https://profile-api.example/api/users/GetUserProfile";
        // No token is saved yet, so the profile call gets an error answer; onFailed still receives
        // it parsed as a ServiceResponse with its message.
        new ServiceAsync(context, "{}", profile, "GET", status).execute();
        waitFor(() -> result[0] != null);
        assertEquals("failed", result[0]);
        assertEquals("Please log in again", ((ServiceResponse) result[1]).message);

        result[0] = null;
        // Sign-in with the account the server holds as pending succeeds and returns a token.
        new ServiceAsync(context, "{\"username\":\"9876500001\",\"password\":\"pending123\"}",
                "https://auth-api.example/api/auth/signin", "POST", status).execute();
        waitFor(() -> result[0] != null);
        assertEquals("success", result[0]);
        // Saving the token under the key the app reads lets the next profile call succeed.
        CommonUtils.savePreferenceString(context, "auth_token_saved", ((ServiceResponse) result[1]).token);
        result[0] = null;
        new ServiceAsync(context, "{}", profile, "GET", status).execute();
        waitFor(() -> result[0] != null);
        assertEquals("Priya Pending", ((ServiceResponse) result[1]).name);

        // Binding a free port and closing it leaves the setting pointing at a port with nothing
        // listening, so the request cannot connect and onFailed gets null.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        result[0] = null;
        new ServiceAsync(context, "{}", profile, "GET", status).execute();
        waitFor(() -> result[0] != null);
        assertEquals("failed", result[0]);
        assertNull(result[1]);
    }
}
