package var3d.net.center.freefont;

/**
 * How FreeBitmapFont's glyphs are drawn: text size and boldness. The listener that draws them
 * stores the baseline (distance from the top of a glyph cell) in ascent.
 */
public class FreePaint {
    private final int textSize;
    private boolean fakeBoldText;
    public int ascent;

    public FreePaint(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isFakeBoldText() {
        return fakeBoldText;
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        this.fakeBoldText = fakeBoldText;
    }
}
