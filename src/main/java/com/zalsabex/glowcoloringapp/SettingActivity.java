/*
 * Settings screen with sound and music switches. On open they show the shared flags; each toggle
 * updates its flag at once and saves it through SharedPrefs under its own key. The back button
 * closes the screen.
 */
package com.zalsabex.glowcoloringapp;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;

public class SettingActivity extends AppCompatActivity {
    Switch swSound;
    Switch swMusic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        swSound = findViewById(R.id.sw_sound);
        swMusic = findViewById(R.id.sw_music);
        // Setting the state before any listener is attached keeps the initial values from being
        // saved again.
        swSound.setChecked(share.sound);
        swMusic.setChecked(share.music);
        swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                share.sound = isChecked;
                // The in-memory flag changes first, so the rest of the app sees it before the save
                // finishes.
                SharedPrefs.saveSound(SettingActivity.this, "sound", isChecked);
            }
        });
        swMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                share.music = isChecked;
                // The music setting goes through the same save method under its own key.
                SharedPrefs.saveSound(SettingActivity.this, "music", isChecked);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
