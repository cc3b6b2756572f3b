package ads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Swallows any exception thrown by the coroutine it is attached to
class IgnoringExceptionHandler : AbstractCoroutineContextElement(
    CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Empty body: failures are neither logged nor rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
