/*
 * Seeds the "hero" prefs with a two-day streak, a login at the start of today, three claims taken
 * and the last one seven hours ago. It then checks that the gift offers getDamonds(2, 3), pays it
 * on a tap and disappears once the fourth claim is counted.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.help.ImageFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily reward's fourth claim, 6 hours after the third, pays and hides the gift. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardLastClaimTest {
    @Test
    public void fourthClaimPaysAndHidesTheGift() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hero", 0);
        // last_login_time is stored in seconds, hence the division; a login dated today leaves the
        // streak at 2.
        prefs.edit().putInt("continue_login_days", 2).putLong("last_login_time", GameHost.startOfDay(0) / 1000)
                .putInt("last_reward_num", 3).putLong("last_reward_time", System.currentTimeMillis() - 7 * 3600_000L)
                .commit();
        GameHost host = new GameHost();
        host.seconds(4);

        Group gift = host.image(R2.btn_gift).getParent();
        assertTrue(gift.isVisible() && gift.getChild(2).isVisible());
        assertEquals("" + RewardDefine.getDamonds(2, 3), ((ImageFont) gift.getChild(1)).getText());

        host.tap(gift);
        // No coins were seeded, so the balance is exactly the reward.
        assertEquals(RewardDefine.getDamonds(2, 3), prefs.getInt("coin", 0));
        assertEquals(RewardDefine.getDamonds(2, 3), StageHead.coin_num);
        assertEquals(4, prefs.getInt("last_reward_num", 0));
        assertFalse(gift.isVisible());
    }
}
