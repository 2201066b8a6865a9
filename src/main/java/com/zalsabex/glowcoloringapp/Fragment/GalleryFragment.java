/*
 * Lists the .png files in a folder under external storage, named by a string resource, and shows
 * them in a grid, or an empty-state image when none are found. onCreateView advances the shared
 * sketch ad counter, scans the folder into pngFileNames, sets visibility and attaches an
 * ImageAdapter sized to the display width. Tapping a cell shows a progress dialog, waits three
 * seconds, then opens PlayActivity with the tapped file name. The grid and adapter are static
 * fields, and onResume replaces the adapter without rescanning the folder.
 */
package com.zalsabex.glowcoloringapp.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zalsabex.glowcoloringapp.Adapter.ImageAdapter;
import com.zalsabex.glowcoloringapp.PlayActivity;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {

    /**
     * Static, so these are shared by every instance and point at whatever the most recently
     * created view set.
     */
    public static GridView grid;
    public static ImageAdapter mAdapter;

    private static ProgressDialog progressDialog;
    Prefmanager prefmanager;
    int count = 0;
    List<String> pngFileNames;
    private View rootView;
    public ImageView iv_nophoto;
    private Dialog dialog;

    /**
     * Dismisses only the dialog most recently created by showProgressDialog, and ignores any error
     * while doing so.
     */
    private void hideProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new title-less, transparent, non-cancelable dialog on each call and keeps it in
     * dialog; the back key cannot close it, so it stays until hideProgressDialog runs.
     */
    private void showProgressDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_progress);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.show();

    }


    /**
     * Rebuilds pngFileNames from the folder. The list is cleared first, so a failure after that
     * leaves it empty or partly filled, and any exception is swallowed.
     */
    public void getListFiles() {


        try {
            File parentDir = Environment.getExternalStorageDirectory();
            String filename = getContext().getResources().getString(R.string.Magicfname);
            File folder = new File(parentDir, "/" + filename);
            pngFileNames.clear();
            // Scans only when folder.length() is at least 1; for a missing folder it is 0, so the
            // list stays empty.
            if (folder.length() >= 1) {
                for (File f : folder.listFiles()) {
                    if (f.isFile()) {
                        String name = f.getName();
                        // Find files that end with .png exactly.
                        if (name.endsWith(".png")) {

                            pngFileNames.add(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle saveInstanceState) {
        rootView = inflater.inflate(R.layout.activity_gallery, container, false);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks()
                .detectAll().build());

        prefmanager = new Prefmanager(getContext());
        // Advances the same stored sketch ad counter as the favourites screen: 3 becomes 1, 2
        // becomes 3, and anything else becomes 2.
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
        pngFileNames = new ArrayList<>();

        iv_nophoto = rootView.findViewById(R.id.iv_nophoto);

        getListFiles();

        grid = rootView.findViewById(R.id.grid);
        // The empty-state image depends on the names scanned into pngFileNames, not on the
        // adapter's count.
        if (pngFileNames.size() == 0) {
            iv_nophoto.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
        } else {
            iv_nophoto.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
        }
        // ImageAdapter receives the display width in pixels, taken from the default display of the
        // host window.
        mAdapter = new ImageAdapter(getContext(), getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth());
        grid.setAdapter(mAdapter);
        count = mAdapter.getCount();
        new StringBuilder().append(count).append("  Painting");

        // Implement On Item click listener
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                showProgressDialog();
                // The three-second delay runs on the main thread while the non-cancelable dialog
                // blocks input; the dialog is hidden both on success and on any exception.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            if (share.sound == true) {
                                GlobalData.setMusic(getContext().getResources().getString(R.string.complate), getContext());
                            }
                            Intent intent = new Intent(getContext(), PlayActivity.class);
                            // Grid positions are one ahead of pngFileNames, so position 1 opens
                            // the first name; position 0 gives index -1, which throws, and the
                            // catch only hides the dialog.
                            intent.putExtra("fileName", pngFileNames.get(position - 1));
                            intent.putExtra("flag", false);
                            startActivityForResult(intent, 0);
                            mAdapter.notifyDataSetChanged();
                            hideProgressDialog();

                        } catch (Exception e) {
                            hideProgressDialog();
                        }

                    }
                }, 3000);
            }
        });

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Recreates the adapter on each resume; pngFileNames is not rescanned, so clicks still map
        // to the names found in onCreateView.
        mAdapter = new ImageAdapter(getContext(), getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth());
        grid.setAdapter(mAdapter);
    }
}
