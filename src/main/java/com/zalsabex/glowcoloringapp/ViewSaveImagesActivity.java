/*
 * Displays one saved JPEG picture from the app's image folder and lets the user share it, mark or
 * unmark it as a favourite, or delete it. onCreate shows a blocking progress dialog. After one
 * second it rebuilds the shared GlobalData.saveList through getAllphotos and wires the toolbar and
 * share buttons. After another second it loads the entry at GlobalData.selectGalleryImgPos into
 * the image view and closes the dialog. Every share and delete action reads its file path from
 * that same shared list and index, while favourite state lives in DBAdapter and is mirrored on
 * each list item.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Model.ViewPagerItem;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.view.TouchImageView;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import hari.bounceview.BounceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnClickListener so one onClick serves the share buttons and the favourite button,
 * telling them apart by view identity.
 */
public class ViewSaveImagesActivity extends AppCompatActivity implements OnClickListener {

    private static final String TAG = "ViewSaveImagesActivity";
    public AlertDialog alertDialogAndroid;
    public DBAdapter dbAdapter;
    public ImageView iv_ads;
    /**
     * Index into GlobalData.saveList of the picture shown; copied from
     * GlobalData.selectGalleryImgPos in onCreate and used by the favourite toggle.
     */
    public int currentposition = 0;
    public ImageView iv_fav;
    public TouchImageAdapter imageAdapter;
    public TextView tv_title;
    /**
     * Banner slot read from preferences in setLocalAds; any multiple of three picks ad 3, any
     * other even value picks ad 2, and the rest pick ad 1.
     */
    public int MY_SKETCH_AD_POINT = 0;
    private ImageButton iv_instagram;
    private ImageButton iv_whatsapp;
    private ImageButton iv_facebook;
    private ImageButton iv_share_image;
    private Dialog dialog;
    /**
     * Set from the from_fav extra; when true, delete is disabled and un-favouriting removes the
     * item and closes the screen.
     */
    private Boolean fromfav = false;
    ImageView img;
    Prefmanager prefmanager;
    private ImageButton iv_item_del;

