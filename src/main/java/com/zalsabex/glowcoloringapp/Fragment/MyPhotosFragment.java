/*
 * Shows the saved coloring images as a two-column grid, with a promotional tile fixed in the first
 * slot. onCreateView finds the views and advances a stored three-step rotation that picks which
 * store listing the tile opens. Every onResume then checks storage permission, makes sure the
 * image folder exists, refills the shared GlobalData.saveList from the .jpeg files in it and
 * builds a fresh adapter over that list. Clicking an image stores its position in GlobalData and
 * opens ViewSaveImagesActivity. The static isInForeGround flag is true between onResume and
 * onStop.
 */
package com.zalsabex.glowcoloringapp.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.Adapter.SaveImageAdapter;
import com.zalsabex.glowcoloringapp.Interface.FragmentCommunicator;
import com.zalsabex.glowcoloringapp.Model.ViewPagerItem;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.ViewSaveImagesActivity;
import com.zalsabex.glowcoloringapp.widget.recycleview.CustomRecyclerViewAdapter;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyPhotosFragment extends Fragment implements FragmentCommunicator {
    /**
     * Set true in onResume and false in onStop and onDestroy; it is static, so every instance of
     * this fragment shares one value.
     */
    public static boolean isInForeGround;

    public CustomRecyclerViewAdapter adapter;
    Context context;
    public ImageView iv_nophoto;
    public RecyclerView rv_gallery;
    /**
     * Filled by initViewAction from the folder listing, with one entry per file of any type in
     * listing order; the grid itself is fed from GlobalData.saveList instead.
     */
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    private File[] listFile;
    private RecyclerView.LayoutManager mLayoutManager;
    private View rootView;
    Prefmanager prefmanager;

    /**
     * All three FragmentCommunicator callbacks have empty bodies, so calls through that interface
     * have no effect on this fragment.
     */
    @Override
    public void communicateToCustomDraw() {

    }

    @Override
    public void communicateToMyPhotos() {
    }

    @Override
    public void communicateToFav() {
    }

    /**
     * Returns true when at least one of the write and read storage permissions is granted. Only
     * when both are missing does it ask for both, with request code 0, and return false; nothing
     * is loaded until onRequestPermissionsResult or the next onResume.
     */
    private boolean checkPermission() {
        if ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Rebuilds the layout manager and adapter in that order, so setAdapter installs the adapter
     * that was just created over the current saveList.
     */
    private void getLayoutManagerRequest() {
        setGridLayoutManager();
        setAdapter();
    }

    /**
     * Must run after rootView is inflated, because the views are looked up from it; it also
     * advances the ad rotation once per view creation.
     */
    private void initView() {
        rv_gallery = rootView.findViewById(R.id.rv_gallery);
        iv_nophoto = rootView.findViewById(R.id.iv_nophoto);

        prefmanager = new Prefmanager(getContext());

        // Global.MY_SKETCH_AD_POINT keeps the value read here for the clicks that follow, while
        // the stored value moves on for the next view.
        Global.MY_SKETCH_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SKETCH_AD);

        // The stored value cycles 1 → 2 → 3 → 1, and any other value, including 0, is followed by
        // 2. For example, reading 2 keeps 2 for this view and stores 3.
        if (Global.MY_SKETCH_AD_POINT == 3) {
            prefmanager.setInt(Prefmanager.KEY_SKETCH_AD, 1);
        } else if (Global.MY_SKETCH_AD_POINT == 2) {
            prefmanager.setInt(Prefmanager.KEY_SKETCH_AD, 3);
        } else {
            prefmanager.setInt(Prefmanager.KEY_SKETCH_AD, 2);
        }

    }

    private void initViewAction() {

        // If something fails before getAllphotos runs, for example a null listing, the exception
        // is printed and the grid stays as it was.
        try {
            if (checkPermission()) {
                File myDirFile = new File(GlobalData.IMAGE_PATH);
                if (!myDirFile.exists()) {
                    System.out.print("No Folder");
                    // mkdir creates only the last folder level. If a parent is missing it returns
                    // false, and getAllphotos then finds no listing and shows the no-photo image.
                    myDirFile.mkdir();
                    System.out.print("Folder created");
                }

                // Collect the paths and names of the files in the folder
                if (myDirFile.isDirectory()) {
                    listFile = myDirFile.listFiles();
                    FilePathStrings = new String[listFile.length];
                    FileNameStrings = new String[listFile.length];

                    for (int i = 0; i < listFile.length; i++) {
                        FilePathStrings[i] = (listFile[i].getAbsolutePath());
                        FileNameStrings[i] = listFile[i].getName();
                    }
                }

                // The returned file list is not kept; the grid reads GlobalData.saveList, which
                // this call refills.
                getAllphotos(GlobalData.IMAGE_PATH);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void setAdapter() {
        this.rv_gallery.setAdapter(this.adapter);
    }


    /**
     * Builds a two-column grid and a new SaveImageAdapter over GlobalData.saveList. Index 0 of
     * that list is the promotional placeholder that getAllphotos adds.
     */
    private void setGridLayoutManager() { //2 grid images

        try {
            rv_gallery.setHasFixedSize(true);
            this.mLayoutManager = new GridLayoutManager(getActivity(), 2);
            rv_gallery.setLayoutManager(this.mLayoutManager);
            this.adapter = new SaveImageAdapter(getActivity(), GlobalData.saveList, new SaveImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int selectGalleryImgPos) {

                    // The click sound plays only while the shared share.sound switch is on.
                    if (share.sound) {
                        GlobalData.setMusic(context.getResources().getString(R.string.complate), context);
                    }

                    try {

                        Global.printLog("=== clicked", "=i==" + selectGalleryImgPos);

                        // Index 0 is the promotional tile, not an image. It opens a store listing
                        // chosen by MY_SKETCH_AD_POINT and returns without changing
                        // selectGalleryImgPos.
                        if (selectGalleryImgPos == 0) {

                            Global.printLog("ads clicked", "=MY_SKETCH_AD_POINT==" + Global.MY_SKETCH_AD_POINT);

                            // The remainder tests pick the listing: 3 or 0 gives this first one, 2
                            // gives the second, and 1 gives the third.
                            if (Global.MY_SKETCH_AD_POINT % 3 == 0) {
                                try {
                                    // The market: URI needs an app store installed to handle it;
                                    // if none does, the ActivityNotFoundException branch opens the
                                    // same listing on the web.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.musical.mpthree.musicplayer")));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.musical.mpthree.musicplayer")));
                                }
                            } else if (Global.MY_SKETCH_AD_POINT % 2 == 0) {
                                //quizmaster
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mindpuzzle.braintest.quiz")));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mindpuzzle.braintest.quiz")));
                                }
                            } else {
                                //3dvideoeditor
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.filmize.threedvideoeditor")));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.filmize.threedvideoeditor")));
                                }
                            }
                            return;
                        }

                        // The viewer learns which item to show only through this shared field. It
                        // holds the adapter position, so position 1 is the first image.
                        GlobalData.selectGalleryImgPos = selectGalleryImgPos;

                        Intent intent = new Intent(getActivity(), ViewSaveImagesActivity.class);
                        startActivity(intent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // When the host was started with is_saved set to "true", the host is finished and the
            // viewer is opened with is_saved set to "false".
            if (getActivity().getIntent().hasExtra("is_saved") && getActivity().getIntent()
                    .getExtras().getString("is_saved").equals("true")) {
                Intent intent = new Intent(getActivity(), ViewSaveImagesActivity.class);
                intent.putExtra("is_saved", "false");
                getActivity().finish();
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refills GlobalData.saveList with a promotional placeholder plus each file directly under
     * rootPath whose text after the last dot is "jpeg" in any letter case, so ".jpg" files are
     * skipped. It sorts the list by path and switches between the grid and the no-photo image. The
     * finally block rebuilds the grid even after an exception. Returns the matched files in
     * listing order, unsorted.
     */
    public ArrayList<File> getAllphotos(String rootPath) {
        ArrayList<File> listFiles = new ArrayList<File>();
        try {

            ArrayList<String> listImages = new ArrayList<String>();
            GlobalData.saveList.clear();

            // The path "ads" marks index 0 as the promotional tile; listImages gets an empty entry
            // so it stays aligned with saveList.
            ViewPagerItem adItem = new ViewPagerItem();
            adItem.setPath("ads");
            GlobalData.saveList.add(adItem);
            listImages.add("");

            File rootDir = new File(rootPath);
            // listFiles() returns null when the folder is missing or unreadable. Then only the
            // placeholder remains and the no-photo image is shown.
            if(rootDir.listFiles()!=null) {
                for (File file : rootDir.listFiles()) {
                    String[] nameParts = file.toString().split("\\.");
                    // Splitting the whole path on dots leaves the extension as the last piece:
                    // /x/a.b.jpeg gives "jpeg". A path with no dot yields the whole path, which
                    // starts with "/" and so never matches.
                    String extension = nameParts[(-1 + nameParts.length)];
                    if (extension.equalsIgnoreCase("jpeg")) {
                        listFiles.add(file);

                        if (!"".equals(file.getAbsolutePath())) {

                        } else {
                            String isSaved = getActivity().getIntent().getExtras().getString("is_saved");
                            if (isSaved.equals("true")) {

                            }
                        }

                        ViewPagerItem imageobj = new ViewPagerItem();
                        imageobj.setPath(file.getAbsolutePath());
                        GlobalData.saveList.add(imageobj);
                        listImages.add(file.getAbsolutePath());
                    }

                }

                // Sorts descending by path, ignoring case. The placeholder stays first because "a"
                // sorts after the "/" that starts each absolute path, so "ads" leads in descending
                // order.
                Collections.sort(GlobalData.saveList, new Comparator<ViewPagerItem>() {
                    @Override
                    public int compare(ViewPagerItem o1, ViewPagerItem o2) {
                        return (o2.path.compareToIgnoreCase(o1.path));
                    }
                });

                // Resets the shared selection to the placeholder slot after every rebuild.
                GlobalData.selectGalleryImgPos = 0;

            }

            // A size of 1 means only the placeholder is present, so there are no saved images.
            if (GlobalData.saveList.size() <= 1) {
                iv_nophoto.setVisibility(View.VISIBLE);
                rv_gallery.setVisibility(View.GONE);
            } else {
                try {
                    iv_nophoto.setVisibility(View.GONE);
                    rv_gallery.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getLayoutManagerRequest();
        }
        return listFiles;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_gallery_photos, container, false);

        // Applies a process-wide StrictMode VM policy that logs activity leaks and every other
        // violation it detects; the policy is set again on each view creation.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks().detectAll().penaltyLog().build());

        // The click handler uses this context to play the sound, so it must be set before any
        // click can arrive.
        context = getContext();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads only when the first and second results are both granted; otherwise it shows a
        // toast and leaves the grid as it was.
        if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initViewAction();
        } else {
            Toast.makeText(getActivity(), "Accept all permission for used by app.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeGround = true;
        // Reloads the folder on every resume, so images saved elsewhere show up when the user
        // returns.
        initViewAction();
    }

    @Override
    public void onStop() {
        super.onStop();
        isInForeGround = false;
    }
}
