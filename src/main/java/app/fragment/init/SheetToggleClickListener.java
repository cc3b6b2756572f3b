/*
 * Toggles the bottom sheet on an accepted click, at most once per 300 ms per view ID. An expanded
 * sheet collapses and shows finishInterstitial; any other state expands and shows inInterstitial.
 */
package app.fragment.init;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import ads.AdRepositories;
import ext.ViewExt;

/** 绑定点击事件：收起/展开 */
public final class SheetToggleClickListener implements View.OnClickListener {
  public final View view;
  public final PowerVPNFragment fragment;

  public SheetToggleClickListener(View view, PowerVPNFragment fragment) {
    this.view = view;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    long lastClickTime = ViewExt.clickTimes().get(view.getId(), 0L);
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);

      FragmentActivity activity = null;
      if (fragment.getSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
        fragment.getSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        activity = fragment.getActivity();
        // The state change happens before the activity check, so a detached fragment still toggles
        // the sheet but returns without an ad.
        if (activity == null) return;
        AdRepositories.finishInterstitial.show(activity, null);
      } else {
        // Collapsed, dragging and every other non-expanded state all lead here.
        fragment.getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        activity = fragment.getActivity();
        if (activity == null) return;
        AdRepositories.inInterstitial.show(activity, null);
      }
    }
  }
}
