package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravinia.FruitType;
import com.dravinia.Mission;
import com.dravinia.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Missions with 17 done in an earlier run: the list opens on the page of the next mission and
 * pages with the arrows; a mission is played to its reward, goes on to the next, times out, and
 * the list then shows the new state; a repeat pays the smaller reward; after the last mission,
 * "go on" starts mission 1; a longer list gets a last page of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionsTest {
    @Test
    public void playsMissionsFromTheList() {
        RuntimeEnvironment.getApplication().getSharedPreferences("hero", 0).edit()
                .putString("missions", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17").commit();
        GameHost host = new GameHost();
        host.seconds(4);
        host.tap(host.image(R2.start_hard));
        assertTrue(host.stage() instanceof StageMissions);
        assertNotNull(host.label("17"));
        assertNotNull(host.label("18"));
        assertNull(host.image(R2.left_arrow));
        assertNotNull(host.image(R2.mission_new));
        host.tap(host.image(R2.right_arrow));
        assertNull(host.label("18"));
        assertNull(host.image(R2.right_arrow));
        host.tap(host.image(R2.mission_disabled));
        assertTrue("a locked mission does not start", host.stage() instanceof StageMissions);
        host.tap(host.image(R2.left_arrow));

        // Mission 18: a score, 2 kills and 5 pears.
        host.tap(host.label("18"));
        StageGame game = (StageGame) host.stage();
        assertTrue(host.labels().contains("TARGET"));
        // A pear may already lie on the player's way, so the count is read, not taken as 0.
        Target pears = game.currentMission.Targets.get(2);
        int eaten = pears.Current;
        assertTrue(host.labels().contains(eaten + " / 5"));
        assertTrue(host.labels().contains("02:45") || host.labels().contains("02:44"));
        Snake man = EndlessPlayTest.player(game);
        Vector2 head = man.head.getCenter().cpy();
        AcBean pear = new AcBean(SnakeGame.mGame, FruitType.Pear);
        pear.setPosition(head.x, head.y, 1);
        game.beans.get((int) (head.x / 300) + "x" + (int) (head.y / 300)).add(pear);
        SnakeGame.mGame.getWorld().addActor(pear);
        host.seconds(0.6f);
        assertTrue(pears.Current > eaten);
        assertTrue(host.labels().contains(pears.GetCurrentTargetText()));

        game.currentMission.ConsumeFruit(FruitType.Pear, 4);
        game.num_kill = 2;
        man.lenth = 1100;
        host.seconds(1.2f);
        assertNotNull(host.image(R2.complete_title));
        assertTrue(StageHead.coin_num >= 6 && StageHead.coin_num <= 12);
        assertTrue(Settings.prefs.getString("missions").endsWith(",17,18"));

        // Go on to mission 19, let it time out and leave from the result.
        host.tap(host.image(R2.btn_goon));
        assertFalse(game.isGameOver);
        assertEquals(19, game.currentMission.Id);
        game.int_time = 1;
        host.seconds(1.2f);
        host.tap(host.image(R2.btn_close));
        assertNotNull(host.image(R2.time_over));
        host.tap(host.image(R2.btn_exit));

        // Back in the list, page 2 opens with 19 next; a repeat of 1 pays 1 or 2 coins.
        host.tap(host.image(R2.start_hard));
        assertNull(host.image(R2.right_arrow));
        assertNotNull(host.image(R2.mission_new));
        host.tap(host.image(R2.left_arrow));
        host.tap(host.label("1"));
        int coins = StageHead.coin_num;
        EndlessPlayTest.player(game).lenth = 300;
        host.seconds(1.2f);
        assertNotNull(host.image(R2.complete_title));
        assertTrue(StageHead.coin_num - coins >= 1 && StageHead.coin_num - coins <= 2);
        host.tap(host.image(R2.btn_exit));
        assertTrue(host.stage() instanceof StageHead);

        // With 1-35 done, the last mission is played and "go on" starts mission 1 again.
        for (int id = 19; id <= 35; id++) SnakeGame.mGame.missions.get(id - 1).IsDone = true;
        host.tap(host.image(R2.start_hard));
        host.tap(host.image(R2.mission_new));
        assertEquals(36, game.currentMission.Id);
        game.currentMission.ConsumeFruit(FruitType.Pear, 10);
        game.num_kill = 5;
        EndlessPlayTest.player(game).lenth = 2100;
        host.seconds(1.2f);
        host.tap(host.image(R2.btn_goon));
        assertTrue(host.stage() instanceof StageGame);
        assertEquals(1, game.currentMission.Id);
        assertTrue(host.labels().contains("TARGET"));
        assertTrue(host.labels().contains("01:30") || host.labels().contains("01:29"));

        // A list of 40 missions fills a third page with the last 4.
        for (int id = 37; id <= 40; id++) {
            SnakeGame.mGame.missions.add(Mission.Initialize(id, 90, new Array<Target>()));
        }
        StageMissions list = new StageMissions(SnakeGame.mGame);
        list.init();
        assertEquals(3, list.totalPages);
        assertEquals(4 + 1, list.pageTables.get(2).getChildren().size);
    }
}
