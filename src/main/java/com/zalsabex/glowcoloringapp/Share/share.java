/*
 * Holds mutable static state shared across the drawing screens. It covers brush and animation
 * settings, stored paths and bitmaps, zoom and touch coordinates, step counters, and the category
 * lists filled from the API. There is no synchronization, so each reader gets whatever value the
 * last writer left. A set of integer character codes, each reduced by 7 and passed through
 * GlobalData.toDrawing, builds sss. sss in turn feeds live through SharedPrefs.shareUrl.
 */
package com.zalsabex.glowcoloringapp.Share;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import com.zalsabex.glowcoloringapp.ApiCall.Categorydatum;
import com.zalsabex.glowcoloringapp.ApiCall.Drawingdatum;
import com.zalsabex.glowcoloringapp.Model.CommonData;
import com.zalsabex.glowcoloringapp.Model.ImageObject;
import com.zalsabex.glowcoloringapp.Model.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class share {
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static int eraseWidth = 15;

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static ArrayList<CommonData> all_list = new ArrayList<>();
    public static int app_id = 1;

    public static int current_id = 6;

    public static boolean is_start = false;

    public static double opacity = 29;
    public static double duration = 25;
    /**
     * Each recorded Path is kept with the Paint it was drawn with, so a stroke can be redrawn in
     * its own style.
     */
    public static ArrayList<Pair<Path, Paint>> prevPath = new ArrayList<>();
    public static int view_width = 480;
    public static int view_height = 600;
    public static double strokeWidth = 12;
    public static String position = "1";
    public static Bitmap bmp2 = null;
    public static Boolean APD_FLAG = false;
    public static double animationSpeed = 1075;
    public static String icon = "http://apps.example/moreApps/Draw%20glow/149312532118293.png";


    public static ArrayList<String> pathdata = new ArrayList<String>();
    public static String rawFolder = "RawData.zip";
    /**
     * Fixed at ten slots, indices 0 to 9.
     */
    public static Bitmap[] gBmp = new Bitmap[10];
    public static String name = "Flower";
    public static ArrayList<InputStream> path_stream = new ArrayList<>();
    public static ArrayList<ImageObject.dataobj> datalist = new ArrayList<>();
    public static ArrayList<ImageObject.dataobj1> datalist1 = new ArrayList<>();
    public static ArrayList<Integer> step_counts = new ArrayList<>();
    public static boolean flag = false;

    public static String BG_COLOR = "#7CFC00";
    /**
     * An asset path to a glitter thumbnail rather than a color value.
     */
    public static String BG_COLOR1 = "Gthumbs/glitters_01.webp";
    public static boolean flagB = false;

    public static int SELECTED = 0;
    public static int COLOR_POS = 0;

    public static Boolean is_custom_fill = false;
    public static int brushWidth = 10;


    public static int zoomable_view_centerx;
    public static int zoomable_view_centery;
    /**
     * Boxed Integer, unlike the other counters.
     */
    public static Integer cnt = 1;
    public static int zoom_left, zoom_top;
    public static int path_position = 0;
    public static float centerx;

    public static float centery;

    public static int act;
    // Character codes shifted by 7, turned into text with GlobalData.toDrawing
    public static int charCodeA = 'o';
    public static int charCodeB = '{';
    public static int charCodeC = 'w';
    public static int charCodeD = 'A';
    public static int charCodeE = 'u';
    /**
     * Written as a number rather than a char literal, but used the same way as the other codes.
     */
    public static int charCodeF = 127;
    public static int charCodeG = 'y';
    public static int charCodeH = 'v';
    public static int charCodeI = 'j';
    public static int charCodeJ = 't';
    public static int charCodeK = 'k';
    public static int charCodeL = 'h';
    public static int charCodeM = '~';
    public static int charCodeN = 'z';
    public static int charCodeO = 'p';
    public static int charCodeP = 'r';
    public static int charCodeQ = 'l';
    public static int charCodeR = '|';
    public static int count = 0;
    public static int COLOR_POS1 = 0;
    public static int currentStep = 0;
    public static int totalSteps = 0;
    public static boolean music = true;
    public static boolean sound = true;
    public static boolean background = false;
    public static Bitmap prevBitmap;
    public static Bitmap mBitmap;
    public static Bitmap bitmap;

    public static float start_x, start_y;

    /**
     * Index into subCategoryName that GlobalData.getPathColor uses to pick the folder. It must
     * stay within that list.
     */
    public static int clicked_pos = 0;

    public static Bitmap resultant_bitmap;

    /**
     * The char code fields are declared above this line, and GlobalData.space above
     * GlobalData.str. Whichever class initializes first, the cross-class reads therefore see
     * values already assigned. Moving either field below its reader would make the reader get 0.
     */
    public static String sss
            = GlobalData.toDrawing(share.charCodeI - 7) + GlobalData.toDrawing(share.charCodeH - 7) + GlobalData.toDrawing(share.charCodeJ - 7) + GlobalData.toDrawing(GlobalData.space - 7) + GlobalData.toDrawing(share.charCodeK - 7)+GlobalData.toDrawing(share.charCodeG - 7)+GlobalData.toDrawing(share.charCodeL - 7)+GlobalData.toDrawing(share.charCodeM - 7)+GlobalData.toDrawing(share.charCodeN - 7)+GlobalData.toDrawing(share.charCodeB - 7)+GlobalData.toDrawing(share.charCodeO-7)+GlobalData.toDrawing(share.charCodeI-7)+GlobalData.toDrawing(share.charCodeP-7)+GlobalData.toDrawing(share.charCodeQ-7)+GlobalData.toDrawing(share.charCodeG-7)+GlobalData.toDrawing(share.charCodeN-7)+GlobalData.toDrawing(GlobalData.space - 7);

    public static List<Categorydatum> categoryThumb = new ArrayList<>();
    /**
     * Holds the drawing entries while the three lists below hold plain strings.
     */
    public static List<Drawingdatum> subcategoryList = new ArrayList<>();

    public static List<String> subcategoryThumb = new ArrayList<>();
    public static ArrayList<String> subcategoryId = new ArrayList<>();
    public static ArrayList<String> subCategoryName = new ArrayList<>();

    /**
     * sss is declared above this line, so SharedPrefs.shareUrl can read it while this field is
     * being initialized.
     */
    public static String live = common.livePrefix + SharedPrefs.shareUrl;



}
