package com.welsatix.auth.service_api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welsatix.auth.utils.AppConstant;
import com.welsatix.auth.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One JSON request: new ServiceAsync(context, jsonBody, url, method, status).execute().
 * The body goes out for POST and PUT only (GET and DELETE carry their data in the URL), with the
 * saved token as "Authorization: Bearer ...". The URL passes through ApiServer first.
 * On the main thread afterwards: a 2xx reply parsed into ServiceResponse goes to onSuccess; an
 * error reply goes to onFailed with its parsed body; no reply, or one that does not parse, gives
 * onFailed(null).
 * com.welsatix.broadcaster.service_api.ServiceAsync reuses this with its own response type and
 * callbacks.
 */
public class ServiceAsync extends AsyncTask<Void, Void, Object> {

    private static final String TAG = "ServiceAsync";

    private final Context context;
    private final String jsonBody;
    private final String url;
    private final String method;
    private final Class<?> responseType;
    private ServiceStatus serviceStatus;
    private boolean success;

    public ServiceAsync(Context context, String jsonBody, String url, String method, ServiceStatus serviceStatus) {
        this(context, jsonBody, url, method, ServiceResponse.class);
        this.serviceStatus = serviceStatus;
    }

    /**
     * For a subclass that parses into its own response type and overrides onSuccess/onFailed.
     */
    protected ServiceAsync(Context context, String jsonBody, String url, String method, Class<?> responseType) {
        this.context = context;
        this.jsonBody = jsonBody;
        this.url = url;
        this.method = method;
        this.responseType = responseType;
    }

    protected void onSuccess(Object response) {
        serviceStatus.onSuccess(response);
    }

    protected void onFailed(Object response) {
        serviceStatus.onFailed(response);
    }

    @Override
    protected Object doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            String address = ApiServer.url(url);
            Log.d(TAG, method + " " + address);
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", RequestURL.APPLICATION_JSON);
            connection.setRequestProperty("Accept", RequestURL.APPLICATION_JSON);
            String token = CommonUtils.getPreferencesString(context, AppConstant.SAVE_Auth_TOKEN);
            if (token.isEmpty()) {
                token = AppConstant.Auth_TOKEN;
            }
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if ((RequestURL.POST.equals(method) || RequestURL.PUT.equals(method)) && jsonBody != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            success = code >= 200 && code < 300;
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            String reply = read(in);
            Log.d(TAG, String.valueOf(code));
            return new Gson().fromJson(reply, responseType);
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "no usable reply from " + url, e);
            success = false;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        if (success && response != null) {
            onSuccess(response);
        } else {
            onFailed(response);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString(StandardCharsets.UTF_8.name());
    }
}
