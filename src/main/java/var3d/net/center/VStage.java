package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A stage laid out on the game's design size. A screen of another shape shows more on both sides
 * (getCutWidth) or above and below (getCutHeight), the design staying centred.
 */
public abstract class VStage extends Stage {
    public VGame game;
    private final Color backgroundColor = new Color(Color.BLACK);

    public VStage(VGame game) {
        super(new ExtendViewport(game.WIDTH, game.HEIGHT));
        this.game = game;
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void resize(int width, int height) {
        getViewport().update(width, height, false);
        getCamera().position.set(game.WIDTH / 2, game.HEIGHT / 2, 0);
        getCamera().update();
    }

    public float getCutWidth() {
        return (getViewport().getWorldWidth() - game.WIDTH) / 2;
    }

    public float getCutHeight() {
        return (getViewport().getWorldHeight() - game.HEIGHT) / 2;
    }

    /** Puts the actor beneath everything else on the stage. */
    public void setBackground(Actor background) {
        getRoot().addActorAt(0, background);
    }

    public void setBackground(Color color) {
        backgroundColor.set(color);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK) {
            back();
            return true;
        }
        return super.keyDown(keyCode);
    }

    public abstract void init();

    public abstract void changing(float width, float height);

    public abstract void pause();

    public abstract void resume();

    public abstract void reStart();

    public abstract void back();
}
