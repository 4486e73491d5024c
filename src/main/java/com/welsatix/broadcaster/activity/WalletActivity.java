/*
 * Shows the wallet screen from the activity_wallet layout; beyond inflating it, the activity adds
 * no behaviour.
 */
package com.welsatix.broadcaster.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatix.broadcaster.R;

public class WalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
    }
}
