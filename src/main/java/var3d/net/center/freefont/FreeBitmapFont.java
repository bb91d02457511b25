/*
 * Builds the font before the superclass sees it: createData asks the listener for one cell per
 * character, copies the cells onto a page texture and records each glyph's place and metrics. The
 * public constructor passes the data and texture through an Object array because the super call
 * must come first. The private constructor splits that pair and wraps the texture as the only page
 * region, with integer positions on.
 */
package var3d.net.center.freefont;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.VListener;

/**
 * A BitmapFont whose glyphs the platform draws (VListener.getFontPixmap) for printable ASCII and
 * Latin-1, packed in rows on one white page; labels tint it.
 */
public class FreeBitmapFont extends BitmapFont {
    private static final int PAGE_WIDTH = 1024;

    public FreeBitmapFont(VListener listener, FreePaint paint) {
        this(createData(listener, paint));
    }

    private FreeBitmapFont(Object[] dataAndPage) {
        super((BitmapFontData) dataAndPage[0], pageRegions((Texture) dataAndPage[1]), true);
    }

    private static Array<TextureRegion> pageRegions(Texture page) {
        Array<TextureRegion> regions = new Array<TextureRegion>();
        regions.add(new TextureRegion(page));
        return regions;
    }

    private static Object[] createData(VListener listener, FreePaint paint) {
        StringBuilder chars = new StringBuilder();
        // Takes 32 to 126 and 161 to 255, skipping DEL, the C1 controls and the no-break space,
        // which makes 190 characters.
        for (char c = 32; c < 256; c++) {
            if (c < 127 || c > 160) chars.append(c);
        }
        // Cells are laid in rows across the page, one pixel apart.
        Array<Pixmap> cells = new Array<Pixmap>();
        int[] cellX = new int[chars.length()], cellY = new int[chars.length()];
        int x = 0, y = 0, lineHeight = 1;
        for (int i = 0; i < chars.length(); i++) {
            Pixmap cell = listener.getFontPixmap(String.valueOf(chars.charAt(i)), paint);
            cells.add(cell);
            // Each cell is one line high, so the last height read stands for every row.
            lineHeight = cell.getHeight();
            // A cell that would cross the page's right edge starts a new row: at x 1000, a
            // 30-pixel cell gives 1030 > 1024, so it goes to x 0.
            if (x + cell.getWidth() > PAGE_WIDTH) {
                x = 0;
                y += lineHeight + 1;
            }
            cellX[i] = x;
            cellY[i] = y;
            x += cell.getWidth() + 1;
        }
        // Room for the last row plus a pixel, rounded up: y 66 and line height 32 give 99, so 128.
        int pageHeight = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(y + lineHeight + 1);
        Pixmap page = new Pixmap(PAGE_WIDTH, pageHeight, Pixmap.Format.RGBA8888);
        // Each cell's pixels, transparent ones included, replace the page's pixels instead of
        // mixing with them.
        page.setBlending(Pixmap.Blending.None);

        BitmapFontData data = new BitmapFontData();
        // Read only after every cell is drawn, since getFontPixmap is what sets ascent.
        int baseLine = paint.ascent;
        for (int i = 0; i < cells.size; i++) {
            Pixmap cell = cells.get(i);
            page.drawPixmap(cell, cellX[i], cellY[i]);
            Glyph glyph = new Glyph();
            glyph.id = chars.charAt(i);
            glyph.srcX = cellX[i];
            glyph.srcY = cellY[i];
            glyph.width = cell.getWidth();
            glyph.height = cell.getHeight();
            // The cell spans the whole line, its top at the cap height line.
            glyph.yoffset = -cell.getHeight();
            glyph.xadvance = cell.getWidth();
            data.setGlyph(glyph.id, glyph);
            cell.dispose();
        }
        data.lineHeight = lineHeight;
        data.down = -lineHeight;
        data.capHeight = baseLine;
        data.ascent = 0;
        // Negative, the part of the line below the baseline: baseline 30 and line height 40 give
        // -10.
        data.descent = baseLine - lineHeight;
        data.spaceXadvance = data.getGlyph(' ').xadvance;
        data.xHeight = baseLine / 2f;
        // Both space and '?' are in the character set built above, so these lookups find glyphs.
        data.missingGlyph = data.getGlyph('?');

        Texture texture = new Texture(page);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The texture keeps its own upload, so the pixmap can be freed.
        page.dispose();
        return new Object[]{data, texture};
    }
}
