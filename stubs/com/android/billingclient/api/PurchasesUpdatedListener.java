// Stand-in for the Google Play Billing Library type of this name, which no registry serves here.
// Not the real library: only the members this project calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
