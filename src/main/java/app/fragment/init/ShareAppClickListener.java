/*
 * Menu-item listener that dismisses the menu popup and offers a plain-text share of this app's
 * store listing URL. The share goes through a system chooser titled SHARE. It uses the same 300 ms
 * per-view-id debounce through ClickGuard.
 */
package app.fragment.init;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import config.AppConfigStore;
import kotlin.jvm.internal.Intrinsics;
import util.ClickGuard;

public final class ShareAppClickListener implements View.OnClickListener {

    public final PowerVPNFragment fragment;
    public final View view;

    public ShareAppClickListener(AppCompatTextView view, PowerVPNFragment fragment) {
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
            // menuPop is late-initialised, so a click before it is assigned throws instead of
            // continuing.
            if (menuPop == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuPop");
                throw null;
            }
            menuPop.dismiss();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT",
                    "https://play.google.com/store/apps/details?id=" + AppConfigStore.getContext().getPackageName());
            Context context = fragment.getActivity();
            // A detached fragment still dismisses the popup but shows no chooser.
            if (context != null) {
                // createChooser makes the system show a picker instead of launching one default
                // handler.
                context.startActivity(Intent.createChooser(intent, "SHARE"));
            }
        }
    }
}
