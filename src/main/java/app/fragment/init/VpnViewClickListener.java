/*
 * Click listener for a VPN fragment text view that launches ConnectClickCoroutine in the
 * fragment's scope. It is debounced through ClickGuard, so clicks on the same view id within 300
 * ms of the last accepted one are ignored.
 */
package app.fragment.init;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import navext.NavKt;
import util.ClickGuard;

public final class VpnViewClickListener implements View.OnClickListener {

    public final PowerVPNFragment fragment;
    public final View view;

    public VpnViewClickListener(AppCompatTextView view, PowerVPNFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        long now = System.currentTimeMillis();
        // Ignore repeated clicks on the same view within 300 ms
        if (now - ClickGuard.clickTimes().get(this.view.getId(), 0) > 300L) {
            // The timestamp is stored before launching. A second tap 200 ms later sees a
            // difference of 200 and launches nothing.
            ClickGuard.clickTimes().put(this.view.getId(), now);
            BuildersKt.launch(NavKt.scope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ConnectClickCoroutine(this.fragment, null, this.fragment));
        }
    }
}
