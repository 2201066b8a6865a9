/*
 * Robolectric tests of the quiz screen against the stub content server. The first visit downloads
 * and stores five levels, and the question types out in full. A wrong answer stays on the level,
 * while a right one moves on and unlocks only from the furthest level. The level list opens
 * unlocked levels and vibrates on locked ones. openQuizFromLauncher walks the launcher's start and
 * quiz buttons and builds the quiz from the intent the launcher started; the coin store tests use
 * it too.
 */
package com.teltevo.kidsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevo.utils.DBHelper;
import com.teltevo.utils.Prefmanager;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.StartActivity;
import com.zalsabex.glowcoloringapp.Waits;
import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelQuizActivityTest {

    @Before
    public void start() throws Exception {
        ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Launcher, Start, myQuiz: the quiz screen the launcher starts, with its levels there. */
    public static LevelQuizActivity openQuizFromLauncher() {
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start button is tapped only once it is clickable, after the launcher has finished
        // its own loading.
        Waits.idleUntil(() -> launcher.findViewById(R.id.start).isClickable());
        launcher.findViewById(R.id.start).performClick();
        launcher.findViewById(R.id.myQuiz).performClick();
        // Robolectric records started intents instead of launching them, so the quiz is built here
        // from the recorded intent, which also carries the launcher's extras.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LevelQuizActivity.class.getName(), intent.getComponent().getClassName());
        LevelQuizActivity quiz = Robolectric.buildActivity(LevelQuizActivity.class, intent).setup().get();
        // On a first visit quizLevel is set only after the download and insert, so this waits for
        // the network round trip.
        Waits.idleUntil(() -> quiz.quizLevel != null);
        return quiz;
    }

    static void tapAnswer(LevelQuizActivity quiz, int index) {
        // Index 0 to 3 picks the answer row from top to bottom.
        int[] ids = {R.id.lnrans1, R.id.lnrans2, R.id.lnrans3, R.id.lnrans4};
        quiz.findViewById(ids[index]).performClick();
    }

    @Test
    public void levelsComeOnceAndAreStoredTheQuestionTypesOutAndOnlyTheRightAnswerMovesOn() {
        LevelQuizActivity quiz = openQuizFromLauncher();
        // Five levels come from the stub server and are kept in the database.
        assertEquals(5, new DBHelper(quiz).getAllLevel().size());
        assertEquals("1", quiz.tvlevelno.getText().toString());
        // Three seconds of looper time let the typewriter finish; the shown text is then the whole
        // question with its HTML rendered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("What is 2 + 3?", quiz.tvque.getText().toString());
        assertEquals("5", ((TextView) quiz.lnrans2.getChildAt(0)).getText().toString());

        // Index 0 is wrong on level 1, since "5" sits in the second row. No toast appears, and
        // both the level shown and the stored furthest level stay 1.
        tapAnswer(quiz, 0);
        assertNull(ShadowToast.getLatestToast());
        Prefmanager prefs = new Prefmanager(quiz);
        assertEquals(1, prefs.getInt(Prefmanager.KEY_CURRENT_LEVEL));
        assertEquals("1", quiz.tvlevelno.getText().toString());

        // The right answer on the furthest level moves the stored value and the level shown from 1
        // to 2.
        tapAnswer(quiz, 1);
        assertEquals(2, prefs.getInt(Prefmanager.KEY_CURRENT_LEVEL));
        assertEquals("2", quiz.tvlevelno.getText().toString());
        assertEquals("Heart", ((TextView) quiz.lnrans1.getChildAt(0)).getText().toString());

        // the next visit shows its level at once, from the stored levels
        Intent again = new Intent(quiz, LevelQuizActivity.class).putExtra("levelNo", 2);
        LevelQuizActivity second = Robolectric.buildActivity(LevelQuizActivity.class, again).setup().get();
        // Built without any wait, because stored levels make showLevel run during setup.
        assertEquals(2, second.quizLevel.getLevelNo());
    }

    @Test
    public void aRightAnswerOnAPassedLevelMovesOnWithoutUnlockingMore() {
        Prefmanager prefs = new Prefmanager(RuntimeEnvironment.getApplication());
        // Furthest level 3 while playing level 1: the right answer shows level 2, but levelNo 1 is
        // not 3, so 3 is kept.
        prefs.setInt(Prefmanager.KEY_CURRENT_LEVEL, 3);
        LevelQuizActivity quiz = CoinStoreTest.openQuiz(1);
        tapAnswer(quiz, 1);
        assertEquals("2", quiz.tvlevelno.getText().toString());
        assertEquals(3, prefs.getInt(Prefmanager.KEY_CURRENT_LEVEL));
    }

    @Test
    public void theLevelsButtonListsTheLevelsWhereAnUnlockedOneOpensAndALockedOneVibrates() {
        LevelQuizActivity quiz = openQuizFromLauncher();
        // Answering level 1 right first unlocks level 2, so the list has one unlocked level past
        // the first.
        tapAnswer(quiz, 1);
        quiz.findViewById(R.id.iv_levels).performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        LevelsListActivity levels = Robolectric.buildActivity(LevelsListActivity.class, intent).setup().get();
        // Idling lets the list bind its rows before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = levels.recycler;
        // One row per stored level, 5 in all.
        assertEquals(5, list.getAdapter().getItemCount());
        ShadowVibrator vibrator = shadowOf((Vibrator) levels.getSystemService(Context.VIBRATOR_SERVICE));

        // Row 2 is level 3, still locked while the furthest level is 2. The tap vibrates, starts
        // nothing and leaves the list open.
        list.getChildAt(2).performClick();
        assertTrue(vibrator.isVibrating());
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertFalse(levels.isFinishing());

        // Row 1 is level 2, which is unlocked. It opens the quiz with levelNo 2, and both the list
        // and the earlier quiz are finishing.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(levels).getNextStartedActivity();
        assertEquals(LevelQuizActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("levelNo", 0));
        assertTrue(levels.isFinishing());
        assertTrue(quiz.isFinishing());
    }
}
