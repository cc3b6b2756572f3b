/*
 * Coroutine exception handler keyed by CoroutineExceptionHandler.Key whose handleException is
 * empty, so uncaught exceptions handed to it are dropped without any logging.
 */
package app.fragment.init;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SuppressExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public SuppressExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
