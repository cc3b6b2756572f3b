/*
 * Handles picking an item from the list at a given index. It returns early while the VPN state is
 * started or running, or when the item's S flag is already set. Otherwise it records the choice,
 * moves the S flag to the chosen index, refreshes the adapter and starts a connection, first
 * asking for VPN permission when VpnService.prepare returns an intent.
 */
package app.fragment.init;

import android.content.Intent;
import android.net.VpnService;

import com.github.shadowsocks.database.e_2;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import java.util.ArrayList;

import databinding.FragmentPowerVpnBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import connection.VpnManager;
import ads.AdLoader;

public final class ProfileSelectHandler extends Lambda implements Function2 {

  public final PowerVPNFragment fragment;
  public final FragmentPowerVpnBinding binding;

  public ProfileSelectHandler(FragmentPowerVpnBinding binding, PowerVPNFragment fragment) {
    super(2);
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override
  public final Object invoke(Object value, Object position) {
    final e_2 profile = (e_2) value;
    int index = ((Number) position).intValue();
    Intrinsics.checkNotNullParameter(profile, "profile");

    // 开机 不允许切换节点
    if (fragment.getVpnState().isStarted()) {
      return Unit.INSTANCE;
    }

    if (fragment.getVpnState().isRunning()) {
      return Unit.INSTANCE;
    }
    // 已选中的节点不再切换
    if (profile.S) {
      return Unit.INSTANCE;
    }

    binding.ivStatus.setSelected(false);

    // 判断是否选中了列表第一项
    if (Intrinsics.areEqual(profile.w, ((ArrayList<e_2>) fragment.profileList.getValue()).get(0).w)) {
      fragment.getMainViewModel();
      AdLoader.selectFirstProfile();
    } else {
      VpnManager.setProfileId(profile.v_3);
    }

    // 更新当前选中的配置
    androidx.lifecycle.MutableLiveData selectedProfileState =
        (androidx.lifecycle.MutableLiveData) fragment.getMainViewModel().selectedProfile.getValue();
    // LiveData.setValue must run on the main thread.
    selectedProfileState.setValue(profile);

    // 取消其它项的选中状态
    for (e_2 it : (ArrayList<e_2>) fragment.profileList.getValue()) {
      it.S = false;
    }
    ArrayList<e_2> items = (ArrayList<e_2>) fragment.profileList.getValue();
    // index must be a valid position in profileList, or get throws IndexOutOfBoundsException after
    // every flag has already been cleared.
    e_2 item = items.get(index);
    item.S = true;
    var adapter = fragment.getProfileAdapter(); // 触发选中状态更新
    adapter.notifyDataSetChanged();

    // 开始连接
    fragment.fromProfileList = true;
    Intent intent = VpnService.prepare(fragment.requireContext());
    if (intent != null) {
      VpnManager.permissionRequested = true;
      fragment.vpnPermissionLauncher.launch(intent);
    } else {
      PowerVPNFragment.connectProfile(binding, fragment);
    }
    return Unit.INSTANCE;
  }
}
