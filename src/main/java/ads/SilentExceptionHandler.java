/*
 * Keyed by CoroutineExceptionHandler.Key, so it takes the handler position in a coroutine context.
 * Any uncaught failure routed to it ends in an empty method body.
 */
package ads;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SilentExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public SilentExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    // Uncaught coroutine exceptions are ignored.
    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable th) {
    }
}
