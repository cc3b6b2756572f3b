/*
 * Holds the privacy screen's bar, menu icon and status view with its root, all supplied by the
 * caller.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of power_f_privacy; backButton is vpnMenu. */
public final class PrivacyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View vpnBar;
    public final AppCompatImageView vpnMenu;
    public final View vpnStatus;
    public final AppCompatImageView backButton;

    public PrivacyBinding(ConstraintLayout rootView, View vpnBar, AppCompatImageView vpnMenu, View vpnStatus) {
        this.rootView = rootView;
        this.vpnBar = vpnBar;
        this.vpnMenu = vpnMenu;
        this.vpnStatus = vpnStatus;
        // backButton and vpnMenu are one view, so a click listener set through either name
        // replaces the one set through the other.
        this.backButton = vpnMenu;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
