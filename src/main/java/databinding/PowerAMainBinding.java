/*
 * Inflates the main activity's layout and returns its FragmentContainerView root. It keeps no
 * other views.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.fenvivex.free.android.R;

/** MainActivity's layout power_a_main: the nav host nav_power is the root. */
public final class PowerAMainBinding implements ViewBinding {
    private final FragmentContainerView rootView;

    private PowerAMainBinding(FragmentContainerView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PowerAMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are ignored. A root that is not a
        // FragmentContainerView makes the cast throw.
        return new PowerAMainBinding((FragmentContainerView) inflater.inflate(R.layout.power_a_main, null, false));
    }

    @NonNull
    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }
}
