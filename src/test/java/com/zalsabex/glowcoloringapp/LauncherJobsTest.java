/*
 * Checks the launcher StartActivity: the rate link, the duck button's sound, sound and music
 * switches kept between launches, and the back and exit flow. Before each test the content server
 * is started, storage and camera permissions are granted, and a media info provider records every
 * data source any MediaPlayer receives. Tests compare that record with the expected sound files.
 * share.sound and share.music are static, so the After method turns both on again, and a test that
 * switched them off does not change the next one.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
    /**
     * Every source handed to a MediaPlayer during one test, in order. JUnit builds a new instance
     * per test method, so the list starts empty each time.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Called for each source a shadow player is given. Returning a default MediaInfo for any
        // source means no sound file has to be registered ahead.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    @After
    public void soundsOnAgain() {
        share.sound = true;
        share.music = true;
    }

    /**
     * StartActivity loads its content in the background, so the looper is idled until dataLoaded
     * turns true before a test touches the screen.
     */
    static StartActivity launcher() {
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        Waits.idleUntil(() -> launcher.dataLoaded);
        return launcher;
    }

    /**
     * Turns a string resource naming a sound into the data source for the file GlobalData.getMusic
     * resolves. That is the form recorded in played, so the two can be compared with equals.
     */
    private DataSource sound(StartActivity launcher, int name) {
        return DataSource.toDataSource(GlobalData.getMusic(launcher.getString(name), launcher).getAbsolutePath());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        StartActivity launcher = launcher();
        // Rate us must start a VIEW intent whose data is the app's own store page.
        launcher.findViewById(R.id.rateUs).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.zalsabex.glowcoloringapp", intent.getDataString());
    }

    @Test
    public void theDuckButtonPlaysTheDuckSound() {
        StartActivity launcher = launcher();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each new player so its state can be checked after the sound ends.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launcher.findViewById(R.id.ducbtn).performClick();
        // Exactly one source may have played, and it must be the duck sound.
        assertEquals(List.of(sound(launcher, R.string.duck_sound)), played);
        // once the sound has played, its player is released
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // END is the MediaPlayer state after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void soundAndMusicSwitchesAreKeptAcrossStartsAndObeyed() {
        StartActivity launcher = launcher();
        // Opening settings plays the popup sound and starts SettingActivity. There, both switches
        // start checked, one click turns each off, and back finishes the screen.
        launcher.findViewById(R.id.setting).performClick();
        assertTrue(played.contains(sound(launcher, R.string.popup)));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertTrue(setting.swSound.isChecked() && setting.swMusic.isChecked());
        ((Switch) setting.findViewById(R.id.sw_sound)).performClick();
        ((Switch) setting.findViewById(R.id.sw_music)).performClick();
        setting.findViewById(R.id.btn_back).performClick();
        assertTrue(setting.isFinishing());

        // The static flags are forced back to true before the next launch. Both read false
        // afterwards, which shows the launcher reloads the stored choices on start.
        share.sound = true;
        share.music = true;
        StartActivity second = launcher();
        assertFalse(share.sound);
        assertFalse(share.music);
        // With both off, the duck button and Start play nothing, and DrawingActivity starts no
        // service.
        played.clear();
        second.findViewById(R.id.ducbtn).performClick();
        second.findViewById(R.id.start).performClick();
        assertTrue(played.isEmpty());
        Robolectric.buildActivity(DrawingActivity.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Once share.music alone is set to true again, DrawingActivity starts SoundService,
        // although the stored choice is still off.
        share.music = true;
        Robolectric.buildActivity(DrawingActivity.class).setup();
        assertEquals(SoundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backOnTheTopLevelOpensTheExitScreenToQuitOrGoBack() {
        StartActivity launcher = launcher();
        // The first back after Start starts no activity. Only the second opens ExitActivity and
        // finishes the launcher.
        launcher.findViewById(R.id.start).performClick();
        launcher.onBackPressed();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        launcher.onBackPressed();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Each exit choice is tried on a fresh ExitActivity built from the same intent. No must
        // restart StartActivity, while yes only finishes.
        ExitActivity back = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        back.findViewById(R.id.btn_no).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());

        ExitActivity quit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        quit.findViewById(R.id.btn_yes).performClick();
        assertNull(shadowOf(quit).getNextStartedActivity());
        assertTrue(quit.isFinishing());
    }
}
