/*
 * Result screen after a VPN change that shows either a disconnected or a connected state, picked
 * by the STATE_TYPE argument. Each state loads its own image and text and shows a native ad into
 * the ad frame. The connected state also starts a coroutine in a scope it builds on the spot. The
 * menu image gets a close listener, and a back-press callback receives the binding.
 */
package com.fenvivex.free.android.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import androidx.viewbinding.ViewBindings;
import com.fenvivex.free.android.R;
import com.fenvivex.free.android.ads.ADRepository;

import ads.AdRepositories;

import kotlin.coroutines.CoroutineContext;

import databinding.StateBinding;

import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CompletableJob;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import n6.b_2;

import kotlinx.coroutines.CoroutineScopeKt;

import app.fragment.init.AdRepositoryLoopCoroutine;
import app.fragment.init.BackTriggersOtherButtonCallback;
import app.fragment.init.BaseBindingFragment;
import app.fragment.init.StateCloseClickListener;
import app.fragment.init.SwallowExceptionHandler;

import androidx.viewbinding.ViewBinding;

import viewmodel.BaseViewModel;

public final class PowerStateFragment extends BaseBindingFragment {


    @Override
    public final Integer getStatusBarId() {
        // Returns the status view's ID from this layout.
        return Integer.valueOf(R.id.vpn_status);
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.power_f_state, container, false);
        // Six children are looked up in order, and i tracks the current one for the exception
        // message.
        int i = R.id.fl_ad;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, i);
        if (frameLayout != null) {
            i = R.id.ic_state;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, i);
            if (appCompatImageView != null) {
                i = R.id.tv_state;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                if (appCompatTextView != null) {
                    i = R.id.vpn_bar;
                    View view = ViewBindings.findChildViewById(inflate, i);
                    if (view != null) {
                        i = R.id.vpn_menu;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, i);
                        if (appCompatImageView2 != null) {
                            i = R.id.vpn_status;
                            View vpnStatus = ViewBindings.findChildViewById(inflate, i);
                            if (vpnStatus != null) {
                                // The root must be a ConstraintLayout, and all six children go
                                // into the binding.
                                return new StateBinding((ConstraintLayout) inflate, frameLayout, appCompatImageView, appCompatTextView, view, appCompatImageView2, vpnStatus);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void setupView(ViewBinding binding) {
        StateBinding stateBinding = (StateBinding) binding;
        // With no arguments neither state is drawn: the image, text and ad frame are left as
        // inflated, and only the menu and back wiring below run.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without STATE_TYPE show the
            // disconnected state.
            int stateType = arguments.getInt("STATE_TYPE");
            FrameLayout flAd = stateBinding.flAd;
            TextView tvState = stateBinding.tvState;
            AppCompatImageView icState = stateBinding.icState;
            // 0 selects the disconnected state; any other value, for example 1, selects the
            // connected state.
            if (stateType == 0) {
                Glide.with(icState).load(R.mipmap.state_dis).into(icState);
                tvState.setText(getString(R.string.state_dis));
                ADRepository<b_2> adRepository = AdRepositories.disNativeAdmob;
                // The native ad is placed into the ad frame, with this fragment passed along.
                adRepository.showNative(flAd, this, true);
            } else {
                Glide.with(icState).load(R.mipmap.state_connected).into(icState);
                tvState.setText(getString(R.string.state_con));
                ADRepository<b_2> adRepository2 = AdRepositories.conNativeAdmob;
                adRepository2.showNative(flAd, this, true);
                // Work here runs on the Default dispatcher rather than the main thread.
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                CompletableJob job = JobKt.Job(null);
                // The scope is built here with its own Job and an exception handler, and neither
                // is kept, so the coroutine is not bound to this fragment's lifecycle and is not
                // cancelled by it.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(CoroutineContext.DefaultImpls.plus(dispatcher, job).plus(new SwallowExceptionHandler())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdRepositoryLoopCoroutine(null));
            }
        }
        AppCompatImageView vpnMenu = stateBinding.vpnMenu;
        // The close listener receives both the menu image and this fragment.
        vpnMenu.setOnClickListener(new StateCloseClickListener(vpnMenu, this));
        ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
        if (onBackPressedDispatcher == null) {
            return;
        }
        // Added with this fragment as lifecycle owner, so it receives back presses only while the
        // fragment is started.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, new BackTriggersOtherButtonCallback(stateBinding));
    }

    @Override
    public final BaseViewModel getViewModel() {
        // No view model backs this screen.
        return null;
    }
}
