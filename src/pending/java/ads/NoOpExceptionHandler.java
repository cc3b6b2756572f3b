package ads;

import kotlinx.coroutines.a0_2;

public final class NoOpExceptionHandler extends zb.a_2 implements a0_2 {
    public NoOpExceptionHandler() {
        super(a0_2.a_2.v);
    }

    // Uncaught coroutine exceptions are ignored.
    @Override
    public final void w(zb.f_2 coroutineContext, Throwable th) {
    }
}
