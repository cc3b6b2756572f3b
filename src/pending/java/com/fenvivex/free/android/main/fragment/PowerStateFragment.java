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
import com.google.android.gms.internal.ads.i2_2;
import com.fenvivex.free.android.R;
import com.fenvivex.free.android.ads.ADRepository;

import ads.AdRepositories;

import coroutinecontext.CoroutineContext;

import databinding.StateBinding;

import jvm.Jobs;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.x1_2;

import launcher.CoroutineLauncher;

import nativead.NativeAdHolder;

import scope.ScopeFactory;

import app.fragment.init.AdRepositoryLoopCoroutine;
import app.fragment.init.BackTriggersOtherButtonCallback;
import app.fragment.init.BaseBindingFragment;
import app.fragment.init.StateCloseClickListener;
import app.fragment.init.SwallowExceptionHandler;

import viewbinding.ViewBinding;

import viewmodel.BaseViewModel;

/**
 * Connection result screen. It shows a state image, text and a native ad chosen by the STATE_TYPE
 * argument.
 */
public final class PowerStateFragment extends BaseBindingFragment {


    @Override
    public final Integer getStatusBarId() {
        return Integer.valueOf(R.id.vpn_status);
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.power_f_state, container, false);
        int i = R.id.fl_ad;
        FrameLayout frameLayout = (FrameLayout) i2_2.h(inflate, i);
        if (frameLayout != null) {
            i = R.id.ic_state;
            AppCompatImageView appCompatImageView = (AppCompatImageView) i2_2.h(inflate, i);
            if (appCompatImageView != null) {
                i = R.id.tv_state;
                AppCompatTextView appCompatTextView = (AppCompatTextView) i2_2.h(inflate, i);
                if (appCompatTextView != null) {
                    i = R.id.vpn_bar;
                    View view = i2_2.h(inflate, i);
                    if (view != null) {
                        i = R.id.vpn_menu;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) i2_2.h(inflate, i);
                        if (appCompatImageView2 != null) {
                            i = R.id.vpn_status;
                            View unlockFlag = i2_2.h(inflate, i);
                            if (unlockFlag != null) {
                                return new StateBinding((ConstraintLayout) inflate, frameLayout, appCompatImageView, appCompatTextView, view, appCompatImageView2, unlockFlag);
                            }
                        }
                    }
                }
            }
        }
        // i holds the ID of the first lookup that came back null, so the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void setupView(ViewBinding binding) {
        StateBinding binding2 = (StateBinding) binding;
        Bundle arguments = getArguments();
        // With no arguments, image, text and ad are all left as the layout sets them. Only the
        // menu and back handling are set up.
        if (arguments != null) {
            // A missing STATE_TYPE reads as 0, which is shown as the disconnected state.
            int i = arguments.getInt("STATE_TYPE");
            FrameLayout flAd = binding2.flAd;
            TextView textView = binding2.tvState;
            AppCompatImageView appCompatImageView = binding2.icState;
            // Only 0 means disconnected. Every other value shows the connected state.
            if (i == 0) {
                Glide.with(appCompatImageView).load(R.mipmap.state_dis).into(appCompatImageView);
                textView.setText(getString(R.string.state_dis));
                ADRepository<NativeAdHolder> adRepository = AdRepositories.disNativeAdmob;
                adRepository.showNative(flAd, this, true);
            } else {
                Glide.with(appCompatImageView).load(R.mipmap.state_connected).into(appCompatImageView);
                textView.setText(getString(R.string.state_con));
                ADRepository<NativeAdHolder> adRepository2 = AdRepositories.conNativeAdmob;
                adRepository2.showNative(flAd, this, true);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                x1_2 job = Jobs.create();
                // This scope has its own new job on the default dispatcher and is not tied to the
                // fragment's lifecycle, so leaving the screen does not cancel the loop. Exceptions
                // go to the handler passed in.
                CoroutineLauncher.launch(ScopeFactory.create(CoroutineContext.DefaultImpls.plus(dispatcher, job).plus(new SwallowExceptionHandler())), null, new AdRepositoryLoopCoroutine(null), 3);
            }
        }
        // The menu click is wired whether or not arguments were given.
        AppCompatImageView appCompatImageView2 = binding2.vpnMenu;
        appCompatImageView2.setOnClickListener(new StateCloseClickListener(appCompatImageView2, this));
        ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
        if (onBackPressedDispatcher == null) {
            return;
        }
        // Back presses go to this callback, which holds the binding, while the fragment is
        // started.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, new BackTriggersOtherButtonCallback(binding2));
    }

    @Override
    public final BaseViewModel getViewModel() {
        return null;
    }
}
