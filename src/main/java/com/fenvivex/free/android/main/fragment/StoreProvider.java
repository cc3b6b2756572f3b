/*
 * Gives the ViewModelStore the view model is kept in, taken from the owner resolved through the
 * shared lazy.
 */
package com.fenvivex.free.android.main.fragment;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class StoreProvider extends Lambda implements Function0 {
    public final Lazy $owner$delegate;

    public StoreProvider(Lazy lazy) {
        super(0);
        this.$owner$delegate = lazy;
    }

    @Override
    public final Object invoke() {
        Lazy lazy = this.$owner$delegate;
        // Reading the lazy resolves the owner on first use. The fragment here returns its own
        // store, so the view model lives as long as that store.
        return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
    }
}
