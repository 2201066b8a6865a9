/*
 * Shows saved images in a RecyclerView from a list of ViewPagerItem paths, sizing each tile from
 * the screen height and loading it with Picasso. An entry whose path is "ads" becomes a
 * promotional tile. It shows one of three bundled drawables chosen from Global.MY_SKETCH_AD_POINT
 * and calls Global.goToPage when tapped. Every other entry loads its file from disk and wires
 * three actions. A tap on the image goes to the supplied OnItemClickListener. The delete icon asks
 * for confirmation, then removes both the list entry and the file. The share icon sends the file
 * through a chooser using the URI from getUri.
 */
package com.zalsabex.glowcoloringapp.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.zalsabex.glowcoloringapp.Model.ViewPagerItem;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.widget.recycleview.CustomRecyclerViewAdapter;
import com.teltevo.utils.Global;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SaveImageAdapter extends CustomRecyclerViewAdapter {

    /**
     * Receives image taps with the bound position; it is wired only for file entries, never for
     * promotional tiles.
     */
    public OnItemClickListener mOnItemClickListener;
    public Activity activity;
    /**
     * Holds the caller's list itself rather than a copy, so a delete here also removes the entry
     * from the caller's list.
     */
    public ArrayList<ViewPagerItem> images;

    public SaveImageAdapter(Activity activity, ArrayList<ViewPagerItem> images, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.images = images;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CustomRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_saved_images, parent, false));
    }

    @Override
    public void onBindViewHolder(final CustomRecycleViewHolder holder1, final int position) {
        // onCreateViewHolder only ever creates Holder, so this cast holds for every row.
        final Holder holder = (Holder) holder1;

        // Any exception during binding is only printed, which can leave a recycled row showing
        // views and listeners from its previous binding.
        try {
            final String path = images.get(position).getPath();

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Width and height are both a quarter of GlobalData.screenHeight, so on a screen 1920
            // pixels high each tile is 480 by 480.
            holder.image.getLayoutParams().height = GlobalData.screenHeight / 4;
            holder.image.getLayoutParams().width = GlobalData.screenHeight / 4;

            // The match ignores case, so "ADS" also marks a promotional tile; such tiles hide both
            // icons and drop the padding and frame that file rows set.
            if (path.equalsIgnoreCase("ads")) {
                holder.iv_delete.setVisibility(View.GONE);
                holder.iv_item_share.setVisibility(View.GONE);
                holder.image.setPadding(0, 0, 0, 0);
                holder.image.setBackground(null);
                // The modulo 3 test runs first, so a value of 6 picks the third drawable, 4 picks
                // the second and 5 picks the first.
                if (Global.MY_SKETCH_AD_POINT % 3 == 0) {
                    Picasso.with(activity).load(R.drawable.my_skech_ad_3).placeholder(R.drawable.my_skech_ad_3).error(R.drawable.my_skech_ad_3).into(holder.image);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Global.goToPage(activity, "com.musical.mpthree.musicplayer");
                        }
                    });
                } else if (Global.MY_SKETCH_AD_POINT % 2 == 0) {
                    Picasso.with(activity).load(R.drawable.my_skech_ad_2).placeholder(R.drawable.my_skech_ad_2).error(R.drawable.my_skech_ad_2).into(holder.image);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Global.goToPage(activity, "com.mindpuzzle.braintest.quiz");
                        }
                    });
                } else {
                    Picasso.with(activity).load(R.drawable.my_skech_ad_1).placeholder(R.drawable.my_skech_ad_1).error(R.drawable.my_skech_ad_1).into(holder.image);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Global.goToPage(activity, "com.filmize.threedvideoeditor");
                        }
                    });
                }

            } else {
                // Visibility, padding and background are set explicitly because a recycled holder
                // may last have shown a promotional tile.
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.iv_item_share.setVisibility(View.VISIBLE);
                holder.image.setPadding(4, 4, 13, 14);
                holder.image.setBackground(activity.getResources().getDrawable(R.drawable.template_thumb));

                // OFFLINE together with NO_CACHE makes Picasso skip its memory cache, so a file
                // rewritten at the same path shows its new content; the progress animation shows
                // while loading and on failure.
                Picasso.with(activity).load(new File(path))
                        .networkPolicy(NetworkPolicy.OFFLINE).memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation)
                        .into(holder.image);

                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });

                holder.iv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getResources().getString(R.string.msg_delete));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The position captured at bind time selects the entry;
                                // notifyDataSetChanged rebinds every row, so rows after the
                                // removed one get listeners carrying their shifted positions.
                                images.remove(position);
                                new File(path).delete();
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                });
                holder.iv_item_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            File newFile = new File(path);
                            // If the file no longer exists, nothing happens and no message is
                            // shown.
                            if (newFile.exists()) {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("image/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, getUri(newFile, activity));
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "" + activity.getResources().getString(R.string.app_name));
                                // The chooser carries the file stream, the app name as subject and
                                // GlobalData.SHARE_LINK as text.
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, GlobalData.SHARE_LINK);
                                activity.startActivity(Intent.createChooser(sharingIntent, "Share " + activity.getResources().getString(R.string.app_name)));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From API 24 returns a content URI from FileProvider under the authority "<package
     * name>.provider". getUriForFile needs a provider registered with that authority whose paths
     * cover the file and throws otherwise; the share handler catches that. Below API 24 it returns
     * a plain file URI.
     */
    public Uri getUri(File file, Context context) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    public int getItemCount() {
        // Promotional entries count as items alongside files.
        return images.size();
    }

    /**
     * Looks up the image and the two action icons once per inflated row, so each bind reuses them.
     */
    public class Holder extends CustomRecyclerViewAdapter.CustomRecycleViewHolder {
        public ImageView image;
        public ImageView iv_delete, iv_item_share;

        public Holder(View view) {
            super(view);
            this.image = view.findViewById(R.id.ivItemGridImage);
            this.iv_delete = view.findViewById(R.id.iv_delete);
            this.iv_item_share = view.findViewById(R.id.iv_item_share);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
