/*
 * Promo screen with two image buttons: one opens a store listing through an ACTION_VIEW intent,
 * and the other closes the screen with finish.
 */
package com.zalsabex.glowcoloringapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MoreFromUsActivity extends AppCompatActivity {
    ImageView mMoreclick;
    ImageView mClosead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_from_us);
        mMoreclick=findViewById(R.id.moreclick);
        mMoreclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // startActivity throws when no installed app can handle the view intent; the
                    // catch covers that and any other exception, and shows a toast instead of
                    // crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.moreapp"));
                    MoreFromUsActivity.this.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", 2)
                            .show();
                }
            }
        });
        mClosead=findViewById(R.id.close_ad);
        mClosead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
