/*
 * Holds the views of one server row, passed in by the caller rather than looked up, and returns
 * the row's ConstraintLayout as the root.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of power_item_vpn (one server row); itemVpn is the root itself. */
public final class ItemVpnBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView iconArrow;
    public final AppCompatImageView iconLogo;
    /**
     * Typed as a plain View, so only View methods such as setVisibility apply without a cast.
     */
    public final View itemDivider;
    public final ConstraintLayout itemVpn;
    public final AppCompatTextView vpnName;

    /**
     * Nothing is checked: null views, and a root different from itemVpn, are stored as given.
     */
    public ItemVpnBinding(ConstraintLayout rootView, AppCompatImageView iconArrow, AppCompatImageView iconLogo,
            View itemDivider, ConstraintLayout itemVpn, AppCompatTextView vpnName) {
        this.rootView = rootView;
        this.iconArrow = iconArrow;
        this.iconLogo = iconLogo;
        this.itemDivider = itemDivider;
        this.itemVpn = itemVpn;
        this.vpnName = vpnName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
