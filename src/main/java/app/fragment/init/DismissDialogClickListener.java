/*
 * Close-icon click handler for PowerDialogFragment, rate-limited to one accepted click per 300 ms
 * per view ID.
 */
package app.fragment.init;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ext.ViewExt;

/** 绑定点击事件：对话框 取消按钮 */
public final class DismissDialogClickListener implements View.OnClickListener {
  public final View view;
  public final PowerDialogFragment dialog;

  public DismissDialogClickListener(AppCompatImageView view, PowerDialogFragment dialog) {
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    long lastClickTime = ViewExt.clickTimes().get(view.getId(), 0L);
    // The ID comes from the view given to the constructor, not from the clicked v. A first click
    // always passes, because a missing entry reads as 0.
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);

      // The callback gets false before the dialog closes; with no callback set, dismiss()
      // still runs.
      var cal = dialog.onConfirm;
      if (cal != null) {
        cal.invoke(Boolean.FALSE);
      }
      dialog.dismiss();
    }
  }
}
