/*
 * Click listener that only rate-limits. A click counts when more than 300 ms have passed since the
 * last recorded one for the stored view's ID, and it then just records the new time.
 */
package app.fragment.init;

import android.view.View;

import ext.ViewExt;

// 定义 防抖的点击事件监听器
public final class DebounceClickListener implements View.OnClickListener {

  public final View view;

  public DebounceClickListener(View view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    long lastClickTime = ViewExt.clickTimes().get(view.getId(), 0L);
    if (currentTime - lastClickTime > 300L) {
      ViewExt.clickTimes().put(view.getId(), currentTime);
    }
  }
}
