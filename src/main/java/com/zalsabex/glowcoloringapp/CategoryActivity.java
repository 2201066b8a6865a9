/*
 * Shows a two-column grid of drawing categories from the server and opens HomePageActivity for the
 * tapped one. onCreate sets up ads, the Retrofit service and the views, then calls LoadData.
 * LoadData either calls the category API or, once the static share.is_start flag has been cleared,
 * redisplays the lists already held in the static share class. A successful response fills
 * share.categoryThumb and share.subcategoryList and inserts empty placeholder entries. It then
 * runs LoadMethod to cache each category thumbnail on disk before DisplayList builds the adapter,
 * and a blocking progress dialog stays up from the request until LoadMethod finishes or the call
 * fails.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalsabex.glowcoloringapp.Adapter.CategoryAdapter;
import com.zalsabex.glowcoloringapp.ApiCall.CategoryMainResponse;
import com.zalsabex.glowcoloringapp.ApiCall.Categorydatum;
import com.zalsabex.glowcoloringapp.ApiCall.Drawingdatum;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Retrofit.ApiClient;
import com.zalsabex.glowcoloringapp.Retrofit.ApiService;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.NetworkManager;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.ads.AppAdmobUtils;
import com.zalsabex.glowcoloringapp.ads.BannerAndFullAD;
import com.teltevo.utils.Prefmanager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

    public SharedPreferences mPrefs;
    public DBAdapter database;
    private GridLayoutManager mLayoutManager;
    public RecyclerView recyclerViewHome;
    public Context context;
    /**
     * Static flag set true in onResume and false in onStop and onDestroy, so it reads true from
     * resume until the activity stops; onPause leaves it unchanged.
     */
    public static boolean isInForeGround;
    private CategoryAdapter homeAdapter;
    private ApiService mApiService;
    public Context ctx;
    /**
     * Non-cancelable progress dialog created by getdata; LoadMethod.onPostExecute dismisses and
     * nulls it, and a failed request dismisses it directly.
     */
    Dialog dialog;
    public LinearLayout ll_no_internet_home;
    public FragmentActivity activity;
    public static ProgressDialog mProgressDialog;

    private AdView adView;
    FrameLayout adBar;
    Prefmanager prefmanager;

    private void findResources() {
        ctx = this;
        // The font file path comes from GlobalData.getMusic given the font name resource, and the
        // same typeface is applied to both title TextViews.
        Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(ctx.getResources().getString(R.string.RussoOneRegular), ctx));
        ((TextView) findViewById(R.id.txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt1)).setTypeface(typeface);
        recyclerViewHome = findViewById(R.id.recyclerViewHome);
        recyclerViewHome.setHasFixedSize(true);
        // Two columns per row; setHasFixedSize above tells RecyclerView that adapter changes do
        // not alter its own size.
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewHome.setLayoutManager(mLayoutManager);

        ll_no_internet_home = findViewById(R.id.ll_no_internet_home);
    }

    private void getdata() {
        // Relies on mApiService and context, so onCreate must set both before LoadData reaches
        // this point.
        Call<CategoryMainResponse> call = mApiService.getCategoryNameList();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        call.enqueue(new Callback<CategoryMainResponse>() {
            @Override
            public void onResponse(Call<CategoryMainResponse> call, Response<CategoryMainResponse> response) {
                try {

                    // A null body throws NullPointerException on the next line, and the catch
                    // below then only dismisses the dialog, so the grid is not shown.
                    CategoryMainResponse categoryMainResponse = response.body();
                    share.subcategoryList = categoryMainResponse.getDrawingdata();
                    share.categoryThumb = categoryMainResponse.getCategorydata();

                    // Example: 10 categories from the server become 11 after this insert, 12 after
                    // the insert at index 7 (since 11 ≥ 7), and 13 after the insert at index 11
                    // (since 12 ≥ 11). Each inserted Categorydatum is empty, and each size check
                    // keeps its add within bounds.
                    share.categoryThumb.add(0, new Categorydatum());

                    if (share.categoryThumb.size() >= 5 + 2) share.categoryThumb.add(5 + 2, new Categorydatum());

                    if (share.categoryThumb.size() >= 9 + 2) share.categoryThumb.add(9 + 2, new Categorydatum());

                    // Drawings follow the same pattern at indices 0, 4 and 9; for example, 8
                    // drawings become 9, then 10 with the insert at index 4, then 11 with the
                    // insert at index 9 since 10 ≥ 9.
                    share.subcategoryList.add(0, new Drawingdatum());
                    if (share.subcategoryList.size() >= 3 + 1) share.subcategoryList.add(3 + 1, new Drawingdatum());
                    if (share.subcategoryList.size() >= 7 + 2) share.subcategoryList.add(7 + 2, new Drawingdatum());
                    // Clearing the static flag makes later LoadData calls in this process skip the
                    // network and reuse the lists held in share.
                    share.is_start = false;

                    // The dialog stays up while thumbnails download; LoadMethod's onPostExecute
                    // dismisses it and then calls DisplayList.
                    new LoadMethod().execute();

                } catch (Exception e) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CategoryMainResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    private void init() {
        database = new DBAdapter(this);
        mPrefs = getPreferences(MODE_PRIVATE);
        activity = this;
        LoadData();
    }

    private void loadBanner() {
        // Users who bought ad removal get an empty, hidden ad bar instead of a banner.
        if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)) {
            adView = new AdView(this);
            AppAdmobUtils.showBanner(this, adView, adBar);
        } else {
            adBar.removeAllViews();
            adBar.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
    }

    /**
     * Each call creates a new adapter. The click handler reads share.categoryThumb by adapter
     * position, so the adapter's positions must line up with that list, placeholder entries
     * included.
     */
    public void DisplayList(Boolean isSelect) {
        recyclerViewHome.setVisibility(View.VISIBLE);
        homeAdapter = new CategoryAdapter(CategoryActivity.this, new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (share.sound)
                    GlobalData.setMusic(context.getResources().getString(R.string.btn_click), context);
                // Crashlytics and Answers are started only when a connection exists, and any
                // failure there is swallowed so the category still opens.
                if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
                    try {
                        Fabric.with(CategoryActivity.this, new Crashlytics());
                        Fabric.with(CategoryActivity.this, new Answers());
                        if (Fabric.isInitialized())
                            Answers.getInstance().logCustom(new CustomEvent(share.categoryThumb.get(position).getCname()));
                    } catch (Exception e) {
                    }
                }
                Intent in = new Intent(CategoryActivity.this, HomePageActivity.class);
                // HomePageActivity receives the category id under the "CategoryID" extra key.
                in.putExtra("CategoryID", share.categoryThumb.get(position).getCid());
                startActivity(in);
            }
        });
        recyclerViewHome.setAdapter(homeAdapter);
        ll_no_internet_home.setVisibility(View.GONE);
        mPrefs.edit();

        share.datalist1.clear();
        homeAdapter.notifyDataSetChanged();
    }

    public void LoadData() {
        // share.is_start stays true until a successful response in getdata clears it. Without a
        // connection, the grid is hidden and the no-internet layout is shown instead.
        if (share.is_start) {
            if (NetworkManager.isInternetConnected(activity)) {
                getdata();


            } else {
                recyclerViewHome.setVisibility(View.GONE);
                ll_no_internet_home.setVisibility(View.VISIBLE);
            }
        } else {
            DisplayList(true);

        }
    }

    public void RetryClick(View v) {

        // Rechecks connectivity before rerunning LoadData; the offline branch toggles the same two
        // views as LoadData does.
        if (NetworkManager.isInternetConnected(activity)) {

            recyclerViewHome.setVisibility(View.VISIBLE);
            ll_no_internet_home.setVisibility(View.GONE);

            LoadData();
        } else {

            recyclerViewHome.setVisibility(View.GONE);
            ll_no_internet_home.setVisibility(View.VISIBLE);
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category2);
        prefmanager = new Prefmanager(this);
        // The completion listener is empty, and the banner load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adBar = findViewById(R.id.adBar);
        // Posting runs loadBanner on the UI thread once adBar is attached, instead of during
        // onCreate itself.
        adBar.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        // Any exception during setup is swallowed, leaving the screen without its grid.
        try {
            context = this;
            mApiService = ApiClient.getClient().create(ApiService.class);
            share.app_id = share.current_id;

            findResources();
            setListeners();
            init();

        } catch (Exception e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        CategoryActivity.isInForeGround = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {

        CategoryActivity.isInForeGround = false;

        super.onDestroy();
    }

    @Override
    public void onStop() {
        CategoryActivity.isInForeGround = false;
        super.onStop();
    }

    /**
     * Runs after the category response and saves each thumbnail into the app-private "users"
     * directory, so a given file name is fetched only once.
     */
    class LoadMethod extends AsyncTask<Void, Void, Void> {

        private LoadMethod() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any exception ends the whole loop, so later thumbnails are not tried; doInBackground
            // still returns normally and onPostExecute runs.
            try {

                for (int i = 0; i < share.categoryThumb.size(); i++) {
                    // Files are keyed by category name, and an existing file with that name is
                    // reused without contacting the server.
                    String filename = share.categoryThumb.get(i).getCname() + ".png";
                    URL url = new URL(share.live + share.categoryThumb.get(i).getCthumb());
                    File root = context.getDir("users", MODE_PRIVATE);
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    File destFile = new File(root, filename);
                    if (!destFile.exists()) {
                        HttpURLConnection connection = null;
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        InputStream inputStream = null;
                        int responseCode = connection.getResponseCode();
                        // Any status other than 200 leaves inputStream null, so that category is
                        // skipped.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.getInputStream();
                        }
                        if (inputStream == null) continue;
                        FileOutputStream outStream = new FileOutputStream(destFile);
                        int lengthOfFile = connection.getContentLength();
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        // read returns -1 at end of stream, so the > 0 test stops the copy there.
                        while ((length = inputStream.read(buffer)) > 0) {
                            outStream.write(buffer, 0, length);
                        }
                        //close the output stream when complete
                        outStream.close();
                        inputStream.close();
                        connection.disconnect();
                        // Tells the media scanner about the new file; the completion callback does
                        // nothing.
                        MediaScannerConnection.scanFile(context,
                                new String[]{destFile.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    } else {
                        continue;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // Runs on the UI thread. The dialog is nulled in finally, and the grid is shown
                // whether or not the downloads succeeded.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {

            } finally {
                dialog = null;
            }
            DisplayList(true);
        }
    }

}
