/*
 * Shows the message of each ErrorModel state emitted to it as a short Snackbar; other state values
 * are ignored. Starting from the fragment's root view, it climbs the parent chain to find a
 * container, then hands that container to Snackbar.make.
 */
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
import com.fenvivex.free.android.model.ErrorModel;
import com.fenvivex.free.android.model.StateModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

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
      View view = fragment.getView();
      String msg = ((ErrorModel) stateModel).getMsg();

      // 向上查找可承载 Snackbar 的父布局
      ViewGroup parentGroup = null;
      // The climb stops at the first CoordinatorLayout or at the FrameLayout with id
      // android.R.id.content. Any other FrameLayout is remembered and replaced by each higher one,
      // so with no stopping match the topmost FrameLayout met is used.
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
        // A parent that is not a View, such as the view root at the top of the hierarchy, ends the
        // loop.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
          view = (View) parent;
        } else {
          view = null;
        }
      }
      // Also reached when getView() returns null, because the loop never runs.
      if (parentGroup == null) {
        throw new IllegalArgumentException(
            "No suitable parent found from the given view. Please provide a valid view.");
      }

      // 交给 SnackbarManager 排队显示
      Snackbar.make(parentGroup, msg, Snackbar.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
