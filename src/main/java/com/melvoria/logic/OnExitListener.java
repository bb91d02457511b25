/*
 * Called by ExitDialog when the player chooses to leave.
 */
package com.melvoria.logic;

public interface OnExitListener {
    void onExitEvent();
}
