/*
 * Shows the user's saved photos, with a bottom navigation bar that swaps three fragments inside
 * one frame container. onCreate starts the Mobile Ads SDK, queues the banner load, turns on
 * StrictMode VM logging, applies a loaded font to two titles, and wires the back button and the
 * navigation. It finishes by showing MyPhotosFragment as the starting tab. Each tab tap plays a
 * click sound when share.sound is true.
 */
package com.zalsabex.glowcoloringapp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalsabex.glowcoloringapp.Fragment.FavFragment;
import com.zalsabex.glowcoloringapp.Fragment.GalleryFragment;
import com.zalsabex.glowcoloringapp.Fragment.MyPhotosFragment;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.ads.AppAdmobUtils;
import com.teltevo.utils.Prefmanager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MySavePhotoActivity extends AppCompatActivity {

    Prefmanager prefmanager;
    FrameLayout adBar;
    private AdView adView;

    /**
     * Reads the ads-free purchase flag, so prefmanager must already be set; onCreate assigns it
     * before queuing this call. A buyer gets the ad container emptied and set to GONE, so it takes
     * no space.
     */
    private void loadBanner() {
        boolean isPurchased = prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED);
        if (!isPurchased) {
            adView = new AdView(this);
            AppAdmobUtils.showBanner(this, adView, adBar);
        } else {
            adBar.removeAllViews();
            adBar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_save_photo);
        prefmanager = new Prefmanager(this);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adBar = findViewById(R.id.adBar);
        // Posting to the view's queue runs loadBanner only after onCreate has returned, rather
        // than during setup.
        adBar.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();


        // detectAll already covers activity leaks. penaltyLog only writes violations to the log
        // and never stops the app. The policy applies to the whole process.
        builder.detectActivityLeaks().detectAll().penaltyLog();
        StrictMode.setVmPolicy(builder.build());
        // The font file path comes from the object that GlobalData.getMusic returns for the font
        // name string. Both title TextViews then share one Typeface.
        String font_path = GlobalData.getMusic(getResources().getString(R.string.FontdinerdotcomHuggable), MySavePhotoActivity.this).getPath();
        Typeface typeface = Typeface.createFromFile(font_path);
        ((TextView) findViewById(R.id.txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt1)).setTypeface(typeface);



        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });



        BottomNavigationView navigation = findViewById(R.id.navigation);
        // A null tint list keeps each menu icon's own colours instead of tinting them.
        navigation.setItemIconTintList(null);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                try {
                    if (share.sound) {
                        GlobalData.setMusic(MySavePhotoActivity.this.getResources().getString(R.string.btn_click), MySavePhotoActivity.this);
                    }
                    FragmentTransaction ft;
                    // Starts as MyPhotosFragment, so an unmatched item id still loads that
                    // fragment.
                    Fragment fragment = new MyPhotosFragment();
switch (item.getItemId()) {
    case R.id.action_item1:
        fragment = new MyPhotosFragment();

        break;
    case R.id.action_item2:
        fragment = new GalleryFragment();

        break;
    case R.id.action_item3:
        fragment = new FavFragment();

        break;
}
ft = getSupportFragmentManager().beginTransaction();
ft.replace(R.id.frame_layout, fragment);
ft.commit();
                } catch (Exception e) {
                }
                // Returning true marks the tapped item as selected, even when the try block failed
                // silently.
                return true;
            }
        });
        // Runs on every onCreate, including recreation. Using replace rather than add keeps the
        // container to one fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, new MyPhotosFragment());


        ft.commit();
    }
}
