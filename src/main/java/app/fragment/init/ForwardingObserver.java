/*
 * Adapts a Kotlin one-argument function to a LiveData Observer: onChanged hands each value to the
 * wrapped function.
 */
package app.fragment.init;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ForwardingObserver implements Observer, FunctionAdapter {
  public final Function1 target;

  public ForwardingObserver(ErrorSnackbarObserver target) {
    this.target = target;
  }

  @Override
  public final Function1 getFunctionDelegate() {
    return target;
  }

  @Override
  public final void onChanged(Object obj) {
    target.invoke(obj);
  }

  /**
   * Equality and hash follow the wrapped function, so two wrappers around the same function
   * compare equal and hash alike, keeping the equals and hashCode contract.
   */
  @Override
  public final boolean equals(Object other) {
    boolean isSame = false;
    if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
      isSame = Intrinsics.areEqual(target, ((FunctionAdapter) other).getFunctionDelegate());
    }
    return isSame;
  }

  @Override
  public final int hashCode() {
    return target.hashCode();
  }
}
