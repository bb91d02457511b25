/*
 * Starts the game in a Robolectric host and checks that the first stage shows no labels. It then
 * lets four seconds pass and checks the menu's buttons, coin bar, name box and title. It also
 * checks that the coin count is zero and that an AdView sits in the visible ad layout under the
 * content root.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts: the load screen, then the menu with its buttons, coins, name and banner. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void startsIntoTheMenu() {
        GameHost host = new GameHost();
        assertTrue(host.stage() instanceof StageHead);
        assertTrue(StageHead.class.getSimpleName(), host.labels().isEmpty());
        host.seconds(4);
        // These prints only go to the test log; they show the stage, labels and buttons the menu
        // ended up with when a later assertion fails.
        System.out.println("Stage: " + host.stage().getClass().getSimpleName());
        System.out.println("Labels: " + host.labels());
        System.out.println("Buttons: " + host.buttons());
        for (String button : new String[]{R2.start_infinity, R2.start_limit, R2.start_hard, R2.btn_set,
                R2.btn_rule, R2.btn_skin, R2.btn_rank, R2.btn_rateus, R2.coin_bar, R2.name_box}) {
            assertNotNull(button, host.image(button));
        }
        assertTrue(host.labels().contains("Awesome Snake"));
        // A fresh install is expected to start with no coins.
        assertEquals(0, StageHead.coin_num);

        // The content view's first child is the game's root layout, and the root's second child is
        // taken as the ad layout, so a change in the order of the root's children breaks these
        // casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup adLayout = (ViewGroup) root.getChildAt(1);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }
}
