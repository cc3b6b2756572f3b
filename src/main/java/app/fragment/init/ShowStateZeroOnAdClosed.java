/*
 * Zero-argument callback that stops the VPN animator and puts the binding in state zero. It then
 * opens the state screen with STATE_TYPE 0 and hides the loading view.
 */
package app.fragment.init;

import android.os.Bundle;
import android.view.View;

import com.fenvivex.free.android.R;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import databinding.VpnBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import navext.NavKt;
import util.ClickGuard;

public final class ShowStateZeroOnAdClosed extends Lambda implements Function0 {

    public final PowerVPNFragment fragment;
    public final VpnBinding $holder;

    public ShowStateZeroOnAdClosed(VpnBinding binding, PowerVPNFragment fragment) {
        super(0);
        this.fragment = fragment;
        this.$holder = binding;
    }

    @Override // Function0
    public final Object invoke() {
        this.fragment.vpnAnimator().cancel();
        PowerVPNFragment.showStateZero(this.$holder, this.fragment);
        Bundle bundle = new Bundle();
        // ShowStateOneOnAdClosed reaches the same fragment_state destination with STATE_TYPE 1;
        // only this int differs between the two Bundles.
        bundle.putInt("STATE_TYPE", 0);
        NavKt.nav(this.fragment).navigate(R.id.fragment_state, bundle, ClickGuard.navOptions);
        // GONE, not INVISIBLE, so the loading view also gives up its layout space.
        this.$holder.loadingView.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
