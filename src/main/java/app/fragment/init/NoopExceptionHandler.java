/*
 * Coroutine exception handler keyed by CoroutineExceptionHandler.Key with an empty
 * handleException, so every uncaught exception passed to it is silently dropped.
 */
package app.fragment.init;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class NoopExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public NoopExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
