/*
 * Menu-item listener that dismisses the VPN fragment's menu popup and opens this app's store page
 * through a market: URI. It uses ClickGuard's per-view-id debounce, so taps within 300 ms of the
 * last accepted one on the same view do nothing. The popup is dismissed even when no activity is
 * attached.
 */
package app.fragment.init;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import config.AppConfigStore;
import kotlin.jvm.internal.Intrinsics;
import util.ClickGuard;

public final class RateAppClickListener implements View.OnClickListener {

    public final PowerVPNFragment fragment;
    public final View view;

    public RateAppClickListener(AppCompatTextView view, PowerVPNFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        long now = System.currentTimeMillis();
        // Ignore repeated clicks on the same view within 300 ms
        if (now - ClickGuard.clickTimes().get(this.view.getId(), 0) > 300L) {
            ClickGuard.clickTimes().put(this.view.getId(), now);
            PowerVPNFragment fragment = this.fragment;
            PopupWindow menuPop = fragment.menuPop;
            // menuPop is late-initialised, so a click before it is assigned throws rather than
            // proceeding.
            if (menuPop == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuPop");
                throw null;
            }
            menuPop.dismiss();
            // The package name comes from AppConfigStore's context rather than the fragment, so
            // the link can be built even without an attached activity.
            Uri uri = Uri.parse("market://details?id=" + AppConfigStore.getContext().getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK lets the target activity start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = fragment.getActivity();
            // With no activity attached, nothing is started.
            if (context != null) {
                // Without an app that opens the store link there is nothing to start.
                try {
                    // If no installed app handles the market: link, the exception is swallowed and
                    // the click has no further effect.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }
}
