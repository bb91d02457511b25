/*
 * Opens the menu, presses back and answers No, checking that the dialog closes and the activity
 * stays. It presses back again, which gives a new ExitDialog, and answers Yes. Yes ends the
 * process with System.exit, so a temporary SecurityManager turns the exit into an exception. The
 * test then checks that the activity is finishing and that SHOW_PROMPT is set in the "hero" prefs.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.melvoria.logic.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

/** The back key on the menu asks to exit: "No" keeps playing, "Yes" arms the reminder and exits. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * The removal warning is suppressed because System.setSecurityManager is deprecated for
     * removal.
     */
    @Test
    @SuppressWarnings("removal")
    public void backKeyAsksToExit() {
        GameHost host = new GameHost();
        host.seconds(4);

        host.key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.frame();
        assertFalse(dialog.isShowing());
        assertFalse(host.activity.isFinishing());

        host.key(KeyEvent.KEYCODE_BACK);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, which leaves the exit as the only call that is
            // stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is carried in the message so the test can check it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The dialog posts the click; System.exit(0) is caught when the looper runs it.
            Throwable exit = assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The old manager is restored in finally, so later tests run with it even when an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        assertTrue(host.activity.isFinishing());
        assertTrue(host.activity.getSharedPreferences("hero", Context.MODE_PRIVATE)
                .getBoolean(NotificationService.SHOW_PROMPT, false));
    }
}
