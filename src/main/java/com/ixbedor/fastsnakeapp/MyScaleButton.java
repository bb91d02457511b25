/*
 * An image that works as a button: a click plays the button sound, pulses the image 10% larger and
 * back, then runs the assigned MyAction. The enable flag blocks further clicks from the first
 * click until delay seconds after the action has run. With the default 0.3 s, a button stays
 * locked for about 0.5 s.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.help.MyAction;
import com.game.help.MyUtils;

public class MyScaleButton extends Image {
    public MyScaleButton(TextureAtlas.AtlasRegion region) {
        this(new TextureRegionDrawable(region));
    }

    public MyScaleButton(TextureRegion region) {
        this(new TextureRegionDrawable(region));
    }

    public void setDelay(float delay) {
        this.delay = delay;

    }

    /**
     * Seconds between running the action and accepting clicks again; setDelay takes effect from
     * the next click.
     */
    private float delay = 0.3f;

    public MyScaleButton(Drawable shadowRegion) {
        super(shadowRegion);
        MyUtils.setCenterOrigin(this);
        this.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored until an action is set; clearing enable at once drops double
                // taps during the animation.
                if (enable && action != null) {
                    enable = false;
                    SnakeGame.getMyGame().playSound(R2.music_btn);
                    // Each scale step lasts 0.1 s, so the action runs about 0.2 s after the click.
                    addAction(Actions.sequence(Actions.scaleBy(0.1f,0.1f,0.1f, Interpolation.sine), Actions.scaleBy(-0.1f,-0.1f,0.1f, Interpolation.sine),new Action() {
                        public boolean act(float delta) {

                            action.doSomething();
                            // Re-enabling is queued as a separate action, so the delay counts from
                            // when the action has run.
                            addAction(Actions.delay(delay, new Action() {

                                @Override
                                public boolean act(float delta) {
                                    enable = true;
                                    return true;
                                }
                            }));
                            return true;
                        }
                    }));
                }
            }
        });
    }

    MyAction action = null;

    public void setAction(MyAction action) {
        this.action = action;
    }

    boolean enable = true;
}
