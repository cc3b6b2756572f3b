/*
 * Menu-button click handler for the host fragment: after the 300 ms per-ID rate limit, it opens
 * the fragment's menu popup as a drop-down below binding.ivMenu.
 */
package app.fragment.init;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import databinding.FragmentPowerVpnBinding;
import ext.ViewExt;
import kotlin.jvm.internal.Intrinsics;

public final class MenuPopupClickListener implements View.OnClickListener {

  public final View view;
  public final PowerVPNFragment fragment;
  public final FragmentPowerVpnBinding binding;

  public MenuPopupClickListener(AppCompatImageView view, PowerVPNFragment fragment,
      FragmentPowerVpnBinding binding) {
    this.view = view;
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    long lastClickTime = ViewExt.clickTimes().get(view.getId(), 0L);
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);

      // menuPop must be assigned before the first accepted click; otherwise
      // UninitializedPropertyAccessException is thrown and the popup is not shown.
      var menuPopup = fragment.menuPop;
      if (menuPopup == null) {
        Intrinsics.throwUninitializedPropertyAccessException("menuPop");
        throw null;
      }

      // The anchor is binding.ivMenu rather than the clicked view v.
      menuPopup.showAsDropDown(binding.ivMenu);
    }
  }
}
