/*
 * Runs a coin-store dialog where the user can watch a rewarded video ad for 10 coins or buy coin
 * packs and ad removal through in-app billing. onCreateView wires the views, creates the
 * PurchaseHelper and Prefmanager, and prepares one ad network: the Facebook rewarded ad when the
 * package com.facebook.katana is installed, otherwise the Google rewarded ad. Coin balance, the
 * ads-free flag and the time of the last ad are kept in Prefmanager, so they outlast the dialog.
 * Ad and billing callbacks credit coins through updateCoins. Notices go through showMessageDialog,
 * whose OK button also closes this fragment.
 */
package com.teltevo.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAdListener;
import com.zalsabex.glowcoloringapp.R;
import com.teltevo.base.BaseDialogFragment;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.teltevo.utils.PurchaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GeneralDialogFragment extends BaseDialogFragment<GeneralDialogFragment.OnDialogFragmentClickListener>
        implements View.OnClickListener{

    /**
     * Tappable rows that act as buttons; onCreateView sets this fragment as their click listener,
     * and onClick tells them apart by view id.
     */
    LinearLayout watchAdsLayout, coin10Layout, coin20Layout, coin30Layout, removeAdsLayout;
    /**
     * The four price labels are also assigned with findViewById in onCreateView, so they are set
     * even when the binding class is not run.
     */
    @BindView(R.id.tv_coin100)
    TextView tvCoin100;
    @BindView(R.id.tv_coin200)
    TextView tvCoin200;
    @BindView(R.id.tv_coin500)
    TextView tvCoin500;
    @BindView(R.id.tv_removeAdsPrice)
    TextView tvRemoveAdsPrice;
    PurchaseHelper purchaseHelper;
    /**
     * Set when onCreateView finds the billing service not yet connected; onServiceConnected then
     * runs the deferred purchase query once and clears the flag.
     */
    boolean purchaseQueryPending;
    List<Purchase> purchases;
    /**
     * These ids are compared with SkuDetails.getSku() and Purchase.getSku() in the switches below;
     * SKU_COIN_10, _20 and _30 credit 100, 200 and 500 coins.
     */
    public static final String  SKU_REMOVE_ADS = "ads_free_app";
    public static final String  SKU_COIN_10 = "coin_100";
    public static final String  SKU_COIN_20 = "coin_200";
    public static final String SKU_COIN_30 = "coin_500";
    String logTag = "GeneralDialogFragment";

    private boolean isFinished = false;
    List<SkuDetails> skuDetails = new ArrayList<>();
    /**
     * Created only on the Facebook path in setFbRewardedAds and released in onDestroy; it stays
     * null on the Google path.
     */
    private com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Created only on the Google path in setGoogleRewardedAds.
     */
    private RewardedVideoAd mGgl_rewardedAd;
    private Prefmanager prefmanager;
    /**
     * Set when a watch-ad request starts and cleared by either network's closed callback; onClick
     * uses it to turn away repeat taps while an ad is in progress.
     */
    boolean adProcessing = false;
    /**
     * Set by showAds so that a load callback shows the ad as soon as it arrives; cleared after
     * showing so that a later load does not show the ad again.
     */
    boolean showAdWhenLoaded = false;

    //for click listener
    public interface OnDialogFragmentClickListener{
        /**
         * Serves as the type parameter of BaseDialogFragment; neither method is called within this
         * class.
         */
        void onOkClicked(GeneralDialogFragment fragment,String tag);
        void onCancelClicked(GeneralDialogFragment fragment,String tag);
    }

    /**
     * Handed to PurchaseHelper; the callback only logs and ignores the BillingResult.
     */
    private AcknowledgePurchaseResponseListener getAcknowledgePurchaseResponseListener() {
        return new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                Log.e("tag", "nonConsumed");
            }
        };
    }

    /**
     * Handed to PurchaseHelper; only logs, ignoring both the result and the purchase token.
     */
    private ConsumeResponseListener getConsumeResponseListener() {
        return new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                Log.e("tag", "Consumed");
            }
        };
    }


    /**
     * Splits a duration into hours, minutes and seconds and leaves out any part that is zero. For
     * example, 5,025,000 ms gives 5025 s, 83 min and 1 h, which reduce to "1H:23M:45S". Exactly
     * one hour gives "1H:", and anything under one second gives an empty string. Whole days are
     * dropped by the modulo 24.
     */
    private String getRealTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hour = minutes / 60;

        hour = hour % 24;
        minutes %= 60;
        seconds %= 60;
        String realTime="";
        if(hour >0) {
            realTime +=hour+"H" + ":";
        }
        if(minutes >0) {
            realTime +=minutes+"M" + ":";
        }
        if(seconds >0) {
            realTime +=seconds+"S" ;
        }
        return realTime;
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is turned
     * into false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only registers device ids with AdSettings and loads nothing; the Facebook ad is loaded by
     * rewardedVideoAd.loadAd() in showAds.
     */
    private void loadRewardedFBVideoAd() {

        AdSettings.addTestDevice("aab34085-df06-48aa-8136-8b69a743e929");
        AdSettings.addTestDevice("f2d82dab-000f-4240-91aa-b400af8788f2");
        AdSettings.addTestDevice("a956a3ce-9a6b-4b62-a489-06986ed0aa2a");
        AdSettings.addTestDevice("73d524d7-7857-431e-8f1a-7b81e2c4fb2e");

    }

    //for create instance of this class
    public static GeneralDialogFragment newInstance(String title, String msg){
        // Title and message are stored under "title" and "msg"; nothing in this class reads them
        // back.
        GeneralDialogFragment fragment = new GeneralDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("msg", msg);
        fragment.setArguments(arg);
        return fragment;
    }
    /**
     * Builds the Facebook rewarded ad from the R.string.fb_rewarded placement and attaches its
     * listener without loading it, so loading waits until the user taps. Any exception is printed
     * and swallowed, which can leave rewardedVideoAd null.
     */
    private void setFbRewardedAds() {
        Global.printLog("isPackageInstalled","==setFbRewardedAds=");
        try {
            rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(getContext(), getContext().getResources().getString(R.string.fb_rewarded));

            com.facebook.ads.RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Video failed to load
                    Log.e(logTag, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Video loaded, show it if the user asked for it
                    if(showAdWhenLoaded) {
                        rewardedVideoAd.show();
                        // Records the show time, which starts the 24-hour wait that
                        // showRewardedVideo checks.
                        prefmanager.setLong(Prefmanager.KEY_ADS_SEEN_TIME,System.currentTimeMillis());
                        showAdWhenLoaded = false;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Video clicked
                    Log.e(logTag, "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Video impression logged
                    Log.e(logTag, "Rewarded video ad impression logged!");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // Credits 10 coins; updateCoins also shows the congratulation dialog.
                    updateCoins(10);
                }

                @Override
                public void onRewardedVideoClosed() {
                    Log.e(logTag, "Rewarded video ad closed!");
                    // Clearing the flag lets the watch-ad row start a new request.
                    adProcessing = false;
                }
            };
            rewardedVideoAd.setAdListener(rewardedVideoAdListener);

            loadRewardedFBVideoAd();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Unlike the Facebook path, this fetches the shared rewarded instance and starts loading right
     * away, so an ad may already be ready when the user taps.
     */
    private void setGoogleRewardedAds() {
        Global.printLog("isPackageInstalled","==setGoogleRewardedAds=");
        mGgl_rewardedAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mGgl_rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Covers a tap that came before loading finished; showAds set the flag.
                if(showAdWhenLoaded) {
                    mGgl_rewardedAd.show();
                    prefmanager.setLong(Prefmanager.KEY_ADS_SEEN_TIME,System.currentTimeMillis());
                    showAdWhenLoaded = false;
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Re-enables the watch-ad row after the ad closes.
                adProcessing = false;
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Here the show time is written again on completion, so the 24-hour wait counts
                // from the end of the video; 10 coins are then credited.
                loadRewardedFBVideoAd();
                prefmanager.setLong(Prefmanager.KEY_ADS_SEEN_TIME,System.currentTimeMillis());
                updateCoins(10);
            }
        });

        // Devices listed on this request get test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6742BF18181740B661DB86328CF2C5BB")
                .addTestDevice("1A014EC9D2865460AA32128953E60315")
                .build();
        mGgl_rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest);
    }

    /**
     * Uses the same package check as onCreateView, so it uses the field that was created there.
     * The Facebook path starts a load whose onAdLoaded shows the ad. The Google path calls show
     * directly. The flag is set here so that a load callback can show the ad when loading
     * completes.
     */
    private void showAds() {
        if(isPackageInstalled("com.facebook.katana")) {
            rewardedVideoAd.loadAd();
        }else {
            mGgl_rewardedAd.show();
        }
        showAdWhenLoaded = true;
    }

    /**
     * A stored time of 0 is treated as no ad seen yet. Otherwise the next ad is allowed 24 hours
     * after the stored time. For example, an ad recorded at 10:00 and a tap at 08:00 the next day
     * leave 2 hours, which is shown as "You can get new coin after 2H:". Exceptions are printed
     * and swallowed.
     */
    private void showRewardedVideo() {
        try {
            // Set before the time check, so it is already true whichever branch runs.
            adProcessing = true;
            long savedTime = prefmanager.getLong(Prefmanager.KEY_ADS_SEEN_TIME);
            if (savedTime == 0) {
                showAds();
            } else {
                Calendar currentCal = Calendar.getInstance();
                long currentTime = currentCal.getTimeInMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(savedTime);
                int hoursOfDay = 24;
                // Adding hours moves the time by elapsed hours, so the result is the stored time
                // plus 24 × 3,600,000 ms.
                calendar.add(Calendar.HOUR, hoursOfDay);
                long whenMuststAllow = calendar.getTimeInMillis();
                if (currentTime >= whenMuststAllow) {
                    showAds();

                } else {
                    long remainingTime = (whenMuststAllow - currentTime);
                    Global.printLog("remainingTime", "== " + remainingTime);
                    showMessageDialog("Important!!", "You can get new coin after " + getRealTime(remainingTime), "Okay", false);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to the stored balance; for example, 40 stored plus 10 writes 50. The dialog shown
     * afterwards closes this fragment when its OK button is pressed.
     */
    private void updateCoins(int coinToAdd) {
        int coin = prefmanager.getInt(Prefmanager.KEY_COIN)+coinToAdd;
        prefmanager.setInt(Prefmanager.KEY_COIN,coin);
        showMessageDialog("Congratulations!!","You got coins!! Check Now!!","Okay",true);

    }

    /**
     * Each callback does one step: onServiceConnected runs the deferred purchase query,
     * onPurchasehistoryResponse asks for details of all four SKUs, onSkuQueryResponse writes their
     * prices into the labels, and onPurchasesUpdated credits a completed purchase.
     */
    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener(){
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                if (purchaseQueryPending) {
                    // "inapp" is the value of BillingClient.SkuType.INAPP, the same type that
                    // onCreateView queries.
                    purchaseHelper.getPurchasedItems("inapp");
                    purchaseQueryPending = false;
                }

            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> PurchaseHistoryList) {
                    purchases = PurchaseHistoryList;
                    if(purchases!=null) {
                        // All four SKUs are always requested, whatever was bought before, so the
                        // list has four entries and the size check below always passes.
                        List<String> yetToPurchase = new ArrayList<>();
                        yetToPurchase.add(SKU_COIN_10);
                        yetToPurchase.add(SKU_COIN_20);
                        yetToPurchase.add(SKU_COIN_30);
                        yetToPurchase.add(SKU_REMOVE_ADS);
                        System.out.println("Yet to purchase "+yetToPurchase);
                        if (yetToPurchase.size()>0) {
                            purchaseHelper.getSkuDetails(yetToPurchase, BillingClient.SkuType.INAPP);
                        }
                    }

            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                // Clearing first means a repeated response replaces the stored details rather than
                // adding to them.
                skuDetails.clear();
                skuDetails.addAll(skuDetailsList);
                try {
                    if (skuDetails != null && skuDetails.size() != 0) {
                        for (int i = 0; i < skuDetails.size(); i++) {
                            // Keeps only the text before the first "."; for example, "$1.99"
                            // becomes "$1". A price with no "." makes substring throw. The catch
                            // below absorbs the exception, which ends the loop and leaves the
                            // remaining labels unchanged.
                            Global.printLog("price==", i + " == " + skuDetails.get(i).getPrice().substring(0, skuDetails.get(i).getPrice().indexOf(".")));
                            switch (skuDetails.get(i).getSku()) {
                                case SKU_COIN_10:
                                    tvCoin100.setText("" + skuDetails.get(i).getPrice().substring(0, skuDetails.get(i).getPrice().indexOf(".")));
                                    break;

                                case SKU_COIN_20:
                                    tvCoin200.setText("" + skuDetails.get(i).getPrice().substring(0, skuDetails.get(i).getPrice().indexOf(".")));
                                    break;

                                case SKU_COIN_30:
                                    tvCoin500.setText("" + skuDetails.get(i).getPrice().substring(0, skuDetails.get(i).getPrice().indexOf(".")));
                                    break;

                                case SKU_REMOVE_ADS:
                                    tvRemoveAdsPrice.setText("" + skuDetails.get(i).getPrice().substring(0, skuDetails.get(i).getPrice().indexOf(".")));
                                    break;

                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                Global.printLog(logTag, "onPurchasesUpdated: " + responseCode);
                // Response code 0 is BillingResponseCode.OK. Only the first purchase in the list
                // is read and credited.
                if (responseCode == 0 && purchases != null) {

                    Global.printLog(logTag, "onPurchased getSku: " + purchases.get(0).getSku());
                    switch (purchases.get(0).getSku()) {
                        case SKU_REMOVE_ADS:
                            // Stores the ads-free flag; nothing in this class reads it.
                            prefmanager.setBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED,true);
                            showMessageDialog("Congratulations!!","Wow!!!! Now you can enjoy quiz without Ads.","Okay",true);
                            break;

                        case SKU_COIN_10:
                            // Each pack SKU credits a fixed amount through updateCoins, which also
                            // shows the success dialog.
                            updateCoins(100);
                            break;

                        case SKU_COIN_20:
                            updateCoins(200);
                            break;

                        case SKU_COIN_30:
                            updateCoins(500);
                            break;


                    }
                }else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // Only a toast is shown; no coins are credited and no preference is written.
                    Global.showToast(getContext(), "Already Purchased !!!");
                }
                else {
                    Global.printLog("purchase", "Failed");
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnr_watch_ads:
                // Blocks a second ad request while one is in progress; the reply dialog also
                // closes this fragment.
                if(adProcessing)
                {
                    showMessageDialog("Wait!!","Please wait, we are processing!!","Okay",true);
                }
                else {
                    showRewardedVideo();
                }
                break;

            case R.id.lnr_10Coin:
                // Each pack row starts the billing flow for its own SKU; the coins are credited in
                // onPurchasesUpdated.
                purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP,SKU_COIN_10);
                break;

            case R.id.lnr_20Coin:
                purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP,SKU_COIN_20);
                break;

            case R.id.lnr_30Coin:
                purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP,SKU_COIN_30);
                break;

            case R.id.lnr_removeAds:
                purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP,SKU_REMOVE_ADS);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_coin, container, false);
        // A transparent window background lets the inflated layout set how the dialog looks.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both helpers are created here, before the billing check and the ad setup below, because
        // those steps use them.
        purchaseHelper=new PurchaseHelper(getContext(),getPurchaseHelperListener(),getConsumeResponseListener(),getAcknowledgePurchaseResponseListener());
        prefmanager =new Prefmanager(getContext());
        watchAdsLayout =view.findViewById(R.id.lnr_watch_ads);
        coin10Layout =view.findViewById(R.id.lnr_10Coin);
        coin20Layout =view.findViewById(R.id.lnr_20Coin);
        coin30Layout =view.findViewById(R.id.lnr_30Coin);
        removeAdsLayout =view.findViewById(R.id.lnr_removeAds);
        tvCoin100 =view.findViewById(R.id.tv_coin100);
        tvCoin200 =view.findViewById(R.id.tv_coin200);
        tvCoin500 =view.findViewById(R.id.tv_coin500);
        tvRemoveAdsPrice =view.findViewById(R.id.tv_removeAdsPrice);
        watchAdsLayout.setOnClickListener(this);
        coin10Layout.setOnClickListener(this);
        coin20Layout.setOnClickListener(this);
        coin30Layout.setOnClickListener(this);
        removeAdsLayout.setOnClickListener(this);
        //for check free ads are purchased or not
        if (purchaseHelper == null || !purchaseHelper.isServiceConnected()) {
            // The purchase query is deferred; onServiceConnected runs it once the billing service
            // connects.
            purchaseQueryPending = true;
        } else {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        }
        Global.printLog("isPurchaseQueryPending","==="+purchaseQueryPending);
            // Prepares only one network. showAds makes the same package check, so it only touches
            // the ad object created here.
            if(isPackageInstalled("com.facebook.katana")) {
                setFbRewardedAds();
            }else {
                setGoogleRewardedAds();
            }
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases only the Facebook ad; nothing here releases the Google instance.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a full-screen AlertDialog from alert_message, with the Lottie animation shown only
     * when showAnimation is true. The OK button dismisses both the alert and this fragment, so
     * every message, including a wait notice, closes the store.
     */
    public void showMessageDialog(String title, String msg, String okBtn, boolean showAnimation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.myFullscreenAlertDialogStyle);
        View mview = getLayoutInflater().inflate(R.layout.alert_message,null);
        builder.setView(mview);
        final TextView tv_title=mview.findViewById(R.id.tv_title);
        final TextView tv_msg=mview.findViewById(R.id.tv_msg);
        final TextView tv_ok=mview.findViewById(R.id.tv_ok);
        final LottieAnimationView lottieAnimationView = mview.findViewById(R.id.lav_actionBar);

        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_ok.setText(okBtn);
        lottieAnimationView.setVisibility(showAnimation?View.VISIBLE:View.GONE);
        final AlertDialog dialog=builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x4BFFFFFF));

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dismiss();

            }
        });
        // Window attributes are changed before show(): the window fills the screen, and the flags
        // are replaced with FLAG_DIM_BEHIND alone at 50% dim before the blur flag is added.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawableResource(R.color.background_dark);
        dialog.show();
    }
}
