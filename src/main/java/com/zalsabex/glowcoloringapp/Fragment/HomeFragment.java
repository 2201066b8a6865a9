/*
 * Reads coloring-image entries from a JSON file in the app's external files directory on a
 * background task, records each image path in the local database, and lists the entries in a
 * vertical RecyclerView. onCreateView finds the views, sets the retry listener and calls init,
 * which shows a progress dialog and starts LoadMethod. LoadMethod parses the file into temp_obj
 * and stores it as JSON under "offlineObject" plus the app id. On success, onPostExecute passes
 * temp_obj to DisplayList, which stores it again under "currentObject" and rebuilds share.all_list
 * from it. Tapping a row opens a choice dialog that reloads the offline object from preferences
 * and starts a drawing or fill screen, with state passed through static fields here and in share.
 */
package com.zalsabex.glowcoloringapp.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.Adapter.HomeAdapter;
import com.zalsabex.glowcoloringapp.CustomDrawActivity;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Model.CommonData;
import com.zalsabex.glowcoloringapp.Model.ImageObject;
import com.zalsabex.glowcoloringapp.FillPaintActivity;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and again in findResources; used as the source of the drawing Intents
     * and of the per-load dialog.
     */
    public static Context context;
    final DBAdapter dba = new DBAdapter(getContext());
    /**
     * True from onResume until onStop, onDestroyView or onDestroy sets it back to false.
     */
    public static boolean isInForeGround;
    /**
     * Static and created only once by showProgressDialog, then shown again on later loads;
     * hideDialog dismisses it.
     */
    public static ProgressDialog mProgressDialog;
    public SharedPreferences mPrefs;

    public FragmentActivity activity;
    /**
     * Created in init before LoadData, because both the background parse and DisplayList read
     * image rows through it.
     */
    public static DBAdapter dbAdapter;
    /**
     * Separate per-load dialog made in onPreExecute and dismissed in onPostExecute, so two loading
     * dialogs can be up during a load.
     */
    ProgressDialog pd;

    private AppBarLayout appbar_layout;
    public LinearLayout ll_no_internet_home;
    public RecyclerView recyclerViewHome;
    private HomeAdapter homeAdapter;
    private TextView tv_retry_home;
    private View viewHomeFragment;
    /**
     * obj is refilled from the stored offline JSON each time a dialog choice is made; temp_obj
     * holds the latest parse result, or null after a JSON error.
     */
    public static ImageObject obj,temp_obj;
    /**
     * Keeps the latest choice dialog so the Cancel item can dismiss it.
     */
    public AlertDialog alertDialogAndroid;


    public HomeFragment() {
    }

    /**
     * Needs viewHomeFragment to be inflated first, so onCreateView calls it right after inflation;
     * the app bar is hidden here.
     */
    private void findResources() {
        context = getActivity();
        recyclerViewHome = viewHomeFragment.findViewById(R.id.recyclerViewHome);
        ll_no_internet_home = viewHomeFragment.findViewById(R.id.ll_no_internet_home);
        tv_retry_home = viewHomeFragment.findViewById(R.id.tv_retry_home);
        appbar_layout = viewHomeFragment.findViewById(R.id.appbar_layout);
        appbar_layout.setVisibility(View.GONE);
    }

    /**
     * Dismisses the shared dialog only if it exists and is showing; an IllegalArgumentException
     * from dismiss is ignored.
     */
    public static void hideDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * mPrefs and dbAdapter must be set before LoadData, since LoadMethod reads both off the UI
     * thread.
     */
    private void init() {
        dbAdapter = new DBAdapter(getActivity());
        mPrefs = getActivity().getPreferences(getActivity().MODE_PRIVATE);
        this.activity = getActivity();
        SharedPrefs.getBoolean(this.activity == null ? getActivity() : this.activity, "IS_ADS_REMOVED");

        // Uses this.activity, which is set on the line above and also in onAttach.
        showProgressDialog();
        LoadData();
    }

    /**
     * Lines are joined without separators, so line breaks are dropped. A missing or unreadable
     * file is logged under "FileToJson" and gives "", which then makes the JSONObject constructor
     * in LoadMethod throw.
     */
    public static String readFromFile(File root, String fileName) {
        String ret = "";

        File inputFile = new File(root, fileName);
        try {
            InputStream inputStream = new FileInputStream(inputFile);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
            }

            inputStream.close();
            ret = stringBuilder.toString();
        }
        catch (FileNotFoundException e) {
            Log.e("FileToJson", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("FileToJson", "Can not read file: " + e.toString());
        }

        return ret;
    }
    private void setListeners() {
        tv_retry_home.setOnClickListener(this);
    }

    /**
     * Non-cancelable list dialog whose item index picks the action: 0 Step By Step, 1 Custom, 2
     * Fill Color, 3 Cancel.
     */
    public void DisplayCustomDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("How you want to draw?");
        CharSequence[] charSequenceItems = new CharSequence[]{"Step By Step", "Custom", "Fill Color", "Cancel"};
        builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The shared bitmap is cleared before every choice, Cancel included.
                share.bitmap = null;
                if (id == 0) {

                    // With nothing stored the default "" reaches Gson, which returns null for
                    // empty input, so obj stays null and no screen opens.
                    String objPath = mPrefs.getString("offlineObject" + share.app_id, "");
                    obj = new Gson().fromJson(objPath,ImageObject.class);

                    if (obj != null) {
                        // Step By Step only logs the tapped entry's id and the image count of its
                        // first step, using share.clicked_pos set by the list click.
                        Log.e("datalist","datalist"+share.clicked_pos+"//"+obj.data.get(share.clicked_pos).id+"///"+obj.data.get(share.clicked_pos).steps.get(0).imagesPath.size());

                    } else {

                    }


                } else if (id == 1) {

                    share.clicked_pos=position;

                    // Picks which full-screen ad comes next and stores the following index. With
                    // three ads and a stored 3, the index resets to 0, AD_index becomes 0 and 1 is
                    // saved; with a stored 1, AD_index becomes 1 and 2 is saved. If getInt throws,
                    // 0 is used.
                    int ad_index = 0;
                    try {
                        ad_index = SharedPrefs.getInt(getContext(), "ad_index");
                    } catch (Exception e) {
                    }
                    if (ad_index >= GlobalData.full_ad.size()) {
                        ad_index = 0;
                        SharedPrefs.save(getContext(), "ad_index", 0);
                    }

                    GlobalData.AD_index = ad_index;
                    SharedPrefs.save(getContext(), "ad_index", ad_index +1);
                            {
                        String objPath = mPrefs.getString("offlineObject" + share.app_id, "");
                        obj = new Gson().fromJson(objPath,ImageObject.class);

                        if (obj != null) {

                            // CLEAR_TOP removes any activities above an existing
                            // CustomDrawActivity instead of stacking a second one.
                            Intent intent = new Intent(context, CustomDrawActivity.class);
                            intent.putExtra("title", "Flower");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);//next screen

                        } else {
                        }

                    }

                } else if (id == 2) {
                    String objPath = mPrefs.getString("offlineObject" + share.app_id, "");
                    obj = new Gson().fromJson(objPath,ImageObject.class);

                    if (obj != null) {
                        // Same loading and null check as Custom, but without the ad step, and it
                        // opens the fill screen.
                        Intent intent = new Intent(context, FillPaintActivity.class);
                        intent.putExtra("title", "Flower");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);//next screen

                    } else {
                    }

                } else  if (id == 3) {
                    if (alertDialogAndroid != null) {
                        if (alertDialogAndroid.isShowing()) {
                            alertDialogAndroid.dismiss();
                        }
                    }
                }
            }
        });
        alertDialogAndroid = builder.create();
        alertDialogAndroid.show();
    }

    /**
     * The adapter is built on share.all_list, which is cleared and refilled further down;
     * notifyDataSetChanged at the end reports the new contents.
     */
    public void DisplayList(ImageObject object, Boolean asCurrent) {

        recyclerViewHome.setVisibility(View.VISIBLE);
        recyclerViewHome.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeAdapter = new HomeAdapter(getActivity(), share.all_list, new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                share.bitmap = null;
                share.currentStep = 0;
                share.clicked_pos=position;
                DisplayCustomDialog(position);
            }
        });
        recyclerViewHome.setAdapter(homeAdapter);
        ll_no_internet_home.setVisibility(View.GONE);

        // save the object under the current or the offline key
        SharedPreferences.Editor editor = mPrefs.edit();
        // LoadMethod passes true, so the loaded data lands under the "currentObject" key; it
        // writes the "offlineObject" key itself.
        if (asCurrent) {
            String currentObject=new Gson().toJson(object);
            editor.putString("currentObject" + share.app_id, currentObject);
        } else {
            String offlineObject = new Gson().toJson(object);
            editor.putString("offlineObject" + share.app_id , offlineObject);
        }
        editor.commit();

        share.datalist .clear();
        share.datalist=object.data;
        share.all_list.clear();
        // Each entry is copied into a CommonData and given its painted bitmap, looked up by app id
        // and entry id in the database.
        for(int i=0;i<share.datalist.size();i++)
        {
            CommonData commonItem =new CommonData();
            commonItem.category=share.datalist.get(i).category;
            commonItem.type=share.datalist.get(i).type;
            commonItem.steps=share.datalist.get(i).steps;
            commonItem.id=share.datalist.get(i).id;
            commonItem.img= dbAdapter.getPaintBitmap(String.valueOf(share.app_id),commonItem.id);
            share.all_list.add(commonItem);
        }
        // Dismisses the shared dialog shown by init or by a retry.
        hideDialog();
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a new AsyncTask on every call, since one AsyncTask instance can run only once.
     */
    public void LoadData() {
        new LoadMethod().execute();
    }

    /**
     * The cast needs the host to be an AppCompatActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Retry shows the shared dialog again and repeats the whole load.
        switch (v.getId()) {
            case R.id.tv_retry_home:
                showProgressDialog();
                LoadData();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        viewHomeFragment = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        // Copied before init so that the preference keys and database rows use the currently
        // selected id.
        share.app_id = share.current_id;
        findResources();
        setListeners();
        init();
        return viewHomeFragment;
    }

    @Override
    public void onDestroy() {
        isInForeGround = false;
        super.onDestroy();
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view reference is dropped here; onCreateView inflates a new one.
        viewHomeFragment.destroyDrawingCache();
        viewHomeFragment = null;
        isInForeGround = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeGround = true;
    }

    /**
     * No call to super and nothing added, so no state is saved in outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
        isInForeGround = false;
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static void setSVG(int position) {

    }

    /**
     * Shows the shared loading dialog, making it only on the first call with the activity from
     * init or onAttach; later calls re-show it if hidden. Exceptions are printed and do not stop
     * the load.
     */
    public void showProgressDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(this.activity, "", activity.getResources().getString(R.string.loading), false, false);
                if (!mProgressDialog.isShowing()) mProgressDialog.show();

            } else if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which parses the
     * file and fills the database.
     */
    class LoadMethod extends AsyncTask<Void, Void, Void> {
        private LoadMethod() {
        }


        @Override
        protected Void doInBackground(Void... voidArr) {
            ArrayList<ImageObject.dataobj> dataobjs = new ArrayList<ImageObject.dataobj>();
            String objOLD = mPrefs.getString("currentObject" + share.app_id, "");
            new Gson().fromJson(objOLD,ImageObject.class);

            SharedPreferences.Editor editor = mPrefs.edit();
            {
                // getExternalFilesDir(null) is the app's own directory on shared storage, so no
                // storage permission is needed to read data.json.
                String jsonString = readFromFile(getContext().getExternalFilesDir(null), "data.json");

                try {
                    // Expects
                    // {"data":[{"app_id","id","category","type","steps":[{"position_string","step","images_path":[{"image_path"}]}]}]};
                    // any missing key throws JSONException, leaving temp_obj null and nothing
                    // saved.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    temp_obj = new ImageObject();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        ImageObject.dataobj dataobj = new ImageObject.dataobj();
                        dataobj.app_id = dataObject.getString("app_id");
                        dataobj.id = dataObject.getString("id");
                        dataobj.category = dataObject.getString("category");
                        dataobj.type = dataObject.getString("type");
                        JSONArray steps = dataObject.getJSONArray("steps");

                        ArrayList<ImageObject.dataobj.stepobj> stepobjs = new ArrayList<ImageObject.dataobj.stepobj>();
                        // only the first step is read
                        int t = 0;
                        {
                            JSONObject stepobject = steps.getJSONObject(t);
                            ImageObject.dataobj.stepobj stepobj = new ImageObject.dataobj.stepobj();
                            stepobj.position_string = stepobject.getString("position_string");
                            stepobj.step = stepobject.getString("step");

                            ArrayList<ImageObject.dataobj.stepobj.imageobj1> imagearrayList = new ArrayList<ImageObject.dataobj.stepobj.imageobj1>();
                            JSONArray imagespath = stepobject.getJSONArray("images_path");
                            for (int k = 0; k < imagespath.length(); k++) {
                                JSONObject imgobject = imagespath.getJSONObject(k);
                                ImageObject.dataobj.stepobj.imageobj1 imgobj = new ImageObject.dataobj.stepobj.imageobj1();
                                imgobj.imagePath = imgobject.getString("image_path");
                                imagearrayList.add(imgobj);
                                // The k-th image takes the k-th comma piece of position_string, so
                                // with "10,20" image 1 gets "10" and image 2 gets "20".
                                String temp[]=stepobj.position_string.split(",");
                                {
                                    // A row is inserted only if tbl_svgdata has none for this
                                    // entry id and 1-based image index, so reloading does not
                                    // duplicate rows.
                                    if (!dbAdapter.CheckIsDataAlreadyInDBorNot("tbl_svgdata", dataobj.id, String.valueOf(k + 1))) {
                                        dbAdapter.insertData(dataobj.app_id, dataobj.id, imgobj.imagePath,
                                                k + 1, 0, "Null", "Blob", temp[k], "Null", 0);
                                    }
                                }


                            }
                            stepobj.imagesPath = imagearrayList;
                            stepobjs.add(stepobj);
                        }
                        dataobj.steps = stepobjs;
                        dataobjs.add(dataobj);
                    }
                    // The parsed object is saved under the offline key, which the choice dialog
                    // later reads back.
                    temp_obj.data = dataobjs;
                    editor.putString("offlineObject" + share.app_id , new Gson().toJson(temp_obj));
                    editor.commit();
                } catch (JSONException err) {
                    err.printStackTrace();
                    temp_obj = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On failure hideDialog still runs, so the shared dialog does not stay on screen.
            if (pd.isShowing()) pd.dismiss();
            if (temp_obj != null) DisplayList(temp_obj,true);
            else hideDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built with the static context from onCreateView, not with the activity field.
            pd = new ProgressDialog(context);
            pd.setMessage(activity.getResources().getString(R.string.loading));
            pd.setCancelable(false);
            pd.show();
        }
    }
}
