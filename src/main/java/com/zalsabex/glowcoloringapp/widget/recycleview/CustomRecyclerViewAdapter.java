/*
 * An abstract RecyclerView adapter base whose view holder only wraps the item view; subclasses
 * supply creation, binding and item count.
 */
package com.zalsabex.glowcoloringapp.widget.recycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CustomRecyclerViewAdapter extends RecyclerView.Adapter<CustomRecyclerViewAdapter.CustomRecycleViewHolder> {

    public static class CustomRecycleViewHolder extends RecyclerView.ViewHolder {

        public CustomRecycleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
