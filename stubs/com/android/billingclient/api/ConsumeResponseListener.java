// Stand-in for the Google Play Billing Library type of this name, which no registry serves here.
// Not the real library: only the members this project calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
