/*
 * Coroutine exception handler under CoroutineExceptionHandler.Key with an empty handleException,
 * so every uncaught exception routed to it is ignored completely.
 */
package app.fragment.init;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SwallowExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public SwallowExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
