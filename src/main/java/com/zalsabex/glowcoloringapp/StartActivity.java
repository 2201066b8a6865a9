/*
 * Runs the home screen: it counts visits, preloads ads, makes sure a raw asset package is in
 * private storage, and lets the user slide from a start panel to a menu of drawing modes. onCreate
 * builds the slide animations and wires the buttons, then calls LoadData. LoadData either finds
 * the assets or starts a DownloadMusic task, and that task's callbacks set dataLoaded and call
 * enableButtons again. Category taps share a static counter that sends every sixth tap through an
 * interstitial ad before doActionFor opens the chosen screen. The back key either slides the menu
 * away, based on share.flagB, or shows an exit ad and then opens ExitActivity.
 */
package com.zalsabex.glowcoloringapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalsabex.glowcoloringapp.FirebaseNotification.MyService;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.NetworkManager;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.ads.BannerAndFullAD;
import com.zalsabex.glowcoloringapp.ads.NativeAdvance;
import com.teltevo.kidsquiz.LevelQuizActivity;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.thekhaeng.pushdownanim.PushDownAnim;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public class StartActivity extends AppCompatActivity implements DownloadMusic.DownloadCompletionInterface {
    /**
     * Static, so the count outlives a recreated activity and is shared by all four category
     * buttons. Starting at 5 makes the very first category tap take the ad path.
     */
    public static int counter = 5;
    public static boolean single = true;
    /**
     * Each animation moves a panel 1500 px sideways over 1500 ms. fillAfter keeps the panel drawn
     * at its end position after the animation stops.
     */
    TranslateAnimation slideStartOut, slideMenuIn, slideStartIn, slideMenuOut;
    Activity activity;
    LinearLayout menuL, startL;
    ProgressDialog pd;
    /**
     * Activity-scoped preferences, obtained in onCreate through getPreferences.
     */
    public SharedPreferences mPrefs;
    /**
     * Read from Prefmanager in onCreate, while the ad methods read the preference again through
     * prefmanager.
     */
    boolean isAdsFreePurchased = false;

    ImageButton mMySketch, mPattern, mCustom, mFlowers, myQuiz;

    /**
     * Handed to each DownloadMusic task that LoadData creates.
     */
    View llProgressBar;
    DownloadMusic downloadAsyncTask;
    private ImageButton start, rateUs, setting, ducbtn;
    /**
     * Download target: the ZipFolder resource name inside the private RawData directory. It stays
     * null if building the path throws in onCreate.
     */
    private String filePath;
    ImageView mMoreUs;
    /**
     * Gates the start-panel buttons. It stays false until LoadData finds the assets or
     * onDownloadComplete fires, and enableButtons reads it.
     */
    boolean dataLoaded = false;
    Prefmanager prefmanager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);

        // The visit counter is read with getIntZero, increased by one and written back, so each
        // run of onCreate adds one.
        prefmanager = new Prefmanager(this);
        int countApp = prefmanager.getIntZero(Prefmanager.KEY_APP_VISIT_COUNT) + 1;
        prefmanager.setInt(Prefmanager.KEY_APP_VISIT_COUNT, countApp);

        isAdsFreePurchased = prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED);


        // Ads are preloaded only when a network is present, and both calls receive the stored
        // ad-free flag.
        if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
            NativeAdvance.sRefreshAd(StartActivity.this, prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED));
            BannerAndFullAD.loadAdmobMiddleInterstitialAd(getApplicationContext(), prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED));
        }

        // Reset before LoadData, so the buttons stay unclickable until the asset check or the
        // download succeeds.
        dataLoaded = false;

        startService();

        // An empty thumbnail list marks a fresh start through share.is_start.
        if (share.categoryThumb.size() == 0) {
            share.is_start = true;
        }

        activity = this;
        llProgressBar = findViewById(R.id.llProgressBar);
        // Any failure here is swallowed and leaves filePath null, so a later download receives
        // null as its target.
        try {
            filePath = new File(String.valueOf(getFolder(this, "RawData")), getResources().getString(R.string.ZipFolder)).toString();
        } catch (Exception e) {

        }
        // The sound and music toggles are copied into static share fields, which every click
        // handler checks before playing a sound.
        share.sound = SharedPrefs.getsound(activity, "sound");
        share.music = SharedPrefs.getsound(activity, "music");
        mPrefs = activity.getPreferences(Context.MODE_PRIVATE);

        // The menu enters from 1500 px to the right while the start panel leaves to the left.
        // slideStartIn and slideMenuOut run the reverse in onBackPressed.
        slideMenuIn = new TranslateAnimation(1500f, 0f, 0f, 0f);
        slideMenuIn.setFillAfter(true);
        slideMenuIn.setDuration(1500);
        slideStartOut = new TranslateAnimation(0f, -1500f, 0f, 0f);
        slideStartOut.setFillAfter(true);
        slideStartOut.setDuration(1500);
        // View animations move only the drawing, not the touch area. Once the start panel has slid
        // out, its three buttons are therefore hidden so taps at their old place do nothing.
        slideStartOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLVisible(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideStartIn = new TranslateAnimation(-1500f, 0f, 0f, 0f);
        slideStartIn.setFillAfter(true);
        slideStartIn.setDuration(1500);
        slideMenuOut = new TranslateAnimation(0f, 1500f, 0f, 0f);
        slideMenuOut.setFillAfter(true);
        slideMenuOut.setDuration(1500);
        // initView must run first because the later calls use its view fields. The final
        // enableButtons applies the false dataLoaded state when LoadData did not find the assets.
        initView();
        LoadData();
        setDimen();
        setListeners();
        enableButtons();
    }

    /**
     * Maps action codes to screens: 0 to OnClickDraw, 1 to OnMagic, 2 to OnClickDrawflower, 3 to
     * OnClickFree and 4 to the quiz. Any other value does nothing.
     */
    private void doActionFor(int value) {
        switch (value) {
            case 0:

                // 0 customstyle
                getNextActivity();

                break;
            case 1:

                // 1 patternstyle
                getNextActivity1();

                break;
            case 2:

                // 2 circle style
                getNextActivity2();

                break;
            case 3:

                // 3 my sketch
                getNextActivity3();

                break;
            case 4:

                getNextActivity4();

                break;

        }
    }

    private void getNextActivity() {
        OnClickDraw();
    }

    private void getNextActivity1() {
        OnMagic();
    }

    private void getNextActivity2() {
        OnClickDrawflower();
    }

    private void getNextActivity3() {
        OnClickFree();
    }

    private void getNextActivity4() {

        // A stored level of -1 is replaced by 1 before it is passed to the quiz. Any other stored
        // value goes through unchanged.
        if (prefmanager.getInt(Prefmanager.KEY_CURRENT_LEVEL) == -1) {
            prefmanager.setInt(Prefmanager.KEY_CURRENT_LEVEL, 1);
        }

        // The quiz opens only when the permission check passes and either Global.isDataGet is set
        // or a network is present. Otherwise the tap does nothing and shows no message.
        if (checkAndRequestPermissions(1))
            if (Global.isDataGet || Global.isNetworkAvailable(StartActivity.this)) {
                startQuizLevels();
            }

    }

    private void startQuizLevels() {
        Intent intent = new Intent(this, LevelQuizActivity.class);
        // levelNo carries the stored level, already raised from -1 to 1 where needed.
        intent.putExtra("levelNo", prefmanager.getInt(Prefmanager.KEY_CURRENT_LEVEL));
        startActivity(intent);
    }


    /**
     * Asks for both storage permissions only when both are currently denied, and then returns
     * false so the caller stops. If either is granted it returns true. The request code comes back
     * in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(int request) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, request);
            return false;
        }
        return true;
    }

    /**
     * If the user has not bought ad-free and the shared interstitial is loaded, the ad is shown
     * and the action waits for onAdClosed. Otherwise the action runs at once. Exceptions are
     * swallowed, so a failure just means nothing opens.
     */
    public void showAdNOpenThis(final int action) {
        try {
            if (!isFinishing()) {
                if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)
                        && BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded() && !isFinishing()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    doActionFor(action);
                }
                // The listener is replaced on every call, so closing the ad runs this call's
                // action. It then asks for a fresh ad so the next ad tap can find one loaded.
                BannerAndFullAD.interstitialAd
                        .setAdListener(new AdListener() {
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAd
                                        .loadAd(new AdRequest.Builder().build());

                                doActionFor(action);
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showAdNOpenThis(0), with the target fixed to getNextActivity.
     */
    public void showAdmobMiddleInterstitialAd(Context context) {

        try {
            if (!isFinishing()) {
                if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)
                        && BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded() && !isFinishing()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity();
                }
                BannerAndFullAD.interstitialAd
                        .setAdListener(new AdListener() {
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAd
                                        .loadAd(new AdRequest.Builder().build());

                                getNextActivity();
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showAdNOpenThis(1), with the target fixed to getNextActivity1.
     */
    public void showAdmobMiddleInterstitialAd1(Context context) {


        try {
            if (!isFinishing()) {
                if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)
                        && BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded() && !isFinishing()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity1();
                }
                BannerAndFullAD.interstitialAd
                        .setAdListener(new AdListener() {
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAd
                                        .loadAd(new AdRequest.Builder().build());

                                getNextActivity1();
                            }
                        });
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same flow as showAdNOpenThis(2), with the target fixed to getNextActivity2.
     */
    public void showAdmobMiddleInterstitialAd2(Context context) {

        try {
            if (!isFinishing()) {
                if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)
                        && BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded() && !isFinishing()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity2();
                }
                BannerAndFullAD.interstitialAd
                        .setAdListener(new AdListener() {
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAd
                                        .loadAd(new AdRequest.Builder().build());

                                getNextActivity2();
                            }
                        });
            }
        } catch (Exception e) {
        }


    }


    /**
     * Same flow as showAdNOpenThis(3), with the target fixed to getNextActivity3.
     */
    public void showAdmobMiddleInterstitialAd3(Context context) {


        try {
            if (!isFinishing()) {
                if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)
                        && BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded() && !isFinishing()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity3();
                }
                BannerAndFullAD.interstitialAd
                        .setAdListener(new AdListener() {
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAd
                                        .loadAd(new AdRequest.Builder().build());

                                getNextActivity3();
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showAdNOpenThis(4), with the target fixed to getNextActivity4.
     */
    public void showAdmobMiddleInterstitialAd4(Context context) {


        try {
            if (!isFinishing()) {
                if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)
                        && BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded() && !isFinishing()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity4();
                }
                BannerAndFullAD.interstitialAd
                        .setAdListener(new AdListener() {
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAd
                                        .loadAd(new AdRequest.Builder().build());

                                getNextActivity4();
                            }
                        });
            }
        } catch (Exception e) {
        }
    }


    /**
     * Leaves the app through ExitActivity. Users who bought ad-free and users who are offline go
     * straight there. Otherwise the separate exit interstitial is shown if loaded, and onAdClosed
     * then opens ExitActivity. If it is not loaded, ExitActivity opens at once.
     */
    public void showAdmobExitInterstitialAdMainAct(Context context) {


        if (isFinishing())
            return;

        try {
            if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)) {
                if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
                    if (BannerAndFullAD.interstitialAdForExit != null && BannerAndFullAD.interstitialAdForExit.isLoaded()) {
                        BannerAndFullAD.interstitialAdForExit.show();
                    } else {
                        findExitActivity();
                    }

                    BannerAndFullAD.interstitialAdForExit
                            .setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    findExitActivity();
                                }
                            });
                } else {

                    findExitActivity();
                }
            } else {

                findExitActivity();
            }
        } catch (Exception e) {
        }
    }


    /**
     * finish() removes this home screen from the back stack after ExitActivity has been launched.
     */
    public void findExitActivity() {
        Intent myIntent = new Intent(
                StartActivity.this, ExitActivity.class);

        startActivity(myIntent);
        finish();
    }


    /**
     * Finds the views, attaches press animations and sets the category click handlers. It must run
     * before setListeners and enableButtons, which use the fields set here.
     */
    private void initView() {
        ducbtn = findViewById(R.id.ducbtn);
        start = findViewById(R.id.start);
        rateUs = findViewById(R.id.rateUs);
        setting = findViewById(R.id.setting);
        startL = findViewById(R.id.startL);
        menuL = findViewById(R.id.menuL);
        ImageButton mDraw = findViewById(R.id.draw);
        PushDownAnim.setPushDownAnimTo(mDraw).setScale(1, 10f);
        ImageButton mCustomL = findViewById(R.id.customL);
        PushDownAnim.setPushDownAnimTo(mCustomL).setScale(1, 10f);
        ImageButton mPatternL = findViewById(R.id.patternL);
        PushDownAnim.setPushDownAnimTo(mPatternL).setScale(1, 10f);
        ImageButton mFlowerL = findViewById(R.id.flowersL);
        PushDownAnim.setPushDownAnimTo(mFlowerL).setScale(1, 10f);
        ImageButton mSketch = findViewById(R.id.mySketch);
        PushDownAnim.setPushDownAnimTo(mSketch).setScale(1, 10f);

        // The more-us image starts hidden, but enableButtons and the start panel still toggle
        // whether it is clickable.
        mMoreUs = findViewById(R.id.moreus);
        mMoreUs.setVisibility(View.GONE);

        // These look up the same view IDs as the locals above, keeping them in fields for the
        // click handlers.
        mCustom = findViewById(R.id.customL);
        mPattern = findViewById(R.id.patternL);
        mFlowers = findViewById(R.id.flowersL);
        mMySketch = findViewById(R.id.mySketch);
        myQuiz = findViewById(R.id.myQuiz);
        PushDownAnim.setPushDownAnimTo(myQuiz).setScale(1, 10f);


        // Ad pacing shared by the category buttons. At counter 5 the tap takes the ad path and
        // resets to 0. Otherwise the counter rises and the screen opens directly. Tracing taps
        // from 5: ad, then 0→1, 1→2, 2→3, 3→4, 4→5 without ads, then an ad again on the sixth tap.
        mCustom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (counter == 5) {
                    if (BannerAndFullAD.isNetworkAvailable(StartActivity.this)) {
                        try {
                            // The analytics event is logged only on the ad path with a network.
                            // Any failure setting up Fabric or logging is ignored, so navigation
                            // goes on regardless.
                            Fabric.with(StartActivity.this, new Crashlytics());
                            Fabric.with(StartActivity.this, new Answers());
                            if (Fabric.isInitialized()) {
                                Answers.getInstance().logCustom(new CustomEvent("Custom"));
                            }
                        } catch (Exception ignored) {

                        }
                        showAdNOpenThis(0);
                    } else {

                        doActionFor(0);
                    }

                    counter = 0;
                } else {
                    counter++;

                    doActionFor(0);
                }

            }
        });
        mPattern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (counter == 5) {
                    if (BannerAndFullAD.isNetworkAvailable(StartActivity.this)) {
                        try {
                            Fabric.with(StartActivity.this, new Crashlytics());
                            Fabric.with(StartActivity.this, new Answers());
                            if (Fabric.isInitialized()) {
                                Answers.getInstance().logCustom(new CustomEvent("Pattern"));
                            }
                        } catch (Exception ignored) {

                        }
                        showAdNOpenThis(1);
                    } else {

                        doActionFor(1);
                    }

                    counter = 0;
                } else {
                    counter++;
                    doActionFor(1);

                }

            }
        });

        mFlowers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (counter == 5) {
                    if (BannerAndFullAD.isNetworkAvailable(StartActivity.this)) {
                        try {
                            Fabric.with(StartActivity.this, new Crashlytics());
                            Fabric.with(StartActivity.this, new Answers());
                            if (Fabric.isInitialized()) {
                                Answers.getInstance().logCustom(new CustomEvent("Flowers"));
                            }
                        } catch (Exception ignored) {

                        }
                        showAdNOpenThis(2);
                    } else {

                        doActionFor(2);

                    }

                    counter = 0;
                } else {
                    counter++;

                    doActionFor(2);
                }

            }
        });

        // The sketch button follows the same counter rule but logs no analytics event.
        mMySketch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (counter == 5) {
                    if (BannerAndFullAD.isNetworkAvailable(StartActivity.this)) {

                        showAdNOpenThis(3);
                    } else {

                        doActionFor(3);
                    }

                    counter = 0;
                } else {
                    counter++;

                    doActionFor(3);
                }

            }
        });


        // The quiz ignores the counter and never shows an ad from here.
        myQuiz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doActionFor(4);

            }
        });

    }

    /**
     * Stores the display size in pixels in static GlobalData fields for other screens to read.
     */
    private void setDimen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        GlobalData.screenWidth = size.x;
        GlobalData.screenHeight = size.y;
    }

    /**
     * Toggles the five menu buttons. They are enabled only while the menu panel is on screen, so
     * they cannot be tapped while hidden behind the start panel.
     */
    private void setEnable(boolean b) {
        ImageButton mDraw = findViewById(R.id.draw);
        mDraw.setEnabled(b);
        ImageButton mCustomL = findViewById(R.id.customL);
        mCustomL.setEnabled(b);
        ImageButton mPatternL = findViewById(R.id.patternL);
        mPatternL.setEnabled(b);
        ImageButton mFlowerL = findViewById(R.id.flowersL);
        mFlowerL.setEnabled(b);
        ImageButton mSketch = findViewById(R.id.mySketch);
        mSketch.setEnabled(b);
    }


    /**
     * While the menu is showing (share.flagB), back reverses the slide instead of leaving. The
     * start buttons are made visible before sliding in, because slideStartOut hid them.
     */
    @Override
    public void onBackPressed() {
        if (share.flagB) {
            share.flagB = false;
            setLVisible(View.VISIBLE);
            menuL.startAnimation(slideMenuOut);
            startL.startAnimation(slideStartIn);
            rateUs.setEnabled(true);
            setting.setEnabled(true);
            start.setEnabled(true);
            mMoreUs.setClickable(true);
            // The menu buttons are disabled again, matching the start panel state.
            setEnable(false);


        } else {
            showAdmobExitInterstitialAdMainAct(
                    getApplicationContext());

        }
    }

    /**
     * Changes the visibility of the three start-panel buttons together.
     */
    private void setLVisible(int visible) {
        rateUs.setVisibility(visible);
        setting.setVisibility(visible);
        start.setVisibility(visible);
    }

    /**
     * Wires the start-panel buttons. Each plays the click sound only when share.sound is on, and
     * swallows any exception.
     */
    private void setListeners() {

        PushDownAnim.setPushDownAnimTo(start).setScale(1, 15f)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The asset check is repeated at tap time. If the assets are present,
                            // the menu opens. If they are missing, LoadData is retried instead.
                            if (GlobalData.checkMusic(new File(getFolder(activity, "RawData") + File.separator + "RawData"))) {
                                share.flagB = true;
                                if (share.sound) {


                                    GlobalData.setMusic(getResources().getString(R.string.btn_click), StartActivity.this);
                                }
                                startL.startAnimation(slideStartOut);
                                menuL.startAnimation(slideMenuIn);
                                // The start-panel buttons are disabled while the menu is shown;
                                // onBackPressed turns them on again.
                                rateUs.setEnabled(false);
                                setting.setEnabled(false);
                                start.setEnabled(false);
                                mMoreUs.setClickable(false);
                                setEnable(true);
                            } else {
                                LoadData();
                            }

                        } catch (Exception ignored) {

                        }
                    }
                });

        PushDownAnim.setPushDownAnimTo(rateUs).setScale(1, 8f);

        rateUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if (share.sound) {
                        GlobalData.setMusic(getResources().getString(R.string.btn_click), StartActivity.this);
                    }
                    try {

                        // Opens the store page for this app's own package. If starting the
                        // activity throws, for example because nothing can handle the URL, a toast
                        // is shown instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("http://play.google.com/store/apps/details?id="
                                        + getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {

                        Toast.makeText(
                                getApplicationContext(),
                                "Playstore is Not Installed...!", 2).show();
                    }

                } catch (Exception ignored) {

                }
            }
        });

        PushDownAnim.setPushDownAnimTo(setting).setScale(1, 8f);

        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {


                    // With sound on, both the click and the popup sounds are played before the
                    // settings screen opens.
                    if (share.sound) {
                        GlobalData.setMusic(getResources().getString(R.string.btn_click), StartActivity.this);
                    }

                    if (share.sound) {
                        GlobalData.setMusic(activity.getResources().getString(R.string.popup), activity);
                    }
                    Intent intent = new Intent(StartActivity.this, SettingActivity.class);
                    startActivity(intent);

                } catch (Exception ignored) {

                }


            }

        });

        PushDownAnim.setPushDownAnimTo(ducbtn).setScale(1, 8f);

        // The duck button only plays a sound and has no other effect.
        ducbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if (share.sound) {
                        GlobalData.setMusic(activity.getResources().getString(R.string.duck_sound), activity);
                    }

                } catch (Exception ignored) {

                }


            }

        });

    }

    /**
     * Schedules MyService through AlarmManager at the current time, so the alarm is already due
     * when set. The fixed request code 0 means repeated calls reuse one PendingIntent, and set
     * replaces the earlier alarm for it.
     */
    private void startService() {
        try {
            Intent intent = new Intent(this, MyService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);

            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            if (alarm != null) {
                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the data as loaded when GlobalData.checkMusic accepts the RawData/RawData file.
     * Otherwise it downloads from share.live plus share.rawFolder into filePath when online, and
     * only shows a toast when offline. Errors are swallowed.
     */
    public void LoadData() {
        try {
            String downloadUrl = share.live + share.rawFolder;

            if (GlobalData.checkMusic(new File(getFolder(activity, "RawData") + File.separator + "RawData"))) {
                dataLoaded = true;
                enableButtons();
            } else {
                if (NetworkManager.isInternetConnected(activity)) {
                    // A new task is created on every call, because an AsyncTask can execute only
                    // once. Completion reaches onDownloadComplete or onDownloadFailed through this
                    // activity.
                    downloadAsyncTask = new DownloadMusic(llProgressBar, StartActivity.this, this);
                    downloadAsyncTask.execute(downloadUrl, filePath);
                } else {
                    Toast.makeText(activity, "Connect to Intenet..", Toast.LENGTH_LONG).show();
                }
            }


        } catch (Exception ignored) {

        }
    }

    /**
     * Only forwards the result. A granted permission does not resume the action that asked for it,
     * so the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * After the storage check passes, garbage collection is requested before opening
     * DrawingActivity with the right-in, left-out transition.
     */
    public void OnClickDraw() {
        if (share.sound) {
            GlobalData.setMusic(activity.getResources().getString(R.string.btn_click), activity);
        }

        if (checkAndRequestPermissions(1)) {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            Intent i = new Intent(this, DrawingActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);
        }

    }

    /**
     * Opens DrawMainActivity after the storage check. An OutOfMemoryError while starting it
     * installs MyExceptionHandler as the default handler for later uncaught exceptions.
     */
    public void OnClickDrawflower() {
        if (share.sound) {
            GlobalData.setMusic(activity.getResources().getString(R.string.btn_click), activity);
        }

        if (checkAndRequestPermissions(1)) {
            try {

                Intent i = new Intent(this, DrawMainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);

            } catch (OutOfMemoryError e) {
                Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, StartActivity.class));
            }
        }

    }

    /**
     * Uses request code 10 instead of 1, then opens the saved-pictures screen through getFileInfo.
     */
    public void OnClickFree() {
        if (share.sound) {
            GlobalData.setMusic(activity.getResources().getString(R.string.btn_click), activity);
        }

        if (checkAndRequestPermissions(10)) {
            getFileInfo();
        }

    }

    /**
     * Default uncaught-exception handler that prints the stack trace, relaunches a given activity
     * and then ends the process.
     */
    public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

        private final Context myContext;
        private final Class<?> myActivityClass;

        public MyExceptionHandler(Context context, Class<?> c) {
            myContext = context;
            myActivityClass = c;
        }

        /**
         * The trace goes to stderr and into two extras: "uncaughtException" prefixed with
         * "Exception is: " and the raw "stacktrace". The target activity is started before
         * killProcess and System.exit end the app.
         */
        public void uncaughtException(Thread thread, Throwable exception) {
            final StringWriter stackTrace = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stackTrace);
            exception.printStackTrace(printWriter);
            System.err.println(stackTrace);
            Intent intent = new Intent(myContext, myActivityClass);
            String s = stackTrace.toString();
            intent.putExtra("uncaughtException",
                    "Exception is: " + stackTrace.toString());
            intent.putExtra("stacktrace", s);
            myContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }


    }

    /**
     * CLEAR_TOP removes any activities above an existing MySavePhotoActivity in the task. The
     * extras id and value are both the string "1".
     */
    public void getFileInfo() {
        Intent i2 = new Intent(this, MySavePhotoActivity.class);
        i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i2.putExtra("id", "1");
        i2.putExtra("value", "1");

        startActivity(i2);
    }

    /**
     * Public and takes a View, as a layout click handler would. It logs a "Draw" event only when a
     * network is present, then opens CategoryActivity after the storage check.
     */
    public void OnClickPhotos(View view) {
        if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
            try {
                Fabric.with(this, new Crashlytics());
                Fabric.with(this, new Answers());
                if (Fabric.isInitialized()) {
                    Answers.getInstance().logCustom(new CustomEvent("Draw"));
                }
            } catch (Exception ignored) {

            }
        }
        if (share.sound) {
            GlobalData.setMusic(activity.getResources().getString(R.string.btn_click), activity);
        }
        if (checkAndRequestPermissions(1)) {
            Intent i = new Intent(this, CategoryActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }


    /**
     * Same steps as OnClickDraw, but it opens MainActivity.
     */
    public void OnMagic() {
        if (share.sound) {
            GlobalData.setMusic(activity.getResources().getString(R.string.btn_click), activity);
        }

        if (checkAndRequestPermissions(1)) {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

    }

    /**
     * DownloadMusic callback: the assets are now on disk, so the start-panel buttons become
     * clickable.
     */
    @Override
    public void onDownloadComplete() {
        dataLoaded = true;
        enableButtons();
    }

    /**
     * Makes the start, rate, settings, duck and more-us controls clickable exactly when dataLoaded
     * is true.
     */
    public void enableButtons() {

        if (dataLoaded) {
            start.setClickable(true);
        } else {
            start.setClickable(false);
        }

        rateUs.setClickable(dataLoaded);
        setting.setClickable(dataLoaded);
        ducbtn.setClickable(dataLoaded);
        mMoreUs.setClickable(dataLoaded);
    }

    /**
     * Only shows a toast. dataLoaded stays false, so the buttons remain unclickable until a later
     * LoadData succeeds.
     */
    @Override
    public void onDownloadFailed() {
        Toast.makeText(getApplicationContext(), "Failed downloaing..", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the app-private directory named folderName, which Context.getDir creates if needed,
     * with mkdirs as a second attempt. Returns null if either call throws.
     */
    public static File getFolder(Context ctx, String folderName) {
        try {
            File folder = ctx.getDir(folderName, Context.MODE_PRIVATE);
            if (!folder.exists()) folder.mkdirs();
            return folder;
        } catch (Exception e) {
            return null;
        }
    }


}
