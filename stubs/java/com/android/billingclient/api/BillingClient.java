// Stand-in for Play Billing's BillingClient (not served by any registry here): it answers unpaid. The connection
// is fine, nothing is owned, and a purchase flow ends as if the user cancelled it. Only a test's own call to
// answerPaidForTest(true) makes it answer paid: then a purchase goes through and stays owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static boolean paid;
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build never checks its input, while Play Billing's builder throws when no listener is
         * set or pending purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: makes every billing client answer paid (true) or unpaid again, owning nothing (false). */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
        if (!answerPaid) {
            owned.clear();
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Every feature is reported supported here, whereas Play Billing answers according to the
     * device and Play Store.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> skuDetails = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Any product id gets details with one fixed price, where Play Billing returns only
            // products set up for the app.
            skuDetails.add(new SkuDetails(sku, "$1.00"));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetails);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        int responseCode = BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = null;
        if (paid) {
            responseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
            if (find(sku) == null) {
                Purchase purchase = new Purchase(sku, "token-" + sku);
                owned.add(purchase);
                responseCode = BillingResponseCode.OK;
                purchases = Collections.singletonList(purchase);
            }
        }
        final BillingResult result = new BillingResult(responseCode);
        final List<Purchase> updated = purchases;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, updated);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * The consume is reported OK even when no owned purchase has that token; Play Billing reports
     * an error then.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        for (Purchase purchase : new ArrayList<>(owned)) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned.remove(purchase);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.getPurchaseToken());
            }
        });
    }

    /**
     * Acknowledgement ignores the token and always reports OK.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    private static Purchase find(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
