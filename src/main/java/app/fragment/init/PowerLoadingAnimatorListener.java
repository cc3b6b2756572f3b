/*
 * Animator listener for the loading fragment that acts only when the animation ends. At that point
 * it launches LoadingFinishedCoroutine in the fragment's scope. Start, cancel and repeat events
 * are ignored.
 */
package app.fragment.init;

import android.animation.Animator;

import com.fenvivex.free.android.main.fragment.PowerLoadingFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import navext.NavKt;

public final class PowerLoadingAnimatorListener implements Animator.AnimatorListener {

    public final PowerLoadingFragment fragment;

    public PowerLoadingAnimatorListener(PowerLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    /**
     * Android also calls onAnimationEnd after a cancel(), so a cancelled animation triggers this
     * same launch.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        PowerLoadingFragment fragment = this.fragment;
        BuildersKt.launch(NavKt.scope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoadingFinishedCoroutine(fragment, null, fragment));
    }
}
