/*
 * Inflates the small native-ad layout and keeps its views in final fields, each found by id once.
 * It matches the large binding except that it has no media view.
 */
package com.fenvivex.free.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvivex.free.android.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/** Views of power_native_s, the small native ad (ADRepository.showNative). */
public final class PowerNativeSBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View placeholderGroup;
    public final View nativePre;
    public final View adContent;
    /**
     * Typed as the Mobile Ads NativeAdView, the container an ad's content is bound to.
     */
    public final NativeAdView nativeView;
    public final View nativeShow;
    public final ImageView nativeIcon;
    public final TextView nativeTitle;
    public final TextView nativeContent;
    public final TextView nativeBt;

    /**
     * Views are looked up only here. One missing from the layout stays null for the binding's
     * whole life.
     */
    private PowerNativeSBinding(FrameLayout rootView) {
        this.rootView = rootView;
        placeholderGroup = rootView.findViewById(R.id.placeholder_group);
        nativePre = rootView.findViewById(R.id.native_pre);
        adContent = rootView.findViewById(R.id.ad_content);
        nativeView = rootView.findViewById(R.id.native_view);
        nativeShow = rootView.findViewById(R.id.native_show);
        nativeIcon = rootView.findViewById(R.id.native_icon);
        nativeTitle = rootView.findViewById(R.id.native_title);
        nativeContent = rootView.findViewById(R.id.native_content);
        nativeBt = rootView.findViewById(R.id.native_bt);
    }

    @NonNull
    public static PowerNativeSBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout parameters. Attaching is done below because
        // inflating with attach set would return the parent, and the binding's root must be the
        // inflated view.
        View root = inflater.inflate(R.layout.power_native_s, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A root that is not a FrameLayout would make this cast throw ClassCastException.
        return new PowerNativeSBinding((FrameLayout) root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
