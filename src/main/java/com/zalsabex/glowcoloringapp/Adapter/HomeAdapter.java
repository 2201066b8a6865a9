/*
 * Feeds a RecyclerView of subcategory thumbnails sized from the screen height, with the row count
 * taken from share.subcategoryThumb and names from share.subCategoryName at the same index. Each
 * row prefers a PNG inside a per-subcategory folder under the "ZipData" folder. Without that
 * folder it loads the remote thumbnail, or, when there is no connection, shows a no-internet image
 * and clears the static thumbnailsShown flag. Rows 0, 4 and 9 are then overwritten with bundled ad
 * images that open a store listing, and row taps go to the OnItemClickListener with the bound
 * position.
 */
package com.zalsabex.glowcoloringapp.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.HomePageActivity;
import com.zalsabex.glowcoloringapp.Model.CommonData;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.DisplayMetricsHandler;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.NetworkManager;
import com.zalsabex.glowcoloringapp.Share.share;

import java.io.File;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Starts true and is set to false by any bind that finds neither a local folder nor a
     * connection; nothing in this class sets it back to true.
     */
    public static boolean thumbnailsShown = true;
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    DBAdapter database;

    /**
     * Accepts a data list but keeps no reference to it; as with the other constructor, all row
     * data comes from the static share lists. The listener must be non-null because every row tap
     * calls it.
     */
    public HomeAdapter(Context ctx, List<CommonData> datas, OnItemClickListener mOnItemClickListener) {
        this.mContext = ctx;
        this.mOnItemClickListener = mOnItemClickListener;
        database = new DBAdapter(mContext);
    }

    public HomeAdapter(Context ctx, OnItemClickListener mOnItemClickListener) {
        this.mContext = ctx;
        this.mOnItemClickListener = mOnItemClickListener;
        database = new DBAdapter(mContext);
    }

    @Override
    public int getItemCount() {
        // share.subCategoryName is read with the same positions, so it must have at least as many
        // entries as this list or binding throws IndexOutOfBoundsException.
        return share.subcategoryThumb.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, and with setIsRecyclable(false) below, visibility
        // changes and ad listeners stay on the row they were set for.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        final MenuItemViewHolder itemHolder = (MenuItemViewHolder) holder;
        // Both sides derive from screen height: on a 2000 px tall screen the image is 560 px high
        // and 600 px wide.
        itemHolder.iv_thumb.getLayoutParams().height = (int) (DisplayMetricsHandler.getScreenHeight() * 0.28);
        itemHolder.iv_thumb.getLayoutParams().width = (int) (DisplayMetricsHandler.getScreenHeight() * 0.30);
        // For a subcategory named "Birds" the folder is <ZipData>/Birds and the file loaded is
        // <ZipData>/Birds/Birds.png; the check is made on the folder path, not on the PNG.
        String folderPath = HomePageActivity.getFolder(mContext, "ZipData") + File.separator + share.subCategoryName.get(position);
        // Code to Load Glide.
        if (GlobalData.checkPath(new File(folderPath))) {
            // If the folder exists but holds no matching PNG, Glide shows the error drawable,
            // which is the same loading animation.
            Glide.with(mContext).load(new File(folderPath + File.separator + share.subCategoryName.get(position) + ".png").getAbsolutePath().toString()).placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.iv_thumb);
        } else {
            // Connectivity is checked on each bind, so rows bound after the connection returns
            // load remotely while rows bound earlier keep the no-internet image until rebound.
            if (!NetworkManager.isInternetConnected(mContext)) {
                HomeAdapter.thumbnailsShown = false;
                itemHolder.noInternet.setVisibility(View.VISIBLE);
                itemHolder.iv_thumb.setVisibility(View.GONE);
            } else {
                itemHolder.noInternet.setVisibility(View.GONE);
                itemHolder.iv_thumb.setVisibility(View.VISIBLE);
                // Unlike the category list, the entry is handed to Glide as it is, with no base
                // URL prepended.
                Glide.with(mContext).load(share.subcategoryThumb.get(position)).placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.iv_thumb);
            }
        }

        // Loading Ads Here...
        if (position == 0) {
            // The ad check runs after the thumbnail branch, so Glide's new request on the same
            // ImageView supersedes the thumbnail. Because it uses absolute positions, a list
            // shorter than 10 rows has fewer ad slots.
            Glide.with(mContext).load(R.drawable.drawing_ad_3).placeholder(R.drawable.drawing_ad_3).error(R.drawable.drawing_ad_3).into(itemHolder.iv_thumb);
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
        } else if (position == 4) {
            Glide.with(mContext).load(R.drawable.drawing_ad_2).placeholder(R.drawable.drawing_ad_2).error(R.drawable.drawing_ad_2).into(itemHolder.iv_thumb);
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
        } else if (position == 9) {
            Glide.with(mContext).load(R.drawable.drawing_ad_1).placeholder(R.drawable.drawing_ad_1).error(R.drawable.drawing_ad_1).into(itemHolder.iv_thumb);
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
        // Ad rows also get this listener, but their image consumes its own taps, so the row
        // callback only sees taps that land outside the image.
        itemHolder.itemView.setOnClickListener(new HomeAdapter.PositionClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    /**
     * Holds the thumbnail and the no-internet image from list_item; binding switches which one is
     * visible only when no local folder exists.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_thumb;

        public ImageView noInternet;

        public MenuItemViewHolder(View view) {
            super(view);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            noInternet = view.findViewById(R.id.noInternet);
        }
    }

    /**
     * Passes the position captured at bind time to the adapter's listener.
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
