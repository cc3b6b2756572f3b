/*
 * The generic invoke casts both arguments and delegates to the typed overload. That overload
 * launches the coroutine with EmptyCoroutineContext and default start. The fragment fills two
 * separate argument slots of ConnectedNavCoroutine.
 */
package app.fragment.init;

import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import databinding.VpnBinding;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import navext.NavKt;

/**
 * Result callback for the connect ad. It launches ConnectedNavCoroutine in the fragment scope; the
 * result code is not used.
 */
public final class StartAdResultCoroutine extends Lambda implements Function2 {

    public final PowerVPNFragment fragment;
    public final FragmentActivity activity;
    public final VpnBinding $holder;

    public StartAdResultCoroutine(FragmentActivity fragmentActivity, VpnBinding vpnBinding, PowerVPNFragment powerVPNFragment) {
        super(2);
        this.fragment = powerVPNFragment;
        this.activity = fragmentActivity;
        this.$holder = vpnBinding;
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object code) {
        // A non-CoroutineScope first argument or a non-Number code throws ClassCastException here,
        // and a null code throws on intValue.
        invoke((CoroutineScope) coroutineScope, ((Number) code).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(CoroutineScope scope, int code) {
        // The scope parameter is ignored; the launch always uses the fragment's own scope from
        // NavKt.scope.
        BuildersKt.launch(NavKt.scope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ConnectedNavCoroutine(this.fragment, null, this.activity, this.fragment, this.$holder));
    }
}
