package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.android.gms.games.Games;

import com.game.help.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Endless play: the field and its 24 AI snakes, steering with the touchpad, eating, killing, boosting, dying by
 * leaving the field, two continues (video, coins), then the result that keeps and submits the best.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessPlayTest {
    @Test
    public void playsAnEndlessRound() {
        GameHost host = new GameHost();
        host.seconds(4);
        host.tap(host.image(R2.start_infinity));
        host.seconds(0.5f);
        StageGame game = (StageGame) host.stage();
        Group world = SnakeGame.mGame.getWorld();
        assertTrue(host.labels().contains("HIGHSCORE"));
        assertEquals(25, game.snakes.size);
        assertTrue("touchpad on the left", game.touchpad.getX() < 640);

        // Steering right scrolls the field to the left.
        Vector2 pad = game.touchpad.localToStageCoordinates(new Vector2(game.touchpad.getWidth() / 2, game.touchpad.getHeight() / 2));
        Vector2 screen = game.stageToScreenCoordinates(pad.cpy());
        host.touch(MotionEvent.ACTION_DOWN, screen.x, screen.y);
        host.frame();
        host.touch(MotionEvent.ACTION_MOVE, screen.x + 100, screen.y);
        host.frames(3);
        float x = world.getX();
        host.frames(10);
        host.touch(MotionEvent.ACTION_UP, screen.x + 100, screen.y);
        assertTrue(world.getX() < x - 50);

        // A bean at the head is eaten; an AI snake whose head meets the player's body dies, a kill.
        Snake man = player(game);
        Vector2 head = man.head.getCenter().cpy();
        AcBean bean = null;
        for (com.badlogic.gdx.utils.Array<AcBean> cell : game.beans.values()) if (cell.size > 0) bean = cell.pop();
        bean.setPosition(head.x, head.y, 1);
        game.beans.get((int) (head.x / 300) + "x" + (int) (head.y / 300)).add(bean);
        int before = man.lenth;
        Snake ai = game.snakes.get(0);
        Vector2 body = man.bodys.get(3).getCenter();
        Set<AcBean> old = beans(game);
        ai.setPosition(body.x, body.y);
        host.seconds(0.6f);
        assertTrue(man.lenth > before);
        assertTrue(game.num_kill >= 1);
        assertTrue(host.labels().contains("Killed:" + game.num_kill));
        assertEquals(25, game.snakes.size);
        // The beans it dropped leave their cells when they expire.
        Set<AcBean> dropped = beans(game);
        dropped.removeAll(old);
        assertFalse(dropped.isEmpty());
        for (AcBean b : dropped) b.act(7);
        for (AcBean b : beans(game)) assertTrue(b.hasParent());

        // Boosting sheds length as beans.
        man.lenth = 300;
        Image boost = host.image(R2.gameui_speedup);
        Vector2 button = game.stageToScreenCoordinates(boost.localToStageCoordinates(new Vector2(20, 20)));
        host.touch(MotionEvent.ACTION_DOWN, button.x, button.y);
        host.seconds(0.5f);
        assertTrue(man.isSpeedUp);
        host.touch(MotionEvent.ACTION_UP, button.x, button.y);
        host.frame();
        assertFalse(man.isSpeedUp);
        int shed = 0;
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : world.getChildren()) {
            if (actor instanceof AcBean && ((AcBean) actor).type == 1) shed++;
        }
        assertTrue(shed > 0);

        // First death: continue with a video.
        leaveField(host, world);
        assertNotNull(host.image(R2.title_continue));
        host.tap(host.image(R2.btn_revive_free));
        host.tap(host.image(R2.btn_goon));
        assertFalse(game.isGameOver);
        int length = player(game).lenth;

        // Second death: continue for 30 coins.
        MyUtils.updateCoin(40);
        leaveField(host, world);
        host.tap(host.image(R2.btn_revive_coins));
        assertEquals(10, StageHead.coin_num);
        host.tap(host.image(R2.btn_goon));
        assertFalse(game.isGameOver);

        // Third death: the result, which keeps and submits the best score.
        leaveField(host, world);
        int score = (Integer) SnakeGame.mGame.getUserData("score");
        assertNull(host.image(R2.title_continue));
        assertNotNull(host.image(R2.game_over));
        assertEquals(score, Settings.prefs.getInteger(Settings.SCORE_ENDLESS, 0));
        assertEquals(score, (long) Games.Leaderboards.scores.get("leaderboard_endless"));
        assertTrue(score >= length);

        host.tap(host.image(R2.btn_retry));
        assertFalse(game.isGameOver);
        assertEquals(25, game.snakes.size);
        assertNull(host.image(R2.game_over));
    }

    static Snake player(StageGame game) {
        for (Snake snake : game.snakes) if (!snake.isAI) return snake;
        return null;
    }

    /** Every bean filed in the field's cells. */
    private static Set<AcBean> beans(StageGame game) {
        Set<AcBean> all = new HashSet<>();
        for (com.badlogic.gdx.utils.Array<AcBean> cell : game.beans.values()) for (AcBean b : cell) all.add(b);
        return all;
    }

    private static void leaveField(GameHost host, Group world) {
        world.setPosition(host.stage().getWidth(), world.getY());
        host.seconds(0.6f);
    }
}
