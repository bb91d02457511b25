/*
 * The activity passed in must also implement BillingUpdatesListener, and it hears every outcome.
 * The constructor opens the connection. launchPurchaseFlow shows the purchase screen for one
 * product id. The billing client then answers through onPurchasesUpdated, which tells the listener
 * of the purchases and starts one consume per purchase; each consume later answers separately.
 */
package com.ixbedor.fastsnakeapp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

// Buys coin packs: launches the purchase flow, then consumes each purchase and reports it.
public class BillingManager implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity) {
        this.activity = activity;
        // A cast, so an activity that does not implement BillingUpdatesListener fails here with
        // ClassCastException.
        this.listener = (BillingUpdatesListener) activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                } else {
                    // A failed setup is only reported as text; nothing retries the connection.
                    listener.onPurchaseInfo("Billing is unavailable (code " + billingResult.getResponseCode() + ").");
                }
            }
        });
    }

    public void launchPurchaseFlow(String productId) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productId).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // Only a failure to open the screen is reported here; the purchase result itself arrives
        // in onPurchasesUpdated.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            listener.onPurchaseInfo("Purchase failed (code " + result.getResponseCode() + ").");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // An OK code with a null list falls through to the last branch and is reported as a
        // failure carrying the OK code.
        if (code == BillingResponseCode.OK && purchases != null) {
            // The listener hears of the purchases before any consume starts, since consumeAsync
            // answers later.
            listener.onPurchasesUpdated(purchases);
            for (Purchase purchase : purchases) {
                consume(purchase);
            }
        } else if (code == BillingResponseCode.USER_CANCELED) {
            listener.onPurchaseInfo("Purchase canceled.");
        } else {
            listener.onPurchaseInfo("Purchase failed (code " + code + ").");
        }
    }

    // A coin pack is consumed so it can be bought again; the consume result is what grants it.
    private void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Sent whatever the consume result is, so the listener has to check its code
                // before granting anything; the product id comes from the captured purchase.
                listener.onPurchasesConsumed(billingResult, purchase.getSku());
            }
        });
    }
}
