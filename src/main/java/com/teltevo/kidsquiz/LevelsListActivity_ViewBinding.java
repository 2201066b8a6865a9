/*
 * Binds LevelsListActivity's recycler, back button, coin text, coin container and ad view from a
 * source view, failing if any ID is missing. The back and coin views both route to the single
 * onViewClicked handler. Each listener passes the tapped view so the handler can tell them apart
 * by ID. unbind clears the fields and listeners once and throws if called again.
 */
package com.teltevo.kidsquiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsabex.glowcoloringapp.R;
import com.google.android.gms.ads.AdView;

public class LevelsListActivity_ViewBinding implements Unbinder {
  private LevelsListActivity target;

  /**
   * Kept so unbind can remove the back view's listener after target.ivBack is nulled.
   */
  private View ivBackView;

  private View lnrCoinView;

  @UiThread
  public LevelsListActivity_ViewBinding(LevelsListActivity target) {
    // Searches the whole window layout for each ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelsListActivity_ViewBinding(final LevelsListActivity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view p0, whose ID the activity's switch uses to choose between
        // finishing and opening the coin dialog.
        target.onViewClicked(p0);
      }
    });
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_coin, "field 'lnrCoin' and method 'onViewClicked'");
    target.lnrCoin = Utils.castView(view, R.id.lnr_coin, "field 'lnrCoin'", LinearLayout.class);
    lnrCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsListActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.ivBack = null;
    target.tvCoin = null;
    target.lnrCoin = null;
    target.adView = null;

    // Removing the listeners releases the activity reference each listener captured.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lnrCoinView.setOnClickListener(null);
    lnrCoinView = null;
  }
}
