/*
 * onBillingClientSetupFinished follows a good connection, onPurchaseInfo carries text for each
 * failure or cancel, and onPurchasesConsumed follows onPurchasesUpdated once per purchase.
 */
package com.ixbedor.fastsnakeapp;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

// Billing events BillingManager reports to its activity.
public interface BillingUpdatesListener {
    void onBillingClientSetupFinished();

    void onPurchasesUpdated(List<Purchase> purchases);

    void onPurchaseInfo(String info);

    void onPurchasesConsumed(BillingResult billingResult, String productId);
}
