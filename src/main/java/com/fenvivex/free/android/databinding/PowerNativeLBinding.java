/*
 * Inflates the large native-ad layout and finds each of its views once, keeping them in final
 * fields. inflate is the only way to build one, and getRoot returns the FrameLayout at the top of
 * the layout.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/** Views of power_native_l, the large native ad (ADRepository.showNative). */
public final class PowerNativeLBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View placeholderGroup;
    public final View nativePre;
    public final View adContent;
    /**
     * Typed as the Mobile Ads NativeAdView, the container that the ad's content is bound to.
     */
    public final NativeAdView nativeView;
    public final View nativeShow;
    public final ImageView nativeIcon;
    public final TextView nativeTitle;
    public final TextView nativeContent;
    public final TextView nativeBt;
    /**
     * Only the large layout has a MediaView, which shows the ad's image or video.
     */
    public final MediaView nativeMedia;

    /**
     * findViewById searches the whole tree. An id absent from the layout leaves its field null
     * without an error.
     */
    private PowerNativeLBinding(FrameLayout rootView) {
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
        nativeMedia = rootView.findViewById(R.id.native_media);
    }

    @NonNull
    public static PowerNativeLBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent for the root's layout parameters.
        // Adding the root by hand below needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.power_native_l, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root must be a FrameLayout, or this cast throws.
        return new PowerNativeLBinding((FrameLayout) root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
