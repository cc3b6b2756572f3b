/*
 * Reloads the host fragment's item list when it receives true. The list from getProfiles is
 * cleared, the list held by profileList is filled from the main view model's loadProfiles, and the
 * adapter is told to rebind all rows. False leaves everything as is.
 */
package app.fragment.init;

import com.github.shadowsocks.database.e_2;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileListRefresher extends Lambda implements Function1 {
  public final PowerVPNFragment fragment;

  public ProfileListRefresher(final PowerVPNFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    Boolean it = (Boolean) value;
    // A null value throws NullPointerException here rather than being treated as false.
    Intrinsics.checkNotNullExpressionValue(it, "it");
    if (it.booleanValue()) {
      PowerVPNFragment fog = fragment;
      PowerVPNFragment.getProfiles(fog).clear();
      ((ArrayList<e_2>) fog.profileList.getValue()).addAll(fog.getMainViewModel().loadProfiles());
      fog.getProfileAdapter().notifyDataSetChanged();
    }
    return Unit.INSTANCE;
  }
}
