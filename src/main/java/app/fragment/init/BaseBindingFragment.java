package app.fragment.init;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.viewbinding.ViewBinding;

import config.AppConfigStore;
import ext.ViewExt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import viewmodel.BaseViewModel;

/**
 * Base fragment for ViewBinding. Features:
 *
 * <p>1. The binding is created by {@link #inflateBinding(LayoutInflater, ViewGroup)}; the root view
 * is created once and reused afterwards.
 *
 * <p>2. Error observation: when the ViewModel's error state emits an error model, a Snackbar is
 * shown.
 *
 * <p>3. Status bar height adjustment for the view whose ID is returned by {@link
 * #getStatusBarId()}.
 *
 * @param <I> ViewBinding type for fragment layout
 */
public abstract class BaseBindingFragment<I extends ViewBinding> extends Fragment {

  public I binding;

  public View rootView;

  public abstract I inflateBinding(LayoutInflater inflater, ViewGroup container);

  public abstract BaseViewModel getViewModel();

  public abstract void setupView(I binding);

  public abstract Integer getStatusBarId();

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    // 视图只创建一次，后台回来时会走这里，不刷新布局
    var localRootView = rootView;
    if (localRootView == null) {
      binding = inflateBinding(inflater, container);
      localRootView = getBinding().getRoot();
    }
    return localRootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");

    // 初始化错误通知
    var viewModel = getViewModel();
    if (viewModel != null) {
      LiveData live = (androidx.lifecycle.MutableLiveData) viewModel.errorState.getValue();
      if (live != null) {
        var observer =
            new ErrorSnackbarObserver(
                (BaseBindingFragment<ViewBinding>) this);
        live.observe(getViewLifecycleOwner(), new ForwardingObserver(observer));
      }
    }

    // 初始化页面
    if (rootView == null) {
      // 初始化适配状态栏
      var statusId = getStatusBarId();
      // The status view must exist in the binding's layout, or the null check below throws.
      if (statusId != null) {
        View statusView = getBinding().getRoot().findViewById(statusId);
        Intrinsics.checkNotNullExpressionValue(statusView, "statusView");
        Lazy statusBarHeight = ViewExt.statusBarHeight;
        var params = statusView.getLayoutParams();
        // If the platform dimen is missing, getIdentifier returns 0 and getDimensionPixelSize then
        // throws.
        var resourceId =
            AppConfigStore.getApp()
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        params.height = AppConfigStore.getApp().getResources().getDimensionPixelSize(resourceId);
        statusView.setLayoutParams(params);
      }
      // rootView is set only after setupView, so setupView runs once per fragment instance.
      setupView(getBinding());
      rootView = getBinding().getRoot();
    }
  }

  /**
   * Throws if called before onCreateView has created the binding.
   */
  public final I getBinding() {
    I binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
      throw null;
    }
    return binding;
  }
}
