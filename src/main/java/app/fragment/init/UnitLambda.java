/*
 * Zero-argument function that does nothing and returns Unit; INSTANCE is a shared instance for
 * callers that need a no-op.
 */
package app.fragment.init;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitLambda extends Lambda implements Function0 {
  public static final UnitLambda INSTANCE = new UnitLambda();

  public UnitLambda() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return Unit.INSTANCE;
  }
}
