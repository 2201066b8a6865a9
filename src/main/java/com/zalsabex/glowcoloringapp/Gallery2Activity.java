/*
 * Shows saved paintings one per page in a ViewPager, backed by the fileNames list of
 * MyPagerAdapter, with a caption of the form "current/total". focusedPage follows the pager
 * through MyPageChangeListener and is the index that the play, delete and share buttons act on.
 * Deleting removes the file through Share.delFiles and the entry from fileNames, then moves
 * focusedPage back if it fell off the end and rebinds the pager. The activity closes itself once
 * the list is empty. The starting page comes from the "position" extra.
 */
package com.zalsabex.glowcoloringapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalsabex.glowcoloringapp.Adapter.MyPagerAdapter;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.view.Share;

public class Gallery2Activity extends AppCompatActivity{

    Gallery2Activity act;
    AlertDialog dialogDel;
    Button btn_play;
    Share share_2;
    /**
     * Index into pagerAdapter.fileNames of the page on screen. Every button handler reads it, so
     * it must be kept within the list bounds after each removal.
     */
    int focusedPage = 0;
    MyPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TextView textView;
    int hideBtns = 1;
    /**
     * Flips hideBtns between 1 and 0 on each call through XOR.
     */
    public void hideButtons(){

        if (( hideBtns ^= 1) == 0) {
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    int resultCode = 0;

    /**
     * Builds a standard confirm dialog whose Delete action runs the same removal steps as the
     * custom popup in onCreate.
     */
    public AlertDialog createMyDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete this painting?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share_2.delFiles(act, pagerAdapter.fileNames.get(focusedPage));
                pagerAdapter.fileNames.remove(focusedPage);
                resultCode = 1;
                if(pagerAdapter.fileNames.size()<=0)
                {
                    onBackPressed();
                    return;
                }
                // Steps back one page only when the deleted page was the last one. For example,
                // with 3 files and focusedPage 2, the size drops to 2, 2 < 3, so focusedPage
                // becomes 1. With focusedPage 0 it stays 0 and now shows what was the second file.
                if(pagerAdapter.fileNames.size()<focusedPage+1)
                    focusedPage--;
                // Setting the adapter again makes the pager rebuild its pages from the shortened
                // list before it jumps to the adjusted index.
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(focusedPage);
                act.setCaption(focusedPage);
                pagerAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        return builder.create();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery2);
        act = this;

        dialogDel = createMyDialog();

        share_2 = new Share(this);

        // The handlers are attached before pagerAdapter is assigned further down. They only read
        // it when clicked, which happens after onCreate has finished.
        findViewById(R.id.btn_play).setOnClickListener(view -> {
            if(pagerAdapter.fileNames.size()<=0){
                act.finish();
                return;
            }
            Intent intent = new Intent(act, PlayActivity.class);
            intent.putExtra("fileName", pagerAdapter.fileNames.get(focusedPage));
            act.startActivity(intent);

        });

        findViewById(R.id.btn_del).setOnClickListener(view -> {
            if(pagerAdapter.fileNames.size()<=0){
                onBackPressed();
                return;
            }
            // When the share.sound flag is set, GlobalData.setMusic is called with the alert
            // string resource before the popup opens.
            if(share.sound)
                GlobalData.setMusic(getResources().getString(R.string.alert), Gallery2Activity.this);
            // Any exception while loading the font or building the popup is caught and printed,
            // and in that case no popup appears and nothing is deleted.
            try{
                String fontPath = act.getResources().getString(R.string.FontdinerdotcomHuggable);
                // The font path is taken from the string resource and resolved through
                // GlobalData.getMusic into a file path, which Typeface.createFromFile then loads.
                fontPath = GlobalData.getMusic(fontPath, act).getPath();
                Typeface tf = Typeface.createFromFile(fontPath);
                final Dialog popup = new Dialog(Gallery2Activity.this);
                // Because the popup cannot be cancelled, it closes only through the close or yes
                // buttons.
                popup.setCancelable(false);
                popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                popup.setContentView(R.layout.delete_dailog);
                popup.show();

                TextView clTxt1 = popup.findViewById(R.id.txt);
                clTxt1.setTypeface(tf);
                TextView clTxt2 = popup.findViewById(R.id.txt1);
                clTxt2.setTypeface(tf);

                //Delete Cancel Button
                ImageButton close = popup.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        popup.dismiss();
                    }
                });

                //Delete Yes Button
                ImageButton yes = popup.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The dismissal comes first, so the popup is gone even when the list then
                        // empties and the activity finishes.
                        popup.dismiss();
                        share_2.delFiles(act, pagerAdapter.fileNames.get(focusedPage));
                        pagerAdapter.fileNames.remove(focusedPage);
                        // Records that at least one painting was deleted in this session.
                        resultCode = 1;
                        if(pagerAdapter.fileNames.size()<=0) {
                            onBackPressed();
                            return;
                        }
                        if(pagerAdapter.fileNames.size()<focusedPage+1)
                            focusedPage--;
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(focusedPage);
                        act.setCaption(focusedPage);
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.btn_share).setOnClickListener(view -> {
            share_2.sharePng(pagerAdapter.fileNames.get(focusedPage));
        });



        // getInt returns 0 when the key is absent, which opens the first page.
        int position = getIntent().getExtras().getInt("position");

        textView = findViewById(R.id.text_dn);
        textView.setText("DN");
        pagerAdapter  = new MyPagerAdapter(this);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Asking the parent not to intercept keeps horizontal swipes with the pager. Returning
        // false lets the pager still handle the touch itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });
        // focusedPage and the caption are set directly here, so they match the starting page
        // without relying on a page-change callback.
        viewPager.setCurrentItem(position);
        focusedPage = position;
        setCaption(focusedPage);
    }
    @Override
    public void onNewIntent(Intent intent){
        // Rebinds the adapter and jumps to the page index stored in pagerAdapter.savePosition.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerAdapter.savePosition);
        super.onNewIntent(intent);
    }

    class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private MyPageChangeListener() {}

        @Override
        public void onPageSelected(int position) {
            focusedPage = position;
            setCaption(focusedPage);
        }

    }
    /**
     * Converts the zero-based index to one-based: page 0 of 5 files shows " 1/5".
     */
    public void setCaption(int page){
        textView.setText(" "+(page+1)+"/"+pagerAdapter.fileNames.size());
    }
}
