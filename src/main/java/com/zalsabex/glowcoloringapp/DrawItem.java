/*
 * RecyclerView adapter that shows a grid of drawable resources. Tapping a cell saves that cell's
 * index as the background pattern and closes the host activity. Each bound thumbnail gets a
 * listener that captures its position, and setBackgroundPattern writes BACKGROUND_MODE 2 and
 * BACKGROUND_PATTERN to "My_Flowers", sets RESULT_OK and finishes.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DrawItem extends RecyclerView.Adapter<DrawLable> {
    public Activity activity;
    private Integer[] images;

    public DrawItem(Activity activity, Integer[] images) {

        this.activity = activity;
        this.images = images;
    }

    /**
     * pattern is the grid index; for example, tapping the third cell stores 2.
     */
    public static void setBackgroundPattern(Activity activity, int pattern) {
        SharedPreferences.Editor localEditor = activity.getSharedPreferences("My_Flowers", Context.MODE_PRIVATE).edit();
        localEditor.putInt("BACKGROUND_MODE", 2);
        localEditor.putInt("BACKGROUND_PATTERN", pattern);
        localEditor.apply();
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    public int getItemCount() {
        return images.length;
    }

    public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * position is captured at bind time, so the listener stores the index of the cell that was
     * bound.
     */
    public void onBindViewHolder(DrawLable drawLable, final int position) {
        drawLable.thumbnail.setImageResource(images[position]);
        drawLable.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DrawItem.setBackgroundPattern(DrawItem.this.activity, position);
            }
        });
    }

    public DrawLable onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new DrawLable(LayoutInflater.from(activity).inflate(R.layout.background_item, parent, false));
    }
}
