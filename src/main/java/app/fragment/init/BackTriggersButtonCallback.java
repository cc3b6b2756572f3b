/*
 * One-argument callback that ignores its argument and simulates a tap on the privacy binding's
 * backButton, so that button's own click handling runs; returns Unit.
 */
package app.fragment.init;

import databinding.PrivacyBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BackTriggersButtonCallback extends Lambda implements Function1 {

    public final PrivacyBinding holder;

    public BackTriggersButtonCallback(PrivacyBinding privacyBinding) {
        super(1);
        this.holder = privacyBinding;
    }

    @Override // Function1
    public final Object invoke(Object callback) {
        this.holder.backButton.callOnClick();
        return Unit.INSTANCE;
    }
}
