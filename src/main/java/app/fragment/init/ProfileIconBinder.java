/*
 * Fills the server row from the value it receives: field P is loaded by Glide into binding.ivFlag,
 * and field w becomes the text of binding.tvServerName. A null value leaves both views unchanged.
 */
package app.fragment.init;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.github.shadowsocks.database.e_2;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import databinding.FragmentPowerVpnBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileIconBinder extends Lambda implements Function1 {

  public final PowerVPNFragment fragment;
  public final FragmentPowerVpnBinding binding;

  public ProfileIconBinder(FragmentPowerVpnBinding binding, PowerVPNFragment fragment) {
    super(1);
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override
  public final Object invoke(Object value) {
    e_2 profile = (e_2) value;
    if (profile != null) {
      var fog = fragment;
      Context context = fog.getContext();

      // 使用Glide加载图片
      RequestManager manager = Glide.with(fog);
      String str = profile.P;
      RequestBuilder<Drawable> request =
          manager.load(str);

      request.into(binding.ivFlag);

      String appName = profile.w;

      binding.tvServerName.setText(appName);
    }
    return Unit.INSTANCE;
  }
}
