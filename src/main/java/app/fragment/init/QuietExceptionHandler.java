/*
 * Coroutine exception handler under CoroutineExceptionHandler.Key whose handleException does
 * nothing, so uncaught exceptions sent to it are discarded with no report.
 */
package app.fragment.init;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class QuietExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public QuietExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
