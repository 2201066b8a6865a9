/*
 * Gallery screen that shows saved JPEG images from a fixed folder in a three-column grid. On every
 * resume it checks storage permission. If permission is granted, it creates the folder if needed,
 * fills the shared GlobalData.saveList with the .jpeg files sorted by path, switches between the
 * grid and an empty-state image, and builds a new adapter over that list. Tapping an item advances
 * a stored ad index, records the position in GlobalData and opens the single-image viewer. If
 * permission is missing it requests it, and the result callback runs the same loading path once
 * both grants come back positive.
 */
package com.zalsabex.glowcoloringapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.Adapter.SaveImageAdapter;
import com.zalsabex.glowcoloringapp.Model.ViewPagerItem;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.widget.recycleview.CustomRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyPhotosActivity extends AppCompatActivity {
    private static final String TAG = "MyPhotosActivity";
    public CustomRecyclerViewAdapter adapter;
    public RecyclerView rv_gallery;
    public ImageView iv_nophoto;
    private File[] listFile;
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    private RecyclerView.LayoutManager mLayoutManager;


    @SuppressLint("WrongViewCast")
    private void initView() {
        rv_gallery = findViewById(R.id.rv_gallery);
        iv_nophoto = findViewById(R.id.iv_nophoto);

    }


    private void initViewAction() {
        try {
            // When permission is missing this returns without loading; the request started in
            // checkPermission leads to onRequestPermissionsResult, which calls this method again.
            if (checkPermission()) {
                File folder = new File(GlobalData.IMAGE_PATH);
                if (!folder.exists()) {
                    System.out.print("No Folder");
                    // mkdir creates only the last path element, so the folder appears only if its
                    // parent already exists.
                    folder.mkdir();
                    System.out.print("Folder created");
                }
                if (folder.isDirectory()) {
                    listFile = folder.listFiles();
                    FilePathStrings = new String[listFile.length];
                    FileNameStrings = new String[listFile.length];
                    for (int i = 0; i < listFile.length; i++) {
                        FilePathStrings[i] = listFile[i].getAbsolutePath();
                        FileNameStrings[i] = listFile[i].getName();
                    }
                }
                // This runs even if the folder could not be created; listFiles then returns null,
                // the list stays empty and the empty-state image is shown.
                getAllphotos(GlobalData.IMAGE_PATH);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkPermission() {
        // Permission counts as missing only when both write and read are denied; the request asks
        // for both under request code 0.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loading runs only when both grants are positive; an empty result array shows the toast
        // instead.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Accept all permission for used by app.", Toast.LENGTH_SHORT).show();
        } else {
            initViewAction();
        }
    }

    /**
     * A new grid layout manager and a new adapter over saveList are created on every load.
     */
    private void getLayoutManagerRequest() {
            setGridLayoutManager();
            setAdapter();

    }

    private void setAdapter() {
        rv_gallery.setAdapter(adapter);
    }

    private void setGridLayoutManager() {
        try {
            rv_gallery.setHasFixedSize(true);
            mLayoutManager = new GridLayoutManager(this, 3);
            rv_gallery.setLayoutManager(mLayoutManager);
            adapter = new SaveImageAdapter(this, GlobalData.saveList, new SaveImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    int count = 0;
                    if(share.sound){
                        GlobalData.setMusic(getResources().getString(R.string.complate), MyPhotosActivity.this);}

                    try {
                        // The stored ad index is read from shared preferences; if the read throws,
                        // the index stays 0.
                        count = SharedPrefs.getInt(getApplicationContext(), "ad_index");
                    } catch (Exception e) {
                    }
                    try {
                        // The index wraps to 0 once it reaches the size of the full-ad list, and
                        // the stored value becomes one past the index used. For example, with 3
                        // ads and a stored value of 3, index 0 is used and 1 is saved.
                        if (count >= GlobalData.full_ad.size()) {
                            count = 0;
                            SharedPrefs.save(getApplicationContext(), "ad_index", 0);
                        }
                        GlobalData.AD_index = count;
                        SharedPrefs.save(getApplicationContext(), "ad_index", count + 1);
                        // The tapped position is passed to the viewer through GlobalData, not as
                        // an intent extra.
                        GlobalData.selectGalleryImgPos = position;
                        MyPhotosActivity.this.startActivity(new Intent(getApplicationContext(), ViewSaveImagesActivity.class));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
            if (getIntent().hasExtra("is_saved") && getIntent().getExtras().getString("is_saved").equals("true")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<File> getAllphotos(String rootPath) {
        ArrayList<File> al = new ArrayList<>();
        String savedFilePath = "";
        try {
            // The list is cleared first, so repeated resumes rebuild it instead of appending
            // duplicates.
            GlobalData.saveList.clear();
            if (getIntent().hasExtra("savedfilepath")) {
                savedFilePath = getIntent().getExtras().getString("savedfilepath");
            }
            File file = new File(rootPath);
            if (file.listFiles() != null) {
                File[] filesandfolders = file.listFiles();

                for (File singleFile : filesandfolders) {
                    // The text after the last dot of the full path is compared case-insensitively
                    // with "jpeg", so IMG.JPEG is kept while .jpg and .png files are skipped.
                    String[] arrfileName = singleFile.toString().split("\\.");
                    if (arrfileName[arrfileName.length - 1].equalsIgnoreCase("jpeg")) {
                        al.add(singleFile);

                        // check if Saved
                        if(savedFilePath.equals(singleFile.getAbsolutePath())){
                            if(getIntent().getExtras().getString("is_saved").equals("true")){
                            }
                            else {
                            }
                        }
                        ViewPagerItem viewPagerItem = new ViewPagerItem();
                        viewPagerItem.setPath(singleFile.getAbsolutePath());
                        GlobalData.saveList.add(viewPagerItem);
                    }
                }
                // All files come from one folder, so sorting by path ignoring case puts grid
                // positions in file-name order.
                Collections.sort(GlobalData.saveList, new Comparator<ViewPagerItem>() {
                    @Override
                    public int compare(ViewPagerItem lhs, ViewPagerItem rhs) {
                        return lhs.path.compareToIgnoreCase(rhs.path);
                    }
                });
                // The selected position is reset to 0 whenever a listing is read.
                GlobalData.selectGalleryImgPos = 0;
            }
            if (GlobalData.saveList.size() == 0) {
                iv_nophoto.setVisibility(View.VISIBLE);
                rv_gallery.setVisibility(View.GONE);
            } else {
                iv_nophoto.setVisibility(View.GONE);
                rv_gallery.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This sits in finally, so the grid and adapter are set up even when listing fails,
            // showing whatever entries were added before the exception.
            getLayoutManagerRequest();

        }
        // The returned list holds the same .jpeg files as saveList, but in directory order and
        // unsorted.
        return al;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back finishes this screen and starts the start screen as a new activity.
        Intent intent = new Intent(this, StartActivity.class);
        finish();
        startActivity(intent);
    }

    public void onClickFabNext(View view) {
        finish();
    }

    public void onClickCloseGallery(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_photos);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the foreground flag in GlobalData; it is set on resume and cleared on stop and
        // destroy.
        GlobalData.isInForeGround = true;
       // Loading runs on every resume, so images saved while this screen was away show up on
       // return.
       initViewAction();
    }

    @Override
    public void onStop() {
        super.onStop();
        GlobalData.isInForeGround = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalData.isInForeGround = false;
    }
}
