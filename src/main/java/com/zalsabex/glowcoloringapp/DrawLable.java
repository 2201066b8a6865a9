/*
 * Holds a grid cell's imgEffectType ImageView, looked up once, for DrawItem to fill on each bind.
 */
package com.zalsabex.glowcoloringapp;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

class DrawLable extends RecyclerView.ViewHolder {
    ImageView thumbnail;

    public DrawLable(View paramView) {
        super(paramView);
        thumbnail = paramView.findViewById(R.id.imgEffectType);
    }
}