    /**
     * Builds a fresh non-cancelable, untitled dialog with a transparent background on each call,
     * replacing the dialog field that dismissProgressDialog later closes.
     */
    private void showProgressDialog() {
        dialog = new Dialog(ViewSaveImagesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks PackageManager for the package's info; a NameNotFoundException means the package is
     * absent, so false is returned.
     */
    private boolean appInstalledOrNot(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException unused) {
        }
        return false;
    }

    /**
     * Closes the progress dialog only if it exists and is showing, and swallows any exception
     * raised while dismissing.
     */
    private void dismissProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Asks the media scanner to rescan one path. When isDelete is true and the scan yields a
     * content Uri, that media store row is also deleted, so galleries stop listing a file already
     * removed from disk.
     */
    private void scanFile(String path, final boolean isDelete) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String url, Uri uri) {
                    if (isDelete && uri != null) {
                        getContentResolver().delete(uri, null, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes all four share buttons to this activity's onClick; it must run after setToolbar,
     * which looks these views up.
     */
    private void setListner() {
        iv_share_image.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
    }

    private void setLocalAds() {
        // Rotate through the three promo banners on each visit
        MY_SKETCH_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SHARE_AD);
        // Advances the stored slot: 1 stores 2, 2 stores 3, 3 stores 1, and anything else, such as
        // 0, stores 2.
        if (MY_SKETCH_AD_POINT == 3) {
            prefmanager.setInt(Prefmanager.KEY_SHARE_AD, 1);
        } else if (MY_SKETCH_AD_POINT == 2) {
            prefmanager.setInt(Prefmanager.KEY_SHARE_AD, 3);
        } else {
            prefmanager.setInt(Prefmanager.KEY_SHARE_AD, 2);
        }
        iv_ads = findViewById(R.id.iv_ads);

        // The value read, not the one just stored, picks the banner: 0 or 3 gives ad 3, 2 gives ad
        // 2, and 1 gives ad 1, so visits starting from 1 show 1, 2, 3, 1 and so on.
        if (MY_SKETCH_AD_POINT % 3 == 0) {
            Glide.with(this)
                    .load(R.drawable.share_ad_3)
                    .placeholder(R.drawable.share_ad_3)
                    .error(R.drawable.share_ad_3)
                    .into(iv_ads);
            // Each banner hands its promoted package name to Global.goToPage when tapped.
            iv_ads.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.goToPage(ViewSaveImagesActivity.this, "com.musical.mpthree.musicplayer");
                }
            });
        } else if (MY_SKETCH_AD_POINT % 2 == 0) {
            Glide.with(this)
                    .load(R.drawable.share_ad_2)
                    .placeholder(R.drawable.share_ad_2)
                    .error(R.drawable.share_ad_2)
                    .into(iv_ads);
            iv_ads.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.goToPage(ViewSaveImagesActivity.this, "com.mindpuzzle.braintest.quiz");
                }
            });
        } else {
            Glide.with(this)
                    .load(R.drawable.share_ad_1)
                    .placeholder(R.drawable.share_ad_1)
                    .error(R.drawable.share_ad_1)
                    .into(iv_ads);
            iv_ads.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.goToPage(ViewSaveImagesActivity.this, "com.filmize.threedvideoeditor");
                }
            });
        }
    }

    /**
     * Looks up the toolbar buttons, reads from_fav into fromfav and sets up delete; it must run
     * before setListner, which uses the buttons found here.
     */
    private void setToolbar() {
        iv_share_image = findViewById(R.id.iv_share_image);
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_instagram = findViewById(R.id.iv_instagram);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_item_del = findViewById(R.id.iv_item_del);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            fromfav = intent.getBooleanExtra("from_fav", false);
        }
        // Delete is offered only when browsing all pictures; in favourites mode the button is
        // disabled and dimmed to half alpha.
        if (!fromfav) {
            iv_item_del.setEnabled(true);
            iv_item_del.setAlpha(1.0f);
        } else {
            iv_item_del.setEnabled(false);
            iv_item_del.setAlpha(0.5f);
        }
        iv_item_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the alert sound only while the shared sound flag is on.
                if (share.sound) {
                    GlobalData.setMusic(getResources().getString(R.string.alert), ViewSaveImagesActivity.this);
                }
                try {
                    // The dialog font is loaded from a file path given by GlobalData.getMusic; if
                    // that throws, the catch below skips the dialog entirely.
                    Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(getResources().getString(R.string.FontdinerdotcomHuggable), ViewSaveImagesActivity.this));
                    final Dialog popup = new Dialog(ViewSaveImagesActivity.this);
                    BounceView.addAnimTo(popup);
                    // Because the dialog is non-cancelable, only the close or yes buttons end it.
                    popup.setCancelable(false);
                    popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popup.setContentView(R.layout.delete_dailog);
                    popup.show();
                    ((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);
                    ((TextView) popup.findViewById(R.id.txt1)).setTypeface(typeface);
                    popup.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            popup.dismiss();
                        }
                    });
                    popup.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            if (GlobalData.saveList.size() > 0) {
                                File file = new File(GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getPath());
                                String path = GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getPath();
                                // file.delete() runs first and its result becomes isDelete, so the
                                // media store row is dropped only if the file really went; the
                                // activity then closes.
                                scanFile(path, file.delete());
                                finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If the target package is installed, sends the selected picture to it through a chooser as
     * image/png, using a Uri from getUri; otherwise opens that package's store page with a view
     * intent.
     */
    private void shareInFb() {
        Intent intent;
        if (appInstalledOrNot("com.facebook.katana")) {
            Intent intent2 = new Intent(Intent.ACTION_SEND);
            intent2.setPackage("com.facebook.katana");
            if (GlobalData.saveList.size() > 0) {
                // Skipped when the list is empty, so the share then carries no stream.
                intent2.putExtra(Intent.EXTRA_STREAM, getUri(new File(GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getPath()), this));
            }
            intent2.setType("image/png");
            intent = Intent.createChooser(intent2, "Share Picture");
        } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
        }
        startActivity(intent);
    }

    /**
     * Follows the same flow as shareInFb, but also attaches promo text and a read grant. When the
     * package is missing, it opens the store page and returns; only if no activity handles that
     * view intent does control reach the final startActivity with the same view intent.
     */
    private void shareInInstagram() {
        Intent intent;
        if (!appInstalledOrNot("com.instagram.android")) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                return;
            } catch (ActivityNotFoundException unused) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
            }
        } else {
            Intent intent2 = new Intent(Intent.ACTION_SEND);
            intent2.setPackage("com.instagram.android");
            if (GlobalData.saveList.size() > 0) {
                intent2.putExtra(Intent.EXTRA_STREAM, getUri(new File(GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getPath()), this));
            }
            intent2.putExtra(Intent.EXTRA_TEXT, "Make more pics with app link \n https://play.google.com/store/apps/details?id=" + getPackageName());
            intent2.setType("image/png");
            // A content Uri from FileProvider needs this read grant before the receiving app can
            // open the stream.
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent2, "Share Picture");
        }
        startActivity(intent);
    }

    /**
     * Shares the selected picture plus promo text with the named package through a chooser. If the
     * package is missing, a long toast is shown instead, and any exception is only printed.
     */
    private void shareInWhatsapp() {
        try {
            if (appInstalledOrNot("com.whatsapp")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                intent.setType("image/png");
                intent.putExtra("android.intent.extra.TEXT", "Make more pics with app link \n https://play.google.com/store/apps/details?id=" + getPackageName());
                if (GlobalData.saveList.size() > 0) {
                    intent.putExtra(Intent.EXTRA_STREAM, getUri(new File(GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getPath()), this));
                }
                startActivity(Intent.createChooser(intent, "Select"));
                return;
            }
            Toast.makeText(this, "Whatsapp have not been installed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds GlobalData.saveList from the .jpeg files in folderPath and returns every such file
     * found, ignoring the favourites filter. Each file is registered in dbAdapter, so dbAdapter
     * must exist before this runs.
     */
    public ArrayList<File> getAllphotos(String folderPath) {
        ArrayList<File> arrayList = new ArrayList<File>();
        try {
            GlobalData.saveList.clear();
            // A marker item whose path is the literal "ads" always goes in first; after the
            // descending sort it stays ahead of the absolute paths, because 'a' orders after '/'.
            ViewPagerItem viewPagerItem = new ViewPagerItem();
            viewPagerItem.setPath("ads");
            GlobalData.saveList.add(viewPagerItem);
            String savedFilePath = "";
            // savedfilepath is used only for the log line below and does not change which items
            // are added.
            if (getIntent().hasExtra("savedfilepath")) {
                savedFilePath = getIntent().getExtras().getString("savedfilepath");
            }
            File file = new File(folderPath);
            // A missing or unreadable folder gives null here, which leaves only the marker item
            // and skips the sort.
            if (file.listFiles() != null) {
                File[] listFiles = file.listFiles();
                for (File file2 : listFiles) {
                    // The extension is the text after the last dot, compared case-insensitively:
                    // photo.JPEG matches, photo.jpg does not.
                    String[] split = file2.toString().split("\\.");
                    if (split[split.length - 1].equalsIgnoreCase("jpeg")) {
                        arrayList.add(file2);
                        if (savedFilePath.equals(file2.getAbsolutePath()) && getIntent().getExtras().getString("is_saved").equals("true")) {
                            Log.e(TAG, "File path  : " + file2.getAbsolutePath());
                        }
                        // Registers the path with a false flag before is_fav is read back for the
                        // new item.
                        dbAdapter.addFavdata(file2.getAbsolutePath(), false);
                        ViewPagerItem viewPagerItem2 = new ViewPagerItem();
                        viewPagerItem2.setPath(file2.getAbsolutePath());
                        viewPagerItem2.setIs_fav(dbAdapter.is_fav(file2.getAbsolutePath()));
                        Intent intent = getIntent();
                        Boolean fromFavourites = Boolean.valueOf(false);
                        if (intent != null) {
                            fromFavourites = Boolean.valueOf(intent.getBooleanExtra("from_fav", false));
                        }
                        // In favourites mode only paths whose is_fav is true are listed; otherwise
                        // every jpeg is.
                        if (!fromFavourites) {
                            GlobalData.saveList.add(viewPagerItem2);
                        } else if (dbAdapter.is_fav(file2.getAbsolutePath())) {
                            GlobalData.saveList.add(viewPagerItem2);
                        }
                    }
                }
                // Sorts in descending case-insensitive path order, so for example .../b.jpeg comes
                // before .../a.jpeg.
                Collections.sort(GlobalData.saveList, new Comparator<ViewPagerItem>() {
                    @Override
                    public int compare(ViewPagerItem o1, ViewPagerItem o2) {
                        return o2.path.compareToIgnoreCase(o1.path);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * From API 24 uses FileProvider with the authority packageName plus ".provider", which must
     * match a provider declared for the app; older versions use a plain file Uri. Any exception,
     * such as a file outside the provider's configured paths, returns null.
     */
    public Uri getUri(File file, Context mContext) {
        try {
            if (VERSION.SDK_INT >= 24) {
                return FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
            }
            return Uri.fromFile(file);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Finishes directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * iv_fav gets its value only inside the first delayed task in onCreate, so the favourite
     * branch cannot match before then.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_share_image) {
            // For the generic share, the subject is the app name, the text carries the store
            // address, and the stream is the selected picture when the list is not empty.
            Intent shareintent = new Intent(Intent.ACTION_SEND);
            shareintent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
            shareintent.setType("image/png");
            shareintent.putExtra("android.intent.extra.TEXT", "Make more pics with app link \n https://play.google.com/store/apps/details?id=" + getPackageName());
            if (GlobalData.saveList.size() > 0) {
                shareintent.putExtra(Intent.EXTRA_STREAM, getUri(new File(GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getPath()), this));
            }
            startActivity(Intent.createChooser(shareintent, "Share Picture"));
        } else if (v == iv_facebook) {
            shareInFb();
        } else if (v == iv_instagram) {
            shareInInstagram();
        } else if (v == iv_whatsapp) {
            shareInWhatsapp();
        } else if (v == iv_fav) {
            if (share.sound) {
                GlobalData.setMusic(getResources().getString(R.string.favourite_sound), this);
            }
            // The favourite toggle acts on currentposition; an item not yet marked is flagged in
            // the database and on the item.
            if (!dbAdapter.is_fav(GlobalData.saveList.get(currentposition).getPath())) {
                dbAdapter.updateFav(GlobalData.saveList.get(currentposition).getPath(), true);
                GlobalData.saveList.get(currentposition).setIs_fav(true);
                iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fev_press));
            } else if (fromfav) {
                dbAdapter.updateFav(GlobalData.saveList.get(currentposition).getPath(), false);
                GlobalData.saveList.get(currentposition).setIs_fav(false);
                GlobalData.saveList.remove(currentposition);
                iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fev_normal));
                iv_fav.setClickable(false);
                onBackPressed();
            } else {
                // Outside favourites mode the item stays listed with its flag cleared.
                dbAdapter.updateFav(GlobalData.saveList.get(currentposition).getPath(), false);
                GlobalData.saveList.get(currentposition).setIs_fav(false);
                iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fev_normal));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_save_images);
        prefmanager = new Prefmanager(this);
        setLocalAds();
        // The dialog is non-cancelable and is closed only by the inner delayed task below.
        showProgressDialog();
        // Setup waits one second on a handler before finding views and scanning the folder.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Replaces the VM policy with one that enables no detections, so StrictMode VM
                // checks are off from here on.
                StrictMode.setVmPolicy(new VmPolicy.Builder().build());
                iv_fav = findViewById(R.id.iv_fav);
                tv_title = findViewById(R.id.tv_title);
                img = findViewById(R.id.img);
                Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(getResources().getString(R.string.RussoOneRegular), ViewSaveImagesActivity.this));

                TextView txt = findViewById(R.id.txt);
                txt.setTypeface(typeface);
                // dbAdapter is created before getAllphotos, which uses it.
                dbAdapter = new DBAdapter(getApplicationContext());
                iv_fav.setOnClickListener(ViewSaveImagesActivity.this);
                // The returned file list is ignored; only the effect on GlobalData.saveList
                // matters here.
                getAllphotos(GlobalData.IMAGE_PATH);
                setToolbar();
                setListner();
                if (GlobalData.saveList.size() > 0) {

                    // Starts at the index the previous screen stored; it must fall within
                    // saveList, counting the marker item at index 0.
                    currentposition = GlobalData.selectGalleryImgPos;
                    Global.printLog(" GlobalData.selectGalleryImgPos", "==" + GlobalData.selectGalleryImgPos);
                    Global.printLog(" currentposition", "==" + currentposition);

                    // A second one-second delay comes before the image is loaded and the progress
                    // dialog is closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Global.printLog("path==", "" + GlobalData.saveList.get(currentposition).getPath());

                            // Loads from disk while skipping the memory cache, so a picture
                            // rewritten under the same path is not shown from a cached bitmap.
                            Picasso.with(getApplicationContext())
                                    .load(new File(GlobalData.saveList.get(currentposition).getPath()))
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.progress_animation)
                                    .into(ViewSaveImagesActivity.this.img);
                            dismissProgressDialog();
                        }
                    }, 1000);

                    // Sets the heart icon from the item's stored flag; this runs at once, before
                    // the delayed image load.
                    if (GlobalData.saveList.get(GlobalData.selectGalleryImgPos).getIs_fav()) {
                        iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fev_press));
                    } else {
                        iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fev_normal));
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        // Stops SoundService each time this screen comes to the front.
        stopService(new Intent(getApplicationContext(), SoundService.class));
        super.onResume();
    }

    /**
     * Pager adapter that makes one zoomable TouchImageView per list entry. It keeps the list it is
     * given rather than a copy, so later changes to that list change getCount.
     */
    class TouchImageAdapter extends PagerAdapter {

        private Activity activity;
        private ArrayList<ViewPagerItem> saveList = new ArrayList<>();

        private TouchImageAdapter(Activity activity, ArrayList<ViewPagerItem> saveList) {
            this.activity = activity;
            this.saveList = saveList;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Each page object is the view itself, so removing the object removes the page.
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return saveList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This check holds because instantiateItem returns the very view it adds.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // Creates a new view for each page; Picasso fills it from the file asynchronously,
            // offline and without the memory cache.
            TouchImageView sample = new TouchImageView(container.getContext());
            sample.setScaleType(ImageView.ScaleType.FIT_CENTER);

            try {
                Picasso.with(activity)
                        .load(new File(saveList.get(position).getPath()))
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.progress_animation)
                        .into(sample);

                // Adds the view at full width with wrapped height; if the load setup throws, the
                // view is returned without being added.
                container.addView(sample, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return sample;
        }
    }
}
