/*
 * One-argument callback that ignores its argument and simulates a tap on the state binding's
 * closeButton, so that button's own click handling runs; returns Unit.
 */
package app.fragment.init;

import databinding.StateBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BackTriggersOtherButtonCallback extends Lambda implements Function1 {

    public final StateBinding holder;

    public BackTriggersOtherButtonCallback(StateBinding binding) {
        super(1);
        this.holder = binding;
    }

    @Override // Function1
    public final Object invoke(Object callback) {
        this.holder.closeButton.callOnClick();
        return Unit.INSTANCE;
    }
}
