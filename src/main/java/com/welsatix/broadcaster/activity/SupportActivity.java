/*
 * Gives two ways to contact support, each prefilled with QUERY_PROMPT. A tap on the WhatsApp text
 * opens a chat with a fixed number, and a tap on the email text opens a mail composer to a fixed
 * address. If the target app is missing, a toast says so. The floating button only shows a
 * placeholder toast.
 */
package com.welsatix.broadcaster.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.utils.CommonUtils;

public class SupportActivity extends AppCompatActivity  {
    /**
     * Prefilled as the message body in both the email intent and the WhatsApp intent.
     */
    public static final String QUERY_PROMPT = "Please write your query..";
    private TextView tvWhatsapp,tvEmail;
    FloatingActionButton fabAddNewTicket;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        fabAddNewTicket=findViewById(R.id.fabAddNewTicket);
        tvWhatsapp = findViewById(R.id.tvWhatsapp);
        tvEmail = findViewById(R.id.tvEmail);
        tvWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp(v);
            }
        });
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(context);

                try {
                    // ACTION_VIEW on a mailto URI lets any mail app handle it; with none
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // below.
                    Intent email = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("mailto:support@helpdesk.example")
                    );
                    email.putExtra(Intent.EXTRA_SUBJECT, "Please write your query");
                    email.putExtra(Intent.EXTRA_TEXT, QUERY_PROMPT);
                    startActivity(email);


                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Please Install Gmail/Email.", Toast.LENGTH_SHORT).show();}

            }
        });
        fabAddNewTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "available soon", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void openWhatsApp(View view) {
        context.getPackageManager();
        try {
            String number = "5550100100";
            // An smsto URI with a body query parameter carries the prefilled text into the chat.
            String url = "smsto:" +number + "?body="+QUERY_PROMPT;
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            // Limits the intent to the WhatsApp package; if that app is not installed,
            // startActivity throws and the broad catch shows the toast.
            i.setPackage("com.whatsapp");
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "it may be you dont have whats app", Toast.LENGTH_LONG).show();
        }
    }
}
