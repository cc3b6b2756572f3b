/*
 * Two-argument callback taking a scope and an integer result code. It pauses the loading animator
 * and launches LoadingLifecycleNavCoroutine in the fragment's own scope. The boxed overload
 * unboxes the Integer and delegates to the int overload, which ignores both the code and the
 * passed scope.
 */
package app.fragment.init;

import android.animation.ValueAnimator;

import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.main.fragment.PowerLoadingFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import navext.NavKt;

public final class PauseAnimatorOnAdResult extends Lambda<Unit> implements Function2<CoroutineScope, Integer, Unit> {

    public final PowerLoadingFragment fragment;
    public final ValueAnimator $animator;

    public PauseAnimatorOnAdResult(PowerLoadingFragment fragment, ValueAnimator valueAnimator) {
        super(2);
        this.fragment = fragment;
        this.$animator = valueAnimator;
    }

    @Override // Function2
    public final Unit invoke(CoroutineScope coroutineScope, Integer num) {
        // A null Integer would throw here on unboxing.
        invoke(coroutineScope, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(CoroutineScope scope, int code) {
        FragmentActivity activity = this.fragment.getActivity();
        // The activity is checked first, so a detached fragment leaves the animator running and
        // launches nothing.
        if (activity == null) {
            return;
        }
        this.$animator.pause();
        BuildersKt.launch(NavKt.scope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoadingLifecycleNavCoroutine(this.fragment, null, activity, this.$animator));
    }
}
