/*
 * Holds the state screen's views, passed in by the caller: an ad slot, the state icon and text,
 * the top-bar parts and the root.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of power_f_state; closeButton is vpnMenu. */
public final class StateBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout flAd;
    public final AppCompatImageView icState;
    public final AppCompatTextView tvState;
    public final View vpnBar;
    public final AppCompatImageView vpnMenu;
    public final View vpnStatus;
    public final AppCompatImageView closeButton;

    /**
     * Seven views are passed in order. vpnBar and vpnStatus share the View type, so their places
     * must not be swapped.
     */
    public StateBinding(ConstraintLayout rootView, FrameLayout flAd, AppCompatImageView icState,
            AppCompatTextView tvState, View vpnBar, AppCompatImageView vpnMenu, View vpnStatus) {
        this.rootView = rootView;
        this.flAd = flAd;
        this.icState = icState;
        this.tvState = tvState;
        this.vpnBar = vpnBar;
        this.vpnMenu = vpnMenu;
        this.vpnStatus = vpnStatus;
        // One object under two names, so hiding closeButton also hides vpnMenu.
        this.closeButton = vpnMenu;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
