package app.fragment.init;

import android.view.View;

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
    // Same 300 ms per-view-ID window as the other listeners; a rejected click does not move the
    // stored time.
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);

      int i = PowerVPNFragment.STATE;

      var fog = fragment;
      // Acts only when the state is 3; otherwise the click is consumed with no effect.
      if (fog.getSheetBehavior().getState() == 3) {
        fog.getSheetBehavior().setState(4);
        var activity = fog.getActivity();
        if (activity != null) {
          AdRepositories.finishInterstitial.show(activity, null);
        }
      }
    }
  }
}
