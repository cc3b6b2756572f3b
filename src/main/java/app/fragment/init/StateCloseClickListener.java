package app.fragment.init;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.main.fragment.PowerStateFragment;

import ads.AdRepositories;
import navext.NavKt;
import util.ClickGuard;

/**
 * Close button on the state screen. It shows the finish interstitial with no callback, then pops the back stack;
 * clicks within 300 ms are ignored.
 */
public final class StateCloseClickListener implements View.OnClickListener {

    public final PowerStateFragment fragment;
    public final View view;

    public StateCloseClickListener(AppCompatImageView view, PowerStateFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        long now = System.currentTimeMillis();
        // Ignore repeated clicks on the same view within 300 ms
        if (now - ClickGuard.clickTimes().get(this.view.getId(), 0) > 300L) {
            ClickGuard.clickTimes().put(this.view.getId(), now);
            PowerStateFragment fragment = this.fragment;
            FragmentActivity activity = fragment.getActivity();
            // Without an activity the ad is skipped, but the pop still happens. The pop follows as
            // soon as show returns.
            if (activity != null) {
                AdRepositories.finishInterstitial.show(activity, null);
            }
            NavKt.nav(fragment).popBackStack();
        }
    }
}
