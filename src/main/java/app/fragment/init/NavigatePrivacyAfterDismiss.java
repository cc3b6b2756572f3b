/*
 * Coroutine body that closes the host fragment's menu popup and then navigates to the privacy
 * screen. invoke builds a fresh instance through create and runs its invokeSuspend with Unit
 * straight away. The body contains no suspension point, so all of the work finishes in that first
 * call. The host's menuPop must have been set before this runs.
 */
package app.fragment.init;

import android.os.Bundle;
import android.widget.PopupWindow;

import com.fenvivex.free.android.R;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import navext.NavKt;
import util.ClickGuard;

@DebugMetadata(c = "com.fenvivex.free.android.main.fragment.PowerVPNFragment$initView$lambda$15$lambda$12$$inlined$lifecycleNav$1$3$2", f = "PowerVPNFragment.kt", l = {}, m = "invokeSuspend")
public final class NavigatePrivacyAfterDismiss extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PowerVPNFragment $host;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation<?> $completion) {
        return (Continuation) new NavigatePrivacyAfterDismiss($completion, this.$host);
    }

    @Override // Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((NavigatePrivacyAfterDismiss) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure, before any UI is touched.
        ResultKt.throwOnFailure($result);
        PowerVPNFragment powerVPNFragment = this.$host;
        PopupWindow popupWindow = powerVPNFragment.menuPop;
        // menuPop is a late-initialised field, so reaching this before it is assigned throws
        // instead of continuing with null.
        if (popupWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuPop");
            throw null;
        }
        popupWindow.dismiss();
        // The popup is dismissed before navigating, so it does not stay on screen over the privacy
        // destination.
        NavKt.nav(powerVPNFragment).navigate(R.id.fragment_privacy, (Bundle) null, ClickGuard.navOptions);
        return Unit.INSTANCE;
    }

    public NavigatePrivacyAfterDismiss(Continuation continuation, PowerVPNFragment powerVPNFragment) {
        super(2, continuation);
        this.$host = powerVPNFragment;
    }
}
