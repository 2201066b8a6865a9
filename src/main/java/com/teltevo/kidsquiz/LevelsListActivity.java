/*
 * Shows every quiz level stored in the local database as a two-column grid, together with the
 * player's coin balance and a banner ad. initView must create the preference and database helpers
 * before calling setContents, because setContents and the methods it calls read both. setContents
 * reads the current level, shows the coin count and builds the grid. onResume hides the banner
 * once an ads-free purchase is recorded. onViewClicked closes the screen on back and opens a
 * dialog on the coin view.
 */
package com.teltevo.kidsquiz;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsabex.glowcoloringapp.R;
import com.teltevo.adapter.LevelAdapter;
import com.teltevo.base.BaseActivity;
import com.teltevo.fragment.GeneralDialogFragment;
import com.teltevo.models.QuizLevel;
import com.teltevo.utils.AdmobUtils;
import com.teltevo.utils.DBHelper;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class LevelsListActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.lnr_coin)
    LinearLayout lnrCoin;
    @BindView(R.id.adView)
    AdView adView;


    Prefmanager prefManager;
    LevelAdapter adapter;
    /**
     * Level number read from preferences and passed to the adapter.
     */
    int currentLevel;
    DBHelper dbHelper;


    /**
     * A negative stored balance is written back as 0 before display, so a stored -5 shows "0" and
     * stays 0 afterwards.
     */
    private void setCoinBalance() {
        int coins = prefManager.getInt(Prefmanager.KEY_COIN);
        if (coins < 0) {
            prefManager.setInt(Prefmanager.KEY_COIN, 0);
            coins = 0;
        }
        tvCoin.setText(String.valueOf(coins));
    }

    private void setContents() {
        AdmobUtils.showBanner(LevelsListActivity.this, adView, false);
        currentLevel = prefManager.getInt(Prefmanager.KEY_CURRENT_LEVEL);
        setCoinBalance();
        showLevels();
    }

    private void showLevels() {
        // When the database returns no levels, the recycler gets no layout manager or adapter and
        // only a log line is written.
        ArrayList<QuizLevel> quizLevelArrayList = new ArrayList<>();
        quizLevelArrayList.addAll(dbHelper.getAllLevel());
        if (quizLevelArrayList.size() > 0) {
            // Two columns, scrolling vertically, not reversed.
            GridLayoutManager layoutManager = new GridLayoutManager(LevelsListActivity.this, 2, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);
            adapter = new LevelAdapter(LevelsListActivity.this, quizLevelArrayList, currentLevel);
            recycler.setAdapter(adapter);
        } else {
            Global.printLog("quizLevelArrayList", "=not showing=");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_levels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the banner disappears when the user returns after the
        // ads-free flag has been set.
        if (prefManager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)) {
            adView.removeAllViews();
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initView() {
        prefManager = new Prefmanager(LevelsListActivity.this);
        dbHelper = new DBHelper(LevelsListActivity.this);
        setContents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.lnr_coin})
    public void onViewClicked(View view) {
        // The back and coin views share this handler, so the tapped view's ID chooses the action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lnr_coin:
                // The dialog is built with the fixed strings "title" and "message".
                GeneralDialogFragment generalDialogFragment = GeneralDialogFragment.newInstance("title", "message");
                generalDialogFragment.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

}
