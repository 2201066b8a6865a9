/*
 * Shows the subcategories of one category in a two-column grid and opens the chosen drawing in one
 * of three modes. LoadSubC filters the shared subcategory list into three parallel lists in share,
 * and tapping an item runs LoadData. LoadData either parses an already-unzipped drawing or
 * downloads its zip through DownloadZipFile, whose completion callback also runs LoadMethod.
 * LoadMethod turns the drawing's JSON into an ImageObject, stores it in preferences and opens the
 * mode dialog. Each mode button may show an interstitial ad and then reads that stored object back
 * to start the matching drawing screen, while isOpening blocks overlapping taps until the flow
 * ends.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.Adapter.HomeAdapter;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Model.ImageObject;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.NetworkManager;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.ads.BannerAndFullAD;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;

import hari.bounceview.BounceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity and listener for the back button, and receiver of DownloadZipFile's completion
 * callbacks.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener, DownloadZipFile.DownloadCompletionInterface {
    public RecyclerView recyclerViewHome;
    public static ImageView iv_back;
    /**
     * Set to the current activity in onCreate; static, so it points at the latest instance
     * created.
     */
    public static HomePageActivity instance;
    /**
     * Read from the launching intent's "CategoryID" extra; LoadSubC keeps only subcategories whose
     * getCid() equals it.
     */
    public static String categoryId;
    private HomeAdapter homeAdapter;
    public Context ctx;
    public FragmentActivity activity;
    public LinearLayout ll_no_internet_home;
    public SharedPreferences mPrefs;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * True from onResume until onStop or onDestroy; onPause leaves it unchanged.
     */
    public static boolean isInForeGround;
    /**
     * obj is refilled from the "offlineObject" preference by each getNextData variant; temp_obj is
     * the object LoadMethod builds and saves.
     */
    public static ImageObject obj, temp_obj;
    final DBAdapter dba = new DBAdapter(this);
    String zipUrl;
    Dialog popup;
    /**
     * Static, so it is shared by every instance and survives recreation. Starting at 6 sends the
     * first mode pick down the ad path; the mode handlers then reset it to 0 and raise it by one
     * on each later pick.
     */
    public static int counter = 6;
    ImageView stepbtn, expertbtn, fillbtn;
    Prefmanager prefmanager;
    DownloadZipFile downloadAsyncTask;
    /**
     * Created in init and used by LoadMethod to add one row per step image.
     */
    public static DBAdapter database;
    /**
     * Destination passed to DownloadZipFile: the R.string.ZipFolder entry inside the private
     * "ZipData" directory.
     */
    String filePath;
    /**
     * Set when a grid item is tapped, so further taps are ignored. Every path that ends the flow
     * clears it: a failed or skipped download, no connection, the dialog's close button, or a mode
     * screen being started.
     */
    boolean isOpening = false;


    @Override
    public void onResume() {
        super.onResume();
        // Marks the activity as visible; it is cleared again in onStop and onDestroy.
        isInForeGround = true;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        isInForeGround = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isInForeGround = false;
        super.onDestroy();
    }

    /**
     * Parses the unzipped JSON for the tapped drawing on a background thread, records each image
     * in the database and saves the result as the "offlineObject" preference; then shows the mode
     * dialog on the UI thread.
     */
    class LoadMethod extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {
            ArrayList<ImageObject.dataobj> data = new ArrayList<>();
            ImageObject temp = (new Gson()).fromJson(mPrefs.getString("currentObject" + share.app_id, ""), ImageObject.class);
            SharedPreferences.Editor editor = mPrefs.edit();
            try {
                // share.subCategoryName and share.clicked_pos must already match the tapped grid
                // item. The name is used as the folder name, the JSON file name and the key of the
                // top-level array, so "Rose" reads ZipData/Rose/Rose.json and its "Rose" array.
                String drawingName = share.subCategoryName.get(share.clicked_pos);
                File path = getFolder(ctx, "ZipData");
                // readFromFile returns "" when the file cannot be read; new JSONObject("") then
                // throws JSONException, which the outer catch handles, so nothing is saved.
                String json = readFromFile(path, drawingName + "/" + drawingName + ".json");
                JSONObject jsonObject = new JSONObject(json);
                temp_obj = new ImageObject();
                JSONArray jsonArray = jsonObject.getJSONArray(drawingName);
                    // This catch wraps the whole loop, so a missing key or bad element stops the
                    // parse there. Elements already added to data are still saved below.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            ImageObject.dataobj tempData = new ImageObject.dataobj();
                            tempData.app_id = object1.getString("app_id");
                            tempData.id = object1.getString("id");
                            tempData.category = object1.getString("category");
                            tempData.type = object1.getString("type");
                            JSONArray jsonArraySteps = object1.getJSONArray("steps");
                            ArrayList<ImageObject.dataobj.stepobj> steps = new ArrayList<>();
                            // Only the first entry of "steps" is read; any later entries are
                            // ignored.
                            JSONObject object2 = jsonArraySteps.getJSONObject(0);
                            ImageObject.dataobj.stepobj step = new ImageObject.dataobj.stepobj();
                            step.position_string = object2.getString("position_string");
                            step.step = object2.getString("step");
                            JSONArray jsonArrayImages = object2.getJSONArray("images_path");
                            ArrayList<ImageObject.dataobj.stepobj.imageobj1> images = new ArrayList<>();
                            for (int x = 0; x < jsonArrayImages.length(); x++) {
                                ImageObject.dataobj.stepobj.imageobj1 imageobj = new ImageObject.dataobj.stepobj.imageobj1();
                                JSONObject object = jsonArrayImages.getJSONObject(x);
                                imageobj.imagePath = object.getString("image_path");
                                images.add(imageobj);
                                // position_string is a comma-separated list with one entry per
                                // image, matched by index x. With "a,b" and three images, the
                                // third insert reads positionString[2]; the exception it throws is
                                // swallowed, and that row is skipped.
                                String[] positionString = step.position_string.split(",");
                                try {
                                    // Rows are keyed by drawing id and 1-based image number, so
                                    // parsing the same drawing again adds no duplicates.
                                    if (!database.CheckIsDataAlreadyInDBorNot("tbl_svgdata", tempData.id, String.valueOf(x + 1)))
                                        try {
                                            database.insertData(tempData.app_id, tempData.id, imageobj.imagePath, x + 1, 0, "Null", "Blob", positionString[x], "Null", 0);
                                        } catch (Exception e) {
                                        }
                                } catch (Exception e) {
                                }
                            }

                            step.imagesPath = images;
                            steps.add(step);
                            tempData.steps = steps;
                            data.add(tempData);
                        }
                    } catch (Exception e){}



                // Saved under a key that includes share.app_id, so each app id keeps its own
                // parsed drawing. The getNextData methods read it back from the same key.
                temp_obj.data = data;
                editor.putString("offlineObject" + share.app_id, new Gson().toJson(temp_obj));
                // commit writes synchronously, which is acceptable here because this runs off the
                // UI thread; the object is stored before onPostExecute opens the dialog.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // Runs even when parsing failed. In that case the mode handlers find no saved
                // object and do nothing.
                DisplayCustomDialog(share.clicked_pos);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ap_center);
        prefmanager = new Prefmanager(this);
        ctx = this;
        instance = this;
        // Starts loading the exit interstitial, passing the purchase flag read from Prefmanager.
        BannerAndFullAD.loadInterstitialAdForExitHomePage(getApplicationContext(), prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED));
        isOpening = false;
        Typeface russometrics = Typeface.createFromFile(GlobalData.getMusic(ctx.getResources().getString(R.string.RussoOneRegular), ctx));
        ((TextView) findViewById(R.id.txt)).setTypeface(russometrics);
        share.app_id = share.current_id;
        findResources();
        setListeners();
        init();
    }


    /**
     * Rebuilds share.subcategoryThumb, subcategoryId and subCategoryName for categoryId on a
     * background thread, then fills the grid.
     */
    class LoadSubC extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... param) {
            try {
                share.subcategoryThumb.clear();
                share.subcategoryId.clear();
                share.subCategoryName.clear();
                // Each match adds one entry to each of the three lists, so they stay the same
                // length and a grid position indexes all three.
                for (int i = 0; i < share.subcategoryList.size(); i++) {
                    if (categoryId.equals(share.subcategoryList.get(i).getCid())) {
                        share.subcategoryThumb.add(share.live + share.subcategoryList.get(i).getThumb());
                        share.subcategoryId.add(share.subcategoryList.get(i).getZip());
                        share.subCategoryName.add(share.subcategoryList.get(i).getFileName());
                    }
                }
                // Empty strings are inserted at index 0, then at 4 and 9 if the list is long
                // enough. With 10 matches the sizes go 11, 12, 13, leaving real items at 1-3, 5-8
                // and 10-12. With 3 matches: 4, then 5, and no insert at 9.
                share.subcategoryThumb.add(0, new String());
                if (share.subcategoryThumb.size() >= 4) share.subcategoryThumb.add(4, new String());
                if (share.subcategoryThumb.size() >= 9) share.subcategoryThumb.add(9, new String());
                // The same inserts are applied to the id and name lists, so all three lists keep
                // the same positions.
                share.subcategoryId.add(0, new String());
                if (share.subcategoryId.size() >= 4) share.subcategoryId.add(4, new String());
                if (share.subcategoryId.size() >= 9) share.subcategoryId.add(9, new String());
                share.subCategoryName.add(0, new String());
                if (share.subCategoryName.size() >= 4) share.subCategoryName.add(4, new String());
                if (share.subCategoryName.size() >= 9) share.subCategoryName.add(9, new String());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Runs on the UI thread after the lists are rebuilt.
                DisplayList(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the app-private directory of this name from Context.getDir, creating it with mkdirs
     * only if it is missing.
     */
    public static File getFolder(Context context, String foldername) {
        File folder = context.getDir(foldername, Context.MODE_PRIVATE);
        if (!folder.exists())
            folder.mkdirs();
        return folder;
    }

    private void init() {
        database = new DBAdapter(this);
        mPrefs = getPreferences(MODE_PRIVATE);
        activity = this;
        // This location is used only as the download destination. LoadData and LoadMethod look for
        // the unzipped drawing folders directly under "ZipData".
        filePath = new File(getFolder(this, "ZipData").toString(), (getString(R.string.ZipFolder))).toString();
        new LoadSubC().execute();
    }

    /**
     * Reads a file under path line by line and joins the lines with no separators. It returns ""
     * if the file cannot be opened or read.
     */
    public static String readFromFile(File path, String jsonFileName) {
        String jsonString = "";
        try {
            InputStream inputStream = new FileInputStream(new File(path, jsonFileName));
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
            inputStream.close();
            jsonString = stringBuilder.toString();
        } catch (IOException e) {
        }
        return jsonString;
    }

    private void findResources() {
        // Must run before init, because LoadSubC filters by this value.
        categoryId = getIntent().getStringExtra("CategoryID");
        recyclerViewHome = findViewById(R.id.recyclerViewHome);
        ll_no_internet_home = findViewById(R.id.ll_no_internet_home);
        iv_back = findViewById(R.id.iv_back);
    }

    private void setListeners() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBack(null);
                break;
        }
    }


    /**
     * Reloads the grid only when a connection is available; with no connection a tap does nothing.
     */
    public void RetryClick(View view) {
        if (NetworkManager.isInternetConnected(this.activity)) {
            new LoadSubC().execute();
        }
    }

    /**
     * Used by the back button with a null view; it just finishes the activity.
     */
    public void onBack(View view) {
        finish();
    }

    private void DisplayList(Boolean i) {
        try {
            recyclerViewHome.setHasFixedSize(true);
            // Two columns; the grid is rebuilt with a new adapter each time LoadSubC finishes.
            mLayoutManager = new GridLayoutManager(this, 2);
            recyclerViewHome.setLayoutManager(mLayoutManager);
            recyclerViewHome.setVisibility(View.VISIBLE);
            homeAdapter = new HomeAdapter(this, new HomeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    try {
                        // Ignores taps while a drawing is already being opened. The flag is
                        // cleared on every exit path of LoadData, the dialog and the mode methods.
                        if (!isOpening) {
                            isOpening = true;
                            if (share.sound) {
                                GlobalData.setMusic(activity.getResources().getString(R.string.btn_click), activity);
                            }
                            // The position must be stored before DownloadJson, because LoadData
                            // and LoadMethod look up the name and zip id through
                            // share.clicked_pos.
                            share.clicked_pos = position;
                            share.bitmap = null;
                            share.currentStep = 0;
                            DownloadJson();
                        }
                    } catch (Exception exp) {
                    }
                }
            });
            recyclerViewHome.setAdapter(homeAdapter);
            // Hides the no-connection layout once a list has been set.
            ll_no_internet_home.setVisibility(View.GONE);

            mPrefs.edit();
            homeAdapter.notifyDataSetChanged();
        } catch (Exception exp) {
        }
    }


    private void DownloadJson() {
        LoadData();
    }

    /**
     * If the drawing's folder already exists under "ZipData", it is parsed straight away.
     * Otherwise it is downloaded when a connection is available; with no connection the tap is
     * released and nothing happens.
     */
    public void LoadData() {
        // The zip URL is share.live plus the zip entry stored for this position by LoadSubC.
        zipUrl = share.live + share.subcategoryId.get(share.clicked_pos);
        if (GlobalData.checkPath(new File(getFolder(ctx, "ZipData") + "/" + share.subCategoryName.get(share.clicked_pos)))) {
            new LoadMethod().execute();
        } else {
            if (NetworkManager.isInternetConnected(ctx)) {
                // While HomeAdapter.thumbnailsShown is false, a tap only refreshes the grid and
                // sets the flag. The next tap on an item that has not been downloaded starts the
                // download.
                if (HomeAdapter.thumbnailsShown == false) {
                    homeAdapter.notifyDataSetChanged();
                    HomeAdapter.thumbnailsShown = true;
                    isOpening = false;
                    return;
                }
                downloadAsyncTask = new DownloadZipFile(this, this);
                // DownloadZipFile reports back through onDownloadComplete or onDownloadFailed,
                // which either parse the drawing or release isOpening.
                downloadAsyncTask.execute(zipUrl, filePath);
            } else {
                isOpening = false;
            }
        }
    }

    /**
     * Builds the mode dialog for the drawing at position. It cannot be cancelled, so it closes
     * only through the close button or once a mode screen has been started.
     */
    public void DisplayCustomDialog(final int position) {
        if (share.sound) {
            GlobalData.setMusic(ctx.getResources().getString(R.string.popup), ctx);
        }
        share.bitmap = null;
        popup = new Dialog(this);
        BounceView.addAnimTo(popup);
        popup.setCancelable(false);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.setContentView(R.layout.mode_layout);
        popup.show();
        Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(ctx.getResources().getString(R.string.FontdinerdotcomHuggable), ctx));
        ((TextView) popup.findViewById(R.id.steptxt)).setTypeface(typeface);
        ((TextView) popup.findViewById(R.id.expertxt)).setTypeface(typeface);
        ((TextView) popup.findViewById(R.id.filltxt)).setTypeface(typeface);
        stepbtn = popup.findViewById(R.id.stepbtn);
        fillbtn = popup.findViewById(R.id.fillbtn);
        expertbtn = popup.findViewById(R.id.expertbtn);
        final ImageButton closebtn = popup.findViewById(R.id.close);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without picking a mode releases the tap lock so another item can be
                // opened.
                isOpening = false;
                stepbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                expertbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                fillbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                popup.dismiss();
            }
        });

        stepbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is acted on 300 ms after the tap, so the check mark set below shows
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Global.printLog("stepbtn_counter===", "===" + counter);
                        // Counter trace: it starts at 6, so pick 1 takes the ad path and resets it
                        // to 0. Picks 2 to 7 raise it to 6, so pick 8 takes the ad path again. The
                        // same counter is shared by all three modes.
                        if (counter == 6) {
                            if (!isFinishing()) {
                                if (BannerAndFullAD.isNetworkAvailable(HomePageActivity.this))
                                    showAdmobExitInterstitialAdMainAct(HomePageActivity.this);
                                else
                                    getNextData();
                            }
                            // In this handler the reset is outside the isFinishing check.
                            counter = 0;
                        } else {
                            counter++;
                            getNextData();
                        }
                    }
                }, 300);
                stepbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.check));
                expertbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                fillbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
            }
        });


        expertbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-stores the dialog's position before starting the expert screen.
                        share.clicked_pos = position;
                        Global.printLog("expertbtn_counter===", "===" + counter);
                        if (counter == 6) {
                            // the counter is only reset when the activity is still active
                            if (!isFinishing()) {
                                if (BannerAndFullAD.isNetworkAvailable(HomePageActivity.this))
                                    showAdmobExitInterstitialAdMainAct1(HomePageActivity.this);
                                else
                                    getNextData1();
                                counter = 0;
                            }
                        } else {
                            counter++;
                            getNextData1();
                        }
                    }
                }, 300);
                stepbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                expertbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.check));
                fillbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
            }
        });

        fillbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Global.printLog("fillbtn_counter===", "===" + counter);
                        if (counter == 6) {
                            // the counter is only reset when the activity is still active
                            if (!isFinishing()) {
                                if (BannerAndFullAD.isNetworkAvailable(HomePageActivity.this))
                                    showAdmobExitInterstitialAdMainAct2(HomePageActivity.this);
                                else
                                    getNextData2();
                                counter = 0;
                            }
                        } else {
                            counter++;
                            getNextData2();
                        }
                    }
                }, 300);

                stepbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                expertbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.uncheck));
                fillbtn.setImageDrawable(ContextCompat.getDrawable(HomePageActivity.this, R.drawable.check));
            }
        });
    }

    public Context getCnt() {
        return ctx;
    }

    /**
     * Opens step mode with the first parsed item. It passes that item's id, the image count of its
     * first step as the step count, and <ZipData>/<name>/<name>.png as the image.
     */
    public void getNextData() {
        obj = (new Gson()).fromJson(mPrefs.getString("offlineObject" + share.app_id, ""), ImageObject.class);
        // Gson returns null for the "" default, so nothing opens and the dialog stays up when no
        // drawing was saved.
        if (obj != null && !obj.data.isEmpty()) {
            String path =  getFolder(ctx, "ZipData") + File.separator + share.subCategoryName.get(share.clicked_pos) + File.separator + share.subCategoryName.get(share.clicked_pos) + ".png";
            go2MainActivity(obj.data.get(0).id, obj.data.get(0).steps.get(0).imagesPath.size(), path);
            isOpening = false;
            popup.dismiss();
        }
    }

    public void getNextData1() {
        // Uses the same png path as step mode, but checks only that a saved object exists.
        String path = getFolder(ctx, "ZipData") + File.separator + share.subCategoryName.get(share.clicked_pos) + File.separator + share.subCategoryName.get(share.clicked_pos) + ".png";
        obj = (new Gson()).fromJson(mPrefs.getString("offlineObject" + share.app_id, ""), ImageObject.class);
        if (obj != null) {
            Intent intent1 = new Intent(ctx, CustomDrawActivity.class);
            intent1.putExtra("image", path);
            intent1.putExtra("title", "Flower");
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            isOpening = false;
            popup.dismiss();
        }
    }

    public void getNextData2() {

        obj = (new Gson()).fromJson(mPrefs.getString("offlineObject" + share.app_id, ""), ImageObject.class);
        // Unlike the other two modes, this passes only "<name>.png" as the image, with no folder.
        String path = share.subCategoryName.get(share.clicked_pos) + ".png";
        if (obj != null) {
            Intent intent1 = new Intent(ctx, FillPaintActivity.class);
            intent1.putExtra("image", path);
            intent1.putExtra("title", "Flower");
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            isOpening = false;
            popup.dismiss();
        }
    }

    /**
     * Stores the step count in share.totalSteps before starting MainActivity1, and passes the id,
     * step count and image path as extras.
     */
    public void go2MainActivity(String imageid, int noOfSteps, String path) {
        share.totalSteps = noOfSteps;
        Intent intent = new Intent(getCnt(), MainActivity1.class);
        intent.putExtra("image_id", imageid);
        intent.putExtra("sizeOfsteps", noOfSteps);
        intent.putExtra("image", path);
        intent.putExtra("title", "Flower");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);

    }


    /**
     * Shows the exit interstitial when ads are not purchased, the network is up and the ad is
     * loaded. Closing the ad loads a fresh one and then continues to step mode. Every other branch
     * goes straight to getNextData.
     */
    public void showAdmobExitInterstitialAdMainAct(final Context context) {
        try {
            if (!((Activity) context).isFinishing()) {
                boolean showAdwhenPaymentDone = prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED);
                if (!showAdwhenPaymentDone) {
                    if (BannerAndFullAD.isNetworkAvailable(HomePageActivity.this)) {
                        if ((BannerAndFullAD.interstitialAdForExit != null) && (BannerAndFullAD.interstitialAdForExit.isLoaded())) {
                            BannerAndFullAD.interstitialAdForExit.show();
                        } else {
                            getNextData();
                        }
                        BannerAndFullAD.interstitialAdForExit.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Loads the next ad before continuing, so a later seventh pick can
                                // show it.
                                BannerAndFullAD.interstitialAdForExit.loadAd(new AdRequest.Builder().build());
                                getNextData();
                            }
                        });
                    } else {
                        getNextData();
                    }
                } else {
                    getNextData();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same ad flow as the step-mode version, but it continues to getNextData1 for expert mode.
     */
    public void showAdmobExitInterstitialAdMainAct1(final Context context) {
        try {
            if (!((Activity) context).isFinishing()) {
                boolean showAdwhenPaymentDone = prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED);
                if (!showAdwhenPaymentDone) {
                    if (BannerAndFullAD.isNetworkAvailable(HomePageActivity.this)) {
                        if ((BannerAndFullAD.interstitialAdForExit != null) && (BannerAndFullAD.interstitialAdForExit.isLoaded())) {
                            BannerAndFullAD.interstitialAdForExit.show();
                        } else {
                            getNextData1();
                        }
                        BannerAndFullAD.interstitialAdForExit.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAdForExit.loadAd(new AdRequest.Builder().build());
                                getNextData1();
                            }
                        });
                    } else {
                        getNextData1();
                    }
                } else {
                    getNextData1();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same ad flow again, but it continues to getNextData2 for fill mode.
     */
    public void showAdmobExitInterstitialAdMainAct2(final Context context) {
        try {
            if (!((Activity) context).isFinishing()) {
                boolean showAdwhenPaymentDone = prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED);
                if (!showAdwhenPaymentDone) {
                    if (BannerAndFullAD.isNetworkAvailable(HomePageActivity.this)) {
                        if ((BannerAndFullAD.interstitialAdForExit != null) && (BannerAndFullAD.interstitialAdForExit.isLoaded())) {
                            BannerAndFullAD.interstitialAdForExit.show();
                        } else {
                            getNextData2();
                        }
                        BannerAndFullAD.interstitialAdForExit.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                BannerAndFullAD.interstitialAdForExit.loadAd(new AdRequest.Builder().build());
                                getNextData2();
                            }
                        });
                    } else {
                        getNextData2();
                    }
                } else {
                    getNextData2();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDownloadComplete() {
        new LoadMethod().execute();
    }

    @Override
    public void onDownloadFailed() {
        isOpening = false;
    }

}
