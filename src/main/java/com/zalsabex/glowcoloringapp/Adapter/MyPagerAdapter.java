/*
 * Pages through the PNG files in the external-storage folder named by the Magicfname string for a
 * Gallery2Activity, showing one full-size decoded bitmap per page. The constructor fills fileNames
 * once. removeItem drops an entry, and because getItemPosition reports POSITION_NONE, the
 * following notifyDataSetChanged makes the ViewPager rebuild its pages. One shared listener calls
 * the activity's hideButtons when any page is tapped.
 */
package com.zalsabex.glowcoloringapp.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsabex.glowcoloringapp.Gallery2Activity;
import com.zalsabex.glowcoloringapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    public static final String CAPT1 = "capt1";
    public static final String ICON1 = "icon1";
    public List<String> fileNames;
    MyPagerAdapter pagerAdapter;
    String defPackage, folder, myFolder;
    Gallery2Activity act;
    public int savePosition;
    MyOnClickListener myOnClickListener;
    Context context;

    /**
     * myFolder must be set before getListFiles, which builds its own path from it; folder is
     * needed only later, by instantiateItem.
     */
    public MyPagerAdapter(Gallery2Activity gallery2DisplayActivity) {

        act = gallery2DisplayActivity;
        context = act;
        myFolder = context.getResources().getString(R.string.Magicfname);
        pagerAdapter = this;
        defPackage = act.getPackageName();

        fileNames = new ArrayList<String>();
        getListFiles();

        folder = Environment.getExternalStorageDirectory().toString() + "/" + myFolder + "/";

        myOnClickListener = new MyOnClickListener();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and recreate all live pages on
        // each notifyDataSetChanged, so pages shift after removeItem.
        return POSITION_NONE;
    }

    /**
     * There is no leading ad entry, so page k shows the (k+1)-th PNG found; the list is not
     * cleared first, so each call appends the names again. The folder must exist and be readable
     * when this runs, as the loop iterates listFiles() directly.
     */
    public void getListFiles() {

        File parentDir = new File(Environment.getExternalStorageDirectory(), "/" + myFolder + "/");

        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                String fname1 = file.getName();
                if (fname1.endsWith(".png")) {
                    fileNames.add(fname1);
                }
            }
        }

    }

    @Override
    public Object instantiateItem(View container, final int position) {

            View view = act.getLayoutInflater().inflate(R.layout.pager_view, null);

            ImageView imageView = view.findViewById(R.id.image);

            // The full-resolution file is decoded on every instantiation without sampling; a
            // missing or undecodable file yields null, which leaves the ImageView empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(folder + fileNames.get(position)));
            imageView.setOnClickListener(myOnClickListener);

            ((ViewPager) container).addView(view, 0);

            // The page view itself is the key object, which isViewFromObject matches and
            // destroyItem removes.
            return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void removeItem(int id) {
        // Only the list entry is removed and the file stays on disk; an id outside 0 to getCount()
        // - 1 throws IndexOutOfBoundsException.
        fileNames.remove(id);
        notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved and restoreState ignores what it receives, so pages are rebuilt from
        // fileNames after a restore.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            act.hideButtons();
        }
    }
    private ExpandableListView.OnGroupClickListener myListGroupClicked
            = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent,
                                    View v, int groupPosition, long id) {

            // Returning false leaves the ExpandableListView to expand or collapse the group
            // itself.
            return false;
        }
    };
}
