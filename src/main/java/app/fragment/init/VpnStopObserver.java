/*
 * Reacts to a stop signal: on true it selects the status icon, shows the stopping text, starts
 * loading the disconnect ads and then calls onStopping with the binding. False does nothing.
 */
package app.fragment.init;

import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import ads.AdRepositories;
import ads.AdLoader;
import databinding.FragmentPowerVpnBinding;
import helper.FragmentHelper;
import j6.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import n6.b_2;

public final class VpnStopObserver extends Lambda implements Function1 {
  public final FragmentPowerVpnBinding binding;
  public final PowerVPNFragment fragment;

  @Override
  public final Object invoke(Object value) {
    // Unboxing a null value throws NullPointerException.
    boolean isStop = (Boolean) value;
    if (isStop) {
      binding.ivStatus.setSelected(true);
      String appStopping = fragment.getString(com.fenvivex.free.android.R.string.stopping);
      binding.tvStatus.setText(appStopping);

      // Ads are requested before onStopping, so loading is already under way when the fragment's
      // stopping work begins.
      loadStopAds();

      fragment.onStopping(binding);
    }
    return Unit.INSTANCE;
  }

  private void loadStopAds() {
    // Both ad types start loading before load runs; the load is tied to the fragment's scope and
    // reports to DisconnectAdCallback.
    AdLoader.loadAd(b_2.class, AdRepositories.disNativeAdmob);
    AdLoader.loadAd(a_2.class, AdRepositories.disConnectAdmob);
    ADRepository.loadAd(
        AdRepositories.disConnectAdmob,
        FragmentHelper.scopeOf(fragment),
        new DisconnectAdCallback(fragment));
  }

  public VpnStopObserver(FragmentPowerVpnBinding binding, PowerVPNFragment fragment) {
    super(1);
    this.binding = binding;
    this.fragment = fragment;
  }
}
