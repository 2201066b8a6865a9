/*
 * Supplies a BaseAdapter grid with one ad cell followed by the saved PNG images found in an
 * external-storage folder whose name comes from a string resource. The constructor builds the list
 * through getListFiles, which clears and rescans, so callers must notify the adapter after calling
 * it again. Each cell is inflated and sized to a quarter of GlobalData.screenHeight. Image cells
 * load the same-named file from a ".thb" subfolder through Glide, and the ad cell chooses one of
 * three images from Global.MY_SKETCH_AD_POINT.
 */
package com.zalsabex.glowcoloringapp.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.teltevo.utils.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
  private Context context;
  
  LayoutInflater inflater;
  /**
   * Index 0 holds the "ads" marker, so the k-th PNG found sits at index k.
   */
  List<String> fileNames;
  List<Bitmap> thumbnails;
  String folder, myFolder;
  Bitmap myBitmap =null;
  int gridWidth=1;
  int cellWidth, cellHeight;
  
  public ImageAdapter(Context c,int width) {
    context = c;
    myFolder=context.getResources().getString(R.string.Magicfname);
    folder= Environment.getExternalStorageDirectory().toString()+"/"+myFolder+"/";
    
    fileNames= new ArrayList<String>();
    thumbnails= new ArrayList<Bitmap>();
    // getListFiles runs before gridWidth is assigned; it needs only myFolder, which is already
    // set.
    getListFiles();
    gridWidth = width;

    // At width 1080 this gives 360 - 337 = 23.
    cellHeight = (width / 3) - (int) (width / 3.2) ;
    cellWidth = (int) (width / 3.1) ;
    // Final value: width minus 20dp in pixels, divided by three; at density 3 that is (1080 - 60)
    // / 3 = 340, replacing the width / 3.1 value above.
    cellWidth = ((width - ((int) (TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 20,
      context.getResources().getDisplayMetrics())))) / 3);

    inflater = (LayoutInflater.from(context));
  }

  @Override
  public int getCount() {
    return fileNames.size();
  }

  @Override
  public Object getItem(int position) {
    // getItem returns null and getItemId returns 0 for every position, so callers must work from
    // the position and fileNames.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }
  
  public void getListFiles() {

    // Same directory as folder, built again from myFolder.
    File parentDir = new File(Environment.getExternalStorageDirectory(), "/"+myFolder);
    // Clearing first makes a repeat call rebuild the list instead of adding duplicate names.
    fileNames.clear();
    // the first cell is reserved for the ad
    fileNames.add("ads");

    // When the folder does not exist, File.length() returns 0, so the list stays at the single ad
    // entry.
    if(parentDir.length() >= 1){
      File[] files = parentDir.listFiles();
      for (File file : files) {
        if (file.isFile()) {
          String fname1 = file.getName();
          // Only regular files ending in lowercase ".png" are added, in listFiles() order, which
          // is not sorted.
          if (fname1.endsWith(".png")) {
            fileNames.add(fname1);
          }
        }
      }
    }

  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {


    View v = inflater.inflate(R.layout.item_saved_images1, null);

    final ImageView ib = v.findViewById(R.id.ivItemGridImage);
    ib.setScaleType(ImageView.ScaleType.FIT_XY);
    // Cells are square, with a side of a quarter of the screen height: a 2000 px screen gives 500
    // by 500. FIT_XY stretches the image to that square without keeping its aspect ratio.
    ib.getLayoutParams().height = GlobalData.screenHeight/4;
    ib.getLayoutParams().width = GlobalData.screenHeight/4;

    StringBuilder ofName =new StringBuilder();
    // Thumbnails use the same file name as the full image inside a ".thb" subfolder; for position
    // 0 this path ends in "ads" and is never loaded.
    ofName.append(folder).append(".thb/").append(fileNames.get(position));


    if(position ==0) {

      // The checks run in order, so a multiple of 3 always wins: 0 and 6 pick ad 3, 2 and 4 pick
      // ad 2, and 1 and 5 fall through to ad 1.
      if(Global.MY_SKETCH_AD_POINT % 3 ==0){
        Glide.with(context).load(R.drawable.my_skech_ad_3).placeholder(R.drawable.my_skech_ad_3).error(R.drawable.my_skech_ad_3).into(ib);
        ib.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.musical.mpthree.musicplayer")));
            } catch (ActivityNotFoundException anfe) {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.musical.mpthree.musicplayer")));
            }
          }
        });
      }else if(Global.MY_SKETCH_AD_POINT % 2 ==0){
        Glide.with(context).load(R.drawable.my_skech_ad_2).placeholder(R.drawable.my_skech_ad_2).error(R.drawable.my_skech_ad_2).into(ib);
        ib.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mindpuzzle.braintest.quiz")));
            } catch (ActivityNotFoundException anfe) {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mindpuzzle.braintest.quiz")));
            }
          }
        });
      }else {
        Glide.with(context).load(R.drawable.my_skech_ad_1).placeholder(R.drawable.my_skech_ad_1).error(R.drawable.my_skech_ad_1).into(ib);
        ib.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.filmize.threedvideoeditor")));
            } catch (ActivityNotFoundException anfe) {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.filmize.threedvideoeditor")));
            }
          }
        });
      }
    }
    else {
      // Placeholder and error are both the loading animation, so an image with no thumbnail file
      // keeps showing it.
      Glide.with(context).load(ofName.toString()).placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation).into(ib);

    }


    return v;
  }
}
