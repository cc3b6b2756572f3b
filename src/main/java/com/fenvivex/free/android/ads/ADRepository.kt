/*
 * Holds up to two loaded ads for one placement, a home slot and a backup slot, and shows them
 * either full screen through show or bound into a native layout through showNative. Both paths
 * take the backup slot first and set adShowing. recordShow counts the show in PrefsStore and posts
 * the repository to its LiveData. release empties one slot, clears adShowing and posts again.
 * showNative observes that LiveData, so each release lets the next available ad be bound into the
 * same layout. Each instance registers itself in AdRepositories when built.
 */
package com.fenvivex.free.android.ads

import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import ads.AdLoader
import ads.AdRepositories
import ads.AdResultContinuation
import ads.AdShowCallback
import ads.GetAdResultCoroutine
import ads.NoOpExceptionHandler
import ads.QuietExceptionHandler
import ads.LiveDataFactory
import com.google.android.gms.internal.ads.w20
import com.fenvivex.free.android.databinding.PowerNativeLBinding
import com.fenvivex.free.android.databinding.PowerNativeSBinding
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import n6.b_2
import prefs.PrefsStore
import revenue.PaidEventListener

class ADRepository<T>(@JvmField val placement: String,@JvmField var adId:String,@JvmField var showConfig:String = "refer",@JvmField val autoLoad:Boolean = false,@JvmField val cacheable: Boolean = false,@JvmField var loadIp:String = "") {
    /**
     * For Java callers: the Kotlin default mask of the primary constructor; set bits take the
     * defaults of showConfig (4), autoLoad (8), cacheable (16) and loadIp (32).
     */
    constructor(placement: String, adId: String, autoLoad: Boolean, cacheable: Boolean, mask: Int) :
        this(placement, adId, "refer", autoLoad && (mask and 8) == 0, cacheable && (mask and 16) == 0, "")

    /**
     * Ad slot that show and showNative fall back to when backupAd is null.
     */
    @JvmField
    var homeAd: T? = null
    @JvmField
    var backupAd: T? = null
    /**
     * Set while an ad is on screen; show and the showNative observer do nothing new while it is
     * true, and only release clears it.
     */
    @JvmField
    var adShowing = false
    /**
     * Read only by the showNative observer: when true, onStart and onPause also release the shared
     * backupNative repository if it is showing.
     */
    var keepOnPause = false

    /** The ad a show would take: the backup slot first, else the home slot. */
    val currentAd: T? get() = backupAd ?: homeAd

    /**
     * Built on the first getLiveData call from a LiveDataFactory given this repository.
     */
    private val liveDataLazy = lazy(LiveDataFactory(this as ADRepository<Any>) as () -> MutableLiveData<ADRepository<T>>)

