/*
 * Coroutine body that shows the connect ad and leaves the follow-up to ShowStateOneOnAdClosed,
 * passed as show's callback together with the binding and fragment. create copies the activity,
 * fragment and binding into a fresh instance. invoke runs that instance at once with Unit. Nothing
 * suspends, so the step is a single show call.
 */
package app.fragment.init;

import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import j6.a_2;
import ads.AdRepositories;
import databinding.VpnBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.fenvivex.free.android.main.fragment.PowerVPNFragment$onStateChange$1$1$2$invoke$$inlined$lifecycleNav$1$3$2", f = "PowerVPNFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowAdThenNavigateVpn extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final VpnBinding $holder;
    public final FragmentActivity $ms;
    public final PowerVPNFragment $this_apply;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation<?> $completion) {
        return (Continuation) new ShowAdThenNavigateVpn($completion, this.$ms, this.$this_apply, this.$holder);
    }

    @Override // Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowAdThenNavigateVpn) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before the ad is shown.
        ResultKt.throwOnFailure($result);
        ADRepository<a_2> aDRepository = AdRepositories.connectAdmob;
        FragmentActivity fragmentActivity = this.$ms;
        // The animator cancel, state-one redraw and navigation all live in the callback. This body
        // only triggers the ad.
        aDRepository.show(fragmentActivity, new ShowStateOneOnAdClosed(this.$holder, this.$this_apply));
        return Unit.INSTANCE;
    }

    // Arity 2 matches Function2 (scope, continuation). The captured values are stored so that
    // create can copy them.
    public ShowAdThenNavigateVpn(Continuation continuation, FragmentActivity fragmentActivity, PowerVPNFragment powerVPNFragment, VpnBinding vpnBinding) {
        super(2, continuation);
        this.$ms = fragmentActivity;
        this.$this_apply = powerVPNFragment;
        this.$holder = vpnBinding;
    }
}
