// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served by any registry here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
