/*
 * Holds the views of the menu popup layout so callers reach its three text entries as fields;
 * getRoot returns the ConstraintLayout those entries sit in.
 */
package gb;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of power_pop_menu (the VPN screen's menu popup). */
public final class PowerPopMenuBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView tvPrivacy;
    public final AppCompatTextView tvRating;
    public final AppCompatTextView tvShare;

    /**
     * Takes views that are already inflated and stores them as given, with no lookup or null
     * check, so the caller must pass the layout's own views.
     */
    public PowerPopMenuBinding(ConstraintLayout rootView, AppCompatTextView tvPrivacy, AppCompatTextView tvRating,
            AppCompatTextView tvShare) {
        this.rootView = rootView;
        this.tvPrivacy = tvPrivacy;
        this.tvRating = tvRating;
        this.tvShare = tvShare;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
