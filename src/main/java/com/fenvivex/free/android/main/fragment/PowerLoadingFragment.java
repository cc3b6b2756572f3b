/*
 * Splash-like loading screen with a view model scoped to itself. On setup it decides whether to
 * load three ads directly or start an initialization coroutine. That choice rests on VPN state,
 * two stored preferences, VPN permission and whether the database returns any rows. It then spins
 * a loading image with a ValueAnimator that an ad-load callback also receives, and takes over back
 * presses while the screen is shown.
 */
package com.fenvivex.free.android.main.fragment;

import android.animation.ValueAnimator;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.net.VpnService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;

import com.github.shadowsocks.database.PrivateDatabase;
import androidx.viewbinding.ViewBindings;
import com.fenvivex.free.android.R;
import com.fenvivex.free.android.ads.ADRepository;

import ads.AdLoader;
import ads.AdRepositories;

import connection.VpnManager;

import databinding.LoadingBinding;

import j6.a_2;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import lifecyclescope.LifecycleScopes;

import timber.log.Timber;

import n6.b_2;

import prefs.PrefsStore;

import kotlin.Lazy;

import app.fragment.init.BaseBindingFragment;
import app.fragment.init.EmptyBackCallback;
import app.fragment.init.LoadingInitCoroutine;
import app.fragment.init.PauseAnimatorOnAdResult;
import app.fragment.init.PowerLoadingAnimatorListener;
import app.fragment.init.RotationUpdateListener;

import androidx.viewbinding.ViewBinding;

import viewmodel.AdServerClient;
import viewmodel.BaseViewModel;

import vpn.VpnState;

public final class PowerLoadingFragment extends BaseBindingFragment {

    /**
     * Created on the first getValue(); the owner lazy and the three providers are only wired here,
     * not run.
     */
    public final Lazy viewModel;

    public PowerLoadingFragment() {
        OwnerProvider ownerProvider = new OwnerProvider(this);
        // NONE mode means the owner lazy is not synchronized, so it must be read from one thread;
        // the store, extras and factory providers share it and resolve the owner only once.
        Lazy ownerLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new StoreOwnerProvider(ownerProvider));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(AdServerClient.class),
                new StoreProvider(ownerLazy),
                new CreationExtrasProvider(ownerLazy),
                new FactoryProvider(this, ownerLazy));
    }

    @Override
    public final Integer getStatusBarId() {
        // No status-bar view on this screen, unlike the privacy and state screens, which return an
        // ID.
        return null;
    }

    @Override
    public final BaseViewModel getViewModel() {
        // The first call builds the AdServerClient through the lazy; later calls return the same
        // instance.
        return (AdServerClient) this.viewModel.getValue();
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.power_f_loading, container, false);
        int i = R.id.app_name;
        // The app_name view is only checked for presence; the binding keeps just the root and the
        // loading image.
        if (((AppCompatTextView) ViewBindings.findChildViewById(inflate, i)) != null) {
            i = R.id.iv_loading;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, i);
            if (appCompatImageView != null) {
                return new LoadingBinding((ConstraintLayout) inflate, appCompatImageView);
            }
        }
        // i holds the ID checked last, so the message names the first view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void setupView(ViewBinding binding) {
        // Lets the IOException below escape without being declared.
        try {
            Collection collection;
            LoadingBinding loadingBinding = (LoadingBinding) binding;
            // The direct ad path runs if any of these holds: the VPN is connected, the stored
            // string preference does not match, the REFER_VALUE flag is false, or
            // VpnService.prepare returns an intent, meaning the user has not yet granted VPN
            // permission.
            if (VpnManager.getState() == VpnState.Connected || !Intrinsics.areEqual(PrefsStore.get("b", "aaa_c"), "a") || !((Boolean) PrefsStore.get(Boolean.FALSE, "REFER_VALUE")).booleanValue() || VpnService.prepare(requireContext()) != null) {
                AdLoader.loadAd(a_2.class, AdRepositories.loadingAdmob);
                AdLoader.loadAd(b_2.class, AdRepositories.homeNativeAdmob);
                AdLoader.loadAd(a_2.class, AdRepositories.backupInterstitial);
            } else {
                try {
                    // Makes the checked SQLException catchable below.
                    if (false) {
                        throw (SQLException) null;
                    }
                    // Only reached when every condition above fails: the VPN is not connected,
                    // both preferences match and permission is granted.
                    collection = PrivateDatabase.b_2.a().d();
                } catch (SQLiteCantOpenDatabaseException e) {
                    // A database that cannot be opened is wrapped as IOException and escapes
                    // setupView through sneakyThrow below.
                    throw new IOException(e);
                } catch (SQLException e) {
                    // Other SQL errors are only logged, and the null collection then sends the
                    // flow down the direct ad path.
                    Timber.w(e);
                    collection = null;
                }
                // A null or empty result loads the same three ads as the first branch; only a
                // non-empty result starts the coroutine instead.
                if (collection == null || collection.isEmpty()) {
                    AdLoader.loadAd(a_2.class, AdRepositories.loadingAdmob);
                    AdLoader.loadAd(b_2.class, AdRepositories.homeNativeAdmob);
                    AdLoader.loadAd(a_2.class, AdRepositories.backupInterstitial);
                } else {
                    // The coroutine is launched in this fragment's lifecycle scope, with the
                    // fragment passed in.
                    BuildersKt.launch(LifecycleScopes.of(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadingInitCoroutine(this, null));
                }
            }
            // Each cycle moves from 0 to 360 over 300 ms. With 100 repeats it plays 101 times,
            // about 30.3 s at most, unless something stops it sooner.
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 360.0f);
            ofFloat.setDuration(300L);
            ofFloat.setRepeatCount(100);
            ofFloat.setRepeatMode(ValueAnimator.RESTART);
            // The linear interpolator keeps the value changing at a constant rate, so each cycle
            // has the same even speed.
            ofFloat.setInterpolator(new LinearInterpolator());
            ofFloat.addUpdateListener(new RotationUpdateListener(loadingBinding));
            // The listener receives the fragment, so events such as the animation ending can act
            // on this screen.
            ofFloat.addListener(new PowerLoadingAnimatorListener(this));
            ofFloat.start();
            // The ad-load callback holds the running animator, so the ad result can act on the
            // spin that started just before.
            ADRepository.loadAd(AdRepositories.loadingAdmob, LifecycleScopes.of(this), new PauseAnimatorOnAdResult(this, ofFloat));
            ComponentActivity activity = getActivity();
            if (activity != null) {
                OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                if (onBackPressedDispatcher != null) {
                    // Registered with this fragment as lifecycle owner and enabled, so it gets
                    // back presses only while the fragment is started and is removed when it is
                    // destroyed.
                    OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, EmptyBackCallback.INSTANCE);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without a throws clause; the
     * declared return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