    init {
        // The contains check keeps a repository from being listed twice in the shared registry.
        AdRepositories.allRepositories.value.let {
            if (!it.contains(this)) {
                it.add(this)
            }
        }
        try {
            // A remote config entry with a matching tag overrides the ad id and the show setting
            AdRepositories.getAdConfigs()?.let {
                if(it.configList.isNotEmpty()){
                    // Only the first config entry whose tag equals placement is applied; if none
                    // matches, or reading the configs throws, the constructor values stay.
                    it.configList.find { con-> con.tag == placement }?.let { conf->
                        adId = conf.id
                        showConfig = conf.showConfig
                    }
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Declared after the init block, so it is set after any config override; it keeps the autoLoad
     * value passed in.
     */
    @JvmField var initialAutoLoad = autoLoad

    /**
     * Volatile because loadAd reads backupState from coroutines on Dispatchers.IO while show and
     * release write the states on other threads; both start at 5, and release puts them back to 5.
     */
    @Volatile
    @JvmField
    var homeState = 5
    @Volatile
    @JvmField
    var backupState = 5

    fun recordClick() {
        // Adds one to the all-placements counter and to this placement's own counter; for
        // placement "home" the second key is "home_click".
        PrefsStore.save((PrefsStore.load(0,"AD_ALL_CLICK")as Int)+1,"AD_ALL_CLICK")
        (PrefsStore.load(0,"${placement}_click")as Int+1).let {
            PrefsStore.save(it,"${placement}_click")
        }
    }

    fun recordShow() {
        // Sets homeState to 3 whichever slot supplied the ad.
        homeState = 3
        PrefsStore.save((PrefsStore.load(0,"AD_ALL_SHOW")as Int+1),"AD_ALL_SHOW")
        (PrefsStore.load(0,"${placement}_show")as Int+1).let {
            PrefsStore.save(it,"${placement}_show")
        }
        adShowing = true
        // Posting this is what makes showNative's observer run again.
        getLiveData().value = this
    }

    fun getLiveData(): MutableLiveData<ADRepository<T>> {
        return liveDataLazy.value
    }

    fun show(activity: FragmentActivity, onComplete: (() -> Unit)?) {
        // "on" and "off" force the decision, anything else defers to the stored REFER_VALUE flag
        val referValue  = when {
            showConfig == "on" -> true
            showConfig == "off" -> false
            else -> PrefsStore.load(false,"REFER_VALUE")  as Boolean
        }
        if (!referValue){
            onComplete?.invoke()
            return
        }
        if (!adShowing) {
            // Same order as currentAd; the flag passed to AdShowCallback tells it whether the
            // backup slot was used.
            val ad = backupAd ?: homeAd
            if (ad != null) {
                val interstitial = ad as j6.a_2
                adShowing = true
                AdLoader.isLoading = true
                interstitial.c(AdShowCallback(this as ADRepository<Any>, backupAd != null, onComplete, ad))
                interstitial.f(activity)
            } else {
                // Fall back to the shared interstitial unless this repository is that one
                if (AdRepositories.backupInterstitial.placement != this.placement && referValue) {
                    // backupInterstitial's own placement equals its own, so its show never falls
                    // back again and the chain stops after one step.
                    AdRepositories.backupInterstitial.show(activity, onComplete)
                } else {
                    onComplete?.invoke()
                }
            }
        } else {
            onComplete?.invoke()
        }
    }

    /** The lifecycle observer of the last showNative call. */
    private var nativeObserver: DefaultLifecycleObserver? = null

    /**
     * Each call replaces the container's content with a new large or small layout and re-registers
     * its observers, so calling again for the same owner does not leave observers bound to a
     * removed layout.
     */
    fun showNative(container: ViewGroup,owner: LifecycleOwner, isLarge:Boolean) {
        // Whether the native ad on screen came from the backup slot
        var forceRelease = false
        // A repeated call for the same owner replaces the earlier call's observers, which hold the
        // layout that this call removes.
        nativeObserver?.let { owner.lifecycle.removeObserver(it) }
        getLiveData().removeObservers(owner)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Requests a b_2 ad for this repository and for the shared backupNative one when
                // the owner is created.
                AdLoader.loadAd(b_2::class.java, this@ADRepository)
                AdLoader.loadAd(b_2::class.java, AdRepositories.backupNative)
            }

            override fun onDestroy(owner: LifecycleOwner) = Unit
            override fun onResume(owner: LifecycleOwner) = Unit
            override fun onStart(owner: LifecycleOwner) {
                // onStart releases whatever ad was shown before, so returning to the screen takes
                // a fresh ad.
                if (AdRepositories.backupNative.adShowing && keepOnPause) {
                    AdRepositories.backupNative.release(forceRelease)
                }
                if (adShowing) {
                    release(forceRelease)
                }
            }

            override fun onStop(owner: LifecycleOwner) = Unit

            override fun onPause(source: LifecycleOwner) {
                // Runs the same releases as onStart, but 300 ms later, in the owner's lifecycleScope.
                owner.lifecycleScope.launch {
                    // The 300 ms delay runs in the owner's lifecycleScope, so if the owner is
                    // destroyed first the release is cancelled.
                    delay(300)
                    if (AdRepositories.backupNative.adShowing && keepOnPause) {
                        AdRepositories.backupNative.release(forceRelease)
                    }
                    if (adShowing) {
                        release(forceRelease)
                    }
                }
            }
        }.also { nativeObserver = it })
        val binding =  if (isLarge) {
            PowerNativeLBinding.inflate(LayoutInflater.from(container.context), container, false)
        }else {
            PowerNativeSBinding.inflate(LayoutInflater.from(container.context), container, false)
        }

        container.removeAllViews()
        container.addView(binding.root)

        // Runs on every post: after recordShow adShowing is true so nothing is rebound, and after
        // release the next ad, backup first, is bound into the same binding.
        getLiveData().observe(owner) {
            owner.lifecycleScope.launch {
                val nativeAd = backupAd ?: homeAd
                if (nativeAd is b_2 && !adShowing) {
                    // Remembers the slot: an ad taken while backupAd was set must later be
                    // released with isBackUp true.
                    forceRelease = backupAd != null
                    bindNativeAd(nativeAd, isLarge, binding)
                    recordShow()
                }
            }
        }
    }
    /**
     * The binding must be the class matching isLarge, as showNative inflates it, or the cast below
     * throws.
     */
    fun bindNativeAd(nativeAd: b_2, isLarge: Boolean, binding: ViewBinding) {
        // A RemoteException while reading the id leaves responseId empty, so the paid listener is
        // still attached.
        val responseId = nativeAd.g()?.let {
            try {
                it.a?.h()
            } catch (e: RemoteException) {
                w20.g(6)
                null
            }?:""
        } ?: ""
        nativeAd.h(PaidEventListener(responseId, this))
        if (isLarge) {
            binding as PowerNativeLBinding
            binding.nativePre.visibility = View.GONE
            binding.nativeShow.visibility = View.VISIBLE
            // The asset views are assigned and filled before setNativeAd, which hands the ad to
            // the view; only the large layout has a media view.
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
     * Empties only the chosen slot and resets its state, but clears adShowing for the whole
     * repository.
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
        // Posting wakes showNative's observer so an ad left in the other slot can be bound next.
        getLiveData().value = this
    }

    companion object {
        @JvmStatic
        fun loadAd(adRepository: ADRepository<*>, lifeOwner: LifecycleCoroutineScope, callback: Function2<*, *, *>) {
            val currentTime = System.currentTimeMillis()
            // backupState 0 chooses GetAdResultCoroutine with a NoOpExceptionHandler; any other
            // state chooses AdResultContinuation with a QuietExceptionHandler. Both get the same
            // arguments, the start time and 30000L.
            if (adRepository.backupState == 0) {
                // The new SupervisorJob becomes the parent of the launched coroutine, so
                // cancelling the lifecycle scope does not cancel it.
                val context = Dispatchers.IO + SupervisorJob() + NoOpExceptionHandler()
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
                val context = Dispatchers.IO + SupervisorJob() + QuietExceptionHandler()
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
