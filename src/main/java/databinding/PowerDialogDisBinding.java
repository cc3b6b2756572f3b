/*
 * Keeps the disconnect dialog's confirm button and close icon together with its root, all passed
 * in by the caller.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** Views of power_dialog_dis (the disconnect dialog) that the dialog keeps. */
public final class PowerDialogDisBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Typed as a Material button, so its Material styling methods are available without a cast.
     */
    public final MaterialButton btConfirm;
    public final AppCompatImageView iconClose;

    /**
     * Nothing is inflated or looked up here, so a null view passed in stays null.
     */
    public PowerDialogDisBinding(ConstraintLayout rootView, MaterialButton btConfirm, AppCompatImageView iconClose) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.iconClose = iconClose;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
