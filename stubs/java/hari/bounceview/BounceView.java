// Stand-in for hari.bounceview's BounceView (not served by any registry here): when the dialog is shown,
// its window bounces in (scales up from small with an overshoot).
package hari.bounceview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class BounceView {

    private BounceView() {
    }

    public static void addAnimTo(final Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                View view = dialog.getWindow().getDecorView();
                view.setScaleX(0.5f);
                view.setScaleY(0.5f);
                view.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
            }
        });
    }
}
