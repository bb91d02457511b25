/*
 * Shows a string as a row of cell images. The constructor cuts one strip into equal cells. setText
 * sizes the actor to fit the string. draw finds each character's cell by its position in CHARS and
 * lays the cells left to right, tinted by the actor's colour.
 */
package com.game.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Draws a string from a strip of equal cells holding '0' to '9', then ':' when the strip has an
 * eleventh cell.
 */
public class ImageFont extends Actor {
    private static final String CHARS = "0123456789:";
    private final TextureRegion[] cells;
    private final float scale;
    private String text = "";

    public ImageFont(TextureRegion region) {
        this(region, 10, 1);
    }

    public ImageFont(TextureRegion region, float scale) {
        this(region, 10, scale);
    }

    public ImageFont(TextureRegion region, int glyphs, float scale) {
        this.scale = scale;
        // Cell width is the strip width divided by glyphs using integer division. A 225-pixel
        // strip cut into 10 gives 22-pixel cells, and its last 5 pixels are never drawn; with the
        // default 10 cells ':' has no cell.
        cells = region.split(region.getRegionWidth() / glyphs, region.getRegionHeight())[0];
        setHeight(region.getRegionHeight() * scale);
        // Digits only show a value; taps go through to the button or window beneath them.
        setTouchable(Touchable.disabled);
    }

    public void setText(String text) {
        this.text = text;
        // One cell per character: "12:30" with 22-pixel cells at scale 2 is 5 × 22 × 2 = 220 wide;
        // a null text throws here.
        setWidth(text.length() * cells[0].getRegionWidth() * scale);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float cellWidth = cells[0].getRegionWidth() * scale;
        for (int i = 0; i < text.length(); i++) {
            int index = CHARS.indexOf(text.charAt(i));
            // A character outside CHARS, or ':' in a ten-cell strip, is left blank but still takes
            // its slot, since i keeps counting.
            if (index < 0 || index >= cells.length) continue;
            batch.draw(cells[index], getX() + i * cellWidth, getY(), getOriginX(), getOriginY(),
                    cellWidth, getHeight(), getScaleX(), getScaleY(), getRotation());
        }
        // Resets the batch tint so actors drawn after this one are not coloured by it.
        batch.setColor(Color.WHITE);
    }
}
