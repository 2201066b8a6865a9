/*
 * Shows the saved JPEG images that the database marks as favourites in a two-column grid, and
 * opens the viewer activity when one is tapped. Each onResume runs initViewAction, which checks
 * storage permission, makes sure the image folder exists and calls getAllphotos. getAllphotos
 * resets the shared GlobalData.saveList to an "ads" placeholder, collects the folder's JPEG paths
 * into data and sorts them. Its finally block then always runs getLayoutManagerRequest, which
 * filters data through DBAdapter.is_fav into saveList, sets the empty-state view, and builds and
 * attaches the adapter. The static isInForeGround flag records whether a fragment instance is
 * between resume and stop.
 */
package com.zalsabex.glowcoloringapp.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Interface.FragmentCommunicator;
import com.zalsabex.glowcoloringapp.Model.ViewPagerItem;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.ViewSaveImagesActivity;
import com.zalsabex.glowcoloringapp.widget.recycleview.CustomRecyclerViewAdapter;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavFragment extends Fragment implements FragmentCommunicator {
    /**
     * Set true in onResume and false in onStop and onDestroy; being static, it reflects whichever
     * instance changed it last.
     */
    public static boolean isInForeGround;
    Context context;

    public CustomRecyclerViewAdapter adapter;
    private View rootView;
    public RecyclerView rv_gallery;
    public ImageView iv_nophoto;

    /**
     * Filled by initViewAction from the image folder listing; the grid itself is built from data,
     * not from these arrays.
     */
    private File[] listFile;
    private String FilePathStrings[];
    private String FileNameStrings[];

    private RecyclerView.LayoutManager mLayoutManager;
    public DBAdapter dba;

    /**
     * Every JPEG entry of the image folder, sorted by path in descending order; rebuilt on each
     * getAllphotos call and read by setGridLayoutManager, which tags each kept favourite with its
     * index here.
     */
    ArrayList<ViewPagerItem> data;
    Prefmanager prefmanager;

    /**
     * Requests both storage permissions and returns false only when neither write nor read is
     * granted; if either one is granted it returns true without asking. The answer to a request
     * arrives asynchronously, so a false return simply skips loading this time.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
            return false;
        }
        return true;
    }

    /**
     * Order matters: setGridLayoutManager creates the adapter that setAdapter then attaches.
     */
    private void getLayoutManagerRequest() {
        setGridLayoutManager();
        setAdapter();
    }

    @Override
    public void communicateToCustomDraw() {

    }

    @Override
    public void communicateToMyPhotos() {

    }

    @Override
    public void communicateToFav() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_gallery_photos, container, false);
        // Turns on detection of all VM policy violations, leaked activities included, for the
        // whole process each time the view is created.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks().detectAll().build());
        context = getContext();
        initView();
        return rootView;
    }

    private void initView() {
        rv_gallery = rootView.findViewById(R.id.rv_gallery);
        iv_nophoto = rootView.findViewById(R.id.iv_nophoto);
        dba = new DBAdapter(getActivity());

        prefmanager = new Prefmanager(getContext());

        // Cycles the stored sketch ad point 1 to 2 to 3 and back to 1 each time the view is built:
        // a read of 3 stores 1, a read of 2 stores 3, and any other value, such as 0 or 1, stores
        // 2. Global.MY_SKETCH_AD_POINT keeps the value read before the update.
        Global.MY_SKETCH_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SKETCH_AD);
        if (Global.MY_SKETCH_AD_POINT == 3) {

            prefmanager.setInt(Prefmanager.KEY_SKETCH_AD, 1);
        } else {
            if (Global.MY_SKETCH_AD_POINT == 2) {

                prefmanager.setInt(Prefmanager.KEY_SKETCH_AD, 3);
            } else {
                prefmanager.setInt(Prefmanager.KEY_SKETCH_AD, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads the images only when the first two results are both granted, matching the
        // write-then-read order used in checkPermission; otherwise a toast asks the user to
        // accept.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
            initViewAction();
        } else {
            Toast.makeText(getActivity(), "Accept all permission for used by app.", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViewAction() {
        try {
            if (checkPermission()) {
                // mkdir creates only the last path segment, so if a parent is missing it fails
                // quietly and the isDirectory check below skips the listing.
                File dir = new File(GlobalData.IMAGE_PATH);
                if (!dir.exists()) {
                    System.out.print("No Folder");
                    dir.mkdir();
                    System.out.print("Folder created");
                }

                if (dir.isDirectory()) {
                    listFile = dir.listFiles();

                    FilePathStrings = new String[listFile.length];
                    FileNameStrings = new String[listFile.length];

                    for (int i = 0; i < listFile.length; i++) {
                        FilePathStrings[i] = listFile[i].getAbsolutePath();
                        FileNameStrings[i] = listFile[i].getName();
                    }
                }
                // Runs whatever the isDirectory result; getAllphotos treats a folder it cannot
                // list as empty and still builds the grid.
                getAllphotos(GlobalData.IMAGE_PATH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        rv_gallery.setAdapter(adapter);
    }

    private void setGridLayoutManager() {
        // Keeps each item of data whose path DBAdapter marks as a favourite, appending that same
        // object to saveList after the ads placeholder and tagging it with its index in data. For
        // example, if only data[0] and data[4] are favourites, saveList becomes placeholder, item
        // 0, item 4, with positions 0 and 4. An exception returns at once, before the views and
        // adapter below are set up.
        for (int i = 0; i < data.size(); i++) {
            try {
                if (dba.is_fav(data.get(i).getPath())) {
                    ViewPagerItem model = new ViewPagerItem();
                    model = data.get(i);
                    model.setPosition(i);
                    GlobalData.saveList.add(model);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // saveList starts with the ads placeholder added in getAllphotos, so a size of one or less
        // means no favourites and shows the empty image instead of the grid.
        if (GlobalData.saveList.size() <= 1) {
            iv_nophoto.setVisibility(View.VISIBLE);
            rv_gallery.setVisibility(View.GONE);
        } else {
            iv_nophoto.setVisibility(View.GONE);
            rv_gallery.setVisibility(View.VISIBLE);
        }
        rv_gallery.setHasFixedSize(true);
        int gridcolumn = 2;
        mLayoutManager = new GridLayoutManager(getActivity(), gridcolumn);
        rv_gallery.setLayoutManager(mLayoutManager);
        // The adapter reads the shared GlobalData.saveList; a click stores its adapter position in
        // GlobalData.selectGalleryImgPos before opening ViewSaveImagesActivity with from_fav set.
        adapter = new SaveImageAdapter(getActivity(), GlobalData.saveList, new SaveImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (share.sound == true) {

                    GlobalData.setMusic(context.getResources().getString(R.string.complate), context);
                }
                GlobalData.selectGalleryImgPos = position;

                try {
                    // Rotates through the full-screen ad list: the stored ad_index becomes
                    // GlobalData.AD_index, it is reset to 0 once it reaches full_ad.size(), and
                    // the next index is saved. With three ads and a stored 3, AD_index becomes 0
                    // and 1 is saved; a failed read falls back to 0.
                    int getAdPos = 0;
                    try {
                        getAdPos = SharedPrefs.getInt(context, "ad_index");
                    } catch (Exception e) {
                    }
                    if (getAdPos >= GlobalData.full_ad.size()) {
                        getAdPos = 0;
                        SharedPrefs.save(context, "ad_index", getAdPos);
                    }
                    GlobalData.AD_index = getAdPos;

                    getAdPos++;
                    SharedPrefs.save(context, "ad_index", getAdPos);


                    Intent i = new Intent(getActivity().getApplicationContext(), ViewSaveImagesActivity.class);
                    i.putExtra("from_fav", true);
                    getActivity().startActivity(i);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        // When the host activity was started with is_saved equal to "true", that activity is
        // finished and replaced by ViewSaveImagesActivity, which is given is_saved "false" and
        // from_fav true.
        if (getActivity().getIntent().hasExtra("is_saved")) {
            if (getActivity().getIntent().getExtras().getString("is_saved").equals("true")) {
                Intent i= new Intent(getActivity(), ViewSaveImagesActivity.class);
                i.putExtra("is_saved", "false");
                i.putExtra("from_fav", true);
                getActivity().finish();
                startActivity(i);
            }
        }
    }


    /**
     * Returns the folder's JPEG files. As side effects it resets saveList to the single ads
     * placeholder, rebuilds data and, when the folder can be listed, resets selectGalleryImgPos to
     * 0; the finally block builds the grid even if the listing throws.
     */
    public ArrayList<File> getAllphotos(String dirPath) {
        ArrayList<File> FileList = new ArrayList<>();
        try {
            GlobalData.saveList.clear();

            ViewPagerItem model = new ViewPagerItem();
            model.setPath("ads");
            GlobalData.saveList.add(model);

            data = new ArrayList<ViewPagerItem>();
            File directory = new File(dirPath);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    String[] extension = null;
                    // Keeps only paths whose text after the last dot is jpeg in any case:
                    // photo.JPEG passes, photo.jpg does not.
                    extension = file.toString().split("\\.");
                    if (extension[extension.length - 1].equalsIgnoreCase("jpeg")
                    ) {
                        FileList.add(file);

                        String fileName = file.getAbsolutePath();
                        if ("".equals(fileName)) {
                            if (getActivity().getIntent().getExtras().getString("is_saved").equals("true")) {


                            }
                        }

                        ViewPagerItem model1 = new ViewPagerItem();
                        model1.setPath(file.getAbsolutePath());
                        data.add(model1);
                    }

                }
                // Sorts in descending order by full path, ignoring case; for example, /p/b.jpeg
                // comes before /p/A.jpeg.
                Collections.sort(data, new Comparator<ViewPagerItem>() {


                    @Override
                    public int compare(ViewPagerItem lhs, ViewPagerItem rhs) {
                        return rhs.path.compareToIgnoreCase(lhs.path);

                    }
                });
                GlobalData.selectGalleryImgPos = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getLayoutManagerRequest();
        }
        return FileList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeGround = true;
        // Reloads the whole list on every resume, so folder or favourite changes made elsewhere
        // show up when the fragment returns.
        initViewAction();
    }

    @Override
    public void onStop() {
        super.onStop();
        isInForeGround = false;
    }
}
