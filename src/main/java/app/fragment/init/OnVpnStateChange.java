/*
 * Observer callback that reacts to each VpnState value on the VPN fragment. The state's ordinal
 * selects a path: ordinals 0 and 4 go one way, ordinal 2 another, and all others return with no
 * effect. In both active paths, a running fragment animator hands the work to a coroutine or an ad
 * callback. When the animator is not running, the binding is redrawn directly.
 */
package app.fragment.init;

import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import j6.a_2;
import n6.b_2;
import ads.AdLoader;
import ads.AdRepositories;
import databinding.VpnBinding;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import navext.NavKt;
import vpn.VpnState;

public final class OnVpnStateChange extends Lambda implements Function1 {

    public final PowerVPNFragment fragment;
    public final FragmentActivity $ms;
    public final VpnBinding $holder;

    public OnVpnStateChange(FragmentActivity fragmentActivity, VpnBinding vpnBinding, PowerVPNFragment powerVPNFragment) {
        super(1);
        this.fragment = powerVPNFragment;
        this.$holder = vpnBinding;
        this.$ms = fragmentActivity;
    }

    @Override // Function1
    public final Object invoke(Object o) {
        VpnState state = (VpnState) o;
        // A null state throws at this point instead of failing later inside ordinal().
        Intrinsics.checkNotNull(state);
        switch (state.ordinal()) {
            case 0:
            case 4:
                // Animator running: the update is deferred. Animator idle: the binding is set to
                // the zero state immediately.
                if (this.fragment.vpnAnimator().isRunning()) {
                    // If the toggle is not selected while the animator runs, this call does
                    // nothing at all.
                    if (this.$holder.toggle.isSelected()) {
                        BuildersKt.launch(NavKt.scope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new DisconnectedNavCoroutine(this.fragment, null, this.$ms, this.fragment, this.$holder));
                    }
                } else {
                    PowerVPNFragment.showStateZero(this.$holder, this.fragment);
                }
                return Unit.INSTANCE;
            case 1:
            case 3:
            default:
                return Unit.INSTANCE;
            case 2:
                // Animator idle means the binding is set to state one immediately, with no ad
                // requests.
                if (this.fragment.vpnAnimator().isRunning()) {
                    // The native and a_2 repositories both get a load request first. connectAdmob
                    // is then loaded in the fragment scope, with StartAdResultCoroutine as its
                    // result callback.
                    AdLoader.loadAd(b_2.class, AdRepositories.conNativeAdmob);
                    ADRepository<a_2> connectAdmob = AdRepositories.connectAdmob;
                    AdLoader.loadAd(a_2.class, connectAdmob);
                    ADRepository.loadAd(connectAdmob, NavKt.scope(this.fragment),
                            new StartAdResultCoroutine(this.$ms, this.$holder, this.fragment));
                } else {
                    PowerVPNFragment.showStateOne(this.$holder, this.fragment);
                }
                return Unit.INSTANCE;
        }
    }
}
