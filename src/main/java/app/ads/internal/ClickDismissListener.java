/*
 * Forwards every click on a dialog to its owning controller's handleClick, ignoring which dialog
 * fired and which button was pressed.
 */
package app.ads.internal;

import android.content.DialogInterface;

public final class ClickDismissListener implements android.content.DialogInterface.OnClickListener {
    public final DialogController owner;

    public ClickDismissListener(final DialogController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.owner.handleClick();
    }
}
