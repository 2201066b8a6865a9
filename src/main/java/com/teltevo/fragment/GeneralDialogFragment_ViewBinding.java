/*
 * Binds the four price TextViews of GeneralDialogFragment from a root view. The constructor looks
 * up each one by id with findRequiredViewAsType, which fails when a view is missing or of the
 * wrong type. unbind clears the target first and then nulls the fields, so a second call throws
 * IllegalStateException.
 */
package com.teltevo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsabex.glowcoloringapp.R;

public class GeneralDialogFragment_ViewBinding implements Unbinder {
  private GeneralDialogFragment target;

  @UiThread
  public GeneralDialogFragment_ViewBinding(GeneralDialogFragment target, View source) {
    this.target = target;

    target.tvCoin100 = Utils.findRequiredViewAsType(source, R.id.tv_coin100, "field 'tvCoin100'", TextView.class);
    target.tvCoin200 = Utils.findRequiredViewAsType(source, R.id.tv_coin200, "field 'tvCoin200'", TextView.class);
    target.tvCoin500 = Utils.findRequiredViewAsType(source, R.id.tv_coin500, "field 'tvCoin500'", TextView.class);
    target.tvRemoveAdsPrice = Utils.findRequiredViewAsType(source, R.id.tv_removeAdsPrice, "field 'tvRemoveAdsPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoin100 = null;
    target.tvCoin200 = null;
    target.tvCoin500 = null;
    target.tvRemoveAdsPrice = null;
  }
}
