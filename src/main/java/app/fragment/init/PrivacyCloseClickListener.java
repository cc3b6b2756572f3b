package app.fragment.init;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.fenvivex.free.android.main.fragment.PowerPrivacyFragment;

import ads.AdRepositories;
import navext.NavKt;
import util.ClickGuard;

/**
 * Close button on the privacy screen. It shows the finish interstitial with no callback, then pops the back stack;
 * repeat clicks within 300 ms are ignored.
 */
public final class PrivacyCloseClickListener implements View.OnClickListener {

    public final PowerPrivacyFragment fragment;
    public final View view;

    public PrivacyCloseClickListener(AppCompatImageView view, PowerPrivacyFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        long now = System.currentTimeMillis();
        // Ignore repeated clicks on the same view within 300 ms
        if (now - ClickGuard.clickTimes().get(this.view.getId(), 0) > 300L) {
            ClickGuard.clickTimes().put(this.view.getId(), now);
            PowerPrivacyFragment fragment = this.fragment;
            FragmentActivity activity = fragment.getActivity();
            // Without an activity the ad is skipped, but popBackStack still runs. The pop happens
            // as soon as show returns.
            if (activity != null) {
                AdRepositories.finishInterstitial.show(activity, null);
            }
            NavKt.nav(fragment).popBackStack();
        }
    }
}
