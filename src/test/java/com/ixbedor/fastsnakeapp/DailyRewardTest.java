/*
 * Seeds a six-day streak, 50 coins and four claims, all dated yesterday, and runs the menu for
 * four seconds. It then checks that the streak is 7 and that the gift offers getDamonds(7, 0). One
 * tap adds that amount to the coins, restarts the claim count at 1 and stamps the time. A second
 * tap while the countdown runs pays nothing.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.help.ImageFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily reward after a login yesterday: the streak grows, the day's first claim pays and counts down. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {
    @Test
    public void loginAfterYesterdayExtendsTheStreakAndReopensTheClaims() {
        long yesterday = GameHost.startOfDay(1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hero", 0);
        prefs.edit().putInt("coin", 50).putInt("continue_login_days", 6)
                .putLong("last_login_time", yesterday / 1000)
                .putInt("last_reward_num", 4).putLong("last_reward_time", yesterday).commit();
        GameHost host = new GameHost();
        host.seconds(4);

        Group gift = host.image(R2.btn_gift).getParent();
        ImageFont reward = (ImageFont) gift.getChild(1), countdown = (ImageFont) gift.getChild(3);
        Actor coinBar = host.image(R2.coin_bar);
        // The coin text is the sibling drawn just above the coin bar.
        ImageFont coins = (ImageFont) coinBar.getParent().getChild(coinBar.getZIndex() + 1);
        assertEquals(7, prefs.getInt("continue_login_days", 0));
        assertTrue(gift.isVisible() && gift.getChild(2).isVisible());
        assertEquals("" + RewardDefine.getDamonds(7, 0), reward.getText());
        assertEquals("50", coins.getText());

        host.tap(gift);
        int paid = 50 + RewardDefine.getDamonds(7, 0);
        assertEquals(paid, prefs.getInt("coin", 0));
        assertEquals("" + paid, coins.getText());
        assertEquals(1, prefs.getInt("last_reward_num", 0));
        // The claim is stamped with the wall clock, so it can be at most a few seconds old.
        assertTrue(System.currentTimeMillis() - prefs.getLong("last_reward_time", 0) < 5000);
        assertFalse(gift.getChild(2).isVisible());
        host.seconds(1.2f);
        assertTrue(countdown.isVisible());
        // The countdown shows two hours less the second or so elapsed, so any time from 01:59:50
        // to 01:59:59 passes.
        assertTrue(countdown.getText(), countdown.getText().matches("01:59:5\\d"));

        host.tap(gift);
        // The balance is unchanged because this tap comes while the countdown is still running.
        assertEquals(paid, prefs.getInt("coin", 0));
    }
}
