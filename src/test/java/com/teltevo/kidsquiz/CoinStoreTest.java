/*
 * Robolectric tests of the coin store dialog opened from the quiz's coin counter. They check that
 * a video gives 10 coins at most once a day, that paid buys add 100 or 500 coins, that a paid
 * remove-ads buy hides the banners, and that unpaid answers change nothing. Each test starts the
 * stub content server and grants storage permissions; afterwards the billing stub is set back to
 * unpaid. The helpers open a quiz at a level, open the store, tap store rows while draining the
 * main looper, and read coins and the ads-free flag from preferences.
 */
package com.teltevo.kidsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.teltevo.fragment.GeneralDialogFragment;
import com.teltevo.utils.Prefmanager;
import com.zalsabex.glowcoloringapp.DrawingActivity;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.StartActivity;
import com.zalsabex.glowcoloringapp.Waits;
import com.zalsabex.glowcoloringapp.ads.BannerAndFullAD;
import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

    @Before
    public void start() throws Exception {
        ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void unpaid() {
        // Resets the billing answer after each test, so a paid answer set by one test cannot carry
        // into the next.
        BillingClient.answerPaidForTest(false);
    }

    static LevelQuizActivity openQuiz(int levelNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelQuizActivity.class).putExtra("levelNo", levelNo);
        LevelQuizActivity quiz = Robolectric.buildActivity(LevelQuizActivity.class, intent).setup().get();
        // quizLevel is set by showLevel, which with an empty database runs only after the download
        // answers, so the wait covers the network round trip.
        Waits.idleUntil(() -> quiz.quizLevel != null);
        return quiz;
    }

    static GeneralDialogFragment openStore(LevelQuizActivity quiz) {
        quiz.findViewById(R.id.lnr_coin).performClick();
        // Idling lets the fragment transaction commit before the fragment is looked up by its
        // "dialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (GeneralDialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static void tap(GeneralDialogFragment store, int id) {
        store.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        // light text on the dialog's dark background
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        return message.getText().toString();
    }

    static int coins() {
        // A fresh Prefmanager reads the same stored preferences that the activity and the store
        // write, so the value reflects every write made so far.
        return new Prefmanager(RuntimeEnvironment.getApplication()).getInt(Prefmanager.KEY_COIN);
    }

    static boolean adsFree() {
        return new Prefmanager(RuntimeEnvironment.getApplication()).getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED);
    }

    @Test
    public void theQuizCoinButtonOpensTheStoreWhereAVideoGivesCoins() {
        // Goes through the launcher, so the store is also checked on the path a user takes.
        LevelQuizActivity quiz = LevelQuizActivityTest.openQuizFromLauncher();
        GeneralDialogFragment store = openStore(quiz);
        assertTrue(store.isAdded());
        // A fresh install starts at 0 coins, and one video brings it to 10.
        assertEquals(0, coins());
        tap(store, R.id.lnr_watch_ads);
        assertEquals(10, coins());
        assertEquals("You got coins!! Check Now!!", lastMessage());
        // Tapping OK on the message dialog also closes the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isAdded());
    }

    @Test
    public void aVideoGivesCoinsOnceADay() {
        LevelQuizActivity quiz = openQuiz(1);
        tap(openStore(quiz), R.id.lnr_watch_ads);
        assertEquals(10, coins());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        // A second video on the same day adds nothing and answers with the waiting message.
        tap(openStore(quiz), R.id.lnr_watch_ads);
        assertEquals(10, coins());
        assertTrue(lastMessage().startsWith("You can get new coin after "));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        Prefmanager prefs = new Prefmanager(quiz);
        // Moving the saved time back 24 hours, which is 86,400,000 ms, makes the last video look a
        // day old, so the third tap pays again: 10 + 10 = 20.
        prefs.setLong(Prefmanager.KEY_ADS_SEEN_TIME, prefs.getLong(Prefmanager.KEY_ADS_SEEN_TIME) - 24 * 3600 * 1000L);
        tap(openStore(quiz), R.id.lnr_watch_ads);
        assertEquals(20, coins());
    }

    @Test
    public void anUnpaidAnswerChangesNothing() {
        // None of the three buys is paid here, so the balance stays 0 and the ads-free flag stays
        // unset.
        GeneralDialogFragment store = openStore(openQuiz(1));
        tap(store, R.id.lnr_10Coin);
        tap(store, R.id.lnr_30Coin);
        tap(store, R.id.lnr_removeAds);
        assertEquals(0, coins());
        assertFalse(adsFree());
    }

    @Test
    public void paidCoinsAreCredited() {
        BillingClient.answerPaidForTest(true);
        GeneralDialogFragment store = openStore(openQuiz(1));
        tap(store, R.id.lnr_10Coin);
        // 0 + 100 = 100 after the first pack.
        assertEquals(100, coins());
        tap(store, R.id.lnr_30Coin);
        // 100 + 500 = 600 after the second pack, and coin packs leave the ads-free flag alone.
        assertEquals(600, coins());
        assertFalse(adsFree());
    }

    @Test
    public void aPaidRemoveAdsHidesEveryAd() {
        LevelQuizActivity quiz = LevelQuizActivityTest.openQuizFromLauncher();
        // Before the purchase, the quiz banner is visible and the interstitial is loaded.
        assertEquals(View.VISIBLE, quiz.adView.getVisibility());
        assertTrue(BannerAndFullAD.interstitialAd.isLoaded());

        BillingClient.answerPaidForTest(true);
        tap(openStore(quiz), R.id.lnr_removeAds);
        assertTrue(adsFree());
        // Removing ads sets the flag without touching the coin balance.
        assertEquals(0, coins());

        // Screens opened after the purchase, a new quiz and the level list, hide their banners.
        assertEquals(View.GONE, openQuiz(1).adView.getVisibility());
        LevelsListActivity levels = Robolectric.buildActivity(LevelsListActivity.class).setup().get();
        assertEquals(View.GONE, levels.adView.getVisibility());
        // After the purchase, the launcher's path to the drawing screen still opens
        // DrawingActivity and leaves the interstitial loaded.
        StartActivity.counter = 5;
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        launcher.findViewById(R.id.start).performClick();
        launcher.findViewById(R.id.customL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DrawingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BannerAndFullAD.interstitialAd.isLoaded());
    }
}
