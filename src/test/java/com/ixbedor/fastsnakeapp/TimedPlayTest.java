package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.help.MyUtils;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Timed play with the stick on the right: the 04:00 countdown, time over offering 30 more seconds
 * (the shop when coins are short), then the time-over result that keeps the timed best.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedPlayTest {
    @Test
    public void playsATimedRound() {
        RuntimeEnvironment.getApplication().getSharedPreferences("hero", 0).edit().putBoolean("isLeftTool", false).commit();
        GameHost host = new GameHost();
        host.seconds(4);
        host.tap(host.image(R2.start_limit));
        StageGame game = (StageGame) host.stage();
        assertTrue(host.labels().contains("04:00"));
        host.seconds(1.2f);
        assertTrue(host.labels().contains("03:59"));
        assertTrue("touchpad on the right", game.touchpad.getX() > 640);
        assertTrue("boost on the left", host.image(R2.gameui_speedup).getX() < 640);

        // Time over: 30 more seconds cost 30 coins; short of coins, the shop opens, and closing it
        // offers the time again.
        game.int_time = 1;
        host.seconds(1.2f);
        assertNotNull(host.image(R2.add_time));
        host.tap(host.image(R2.btn_revive_coins));
        assertNotNull(host.image(R2.title_shop));
        host.tap(host.image(R2.btn_close));
        MyUtils.updateCoin(30);
        host.tap(host.image(R2.btn_revive_coins));
        assertEquals(0, StageHead.coin_num);
        host.tap(host.image(R2.btn_goon));
        assertTrue(host.labels().contains("00:30"));

        // The second time over shows the result.
        game.int_time = 1;
        host.seconds(1.2f);
        assertNotNull(host.image(R2.time_over));
        assertNotNull(host.image(R2.btn_retry));
        int best = Settings.prefs.getInteger(Settings.SCORE_TIME, 0);
        assertTrue(best >= 60);
        assertEquals(best, (long) Games.Leaderboards.scores.get("leaderboard_timed"));
        host.tap(host.image(R2.btn_exit));
        assertTrue(host.stage() instanceof StageHead);
    }
}
