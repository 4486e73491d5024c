/*
 * Collects a free-text contact list and hands it on. Tapping finish checks that the box holds more
 * than whitespace, then starts AudienceActivity with the OPTION_3 marker and the text as typed.
 */
package com.welsatix.broadcaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.utils.AppConstant;

public class CommaSeperatedListActivity extends AppCompatActivity {
    TextView tvchecklist, tvfinish, tvcount;

    EditText etcontacts;
    String strcontacts;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comma_seperated_list);
        tvchecklist = findViewById(R.id.tvchecklist);
        tvfinish = findViewById(R.id.tvfinish);
        etcontacts = findViewById(R.id.etcontacts);
        tvchecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test uses the trimmed text, but the untrimmed text is what gets
                // sent, so surrounding spaces or line breaks reach AudienceActivity as typed.
                if (!etcontacts.getText().toString().trim().isEmpty()) {
                    strcontacts = etcontacts.getText().toString();
                    Intent i = new Intent(context, AudienceActivity.class);
                    // Carries AppConstant.OPTION_3 under "OPTION3" next to the contacts under
                    // "strcontacts"; both key names must match what AudienceActivity reads.
                    i.putExtra("OPTION3", AppConstant.OPTION_3);
                    i.putExtra("strcontacts", strcontacts);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "please enter contacts", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
