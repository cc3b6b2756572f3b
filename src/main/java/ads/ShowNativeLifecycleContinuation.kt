/*
 * Once the owner is resumed, launches a coroutine on its lifecycleScope that takes the backup ad
 * first and the home ad otherwise, setting loadedRef to whether the backup was taken. While
 * neither this repository nor AdRepositories.backupNative is showing, it reveals the ad content,
 * binds the ad and records the show. With no ad at all, it hands the container to
 * backupNative.showNative.
 */
package ads

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewbinding.ViewBinding
import com.fenvivex.free.android.ads.ADRepository
import com.fenvivex.free.android.databinding.PowerNativeLBinding
import com.fenvivex.free.android.databinding.PowerNativeSBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import nativead.LoadedNativeAd

suspend fun LifecycleOwner.showNativeLifecycle(
    repository: ADRepository<LoadedNativeAd>,
    loadedRef: Ref.BooleanRef,
    isLarge: Boolean,
    binding: ViewBinding,
    container: ViewGroup,
    lifecycleOwnerRef: LifecycleOwner
) {
    // withResumed only takes a non-suspending block, so the ad work runs in a separately launched
    // coroutine.
    withResumed {
        lifecycleScope.launch(IgnoringExceptionHandler()) {
            var nativeAd = repository.backupAd

            if (nativeAd != null) {
                loadedRef.element = true
            } else {
                loadedRef.element = false
                nativeAd = repository.homeAd
            }

            // Show the ad content and hide the placeholder group
            if (!repository.adShowing && !AdRepositories.backupNative.adShowing) {
                // The binding must be PowerNativeLBinding when isLarge is true and
                // PowerNativeSBinding otherwise, or the cast throws and the handler discards the
                // exception.
                if (isLarge) {
                    (binding as PowerNativeLBinding).adContent.setVisibility(View.VISIBLE)
                    binding.placeholderGroup.setVisibility(View.GONE)
                } else {
                    (binding as PowerNativeSBinding).adContent.setVisibility(View.VISIBLE)
                    binding.placeholderGroup.setVisibility(View.GONE)
                }
            }

            if (nativeAd != null) {
                if (!repository.adShowing && !AdRepositories.backupNative.adShowing) {
                    // Marking adShowing before binding makes any later call skip both the reveal
                    // and the bind.
                    repository.adShowing = true
                    repository.bindNativeAd(nativeAd, isLarge, binding)
                    val loadedFirstTime = loadedRef.element
                    repository.recordShow()
                }
            } else if (!repository.adShowing) {
                if (!AdRepositories.backupNative.adShowing) {
                    // The fallback runs only while homeState is 1, never for the backup placement
                    // itself, and setting keepOnPause stops it from repeating.
                    if (!repository.keepOnPause && repository.placement != AdRepositories.backupNative.placement && repository.homeState == 1) {
                        repository.keepOnPause = true
                        AdRepositories.backupNative.showNative(container, lifecycleOwnerRef, isLarge)
                    }
                }
            }
        }
    }
}
