/*
 * Wraps one actor so its set-up reads as one chain. Each setter changes the actor and returns the
 * same wrapper. show adds the actor to the game's current stage or to a given group and returns it
 * with its own type, so the caller keeps it without a cast.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Chained set-up of one actor, ending with show() on the current stage or in a group. */
public class UI<T extends Actor> {
    private final VGame game;
    private final T actor;

    public UI(VGame game, T actor) {
        this.game = game;
        this.actor = actor;
    }

    public UI<T> setPosition(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public UI<T> setPosition(float x, float y, int align) {
        actor.setPosition(x, y, align);
        return this;
    }

    public UI<T> setSize(float width, float height) {
        actor.setSize(width, height);
        return this;
    }

    public UI<T> setHeight(float height) {
        actor.setHeight(height);
        return this;
    }

    public UI<T> setName(String name) {
        actor.setName(name);
        return this;
    }

    public UI<T> setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    public UI<T> setAlpha(float alpha) {
        // Changes the actor's own colour object in place, keeping its tint.
        actor.getColor().a = alpha;
        return this;
    }

    public UI<T> touchOff() {
        actor.setTouchable(Touchable.disabled);
        return this;
    }

    /** Shrinks the actor a little while it is pressed. */
    public UI<T> addClicAction() {
        // The origin comes from the current size, so set the size first; the press scale then
        // pivots around the centre.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                actor.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
                // Returning true claims the touch, so this listener also gets the matching
                // touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Runs even when the finger is lifted outside the actor, so it always grows back.
                actor.addAction(Actions.scaleTo(1, 1, 0.1f));
            }
        });
        return this;
    }

    public T show() {
        // Uses whichever stage is current at the moment show runs.
        game.getStage().addActor(actor);
        return actor;
    }

    public T show(Group group) {
        group.addActor(actor);
        return actor;
    }

    public T getActor() {
        return actor;
    }
}
