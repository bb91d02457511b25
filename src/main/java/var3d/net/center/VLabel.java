/*
 * A Label whose constructor hands text and style straight to Label's.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class VLabel extends Label {
    public VLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }
}
