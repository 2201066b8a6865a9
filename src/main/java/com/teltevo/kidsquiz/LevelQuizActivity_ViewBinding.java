/*
 * Binds LevelQuizActivity to its layout using ButterKnife helpers: the constructor looks up each
 * required view by resource ID inside a source view and stores it in the activity's field. It also
 * attaches click listeners that forward taps on the play, levels, coin and back views to the
 * matching activity handlers. unbind reverses this exactly once: it nulls the target first and
 * throws on any later call. The four views with listeners are also kept in this binding's own
 * fields, so unbind can detach their listeners after the activity's fields are cleared.
 */
package com.teltevo.kidsquiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsabex.glowcoloringapp.R;
import com.teltevo.utils.TypeWriterView;
import com.google.android.gms.ads.AdView;

public class LevelQuizActivity_ViewBinding implements Unbinder {
  private LevelQuizActivity target;

  /**
   * Holds the same View instance that got the play listener, so unbind can remove that listener
   * even though target.ivplay is nulled first.
   */
  private View ivPlayView;

  private View ivLevelsView;

  private View lnrCoinView;

  private View ivBackView;

  @UiThread
  public LevelQuizActivity_ViewBinding(LevelQuizActivity target) {
    // Uses the window's decor view as the search root, so every ID lookup covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelQuizActivity_ViewBinding(final LevelQuizActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception thrown when the ID is absent or the
    // view is not a TextView; a missing view therefore stops binding at this line.
    target.tvlevelno = Utils.findRequiredViewAsType(source, R.id.tvlevelno, "field 'tvlevelno'", TextView.class);
    // Clickable views are found untyped first, so one lookup serves both the typed field cast and
    // the listener registration.
    view = Utils.findRequiredView(source, R.id.ivplay, "field 'ivplay' and method 'onPlayClicked'");
    target.ivplay = Utils.castView(view, R.id.ivplay, "field 'ivplay'", ImageView.class);
    ivPlayView = view;
    // The anonymous listener captures target, so the view keeps a reference to the activity until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.tvque = Utils.findRequiredViewAsType(source, R.id.tvque, "field 'tvque'", TypeWriterView.class);
    view = Utils.findRequiredView(source, R.id.iv_levels, "field 'ivLevels' and method 'onLevelsClicked'");
    target.ivLevels = Utils.castView(view, R.id.iv_levels, "field 'ivLevels'", ImageView.class);
    ivLevelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelsClicked();
      }
    });
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_coin, "field 'lnrCoin' and method 'onCoinClicked'");
    target.lnrCoin = Utils.castView(view, R.id.lnr_coin, "field 'lnrCoin'", LinearLayout.class);
    lnrCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoinClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.ivQueImg = Utils.findRequiredViewAsType(source, R.id.iv_queImg, "field 'ivQueImg'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.lnrans1 = Utils.findRequiredViewAsType(source, R.id.lnrans1, "field 'lnrans1'", LinearLayout.class);
    target.lnrans2 = Utils.findRequiredViewAsType(source, R.id.lnrans2, "field 'lnrans2'", LinearLayout.class);
    target.lnrans3 = Utils.findRequiredViewAsType(source, R.id.lnrans3, "field 'lnrans3'", LinearLayout.class);
    target.lnrans4 = Utils.findRequiredViewAsType(source, R.id.lnrans4, "field 'lnrans4'", LinearLayout.class);
    target.pRl = Utils.findRequiredViewAsType(source, R.id.p_rl, "field 'pRl'", PercentRelativeLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
    target.lnrMain = Utils.findRequiredViewAsType(source, R.id.lnr_main, "field 'lnrMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelQuizActivity target = this.target;
    // A second unbind fails loudly here instead of calling setOnClickListener on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before any field is touched.
    this.target = null;

    target.tvlevelno = null;
    target.ivplay = null;
    target.tvque = null;
    target.ivLevels = null;
    target.tvCoin = null;
    target.lnrCoin = null;
    target.ivBack = null;
    target.ivQueImg = null;
    target.adView = null;
    target.lnrans1 = null;
    target.lnrans2 = null;
    target.lnrans3 = null;
    target.lnrans4 = null;
    target.pRl = null;
    target.bannerContainer = null;
    target.lnrMain = null;

    // Detaching the listeners drops the references the views hold to the activity through the
    // captured target.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivLevelsView.setOnClickListener(null);
    ivLevelsView = null;
    lnrCoinView.setOnClickListener(null);
    lnrCoinView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
