package com.fenvivex.free.android.ads

import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.z_2
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.d_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.p
import androidx.lifecycle.v_2
import ads.AdLoader
import ads.AdRepositories
import ads.AdResultContinuation
import ads.AdShowCallback
import ads.GetAdResultCoroutine
import ads.IgnoreErrorHandlerA
import ads.IgnoreErrorHandlerB
import ads.LiveDataFactory
import com.google.android.gms.internal.ads.w20
import com.fenvivex.free.android.databinding.PowerNativeLBinding
import com.fenvivex.free.android.databinding.PowerNativeSBinding
import d2.a_2
import hc.j_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.o0_2
import n6.b_2
import prefs.PrefsStore
import revenue.PaidEventReporter

/**
 * Holds a home slot and a backup slot per placement; each slot's state starts at 5 and returns to
 * 5 when released.
 */
class ADRepository<T>(val placement: String,var adId:String,var showConfig:String = "refer",private val autoLoad:Boolean = false,private val cacheable: Boolean = false,var loadIp:String = "") {
    var homeAd: T? = null
    var backupAd: T? = null
    var adShowing = false
    var keepOnPause = false

    private val liveDataLazy = lazy(LiveDataFactory(this))

    init {
        // Registers this repository in the shared list, skipping it if the list already contains
        // it.
        AdRepositories.allRepositories.value.let {
            if (!it.contains(this)) {
                it.add(this)
            }
        }
        try {
            // A remote config entry with a matching tag overrides the ad id and the show setting
            AdRepositories.getAdConfigs()?.let {
                if(it.configList.isNotEmpty()){
                    it.configList.find { con-> con.tag == placement }?.let { conf->
                        adId = conf.id
                        showConfig = conf.showConfig
                    }
                }


            }
        } catch (e: Exception) {
            // A failed config read is only logged, so the constructor's adId and showConfig stay
            // in effect.
            e.printStackTrace()
        }
    }

    private var initialAutoLoad = autoLoad

    @Volatile
    var homeState = 5
    @Volatile
    var backupState = 5

    fun recordClick() {
        // Counters default to 0, so the first click stores 1; the global counter and the
        // per-placement "<placement>_click" counter each rise by one.
        PrefsStore.save((PrefsStore.load(0,"AD_ALL_CLICK")as Int)+1,"AD_ALL_CLICK")
        (PrefsStore.load(0,"${placement}_click")as Int+1).let {
            PrefsStore.save(it,"${placement}_click")
        }
    }

    fun recordShow() {
        // adShowing is set before live data is notified, so the observer in showNative sees it and
        // does not bind a second ad.
        homeState = 3
        PrefsStore.save((PrefsStore.load(0,"AD_ALL_SHOW")as Int+1),"AD_ALL_SHOW")
        (PrefsStore.load(0,"${placement}_show")as Int+1).let {
            PrefsStore.save(it,"${placement}_show")
        }
        adShowing = true
        getLiveData().j(this)
    }

    fun getLiveData(): v_2<ADRepository<T>> {
        return liveDataLazy.value
    }

    fun show(activity: z_2, onComplete: (() -> Unit)?) {
        // "on" and "off" force the decision, anything else defers to the stored REFER_VALUE flag
        val referValue  = when {
            showConfig == "on" -> true
            showConfig == "off" -> false
            else -> PrefsStore.load(false,"REFER_VALUE")  as Boolean
        }
        // When showing is disabled, the caller still gets onComplete, just without an ad.
        if (!referValue){
            onComplete?.invoke()
            return
        }
        if (!adShowing) {
            // The backup slot takes priority over the home slot.
            val ad = backupAd ?: homeAd
            if (ad != null) {
                val interstitial = ad as j6.a_2
                // Marked as showing before the show call, so a repeated show completes at once
                // instead of showing twice.
                adShowing = true
                AdLoader.isLoading = true
                // The flag tells the callback whether the shown ad came from the backup slot.
                interstitial.c(AdShowCallback(this, backupAd != null, onComplete, ad))
                interstitial.f(activity)
            } else {
                // Fall back to the shared interstitial unless this repository is that one
                if (AdRepositories.backupInterstitial.placement != this.placement && referValue) {
                    AdRepositories.backupInterstitial.show(activity, onComplete)
                } else {
                    onComplete?.invoke()
                }
            }
        } else {
            onComplete?.invoke()
        }
    }

