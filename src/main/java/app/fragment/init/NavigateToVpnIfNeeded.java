/*
 * Coroutine body for the loading fragment that leaves it either by popping back or by opening the
 * VPN screen. create copies the captured fragment into a new instance, and invoke runs that
 * instance at once with Unit. The body never suspends, so one call does all of the work.
 * Navigation goes through NavKt.nav on the fragment.
 */
package app.fragment.init;

import android.os.Bundle;

import com.fenvivex.free.android.R;
import com.fenvivex.free.android.main.fragment.PowerLoadingFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import navext.NavKt;
import util.ClickGuard;

@DebugMetadata(c = "com.fenvivex.free.android.main.fragment.PowerLoadingFragment$initView$lambda$3$lambda$2$$inlined$lifecycleNav$1$3$2", f = "PowerLoadingFragment.kt", l = {}, m = "invokeSuspend")
public final class NavigateToVpnIfNeeded extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PowerLoadingFragment $context;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation<?> $completion) {
        return (Continuation) new NavigateToVpnIfNeeded(this.$context, $completion);
    }

    @Override // Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((NavigateToVpnIfNeeded) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown here, before any navigation happens.
        ResultKt.throwOnFailure($result);
        // popBackStack only runs when there are arguments. If there are none, or nothing could
        // be popped, fragment_vpn opens with navOptionsVpn.
        if (this.$context.getArguments() == null || !NavKt.nav(this.$context).popBackStack()) {
            // Example: with arguments present and an entry to return to, the pop returns true and
            // this line is skipped. With arguments present but a pop that returns false, or with
            // null arguments, this line runs instead.
            NavKt.nav(this.$context).navigate(R.id.fragment_vpn, (Bundle) null, ClickGuard.navOptionsVpn);
        }
        return Unit.INSTANCE;
    }

    public NavigateToVpnIfNeeded(PowerLoadingFragment powerLoadingFragment, Continuation continuation) {
        super(2, continuation);
        this.$context = powerLoadingFragment;
    }
}
