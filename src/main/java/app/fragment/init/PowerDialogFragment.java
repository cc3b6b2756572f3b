/*
 * Dialog fragment with a close icon and a confirm button. onCreate applies the CustomDialog style,
 * and onCreateView inflates power_dialog_dis and checks its required children. onViewCreated wires
 * the close icon and the confirm button to listeners that report false or true through onConfirm
 * and then dismiss. onConfirm is set by the caller and may stay null, in which case either button
 * only dismisses. onViewCreated relies on onCreateView having stored the binding.
 */
package app.fragment.init;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import databinding.PowerDialogDisBinding;
import dialog.BaseDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PowerDialogFragment extends BaseDialogFragment {

  /**
   * Receives TRUE from the confirm button and FALSE from the close icon, each time before dismiss.
   */
  public Function1<? super Boolean, Unit> onConfirm;

  public PowerDialogDisBinding binding;

  /** 设置对话框样式与主题 */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
      toString();
    }
    // setStyle takes effect only if called before the dialog is created, which is why it runs in
    // onCreate rather than in a later callback.
    setStyle(STYLE_NORMAL, com.fenvivex.free.android.R.style.CustomDialog); // mStyle 对话框样式（采用系统默认风格）, mTheme 自定义样式主题
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    // 绑定根视图
    View view = inflater.inflate(com.fenvivex.free.android.R.layout.power_dialog_dis, container, false);
    // i always holds the ID being checked, so the error names the first missing child. For
    // example, with bt_confirm found but icon_close absent, the message names icon_close.
    int i = com.fenvivex.free.android.R.id.bt_confirm;
    MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, i);
    if (button != null) {
      i = com.fenvivex.free.android.R.id.icon_close;
      AppCompatImageView iconClose = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
      if (iconClose != null) {
        i = com.fenvivex.free.android.R.id.icon_logo;
        AppCompatImageView iconLogo = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (iconLogo != null) {
          i = com.fenvivex.free.android.R.id.tv_msg;
          AppCompatTextView tvMsg = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
          if (tvMsg != null) {
            i = com.fenvivex.free.android.R.id.tv_title;
            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (tvTitle != null) {

              // The cast requires the layout root to be a ConstraintLayout. icon_logo, tv_msg and
              // tv_title must exist but are not kept in the binding.
              ConstraintLayout root = (ConstraintLayout) view;
              binding = new PowerDialogDisBinding(root, button, iconClose);

              Intrinsics.checkNotNullExpressionValue(root, "mBinding.root");
              return root;
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** 当视图已经初始化之后使用 */
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Throws if onCreateView did not complete and set the binding.
    Intrinsics.checkNotNullParameter(view, "view");
    var binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }

    // 关闭对话框
    var iconClose = binding.iconClose;
    Intrinsics.checkNotNullExpressionValue(iconClose, "iconClose");
    iconClose.setOnClickListener(
        new app.fragment.init.DismissDialogClickListener(
            iconClose,
            PowerDialogFragment.this));

    // 确认对话框
    var btConfirm = binding.btConfirm;
    Intrinsics.checkNotNullExpressionValue(btConfirm, "btConfirm");
    btConfirm.setOnClickListener(
        new app.fragment.init.ConfirmClickListener(
            btConfirm,
            PowerDialogFragment.this));
  }
}
