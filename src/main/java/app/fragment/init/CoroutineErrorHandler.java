/*
 * Coroutine exception handler registered under CoroutineExceptionHandler.Key whose handleException
 * is empty, so uncaught exceptions reaching it are dropped without logging or rethrowing.
 */
package app.fragment.init;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/** 协程异常处理器，忽略错误 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {

  public CoroutineErrorHandler() {
    super(CoroutineExceptionHandler.Key);
  }

  @Override
  public void handleException(CoroutineContext context, Throwable exception) {}
}
