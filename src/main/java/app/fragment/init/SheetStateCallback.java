/*
 * Drives the mask and the arrow from the bottom sheet's slide position; state changes themselves
 * are ignored.
 */
package app.fragment.init;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenvivex.free.android.main.fragment.PowerVPNFragment;

import databinding.FragmentPowerVpnBinding;

/** 底部菜单滑动回调 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
  public final FragmentPowerVpnBinding binding;
  public final PowerVPNFragment fragment;

  public SheetStateCallback(FragmentPowerVpnBinding binding, PowerVPNFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public final void onSlide(View bottomSheet, float slideOffset) {
    binding.viewMask.setAlpha(slideOffset);
    // Offset 0 gives 90 degrees and offset 1 gives 0 degrees, so at 0.5 the arrow sits at 45
    // degrees while the mask alpha is 0.5.
    binding.ivArrow.setRotation(90.0f - 90 * slideOffset);

    int visibility;
    if (slideOffset <= 0.0f) {
      visibility = View.INVISIBLE;
    } else {
      // Every slide step with a positive offset rebinds all adapter rows before the mask is shown.
      PowerVPNFragment.getProfiles(fragment);

      fragment.getProfileAdapter().notifyDataSetChanged();

      visibility = View.VISIBLE;
    }
    binding.viewMask.setVisibility(visibility);
  }

  @Override
  public final void onStateChanged(View bottomSheet, int newState) {}
}
