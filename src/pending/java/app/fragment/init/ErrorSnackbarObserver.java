package app.fragment.init;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.fenvivex.free.android.model.ErrorModel;
import com.fenvivex.free.android.model.StateModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a Snackbar with the error message whenever the observed state is an ErrorModel; any other
 * state is ignored.
 */
public final class ErrorSnackbarObserver extends Lambda implements Function1 {
  public final BaseBindingFragment<ViewBinding> fragment;

  public ErrorSnackbarObserver(BaseBindingFragment<ViewBinding> fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    StateModel stateModel = (StateModel) value;
    if (stateModel instanceof ErrorModel) {
      View view = fragment.S();
      String msg = ((ErrorModel) stateModel).getMsg();

      // 向上查找可承载 Snackbar 的父布局
      ViewGroup parentGroup = null;
      // A CoordinatorLayout or the content FrameLayout ends the search at once; any other
      // FrameLayout is kept only until a higher one replaces it.
      while (view != null) {
        if (view instanceof CoordinatorLayout) {
          parentGroup = (ViewGroup) view;
          break;
        }
        if (view instanceof FrameLayout) {
          if (view.getId() == android.R.id.content) {
            parentGroup = (ViewGroup) view;
            break;
          }
          parentGroup = (ViewGroup) view;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
          view = (View) parent;
        } else {
          view = null;
        }
      }
      // Also reached when S() returns null, because the loop never runs.
      if (parentGroup == null) {
        throw new IllegalArgumentException(
            "No suitable parent found from the given view. Please provide a valid view.");
      }

      Context context = parentGroup.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      // The mtrl layout is used only when both styled attributes resolve; a -1 from either falls
      // back to the design layout.
      TypedArray array = context.obtainStyledAttributes(Snackbar.A);
      int buttonStyleRes = array.getResourceId(0, -1);
      int textStyleRes = array.getResourceId(1, -1);
      array.recycle();
      // Inflated without attaching; the Snackbar constructor gets the content and the chosen
      // parent group.
      SnackbarContentLayout content =
          (SnackbarContentLayout)
              inflater.inflate(
                  buttonStyleRes != -1 && textStyleRes != -1
                      ? com.fenvivex.free.android.R.layout.mtrl_layout_snackbar_include
                      : com.fenvivex.free.android.R.layout.design_layout_snackbar_include,
                  parentGroup,
                  false);
      Snackbar snackbar = new Snackbar(context, parentGroup, content, content);
      ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText(msg);
      snackbar.k = -1;

      // 交给 SnackbarManager 排队显示
      SnackbarManager manager = SnackbarManager.b();
      int duration = snackbar.g();
      SnackbarManager.Callback callback = snackbar.t;
      // Queue fields are read and written only while holding manager.a.
      Object lock = manager.a;
      synchronized (lock) {
        // If this callback is already current, its duration is refreshed and it is run again
        // instead of being queued.
        if (manager.c(callback)) {
          SnackbarManager.SnackbarRecord current = manager.c;
          current.b = duration;
          manager.b.removeCallbacksAndMessages(current);
          manager.f(manager.c);
        } else {
          SnackbarManager.SnackbarRecord next = manager.d;
          if (next != null && callback != null && next.a.get() == callback) {
            manager.d.b = duration;
          } else {
            // Only one waiting record is kept, so a different waiting Snackbar is replaced here.
            manager.d = new SnackbarManager.SnackbarRecord(duration, callback);
          }
          SnackbarManager.SnackbarRecord current = manager.c;
          // Promotes the waiting record when nothing is current or a(current, 4) returns false; a
          // null from a.get() leaves nothing current.
          if (current == null || !manager.a(current, 4)) {
            manager.c = null;
            SnackbarManager.SnackbarRecord pending = manager.d;
            if (pending != null) {
              manager.c = pending;
              manager.d = null;
              SnackbarManager.Callback target = pending.a.get();
              if (target != null) {
                target.b();
              } else {
                manager.c = null;
              }
            }
          }
        }
      }
    }
    return Unit.INSTANCE;
  }
}
