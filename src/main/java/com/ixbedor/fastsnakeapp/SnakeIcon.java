/*
 * Builds a non-touchable, 60-wide snake picture for a skin id: four body images alternating body1
 * and body2, bottom-aligned at y 0, 35, 70 and 105 on the centre line, topped by the head image
 * centred at y 160.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VGame;

public class SnakeIcon extends Group {
    private String body1, body2;
    public SnakeIcon(VGame game, int skinId) {
        setTouchable(Touchable.disabled);

        setWidth(60f);

         body1 = "image/skin" + skinId + "_body1.png";
         body2 = "image/skin" + skinId + "_body2.png";

        for (int i = 0; i < 4; i++) {
            game.getImage((i % 2 == 0) ? body1 : body2)
                    .setPosition( getWidth() / 2f, i * 35, Align.bottom)
                    .show(this);
        }

        game.getImage("image/skin" + skinId + "_head.png").setPosition( getWidth() / 2f, 160f, Align.center).show(this);
    }
}
