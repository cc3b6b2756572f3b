/*
 * Coroutine context element registered under CoroutineExceptionHandler.Key. Adding it to a context
 * replaces any other handler there, and its handler body is empty.
 */
package ads;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class NoOpExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public NoOpExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    // Uncaught coroutine exceptions are ignored.
    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable th) {
    }
}
