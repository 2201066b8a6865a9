/*
 * Exit confirmation screen: Yes closes the app's activities, while No and the back button open
 * StartActivity and close this screen.
 */
package com.zalsabex.glowcoloringapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // back to the app
    @Override
    public void onBackPressed() {
        // Finishing after the start means this screen does not stay on the back stack.
        startActivity(new Intent(ExitActivity.this, StartActivity.class));
        finish();
    }
}
