/*
 * Wraps a Google Play BillingClient. The constructor builds the client and connects at once, then
 * reports the setup code through PurchaseHelperListener.onServiceConnected. Public requests (owned
 * purchases, SKU details, starting a purchase) are wrapped as runnables and go through
 * executeServiceRequest. That method runs them now if connected, or after a fresh connection
 * succeeds. getSkuDetails caches what it fetches in listSkuDetails, and launchBillingFLow only
 * works on SKUs in that cache, so getSkuDetails must answer first. Every purchase update consumes
 * the coin products and acknowledges the ad-free product before the listener hears of it.
 */
package com.teltevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class PurchaseHelper {
    String TAG = "PurchaseHelper";
    private BillingClient mBillingClient;
    /**
     * Set true only after a setup reports OK, and back to false when the service disconnects;
     * executeServiceRequest reads it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;
    private Context context;
    PurchaseHelperListener purchaseHelperListener;
    ConsumeResponseListener consumeListener;
    AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Written only in the OK branch of setup, so the value passed to onServiceConnected is the OK
     * code.
     */
    private int billingSetupResponseCode;
    /**
     * Cache replaced by each getSkuDetails response, including a failed one, and searched by
     * launchBillingFLow.
     */
    List<SkuDetails> listSkuDetails;
    SkuDetailsParams skuDetailsParams;

    /**
     * Callbacks into the caller; each call site skips them while the listener field is null.
     */
    public interface PurchaseHelperListener {
        public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);

        public void onPurchasehistoryResponse(List<Purchase> purchases);

        public void onSkuQueryResponse(List<SkuDetails> skuDetails);

        public void onServiceConnected(int resultCode);
    }

    /**
     * The connection starts before the constructor returns, but setup finishes asynchronously and
     * only then calls onServiceConnected. The consume and acknowledge listeners receive the
     * results of the automatic calls made on each purchase update.
     */
    public PurchaseHelper(Context c, PurchaseHelperListener purchaseHelperListener, ConsumeResponseListener consumeListener, AcknowledgePurchaseResponseListener acknowledgeListener) {
        this.context = c;
        // The update listener is a lambda that reads purchaseHelperListener only when an update
        // arrives, so assigning that field on the next line is still in time.
        mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(getPurchaseUpdatedListener()).build();
        this.purchaseHelperListener = purchaseHelperListener;
        this.consumeListener = consumeListener;
        this.acknowledgeListener = acknowledgeListener;
        startConnection(getServiceConnectionRequest());
    }

    /**
     * A request made while disconnected is not queued. It is handed to a new startConnection and
     * runs only if that setup returns OK; otherwise it is dropped.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startConnection(runnable);
        }
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        // Instead of the list handed in, the lambda re-queries cached in-app purchases and walks
        // all of them. So every owned in-app purchase, not just the new one, is processed on each
        // update, whatever the update's response code.
        return (billingResult, purchases) -> {
            if (purchaseHelperListener != null) {
                Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchasesList = queryPurchase.getPurchasesList();
                for (int i = 0; i < purchasesList.size(); i++) {
                    switch (purchasesList.get(i).getSku()) {
                        // Coin packs are consumed so they can be bought again; each result goes to
                        // consumeListener.
                        case "coin_100":
                        case "coin_200":
                        case "coin_500":
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchasesList.get(i).getPurchaseToken())
                                            .build();
                            mBillingClient.consumeAsync(consumeParams, consumeListener);
                            break;
                        // The ad-free product is kept and only acknowledged, with the result going
                        // to acknowledgeListener; SKUs not named in this switch are left
                        // untouched.
                        case "ads_free_app":
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                    .newBuilder()
                                    .setPurchaseToken(purchasesList.get(i).getPurchaseToken())
                                    .build();
                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                            break;
                    }
                }
                // The caller gets the original response code and purchase list, which may be null.
                // The consume and acknowledge calls have been started by then but may not have
                // finished.
                purchaseHelperListener.onPurchasesUpdated(billingResult.getResponseCode(), purchases);
            }
        };
    }

    /**
     * Run after the first successful setup to forward the stored setup code.
     */
    private Runnable getServiceConnectionRequest() {
        Runnable runnable = () -> {
            if (purchaseHelperListener != null) {
                purchaseHelperListener.onServiceConnected(billingSetupResponseCode);
            }
        };
        return runnable;
    }

    /**
     * Both feature checks return true only for an OK response and log any other code.
     */
    private boolean isInAppSupported() {
        BillingResult billingResult =
                mBillingClient.isFeatureSupported("inapp");
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "isInAppSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    private boolean isSubscriptionSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported("subs");
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "isSubscriptionSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Each call registers a new state listener. On a non-OK setup nothing is recorded and the
     * runnable never runs. A disconnect only clears the flag, so the next executeServiceRequest
     * reconnects.
     */
    private void startConnection(Runnable runnable) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mIsServiceConnected = true;
                        billingSetupResponseCode = billingResult.getResponseCode();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * The client is closed and the field cleared only when it reports ready; a client still
     * connecting is left as it is.
     */
    public void endConnection() {
        if (null != mBillingClient && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Runs a synchronous query of Play's cached purchases of skuType inside the runnable and
     * passes the result's list to onPurchasehistoryResponse.
     */
    public void getPurchasedItems(final String skuType) {
        Runnable getPurchasesRequest = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult result = mBillingClient.queryPurchases(skuType);
                if (purchaseHelperListener != null) {
                    purchaseHelperListener.onPurchasehistoryResponse(result.getPurchasesList());
                }

            }
        };
        executeServiceRequest(getPurchasesRequest);
    }

    public void getSkuDetails(List<String> productList, String type) {
        Runnable r = () -> {
            skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setType(type)
                    .setSkusList(productList)
                    .build();
            SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
            skuDetailsParams.setSkusList(productList).setType(BillingClient.SkuType.INAPP);
            // The query is asynchronous; the caller's listener is called only for an OK response
            // with a non-null list.
            mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                    // Stored before the check. An error response therefore replaces the cache with
                    // whatever list came back, possibly null, and launchBillingFLow then does
                    // nothing.
                    listSkuDetails = skuDetails;
                    Log.d(TAG, "getSkuDetails: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null) {
                        if (purchaseHelperListener != null) {
                            purchaseHelperListener.onSkuQueryResponse(skuDetails);
                        }
                    }
                }

            });
        };
        executeServiceRequest(r);


    }

    /**
     * Opens the Play subscription management page for this app's package with an ACTION_VIEW
     * intent.
     */
    public void gotoManageSubscription() {
        String package_name = context.getPackageName();
        Log.d(TAG, "gotoManageSubscription: " + package_name);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + package_name));
        context.startActivity(i);
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    /**
     * The context given to the constructor is cast to Activity here, so it must be an Activity
     * when this is called.
     */
    public void launchBillingFLow(String skuType, String sku) {
        //check sku present in list based on getSkuDetails
        Runnable skuRequest = () -> {
            // Nothing happens if no SKU details are cached yet, for example when getSkuDetails has
            // not answered.
            if (listSkuDetails == null || listSkuDetails.size() == 0) return;
            int size = listSkuDetails.size();
            SkuDetails skuDetails = null;
            // The loop does not stop at a match, so if two entries share the SKU, the last one is
            // used; a SKU not in the cache launches nothing.
            for (int i = 0; i < listSkuDetails.size(); i++) {
                if (sku.equals(listSkuDetails.get(i).getSku())) {
                    skuDetails = listSkuDetails.get(i);
                }
            }
            if (skuDetails != null) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                mBillingClient.launchBillingFlow((Activity) context, billingFlowParams);
            }
        };
        executeServiceRequest(skuRequest);
    }

}
