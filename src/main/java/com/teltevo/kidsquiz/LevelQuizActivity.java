/*
 * Runs a multiple-choice quiz one level at a time. initView reads the starting level from the
 * intent and shows the coin balance. It then shows that level from the local database, or, when
 * the database is empty, first downloads the quiz and stores it. showLevel fills the question, an
 * optional image and four answer rows from the stored level. A right answer moves levelNo on,
 * unlocks the next level in preferences only when the player is on their furthest level, and shows
 * the next one. Past the last stored level the screen opens the level list and closes. The static
 * instance gives other code the live screen.
 */
package com.teltevo.kidsquiz;

import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Retrofit.ApiClient;
import com.zalsabex.glowcoloringapp.Retrofit.ApiService;
import com.zalsabex.glowcoloringapp.Share.share;
import com.teltevo.base.BaseActivity;
import com.teltevo.fragment.GeneralDialogFragment;
import com.teltevo.models.McqOptions;
import com.teltevo.models.QuizLevel;
import com.teltevo.models.RestResponse;
import com.teltevo.utils.AdmobUtils;
import com.teltevo.utils.DBHelper;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.teltevo.utils.TypeWriterView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LevelQuizActivity extends BaseActivity {

    @BindView(R.id.tvlevelno)
    TextView tvlevelno;
    @BindView(R.id.ivplay)
    ImageView ivplay;
    @BindView(R.id.tvque)
    TypeWriterView tvque;
    @BindView(R.id.iv_levels)
    ImageView ivLevels;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.lnr_coin)
    LinearLayout lnrCoin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_queImg)
    ImageView ivQueImg;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.lnrans1)
    LinearLayout lnrans1;
    @BindView(R.id.lnrans2)
    LinearLayout lnrans2;
    @BindView(R.id.lnrans3)
    LinearLayout lnrans3;
    @BindView(R.id.lnrans4)
    LinearLayout lnrans4;
    @BindView(R.id.p_rl)
    PercentRelativeLayout pRl;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    @BindView(R.id.lnr_main)
    LinearLayout lnrMain;

    /**
     * Set before super.onCreate and cleared in onDestroy only while it still points at this
     * screen.
     */
    private static LevelQuizActivity instance;
    Prefmanager prefManager;
    DBHelper dbHelper;
    QuizLevel quizLevel;
    int levelNo;
    TextToSpeech textToSpeech;

    public static LevelQuizActivity getInstance() {
        return instance;
    }

    /**
     * A negative stored balance is written back as 0 before it is shown, so a stored -5 both
     * displays and stays as 0.
     */
    private void setCoinBalance() {
        int coins = prefManager.getInt(Prefmanager.KEY_COIN);
        if (coins < 0) {
            prefManager.setInt(Prefmanager.KEY_COIN, 0);
            coins = 0;
        }
        tvCoin.setText(String.valueOf(coins));
    }

    private void getQuizData() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getQuiz().enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                try {
                    // The body is stored first; isDataGet is set and the level shown only if
                    // insertQuiz did not throw.
                    dbHelper.insertQuiz(response.body());
                    Global.isDataGet = true;
                    showLevel();
                } catch (Exception e) {
                    // Any exception from storing or showing takes the same path as a network
                    // failure: it is logged, a toast is shown and the screen closes.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                Global.printLog("getQuiz", "=failed=" + t);
                Global.showToast(LevelQuizActivity.this, "Failed to get the quiz, try again");
                finish();
            }
        });
    }

    private void showLevel() {
        // getLevel gives null when levelNo has no stored level, which is how the last level is
        // detected after levelNo++.
        quizLevel = dbHelper.getLevel(levelNo);
        if (quizLevel == null) {
            // past the last level
            openActivity(LevelsListActivity.class);
            finish();
            return;
        }
        tvlevelno.setText(String.valueOf(levelNo));
        tvque.removeAnimation();
        tvque.animateText(quizLevel.getHtmlQuestion());
        if (TextUtils.isEmpty(quizLevel.getQuestion_img())) {
            ivQueImg.setVisibility(View.GONE);
        } else {
            ivQueImg.setVisibility(View.VISIBLE);
            // The image path from the level is appended to share.live, the same base URL that
            // ApiClient builds its requests on.
            Glide.with(this).load(share.live + quizLevel.getQuestion_img()).into(ivQueImg);
        }
        // Rows 0 to 3 take options 0 to 3, so each level needs at least four options, and any
        // options after the fourth are not shown.
        LinearLayout[] answers = {lnrans1, lnrans2, lnrans3, lnrans4};
        ArrayList<McqOptions> options = quizLevel.getOptionsArrayList();
        for (int i = 0; i < answers.length; i++) {
            // Final so that each row's click listener keeps its own option rather than the loop's
            // last one.
            final McqOptions option = options.get(i);
            TextView tvAns = (TextView) answers[i].getChildAt(0);
            tvAns.setText(option.getMcqAns());
            // The colours are strings from the level, such as "#FFFFFF"; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            tvAns.setTextColor(Color.parseColor(option.getTxtColor()));
            answers[i].setBackgroundColor(Color.parseColor(option.getBgColor()));
            answers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkAnswer(option);
                }
            });
        }
    }

    /**
     * A wrong answer does nothing. For a right one, the stored furthest level moves only when it
     * equals levelNo: with 1 stored, a right answer on level 1 stores 2; with 3 stored, the same
     * answer leaves 3.
     */
    private void checkAnswer(McqOptions option) {
        if (option.isRightAnswer()) {
            if (levelNo == prefManager.getInt(Prefmanager.KEY_CURRENT_LEVEL)) {
                prefManager.setInt(Prefmanager.KEY_CURRENT_LEVEL, levelNo + 1);
            }
            levelNo++;
            showLevel();
        }
    }

    // called by TypeWriterView when the question is typed out
    public void setHtmlQuestion() {
        tvque.setText(Html.fromHtml(quizLevel.getHtmlQuestion()));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_level_quiz;
    }

    @Override
    public final void initView() {
        prefManager = new Prefmanager(LevelQuizActivity.this);
        dbHelper = new DBHelper(LevelQuizActivity.this);
        // No init listener is passed, so speak in onPlayClicked relies on the engine having
        // started by the time the button is tapped.
        textToSpeech = new TextToSpeech(LevelQuizActivity.this, null);
        // Without a "levelNo" extra the quiz starts at level 1.
        levelNo = getIntent().getIntExtra("levelNo", 1);
        AdmobUtils.showBanner(LevelQuizActivity.this, adView, false);
        setCoinBalance();
        // Any stored level skips the network. Otherwise the level is shown only from the download
        // callback, so quizLevel stays null until the download succeeds.
        if (dbHelper.getLevelCount() > 0) {
            Global.isDataGet = true;
            showLevel();
        } else {
            getQuizData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place for anything the base class runs
        // while the screen is being created.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only the screen that still owns the reference clears it, so an older screen destroyed
        // after a newer one was created leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }

    // speaks the question
    @OnClick(R.id.ivplay)
    public void onPlayClicked() {
        // The guard covers the time before the first level is shown, for example while the quiz is
        // still downloading.
        if (quizLevel != null) {
            textToSpeech.speak(quizLevel.getVerb_question(), TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    @OnClick(R.id.iv_levels)
    public void onLevelsClicked() {
        openActivity(LevelsListActivity.class);
    }

    @OnClick(R.id.lnr_coin)
    public void onCoinClicked() {
        // The "dialog" tag is the one the coin store tests use to find this fragment.
        GeneralDialogFragment generalDialogFragment = GeneralDialogFragment.newInstance("title", "message");
        generalDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        finish();
    }
}
