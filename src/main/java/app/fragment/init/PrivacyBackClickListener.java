/*
 * Back-button listener for the privacy screen that pops the navigation back stack. Clicks are
 * debounced through ClickGuard's shared map of timestamps keyed by view id.
 */
package app.fragment.init;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvivex.free.android.main.fragment.PowerPrivacyFragment;

import navext.NavKt;
import util.ClickGuard;

public final class PrivacyBackClickListener implements View.OnClickListener {

    public final PowerPrivacyFragment fragment;
    public final View view;

    public PrivacyBackClickListener(AppCompatImageView view, PowerPrivacyFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        // Example: the last accepted click is stored at 1000 ms. A click at 1250 is dropped (250 ≤
        // 300), while one at 1301 pops and stores 1301. A first click reads the default 0 and
        // passes.
        long now = System.currentTimeMillis();
        // Ignore repeated clicks on the same view within 300 ms
        if (now - ClickGuard.clickTimes().get(this.view.getId(), 0) > 300L) {
            ClickGuard.clickTimes().put(this.view.getId(), now);
            NavKt.nav(this.fragment).popBackStack();
        }
    }
}
