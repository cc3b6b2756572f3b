/*
 * Base binding of the VPN screen. It stores the fifteen views it is given and, in the same
 * constructor, points a second set of names at those same views, so code using either naming
 * reaches the same objects. The class is abstract and its constructor protected, so instances come
 * only from a subclass.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of power_f_vpn (the VPN screen). The one instance is a {@link FragmentPowerVpnBinding};
 * the helpers that take a VpnBinding get that same object. The second block
 * of fields holds the names the Java helpers use for the same views.
 */
public abstract class VpnBinding implements ViewBinding {
    private final DrawerLayout rootView;
    public final FrameLayout flAd;
    public final AppCompatImageView iconArrow;
    public final AppCompatImageView iconLogo;
    public final AppCompatImageView imageState;
    public final AppCompatTextView powerState;
    public final RecyclerView rvProfile;
    public final AppCompatImageView stateCircle;
    public final View viewBg;
    public final View viewBottom;
    public final View viewVpn;
    public final View vpnBar;
    public final AppCompatImageView vpnMenu;
    public final AppCompatTextView vpnName;
    public final View vpnStatus;

    /**
     * Aliases only: each is set to a view from the first block, never to a new one, so these
     * fields cannot fall out of step with it.
     */
    public final AppCompatImageView ivArrow;
    public final AppCompatImageView ivMenu;
    public final View viewMask;
    public final AppCompatImageView ivFlag;
    public final AppCompatImageView ivStatus;
    public final AppCompatImageView toggle;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvServerName;
    public final View loadingView;

    /**
     * The caller supplies views already found. None is inflated or checked, so a null argument
     * leaves its field and every alias of it null.
     */
    protected VpnBinding(DrawerLayout rootView, FrameLayout flAd, AppCompatImageView iconArrow,
            AppCompatImageView iconLogo, AppCompatImageView imageState, AppCompatTextView powerState,
            RecyclerView rvProfile, AppCompatImageView stateCircle, View viewBg, View viewBottom,
            View viewVpn, View vpnBar, AppCompatImageView vpnMenu, AppCompatTextView vpnName, View vpnStatus) {
        this.rootView = rootView;
        this.flAd = flAd;
        this.iconArrow = iconArrow;
        this.iconLogo = iconLogo;
        this.imageState = imageState;
        this.powerState = powerState;
        this.rvProfile = rvProfile;
        this.stateCircle = stateCircle;
        this.viewBg = viewBg;
        this.viewBottom = viewBottom;
        this.viewVpn = viewVpn;
        this.vpnBar = vpnBar;
        this.vpnMenu = vpnMenu;
        this.vpnName = vpnName;
        this.vpnStatus = vpnStatus;
        ivArrow = iconArrow;
        ivMenu = vpnMenu;
        // viewMask is viewBg, so any change made through the mask name shows on the background
        // view.
        viewMask = viewBg;
        // the power image: it shows the flag and the state, its selection marks a connect
        ivFlag = imageState;
        // ivFlag, ivStatus and toggle are all imageState. Setting the flag through ivFlag and then
        // the status image through ivStatus leaves only the second image showing.
        ivStatus = imageState;
        toggle = imageState;
        tvStatus = powerState;
        tvServerName = vpnName;
        // the overlay that blocks taps while connecting
        loadingView = viewVpn;
    }

    @NonNull
    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }
}
