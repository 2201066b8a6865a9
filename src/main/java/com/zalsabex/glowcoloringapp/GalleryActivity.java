/*
 * Shows the saved paintings as a grid through ImageAdapter, which is built with the display width.
 * Tapping a cell opens Gallery2Activity at the matching page and closes this screen. The adapter
 * is kept in a public static field. A new intent whose "resultCode" extra is 1 makes the adapter
 * reload its file list, and the grid is then rebound to it.
 */
package com.zalsabex.glowcoloringapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsabex.glowcoloringapp.Adapter.ImageAdapter;

public class GalleryActivity extends AppCompatActivity{
    GridView grid;
    GalleryActivity act;
    public static ImageAdapter mAdapter;
    int count = 0;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Sets RESULT_CANCELED as the default result before any other work.
        act.setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_gallery);

        grid = findViewById(R.id.grid);

        mAdapter = new ImageAdapter(getApplicationContext(), getWindow().getWindowManager().getDefaultDisplay().getWidth());
        grid.setAdapter(mAdapter);
        count = mAdapter.getCount();
        String countStr = count+"  Painting";

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(act, Gallery2Activity.class);
                    // The pager index is one less than the grid index, so tapping cell 3 opens
                    // page 2.
                    intent.putExtra("position", position - 1);
                    act.startActivityForResult(intent, 0);
                    // This screen finishes right after starting the pager screen.
                    finish();
            }
        });

    }
    @Override
    public void onNewIntent(Intent intent){
        // getInt yields 0 when the key is missing, so the list reloads only when 1 is passed
        // explicitly.
        if( intent.getExtras().getInt("resultCode") == 1)
        {
            mAdapter.getListFiles();
            grid.setAdapter(mAdapter);
            count = mAdapter.getCount();
            String countStr = count+"  Painting";
        }
        super.onNewIntent(intent);
    }

}