    fun showNative(container: ViewGroup,owner: p, isLarge:Boolean) {
        // Whether the native ad on screen came from the backup slot
        var forceRelease = false
        owner.lifecycle.a(object : d_2 {
            // Requests loads for this repository and for the shared backup native.
            override fun a(owner: p) {
                AdLoader.loadAd(b_2::class.java, this@ADRepository)
                AdLoader.loadAd(b_2::class.java, AdRepositories.backupNative)
            }

            override fun b(owner: p) = Unit
            override fun e(owner: p) = Unit
            override fun f(owner: p) {
                // The shared backup native is released here only when keepOnPause is set; this
                // repository's own ad is released whenever it is showing.
                if (AdRepositories.backupNative.adShowing && keepOnPause) {
                    AdRepositories.backupNative.release(forceRelease)
                }
                if (adShowing) {
                    release(forceRelease)
                }
            }

            override fun g(owner: p) = Unit

            override fun d(source: p) {
                // Runs the same releases as f, but 300 ms later, in the owner's lifecycleScope.
                owner.lifecycleScope.launch {
                    delay(300)
                    if (AdRepositories.backupNative.adShowing && keepOnPause) {
                        AdRepositories.backupNative.release(forceRelease)
                    }
                    if (adShowing) {
                        release(forceRelease)
                    }
                }
            }
        })
        val binding =  if (isLarge) {
            PowerNativeLBinding.inflate(LayoutInflater.from(container.context), container, false)
        }else {
            PowerNativeSBinding.inflate(LayoutInflater.from(container.context), container, false)
        }

        // Clearing first keeps repeated calls from stacking layouts in the container.
        container.removeAllViews()
        container.addView(binding.root)

        // Runs on every live data update; it binds only when a b_2 ad is present and nothing is
        // showing.
        getLiveData().d(owner) {
            owner.lifecycleScope.launch {
                val nativeAd = backupAd ?: homeAd
                if (nativeAd is b_2 && !adShowing) {
                    // Records the slot in use so the later release frees that same slot.
                    forceRelease = backupAd != null
                    bindNativeAd(nativeAd, isLarge, binding)
                    recordShow()
                }
            }
        }
    }
    private fun bindNativeAd(nativeAd: b_2, isLarge: Boolean, binding: a_2) {
        // Falls back to an empty response id when there is no info or the call throws
        // RemoteException.
        val responseId = nativeAd.g()?.let {
            try {
                it.a?.h()
            } catch (e: RemoteException) {
                w20.g(6)
                null
            }?:""
        } ?: ""
        nativeAd.h(PaidEventReporter(responseId, this))
        // Only the large layout has a media view to wire up.
        if (isLarge) {
            binding as PowerNativeLBinding
            binding.nativePre.visibility = View.GONE
            binding.nativeShow.visibility = View.VISIBLE
            binding.nativeView.apply {
                iconView = binding.nativeIcon
                headlineView = binding.nativeTitle
                bodyView = binding.nativeContent
                callToActionView = binding.nativeBt
                mediaView = binding.nativeMedia
                binding.nativeIcon.setImageDrawable(nativeAd.e()?.b)
                binding.nativeTitle.text = nativeAd.d()
                binding.nativeContent.text = nativeAd.b()
                binding.nativeBt.text = nativeAd.c()
                nativeAd.f()?.let {
                    binding.nativeMedia.setMediaContent(it)
                }
                setNativeAd(nativeAd)
            }
        } else {
            binding as PowerNativeSBinding
            binding.nativePre.visibility = View.GONE
            binding.nativeShow.visibility = View.VISIBLE
            binding.nativeView.apply {
                iconView = binding.nativeIcon
                headlineView = binding.nativeTitle
                bodyView = binding.nativeContent
                callToActionView = binding.nativeBt
                binding.nativeIcon.setImageDrawable(nativeAd.e()?.b)
                binding.nativeTitle.text = nativeAd.d()
                binding.nativeContent.text = nativeAd.b()
                binding.nativeBt.text = nativeAd.c()
                setNativeAd(nativeAd)
            }
        }
    }

    /**
     * Frees only the chosen slot, but clears adShowing either way, then notifies observers so a
     * remaining ad can be bound.
     */
    fun release(isBackUp: Boolean) {
        if (isBackUp) {
            backupAd?.let {
                if (it is b_2) {
                    it.a()
                }
            }
            backupAd = null
            backupState = 5
        } else {
            homeAd?.let {
                if (it is b_2) {
                    it.a()
                }
            }
            homeAd = null
            homeState = 5
        }
        adShowing = false
        getLiveData().j(this)
    }

    companion object {
        @JvmStatic
        fun loadAd(adRepository: ADRepository<*>, lifeOwner: LifecycleCoroutineScopeImpl, callback: Function2<*, *, *>) {
            // Captured once before branching, so both paths get the same start time.
            val currentTime = System.currentTimeMillis()
            // A backupState of 0 selects GetAdResultCoroutine; any other state uses
            // AdResultContinuation.
            if (adRepository.backupState == 0) {
                val context = o0_2.c + j_2.b() + IgnoreErrorHandlerA()
                lifeOwner.launch(
                    context,
                    block = GetAdResultCoroutine(
                        true,
                        adRepository,
                        callback,
                        false,
                        currentTime,
                        30000L
                    )
                )
            } else {
                val context = o0_2.c + j_2.b() + IgnoreErrorHandlerB()
                lifeOwner.launch(
                    context,
                    block = AdResultContinuation(
                        true,
                        adRepository,
                        callback,
                        false,
                        currentTime,
                        30000L
                    )
                )
            }
        }

    }
}
