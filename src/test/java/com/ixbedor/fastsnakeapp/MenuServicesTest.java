package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.melvoria.logic.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The menu's services: free-coins video, rate, leaderboards, share, and the banner and interstitial ads. */
@RunWith(RobolectricTestRunner.class)
public class MenuServicesTest {
    private static final String STORE = "details?id=com.ixbedor.fastsnakeapp";

    @Test
    public void menuServicesWork() throws Exception {
        GameHost host = new GameHost();
        MainActivity activity = host.activity;
        ShadowActivity shadow = shadowOf(activity);
        host.seconds(4);

        // Banner at the bottom centre of the menu.
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) activity.layout.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, banner.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, banner.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Free coins: the AdMob video rewards 20; the button comes back once a new video is loaded.
        host.tap(host.image(R2.btn_free));
        assertEquals(20, StageHead.coin_num);
        assertEquals("You got 20 coins!", ShadowToast.getTextOfLatestToast());
        host.seconds(1.6f);
        assertNotNull(host.image(R2.btn_free));

        // Rate: the web page without the store app, the store page with it.
        host.tap(host.image(R2.btn_rateus));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/" + STORE, rate.getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        host.tap(host.image(R2.btn_rateus));
        assertEquals("market://" + STORE, shadow.getNextStartedActivity().getDataString());

        // Leaderboards: sign-in, then the boards for result; zero bests are never submitted.
        host.tap(host.image(R2.btn_rank));
        assertEquals(5001, shadow.getNextStartedActivityForResult().requestCode);
        assertTrue(Games.Leaderboards.scores.isEmpty());
        activity.submitScore(50, "score_time");
        activity.submitScore(30, "score_time");
        assertEquals(50, activity.mOutbox.getScore("score_time"));
        assertEquals(50L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.leadboard_limit)));
        // With no app to show the boards, the menu stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        host.tap(host.image(R2.btn_rank));
        assertTrue(host.stage() instanceof StageHead);
        shadowOf(activity.getApplication()).checkActivities(false);

        // Share: a chooser around a text naming the game and its store page.
        activity.share();
        host.frame();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Fast Snake") && text.contains("market://" + STORE));

        // Ads: none in play; the result shows the interstitial to a non-buyer; the menu shows the banner.
        host.tap(host.image(R2.start_infinity));
        assertEquals(View.GONE, activity.layout.getVisibility());
        SDK.admobRate = 1;
        Field field = SDK.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity.sdk);
        assertTrue(interstitial.isLoaded());
        StageGame game = (StageGame) host.stage();
        game.showGameOver();
        PopWindow.showResult(SnakeGame.mGame, game.getRoot(), false);
        assertFalse("shown", interstitial.isLoaded());
        host.frame();
        assertTrue("reloaded on close", interstitial.isLoaded());
        host.seconds(0.5f);
        host.tap(host.image(R2.btn_exit));
        assertTrue(host.stage() instanceof StageHead);
        assertEquals(View.VISIBLE, activity.layout.getVisibility());
    }
}
