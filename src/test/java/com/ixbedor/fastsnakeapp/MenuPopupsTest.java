/*
 * Seeds the "hero" preferences with sound off and skin 5, then boots to the menu. It drives the
 * settings, rules and skin popups and both nickname entries by taps, checking each change in the
 * preferences, the check boxes, the skin marker and the labels. The host field is set by the test
 * and read by checkBoxes and enterText, so both helpers need the game started first.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The menu's settings, rules and skin popups and the nickname box, tapped as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MenuPopupsTest {
    /**
     * Set at the start of the test; checkBoxes and enterText read it to list actors and to tap.
     */
    private GameHost host;

    @Test
    public void popupsChangeAndSaveTheSettingsSkinAndName() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hero", 0);
        // commit writes synchronously, so these values are stored before GameHost starts and reads
        // them.
        prefs.edit().putBoolean("sound_on", false).putInt("selectSnake", 5).commit();
        host = new GameHost();
        host.seconds(4);
        assertNotNull("first claim open on a fresh install", host.image(R2.word_receive));

        host.tap(host.image(R2.btn_set));
        host.seconds(0.3f);
        List<CheckBox> boxes = checkBoxes();
        // The boxes are taken in actor order: indices 0, 1, 3 and 4 are used as music, sound,
        // right-hand stick and mirror, and index 2 is not touched, so a change in the popup's
        // layout order shifts these roles.
        CheckBox music = boxes.get(0), sound = boxes.get(1), right = boxes.get(3), mirror = boxes.get(4);
        assertTrue(music.isChecked());
        assertFalse(sound.isChecked());
        host.tap(music);
        host.tap(sound);
        // Tapping the right-hand box stores isLeftTool as false and leaves the mirror box
        // unchecked, and the right-hand picture is shown.
        host.tap(right);
        assertFalse(prefs.getBoolean("music_on", true));
        assertTrue(prefs.getBoolean("sound_on", false));
        assertFalse(prefs.getBoolean("isLeftTool", true));
        assertFalse(mirror.isChecked());
        assertNotNull(host.image(R2.setting_show_right));
        // The settings popup's change-name image opens a dialog titled "Enter Nick"; the name goes
        // to the nicName preference and into the labels.
        assertEquals("Enter Nick", enterText(host.image(R2.change_name), "Nick One"));
        assertEquals("Nick One", prefs.getString("nicName", ""));
        assertTrue(host.labels().contains("Nick One"));
        host.tap(host.image(R2.btn_ok));
        host.seconds(0.3f);
        // Once OK has closed the settings popup and 0.3 s have passed, no check box is left among
        // the actors.
        assertTrue(checkBoxes().isEmpty());

        host.tap(host.image(R2.btn_rule));
        host.seconds(0.3f);
        // The tap lands 20 units inside the lower-left corner of the guide image's parent, which
        // closes the rules popup within the next 0.5 s.
        host.tap(host.image(R2.guide).getParent().getX() + 20, host.image(R2.guide).getParent().getY() + 20);
        host.seconds(0.5f);
        assertNull(host.image(R2.guide));

        host.tap(host.image(R2.btn_skin));
        host.seconds(0.3f);
        Table table = null;
        // If several scroll panes are present, the last one found wins; its content is cast to the
        // skin table.
        for (Actor actor : host.actors()) {
            if (actor instanceof ScrollPane) table = (Table) ((ScrollPane) actor).getActor();
        }
        // 42 skin cells at 6 per row give 7 rows.
        assertEquals(42, table.getChildren().size);
        assertEquals(6, table.getColumns());
        assertEquals(7, table.getRows());
        // selectSnake counts from 1 while cells count from 0: the seeded 5 marks cell index 4, and
        // tapping cell index 2 stores 3 and moves the marker there.
        assertSame(table.getChild(4), host.image(R2.current_item).getParent());
        host.tap(table.getChild(2));
        assertEquals(3, prefs.getInt("selectSnake", 0));
        assertSame(table.getChild(2), host.image(R2.current_item).getParent());
        host.tap(host.image(R2.btn_close));
        host.seconds(0.3f);
        assertNull(host.image(R2.current_item));

        // The menu's name box opens its own dialog, titled "Enter Name", and writes to the same
        // nicName preference.
        assertEquals("Enter Name", enterText(host.image(R2.name_box), "Nick Two"));
        assertEquals("Nick Two", prefs.getString("nicName", ""));
        assertTrue(host.labels().contains("Nick Two"));
    }

    /**
     * Collects the check boxes in the host's actor order, which is what gives the test its fixed
     * indices.
     */
    private List<CheckBox> checkBoxes() {
        List<CheckBox> boxes = new ArrayList<>();
        for (Actor actor : host.actors()) {
            if (actor instanceof CheckBox) boxes.add((CheckBox) actor);
        }
        return boxes;
    }

    /** Taps the actor, types the text into the input dialog it opens and answers OK; gives the title. */
    private String enterText(Actor opener, String text) {
        host.tap(opener);
        // Takes the most recent AlertDialog, so the tap must have opened the input dialog by the
        // time it returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three frames pass so the OK answer is handled before the caller checks the preferences
        // and labels.
        host.frames(3);
        return shadowOf(dialog).getTitle().toString();
    }
}
