/*
 * Click handler that only collapses: after the 300 ms per-ID rate limit, an expanded bottom sheet
 * is collapsed and the finishInterstitial ad is shown. This matches the collapse branch of the
 * back-press handling.
 */
package app.fragment.init;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import ads.AdRepositories;
import ext.ViewExt;

/** 绑定点击事件：展开时收起 */
public final class SheetExpandClickListener implements View.OnClickListener {
  public final View view;
  public final PowerVPNFragment fragment;

  public SheetExpandClickListener(View view, PowerVPNFragment fragment) {
    this.view = view;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    long lastClickTime = ViewExt.clickTimes().get(view.getId(), 0L);
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);

      // Acts only when the state is 3; otherwise the click is consumed with no effect.
      if (fragment.getSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
        fragment.getSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        var activity = fragment.getActivity();
        // A detached fragment has no activity, so the sheet still collapses but no ad is shown.
        if (activity != null) {
          AdRepositories.finishInterstitial.show(activity, null);
        }
      }
    }
  }
}
