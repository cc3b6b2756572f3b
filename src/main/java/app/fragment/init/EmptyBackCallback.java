/*
 * One-argument callback that does nothing and returns Unit; the shared INSTANCE can be passed
 * wherever a no-op Function1 is accepted.
 */
package app.fragment.init;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmptyBackCallback extends Lambda implements Function1 {

    public static final EmptyBackCallback INSTANCE = new EmptyBackCallback();

    public EmptyBackCallback() {
        super(1);
    }

    @Override // Function1
    public final Object invoke(Object callback) {
        return Unit.INSTANCE;
    }
}
