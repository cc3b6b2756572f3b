/*
 * Binds the loading screen's single image and its root ConstraintLayout.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of power_f_loading; loadingView is ivLoading (binding.LoadingBinding is this class). */
public final class LoadingBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView ivLoading;
    public final AppCompatImageView loadingView;

    /**
     * The views come from the caller; nothing is inflated here.
     */
    public LoadingBinding(ConstraintLayout rootView, AppCompatImageView ivLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        // Both fields hold the same object, so starting or hiding it through either name acts on
        // the one image.
        this.loadingView = ivLoading;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
