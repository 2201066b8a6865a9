/*
 * Feeds a RecyclerView of category thumbnails whose row count and data come from the static list
 * share.categoryThumb, not from anything passed in. Each bind loads either a local PNG named after
 * the category or a remote image built from share.live plus the category's thumbnail path, both
 * through Glide. Rows 0, 7 and 11 then have that image replaced by a bundled ad drawable whose tap
 * opens a store listing. Every row passes taps, with the position it was bound at, to the
 * OnItemClickListener given at construction.
 */
package com.zalsabex.glowcoloringapp.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    public OnItemClickListener mOnItemClickListener;

    /**
     * Row-tap callback; it receives the tapped view and the position captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    DBAdapter database;
    /**
     * The listener is called on every row tap without a null check, so it must be non-null; the
     * DBAdapter is opened with the same context.
     */
    public CategoryAdapter(Context ctx, OnItemClickListener mOnItemClickListener) {
        this.mContext = ctx;
        this.mOnItemClickListener = mOnItemClickListener;
        database = new DBAdapter(mContext);
    }

    @Override
    public int getItemCount() {
        Log.e("data", String.valueOf(share.categoryThumb.size()));
        // The static list is read on each call, so changes to share.categoryThumb appear only
        // after the owner notifies the adapter.
        return share.categoryThumb.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never passes a
        // holder bound for one position to a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With the per-position view type, marking the holder non-recyclable keeps each row's
        // views, including any ad click listener set below, tied to a single position.
        holder.setIsRecyclable(false);
        final MenuItemViewHolder itemHolder = (MenuItemViewHolder) holder;
        // If images are offline display them, otherwise show online images
        String filePath = share.categoryThumb.get(position).getCname()+".png";
        if (GlobalData.CfilePath(filePath, mContext)) {
            Glide.with(mContext).load(GlobalData.CgetPath(filePath, mContext)).placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.iv_thumb);
        } else {
            // The remote URL is plain string concatenation of share.live and getCthumb(), so any
            // separator must already be part of one of them. Placeholder and error are the same
            // animation, so a failed load keeps showing the loading indicator.
            Glide.with(mContext).load(share.live + share.categoryThumb.get(position).getCthumb()).placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.iv_thumb);
        }
       // Display Ads on set Position..

        if (position == 0) {
            // Glide replaces the earlier request on the same ImageView, so on ad rows the category
            // thumbnail started above is superseded by the bundled ad image.
            Glide.with(mContext).load(R.drawable.cat_ad_3).placeholder(R.drawable.cat_ad_3).error(R.drawable.cat_ad_3).into(itemHolder.iv_thumb);
            // The image consumes taps on itself, so on ad rows those taps open the store page
            // instead of reaching the row listener set at the end of this method.
            itemHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.musical.mpthree.musicplayer")));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.musical.mpthree.musicplayer")));
                    }
                }
            });
        } else if (position == 7) {
            // Same pattern as row 0 with another drawable and listing; the check uses absolute
            // positions, so with fewer than 8 categories this slot never appears.
            Glide.with(mContext).load(R.drawable.cat_ad_2).placeholder(R.drawable.cat_ad_2).error(R.drawable.cat_ad_2).into(itemHolder.iv_thumb);
            itemHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mindpuzzle.braintest.quiz")));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mindpuzzle.braintest.quiz")));
                    }
                }
            });
        } else if (position == 11) {
            // With fewer than 12 categories this third ad slot does not exist.
            Glide.with(mContext).load(R.drawable.cat_ad_1).placeholder(R.drawable.cat_ad_1).error(R.drawable.cat_ad_1).into(itemHolder.iv_thumb);
            itemHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.filmize.threedvideoeditor")));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.filmize.threedvideoeditor")));
                    }
                }
            });
        }
        // The captured position is what the callback receives; it stays the value from this bind
        // until the row is bound again.
        itemHolder.itemView.setOnClickListener(new CategoryAdapter.PositionClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item1,parent, false));
    }

    /**
     * Caches the views from list_item1 so binding does not search the view tree each time.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_thumb;
        TextView categoryName;

        public MenuItemViewHolder(View v) {
            super(v);
            categoryName = v.findViewById(R.id.categotyName);
            iv_thumb = v.findViewById(R.id.iv_thumb);
        }
    }
    /**
     * Carries one bind-time position to the adapter's listener; a new instance is created on every
     * bind.
     */
    class PositionClickListener implements View.OnClickListener {
        final int position;
        PositionClickListener(int pos) {
            position = pos;
        }
        @Override
        public void onClick(View v) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

}
