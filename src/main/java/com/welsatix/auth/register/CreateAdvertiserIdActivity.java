/*
 * Screen with one tappable text. Tapping it shows a spinner and asynchronously sends a
 * register-advertiser request through a Retrofit service built in onCreate. If the body reports
 * success, it opens a home screen found by class name at runtime and then closes itself. Otherwise
 * it hides the spinner, and shows a toast only when a body came back reporting failure.
 */
package com.welsatix.auth.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welsatix.auth.R;
import com.welsatix.auth.models.Authmainmodel;
import com.welsatix.auth.retrofit.ApiClient;
import com.welsatix.auth.retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

public class CreateAdvertiserIdActivity extends AppCompatActivity {
    private static final String TAG = "Step02_Verifyotp";
    private Context context = this;
    private SpinKitView progress;
    TextView tvcreateid;
    private ApiInterface apiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_advertiser_id);

        // The service must exist before any tap, because loadFirstPage calls through it on every
        // click.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        findIds();
        setListeners();
    }

    private void findIds() {
        tvcreateid = findViewById(R.id.tvcreateid);
        progress = findViewById(R.id.progress);
    }

    private void setListeners() {
        tvcreateid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage:");
        progress.setVisibility(View.VISIBLE);
        register_advertiser_api().enqueue(new retrofit2.Callback<Authmainmodel>() {
            @Override
            public void onResponse(Call<Authmainmodel> call, Response<Authmainmodel> response) {
                Log.d("onResponse", "===================================================" + response.toString());
                // Retrofit leaves body() null for non-2xx replies, so in that case the spinner is
                // hidden and the call returns without any message to the user.
                if (response.body() == null) {
                    progress.setVisibility(View.GONE);
                    return;
                }
                Log.d("received information", "===================================================" + response.body().toString());

                if (response.body().getSuccess()) {
                    progress.setVisibility(View.GONE);
                    try {

                        // The target is resolved by its fully qualified name at runtime; if that
                        // class is absent, the exception is only printed and the activity still
                        // finishes.
                        startActivity(new Intent(context, Class.forName("com.welsatix.broadcaster.activity.HomeActivity")));

                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    finish();

                } else {
                    Toast.makeText(context, "oops something went wrong", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Authmainmodel> call, Throwable t) {
                // Network and conversion failures only hide the spinner; no message is shown.
                t.printStackTrace();
                progress.setVisibility(View.GONE);
            }
        });
    }

    private Call<Authmainmodel> register_advertiser_api() {

        return apiInterface.register_advertiser();

    }


}
