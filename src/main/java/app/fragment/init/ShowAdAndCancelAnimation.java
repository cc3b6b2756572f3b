/*
 * Coroutine body that shows the loading ad on the captured activity and then cancels the loading
 * animator. invoke builds a new instance through create, which copies the activity and animator.
 * It then runs invokeSuspend straight away with Unit. The body never suspends, so both steps
 * happen in that single call.
 */
package app.fragment.init;

import android.animation.ValueAnimator;

import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.ads.ADRepository;

import j6.a_2;
import ads.AdRepositories;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.fenvivex.free.android.main.fragment.PowerLoadingFragment$initView$2$invoke$lambda$1$$inlined$lifecycleNav$1$3$2", f = "PowerLoadingFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowAdAndCancelAnimation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ValueAnimator $animator;
    public final FragmentActivity $as;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation<?> $completion) {
        return (Continuation) new ShowAdAndCancelAnimation($completion, this.$as, this.$animator);
    }

    @Override // Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowAdAndCancelAnimation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before the ad is touched.
        ResultKt.throwOnFailure($result);
        ADRepository<a_2> aDRepository = AdRepositories.loadingAdmob;
        FragmentActivity fragmentActivity = this.$as;
        // UnitLambda.INSTANCE is given to show as its callback, so no follow-up is attached to the
        // ad here.
        aDRepository.show(fragmentActivity, UnitLambda.INSTANCE);
        // The animator is cancelled as soon as show returns, not when the ad closes. On Android,
        // cancel also delivers onAnimationEnd to the animator's listeners.
        this.$animator.cancel();
        return Unit.INSTANCE;
    }

    public ShowAdAndCancelAnimation(Continuation continuation, FragmentActivity fragmentActivity, ValueAnimator valueAnimator) {
        super(2, continuation);
        this.$as = fragmentActivity;
        this.$animator = valueAnimator;
    }
}
