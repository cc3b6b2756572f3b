/*
 * Suspend lambda of two arguments that records an IP string on an ADRepository. AdLoader passes an
 * instance to CommonKt.getIp. invoke creates a fresh copy bound to the given continuation, with
 * the first argument as its result. It then runs invokeSuspend once, which stores that string in
 * loadIp and returns Unit without suspending.
 */
package ads;

import com.fenvivex.free.android.ads.ADRepository;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.fenvivex.free.android.ads.ADRepository$admobRequest$1", f = "ADRepository.kt", l = {}, m = "invokeSuspend")
public final class AdRequestCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final ADRepository<Object> repository;

    public AdRequestCoroutine(ADRepository<Object> adRepository, kotlin.coroutines.Continuation<? super AdRequestCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = adRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // A new instance is built on each start, so the lambda handed to getIp can be started more
        // than once without runs sharing a result field.
        AdRequestCoroutine adRequestCoroutine = new AdRequestCoroutine(this.repository, (kotlin.coroutines.Continuation) continuation);
        adRequestCoroutine.result = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) adRequestCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to String, so any other type fails here with
        // ClassCastException.
        return ((AdRequestCoroutine) (Object) create((String) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value is a failed Result, its exception is rethrown before anything is
        // stored.
        kotlin.ResultKt.throwOnFailure(obj);
        String ip = (String) this.result;
        ADRepository<Object> adRepository = this.repository;
        adRepository.getClass();
        // A null IP fails this check with an exception, so loadIp is never set to null here.
        Intrinsics.checkNotNullParameter(ip, "<set-?>");
        adRepository.loadIp = ip;
        return kotlin.Unit.INSTANCE;
    }
}
