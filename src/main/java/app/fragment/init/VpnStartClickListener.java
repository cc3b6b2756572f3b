/*
 * Connect-button handler: after the 300 ms per-ID rate limit, it ignores clicks while the VPN
 * state is running. Otherwise it marks the start as not coming from the list, then connects either
 * directly or after the system VPN permission dialog.
 */
package app.fragment.init;

import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import databinding.FragmentPowerVpnBinding;
import ext.ViewExt;
import connection.VpnManager;

/** 连接按钮点击事件 */
public final class VpnStartClickListener implements View.OnClickListener {
  public final View view;
  public final PowerVPNFragment fragment;
  public final FragmentPowerVpnBinding binding;

  public VpnStartClickListener(AppCompatImageView view, PowerVPNFragment fragment,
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

      var fog = fragment;
      if (fog.getVpnState().isRunning()) {
        return;
      }
      fog.fromProfileList = false;
      // VpnService.prepare returns null when the app already holds VPN consent, so connect runs at
      // once. A non-null intent must be launched so the user can grant consent first.
      var intent = VpnService.prepare(fog.requireContext());
      if (intent != null) {
        VpnManager.permissionRequested = true;
        fog.vpnPermissionLauncher.launch(intent);
      } else {
        PowerVPNFragment.connect(binding, fog);
      }
    }
  }
}
