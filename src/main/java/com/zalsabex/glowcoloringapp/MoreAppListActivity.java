/*
 * Screen that shows a titled list area with a loading dialog and a no-connection fallback.
 * onCreate binds the views, wires the click listeners, reads the title from the intent, sizes a
 * status-bar spacer, and sets up the recycler's layout manager, the database adapter and the image
 * loader. Each onResume checks connectivity: when online it shows the loading dialog, otherwise it
 * hides the list and shows the no-internet panel. The dialog, context, title and database are
 * static fields, so they outlive a single instance. onDestroy dismisses and clears the dialog.
 */
package com.zalsabex.glowcoloringapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.Adapter.HomeAdapter;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Model.ImageObject;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.NetworkManager;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoreAppListActivity extends AppCompatActivity implements
        View.OnClickListener
{
    /**
     * Set true in onResume and false in onStop and onDestroy; static, so it can be read without an
     * instance.
     */
    public static boolean isInForeGround = false;
    public static Context ctx;
    public static ImageObject obj;

    public static String title;
    /**
     * Shared by all instances; showProgressDialog creates it lazily and onDestroy resets it to
     * null.
     */
    public static ProgressDialog mProgressDialog;

    public RecyclerView recyclerViewHome;
    public LinearLayout ll_no_internet_home;
    public AlertDialog alertDialogAndroid;
    public SharedPreferences mPrefs;
    private HomeAdapter homeAdapter;

    private TextView tv_retry_home, tv_statusbar, tv_title;
    private ImageView iv_more_apps, iv_back;
    private ImageLoader imageLoader;

    public static DBAdapter database;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);

        // findResources must run first because setListeners and init dereference the views it
        // assigns.
        findResources();
        setListeners();
        init();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isInForeGround = true;
        // Connectivity is checked again on every resume; when online, only the dialog is shown and
        // the list and panel visibility stay as they were.
        if (NetworkManager.isInternetConnected(getApplicationContext()))
            showProgressDialog();
        else
        {
            recyclerViewHome.setVisibility(View.GONE);
            ll_no_internet_home.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop()
    {
        isInForeGround = false;

        super.onStop();
    }

    public void showProgressDialog()
    {
        try
        {

            // The dialog is built once with ProgressDialog.show, which also displays it as
            // non-cancelable; later calls only re-show the existing instance if it was dismissed.
            if (mProgressDialog == null)
                mProgressDialog = ProgressDialog.show(
                        MoreAppListActivity.this, "", getResources()
                                .getString(R.string.loading), false, false);
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from creating or showing the dialog is printed and swallowed,
            // so onResume and the retry tap carry on.
            e.printStackTrace();
        }
    }

    /**
     * Static so it can be called without a reference to the activity; it dismisses only a dialog
     * that exists and is showing, and it ignores an IllegalArgumentException from dismiss.
     */
    public static void hideDialog()
    {
        try
        {

            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
        catch (IllegalArgumentException e)
        {
        }
    }

    public void showToastMsg(String msg)
    {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    private void findResources()
    {
        // The static context is overwritten by each new instance's onCreate.
        ctx = this;
        recyclerViewHome = findViewById(R.id.recyclerViewHome);

        ll_no_internet_home = findViewById(R.id.ll_no_internet_home);

        tv_retry_home = findViewById(R.id.tv_retry_home);

        tv_statusbar = findViewById(R.id.tv_statusbar);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_more_apps = findViewById(R.id.iv_more_apps);
    }

    private void setListeners()
    {
        tv_retry_home.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_more_apps.setOnClickListener(this);
    }

    private void init()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // If the "title" extra is absent, getStringExtra returns null and the title view shows
            // empty text.
            title = intent.getStringExtra("title");

            tv_title.setText(title);
        }

        // The top edge of the window's visible display frame is taken as the status bar height,
        // and the spacer view is given that height.
        Rect rect = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;

        tv_statusbar.setVisibility(View.VISIBLE);
        // The height is written into the existing layout params object rather than through
        // setLayoutParams, which is enough because onCreate runs before the first layout pass.
        tv_statusbar.getLayoutParams().height = statusBarHeight;

        database = new DBAdapter(getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        recyclerViewHome
                .setLayoutManager(new LinearLayoutManager(recyclerViewHome
                        .getContext()));
        mPrefs = getPreferences(MODE_PRIVATE);
        SharedPrefs.getBoolean(getApplicationContext(),
                "IS_ADS_REMOVED");

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_retry_home:
                // Retry only re-shows the loading dialog; it does not recheck connectivity or
                // change the list and panel visibility.
                showProgressDialog();
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_more_apps:

                try
                {
                    // The developer apps open only when the global flag is set, and any exception
                    // from opening them is swallowed, so the tap then does nothing.
                    if (GlobalData.is_more_apps)
                    {
                        AccountRedirectActivity.openDeveloperApps(this);
                    }

                }
                catch (Exception e)
                {
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        isInForeGround = false;
        hideDialog();
        // Nulling the static dialog makes the next instance's showProgressDialog build a new
        // dialog tied to that instance.
        mProgressDialog = null;
        super.onDestroy();
    }

    /**
     * The override has an empty body and no superclass call, so nothing is written to outState;
     * the annotation silences the lint check for the missing super call.
     */
    @SuppressLint("MissingSuperCall")


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

}
