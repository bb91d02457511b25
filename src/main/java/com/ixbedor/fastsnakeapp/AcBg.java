/*
 * Draws the fixed 3000 by 3000 field by repeating one tile from the actor's lower-left corner.
 * getW and getH give that size statically, so code can use the field bounds without the actor.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import var3d.net.center.VGame;

/** The playfield: a fixed size, covered with R2.bg tiles. */
public class AcBg extends Actor {
    private static final float W = 3000, H = 3000;
    private final TextureRegion tile;

    public AcBg(VGame game) {
        tile = game.getTextureRegion(R2.bg);
        setSize(W, H);
        setTouchable(Touchable.disabled);
    }

    public static float getW() {
        return W;
    }

    public static float getH() {
        return H;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        int tw = tile.getRegionWidth(), th = tile.getRegionHeight();
        for (float x = 0; x < W; x += tw) {
            for (float y = 0; y < H; y += th) {
                // The last column and row get a smaller box so the field ends exactly at 3000.
                // With a 256-pixel tile the twelfth column starts at 2816 and is drawn 184 wide,
                // the tile squeezed into it rather than cut.
                batch.draw(tile, getX() + x, getY() + y, Math.min(tw, W - x), Math.min(th, H - y));
            }
        }
    }
}
