/*
 * Builds the yes-or-no exit question from string resources; the caller still has to show it.
 */
package com.melvoria.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixbedor.fastsnakeapp.R;

/** Asks whether to leave the game: yes runs the listener, no keeps playing. */
public class ExitDialog extends AlertDialog {
    public ExitDialog(Activity activity, final OnExitListener listener) {
        super(activity);
        setTitle(R.string.exit_title);
        setMessage(activity.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes itself after either button, so the listener only decides what
                // leaving does.
                listener.onExitEvent();
            }
        });
        // No listener, so this button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.exit_no), (DialogInterface.OnClickListener) null);
    }
}
