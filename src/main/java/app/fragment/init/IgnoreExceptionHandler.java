/*
 * Coroutine exception handler registered under CoroutineExceptionHandler.Key whose handleException
 * body is empty, so any uncaught exception reaching it in a context is dropped without logging.
 */
package app.fragment.init;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class IgnoreExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public IgnoreExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
