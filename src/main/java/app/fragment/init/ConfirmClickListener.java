/*
 * Confirm-button click handler for PowerDialogFragment: an accepted click passes true to the
 * dialog's onConfirm callback, when one is set, and then dismisses the dialog.
 */
package app.fragment.init;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import ext.ViewExt;

/** 绑定点击事件：对话框 确定按钮 */
public final class ConfirmClickListener implements View.OnClickListener {
  public final View view;
  public final PowerDialogFragment dialog;

  public ConfirmClickListener(MaterialButton view, PowerDialogFragment dialog) {
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    long lastClickTime = ViewExt.clickTimes().get(view.getId(), 0L);
    // Clicks within 300 ms of the last accepted click on the same view ID are dropped. For
    // example, with the last click at 1000, a click at 1250 is ignored and one at 1301 passes.
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);

      var cal = dialog.onConfirm;
      if (cal != null) {
        cal.invoke(Boolean.TRUE);
      }
      dialog.dismiss();
    }
  }
}
