/*
 * Handles a back press for the host fragment in a fixed order. An open menu popup is dismissed
 * first. Otherwise, if the bottom sheet is expanded, it is collapsed and the finishInterstitial ad
 * is shown when an activity is attached. When neither applies, invoke does nothing and returns
 * Unit.
 */
package app.fragment.init;

import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import ads.AdRepositories;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackPressHandler extends Lambda implements Function1 {
  public final PowerVPNFragment fragment;

  public BackPressHandler(PowerVPNFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    var callback = (OnBackPressedCallback) value;
    Intrinsics.checkNotNullParameter(callback, "$this$addCallback");

    // menuPop must be assigned before any back press; an unassigned field raises
    // UninitializedPropertyAccessException, and the throw null after it is never reached.
    var menuPop = fragment.menuPop;
    if (menuPop == null) {
      Intrinsics.throwUninitializedPropertyAccessException("menuPop");
      throw null;
    }

    if (menuPop.isShowing()) {
      // 返回关闭弹出窗口
      PopupWindow popup = fragment.menuPop;
      if (popup == null) {
        Intrinsics.throwUninitializedPropertyAccessException("menuPop");
        throw null;
      }

      popup.dismiss();
    } else {
      // 返回关闭底部菜单
      if (fragment.getSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
        fragment.getSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached; in that case the sheet still
        // collapses but no ad is shown.
        if (activity != null) {
          AdRepositories.finishInterstitial.show(activity, null);
        }
      }
    }
    return Unit.INSTANCE;
  }
}
