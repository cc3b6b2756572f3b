/*
 * The one concrete VpnBinding. Its public constructor lets the screen build it from views it has
 * already found, and passes them straight to VpnBinding, which also sets the alias fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/** The VPN screen's binding; its views are in {@link VpnBinding}. */
public final class FragmentPowerVpnBinding extends VpnBinding {
    /**
     * The order must match VpnBinding's. Several parameters share a type, so swapping, for
     * example, vpnBar and vpnStatus would compile and bind the wrong views.
     */
    public FragmentPowerVpnBinding(DrawerLayout rootView, FrameLayout flAd, AppCompatImageView iconArrow,
            AppCompatImageView iconLogo, AppCompatImageView imageState, AppCompatTextView powerState,
            RecyclerView rvProfile, AppCompatImageView stateCircle, View viewBg, View viewBottom,
            View viewVpn, View vpnBar, AppCompatImageView vpnMenu, AppCompatTextView vpnName, View vpnStatus) {
        super(rootView, flAd, iconArrow, iconLogo, imageState, powerState, rvProfile, stateCircle, viewBg,
                viewBottom, viewVpn, vpnBar, vpnMenu, vpnName, vpnStatus);
    }
}
