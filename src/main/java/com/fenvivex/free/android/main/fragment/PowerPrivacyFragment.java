/*
 * Shows a privacy page with a top bar, a menu image and a status view, and no view model. Setup
 * wires click listeners onto the menu image, then adds a back-press callback that receives the
 * binding, so the system back key is routed through code that sees the same views.
 */
package com.fenvivex.free.android.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.fenvivex.free.android.R;

import databinding.PrivacyBinding;

import app.fragment.init.BackTriggersButtonCallback;
import app.fragment.init.BaseBindingFragment;
import app.fragment.init.PrivacyBackClickListener;
import app.fragment.init.PrivacyCloseClickListener;

import androidx.viewbinding.ViewBinding;

import viewmodel.BaseViewModel;

public final class PowerPrivacyFragment extends BaseBindingFragment {


    @Override
    public final Integer getStatusBarId() {
        // Returns the ID of the status view inside this layout.
        return Integer.valueOf(R.id.vpn_status);
    }

    @Override
    public final BaseViewModel getViewModel() {
        // No view model backs this screen.
        return null;
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.power_f_privacy, container, false);
        // Each required child is looked up in order; i is advanced before each lookup so the
        // thrown message names the one missing.
        int i = R.id.vpn_bar;
        View vpnBar = ViewBindings.findChildViewById(inflate, i);
        if (vpnBar != null) {
            i = R.id.vpn_menu;
            AppCompatImageView vpnMenu = (AppCompatImageView) ViewBindings.findChildViewById(inflate, i);
            if (vpnMenu != null) {
                i = R.id.vpn_status;
                View vpnStatus = ViewBindings.findChildViewById(inflate, i);
                if (vpnStatus != null) {
                    // The binding keeps the root and all three looked-up children, so each must
                    // exist.
                    return new PrivacyBinding((ConstraintLayout) inflate, vpnBar, vpnMenu, vpnStatus);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void setupView(ViewBinding binding) {
        PrivacyBinding privacyBinding = (PrivacyBinding) binding;
        AppCompatImageView vpnMenu = privacyBinding.vpnMenu;
        vpnMenu.setOnClickListener(new PrivacyBackClickListener(vpnMenu, this));
        // Both listeners are given the menu image and this fragment.
        vpnMenu.setOnClickListener(new PrivacyCloseClickListener(vpnMenu, this));
        ComponentActivity activity = getActivity();
        // Without a host activity or dispatcher the menu still works, but no back callback is
        // added.
        if (activity == null) {
            return;
        }
        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
        if (onBackPressedDispatcher == null) {
            return;
        }
        // Tied to this fragment's lifecycle, so the callback is active only while it is started
        // and is dropped on destroy.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, new BackTriggersButtonCallback(privacyBinding));
    }
}
