/*
 * Opens the shop from the coin bar and buys twice through BillingClient. The first flow is not
 * allowed, so it ends canceled and only an alert shows. allowNextPurchase lets the second flow
 * complete: pack 1 adds VListener.BUY_COINS[1] coins to the count and to the stored COIN, sets
 * HAS_BUY and hides the ad layout. When the shop is opened again, the remove-ads caption is gone.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import var3d.net.center.VListener;

/** The shop: an unpaid buy gives nothing; a paid pack gives its coins, removes ads and the caption. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Test
    public void buysCoinsAndRemovesAds() {
        GameHost host = new GameHost();
        host.seconds(4);
        host.tap(host.image(R2.coin_bar));
        for (String button : new String[]{R2.btn_buy0, R2.btn_buy1, R2.btn_buy2, R2.btn_buy3, R2.word_removead}) {
            assertNotNull(button, host.image(button));
        }

        // Without allowNextPurchase the flow reports USER_CANCELED with no purchase, so the alert
        // says the purchase was canceled and the coins stay at 0.
        host.tap(host.image(R2.btn_buy2));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Purchase canceled.", shadowOf(alert).getMessage().toString());
        alert.dismiss();
        assertEquals(0, StageHead.coin_num);

        // This covers the next purchase flow only, so it must come right before the tap it is
        // meant for.
        BillingClient.allowNextPurchase();
        host.tap(host.image(R2.btn_buy1));
        int coins = VListener.BUY_COINS[1];
        assertEquals(coins, StageHead.coin_num);
        assertEquals(coins, Settings.prefs.getInteger(Settings.COIN, 0));
        // The toast pins BUY_COINS[1] at 300 coins.
        assertEquals("You got 300 coins!", ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.prefs.getBoolean(Settings.HAS_BUY, false));
        assertEquals(View.GONE, host.activity.layout.getVisibility());

        host.tap(host.image(R2.btn_close));
        // Half a second lets the shop close before the coin bar is tapped again.
        host.seconds(0.5f);
        host.tap(host.image(R2.coin_bar));
        assertNotNull(host.image(R2.btn_buy0));
        assertNull(host.image(R2.word_removead));
    }
}
