/*
 * Runs the VPN home screen: a power image that starts or stops the connection, a bottom-sheet
 * server list, a popup menu and a native ad slot. setupView wires every listener and observer, and
 * the host activity's VPN state stream drives the look through the companion's setConnectedState,
 * setDisconnectedState, restartVpn and switchConnection. The pendingConnect flag and
 * VpnManager.reconnecting decide whether a Connected, Connecting or Disconnected state is a plain
 * connect or part of switching to a newly chosen profile. The private lazies and companion
 * functions are exposed through @JvmField members and @JvmStatic wrappers so the Java helpers in
 * app.fragment.init can drive the same state changes with this fragment and its binding.
 */
package com.fenvivex.free.android.main.fragment

import vpn.VpnState
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvivex.free.android.R
import com.fenvivex.free.android.main.activity.MainActivity
import config.AppConfigStore
import ads.AdLoader
import ads.AdRepositories
import databinding.FragmentPowerVpnBinding
import gb.PowerPopMenuBinding
import connection.VpnManager
import j6.InterstitialAd
import j9.ResultCallback
import app.ui.vpn.VpnListAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.fragment.init.BaseBindingFragment
import app.fragment.init.PowerDialogFragment
import app.fragment.init.BackPressHandler
import app.fragment.init.DebounceClickListener
import app.fragment.init.MenuPopupClickListener
import app.fragment.init.OnVpnStateChange
import app.fragment.init.ProfileListRefresher
import app.fragment.init.RateAppClickListener
import app.fragment.init.ShareAppClickListener
import app.fragment.init.SheetExpandClickListener
import app.fragment.init.SheetStateCallback
import app.fragment.init.SheetToggleClickListener
import app.fragment.init.VpnStartClickListener
import app.fragment.init.VpnStopObserver
import app.fragment.init.VpnViewClickListener
import app.fragment.init.vpnLifecycleNav
import databinding.VpnBinding
import ib.LoginState
import viewmodel.BaseViewModel
import viewmodel.AdServerClient
import n6.NativeAd

class PowerVPNFragment : BaseBindingFragment<FragmentPowerVpnBinding>() {
    private val viewModel by viewModels<AdServerClient>()
    /**
     * Resolves the behavior from rv_profile's CoordinatorLayout params when first read; it throws
     * IllegalArgumentException if the list is not a CoordinatorLayout child or carries a different
     * behavior. The cast to BottomSheetBehavior<RecyclerView> is unchecked, since generic types
     * are erased at runtime.
     */
    private val bottomSheetBehavior by lazy {
        val params = binding.rvProfile.layoutParams
        if (params is CoordinatorLayout.LayoutParams) {
            val behavior = params.behavior
            if (behavior is BottomSheetBehavior<*>) {
                behavior as BottomSheetBehavior<RecyclerView>
            } else {
                throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
            }
        } else {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
    }

    /**
     * The menu is inflated with no parent, so the root's layout attributes are not resolved
     * against a container; each missing text view throws through missingView, and a root that is
     * not a ConstraintLayout throws ClassCastException.
     */
    private val menuBinding by lazy {
        val view = layoutInflater.inflate(R.layout.power_pop_menu, null, false)
        val tvPrivacy = view.findViewById<AppCompatTextView>(R.id.tv_privacy)
            ?: throw missingView(view, R.id.tv_privacy)
        val tvRating = view.findViewById<AppCompatTextView>(R.id.tv_rating)
            ?: throw missingView(view, R.id.tv_rating)
        val tvShare = view.findViewById<AppCompatTextView>(R.id.tv_share)
            ?: throw missingView(view, R.id.tv_share)
        PowerPopMenuBinding(
            view as ConstraintLayout,
            tvPrivacy,
            tvRating,
            tvShare
        )
    }
    /**
     * Assigned in setupView before the back callback that reads it is registered; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var menuPop: PopupWindow
    /**
     * Each cycle scales the power image 1 → 1.2 → 1 on both axes together, so it pulses without
     * distortion and ends a cycle at rest size.
     */
    private val pulseAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.imageState.scaleX = value
                binding.imageState.scaleY = value
            }
        }
    }
    /**
     * One cycle turns the ring from 0 to 360 degrees; RESTART jumps back to 0, which looks the
     * same as 360, so the spin appears continuous.
     */
    private val rotateAnimator by lazy {
        ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.stateCircle.rotation = value
            }
        }
    }
    /**
     * While true, a Connected state means a profile change (restartVpn instead of the connected
     * look), and a Disconnected state clears it along with VpnManager.reconnecting.
     */
    var pendingConnect = false
    /**
     * registerForActivityResult must run before the fragment is started, which is why the launcher
     * is created as a field initializer rather than in setupView.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this))
    /**
     * The 500 ms duration is applied to both children, so a full pulse and a full turn each take
     * 500 ms; they start together and, being infinite, run until the set is cancelled or ended.
     */
    private val animatorSet by lazy {
        AnimatorSet().apply {
            duration = 500
            play(pulseAnimator).with(rotateAnimator)
        }
    }
    private val powerDialog by lazy { PowerDialogFragment() }
    @JvmField
    val profileList = lazy { viewModel.getProfiles() }
    private val vpnAdapter by lazy { VpnListAdapter(profileList.value) }

    // Members the Java helpers of app.fragment.init use.
    /** The fragment's launcher (asks the VPN permission; ResultCallback connects on OK). */
    @JvmField
    val vpnPermissionLauncher = activityLauncher
    /** Set by the helper that starts a connect: true from the server list, false from the power image. */
    @JvmField
    var fromProfileList = false
    /**
     * Reading this from a helper triggers the lazy lookup above and its exceptions.
     */
    val sheetBehavior get() = bottomSheetBehavior
    val mainViewModel: AdServerClient get() = viewModel
    val profileAdapter get() = vpnAdapter
    val vpnState get() = VpnManager.state
    fun vpnAnimator() = animatorSet
    /** The stop path (VpnStopObserver): the stopping look while the disconnect ad loads. */
    fun onStopping(binding: FragmentPowerVpnBinding) = showConnecting(binding)

    /**
     * Requests three interstitial slots and the home native slot every time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        AdLoader.loadAd(InterstitialAd::class.java, AdRepositories.inInterstitial)
        AdLoader.loadAd(NativeAd::class.java, AdRepositories.homeNativeAdmob)
        AdLoader.loadAd(InterstitialAd::class.java, AdRepositories.finishInterstitial)
        AdLoader.loadAd(InterstitialAd::class.java, AdRepositories.backupInterstitial)
    }

    override fun getViewModel(): BaseViewModel? = viewModel

    override fun getStatusBarId(): Int? = R.id.vpn_status

    /**
     * Every required view is looked up explicitly; a missing one throws with its resource name,
     * and a root that is not a DrawerLayout throws ClassCastException.
     */
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentPowerVpnBinding {
        val view = inflater.inflate(R.layout.power_f_vpn, container, false)
        val flAd = view.findViewById<FrameLayout>(R.id.fl_ad)
            ?: throw missingView(view, R.id.fl_ad)
        val iconArrow = view.findViewById<AppCompatImageView>(R.id.icon_arrow)
            ?: throw missingView(view, R.id.icon_arrow)
        val iconLogo = view.findViewById<AppCompatImageView>(R.id.icon_logo)
            ?: throw missingView(view, R.id.icon_logo)
        val imageState = view.findViewById<AppCompatImageView>(R.id.image_state)
            ?: throw missingView(view, R.id.image_state)
        // power_name is required in the layout but not kept in the binding
        view.findViewById<AppCompatTextView>(R.id.power_name)
            ?: throw missingView(view, R.id.power_name)
        val powerState = view.findViewById<AppCompatTextView>(R.id.power_state)
            ?: throw missingView(view, R.id.power_state)
        val rvProfile = view.findViewById<RecyclerView>(R.id.rv_profile)
            ?: throw missingView(view, R.id.rv_profile)
        val stateCircle = view.findViewById<AppCompatImageView>(R.id.state_circle)
            ?: throw missingView(view, R.id.state_circle)
        val viewBg = view.findViewById<View>(R.id.view_bg)
            ?: throw missingView(view, R.id.view_bg)
        val viewBottom = view.findViewById<View>(R.id.view_bottom)
            ?: throw missingView(view, R.id.view_bottom)
        val viewVpn = view.findViewById<View>(R.id.view_vpn)
            ?: throw missingView(view, R.id.view_vpn)
        val vpnBar = view.findViewById<View>(R.id.vpn_bar)
            ?: throw missingView(view, R.id.vpn_bar)
        val vpnMenu = view.findViewById<AppCompatImageView>(R.id.vpn_menu)
            ?: throw missingView(view, R.id.vpn_menu)
        val vpnName = view.findViewById<AppCompatTextView>(R.id.vpn_name)
            ?: throw missingView(view, R.id.vpn_name)
        val vpnStatus = view.findViewById<View>(R.id.vpn_status)
            ?: throw missingView(view, R.id.vpn_status)
        return FragmentPowerVpnBinding(
            view as DrawerLayout,
            flAd,
            iconArrow,
            iconLogo,
            imageState,
            powerState,
            rvProfile,
            stateCircle,
            viewBg,
            viewBottom,
            viewVpn,
            vpnBar,
            vpnMenu,
            vpnName,
            vpnStatus
        )
    }

    /**
     * The profile list, popup, sheet and back handling are set up before the state observers,
     * which can call into the sheet and the animators as soon as they are registered.
     */
    override fun setupView(binding: FragmentPowerVpnBinding) {
        // The emitted value is ignored; any connection change re-highlights the row for
        // VpnManager.profileId.
        VpnManager.connectionLiveData.value.observe(this) {
            vpnAdapter.setProfileId(VpnManager.profileId)
        }
        viewModel.selectedProfile.value.observe(this) {
            // A null selection leaves the name and flag as they are; the flag is looked up by the
            // country code in lower case, so "US" and "us" give the same flag.
            if (it == null) return@observe
            binding.vpnName.text = it.formatLocation()
            binding.imageState.setImageResource(getFlagId(it.country.lowercase()))
        }

        binding.rvProfile.apply {
            adapter = vpnAdapter
            layoutManager = LinearLayoutManager(activity)
            vpnAdapter.apply {
                // While connected, a tap switches the tunnel at once and updates the flag only
                // when switchVpn returns true; otherwise it just records the selection. Either way
                // the sheet collapses.
                onItemClick = { it, _ ->
                    val selectId = it.id
                    if (VpnManager.state == VpnState.Connected) {
                        if (VpnManager.switchVpn(selectId)) {
                            binding.imageState.setImageResource(getFlagId(it.country.lowercase()))
                        }
                    } else {
                        viewModel.updateSelectProfile(selectId, true)
                    }
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup
        // instead of reaching the views beneath.
        menuPop = PopupWindow(
            menuBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isFocusable = true
        }
        menuPop.apply {
            isOutsideTouchable = true
            elevation = 10f
        }

        bottomSheetBehavior.skipCollapsed = true
        binding.viewBottom.setOnClickListener(SheetToggleClickListener(binding.viewBottom, this))
        // Collapsed hides the scrim and dims the list to 40 % opacity, expanded shows the scrim at
        // full opacity; dragging and settling states change nothing here.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.viewBg.visibility = View.GONE
                        binding.rvProfile.alpha = 0.4F
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.viewBg.visibility = View.VISIBLE
                        binding.rvProfile.alpha = 1F
                    }

                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // The scrim and the arrow follow the sheet while it slides; the list is refreshed.
        bottomSheetBehavior.addBottomSheetCallback(SheetStateCallback(binding, this))
        binding.viewBg.setOnClickListener(SheetExpandClickListener(binding.viewBg, this))
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed; with nothing open,
        // back finishes the activity.
        activity?.onBackPressedDispatcher?.addCallback(
            this, true
        ) {
            // An open menu or an expanded sheet is closed first (BackPressHandler).
            if (menuPop.isShowing || bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
                BackPressHandler(this@PowerVPNFragment).invoke(this)
            else
            activity?.finish()
        }
        binding.vpnMenu.setOnClickListener(MenuPopupClickListener(binding.vpnMenu, this, binding))
        binding.imageState.setOnClickListener {
            // Connected: switchConnection asks to disconnect. Otherwise VpnStartClickListener asks
            // the VPN permission when needed (this fragment's launcher, ResultCallback), then connects.
            if (VpnManager.state != VpnState.Connected) VpnStartClickListener(binding.imageState, this, binding).onClick(it)
            else
            switchConnection(binding, this)
        }
        // A debounce-only listener makes the overlay clickable, so it absorbs taps meant for views
        // beneath it while it is visible.
        binding.viewVpn.setOnClickListener(DebounceClickListener(binding.viewVpn))
        // The state text under the power image acts like it (VpnViewClickListener).
        binding.powerState.setOnClickListener(VpnViewClickListener(binding.powerState, this))

        // The privacy navigation is launched in a coroutine and the popup is dismissed right away,
        // without waiting for it.
        menuBinding.apply {
            tvPrivacy.setOnClickListener {
                lifecycleScope.launch { vpnLifecycleNav(this@PowerVPNFragment, this@PowerVPNFragment) }
                menuPop.dismiss()
            }
            tvRating.setOnClickListener(RateAppClickListener(tvRating, this@PowerVPNFragment))
            tvShare.setOnClickListener(ShareAppClickListener(tvShare, this@PowerVPNFragment))
        }
        AdRepositories.homeNativeAdmob.showNative(binding.flAd, this, false)
        // The host must be MainActivity; any other activity throws ClassCastException here.
        activity?.let { mainActivity ->
            (mainActivity as MainActivity).stateLiveData.observe(this) {
                if (it == null) return@observe
                when (it) {
                    // pendingConnect set means the tunnel came up while a new profile is pending,
                    // so restartVpn reloads it with that profile instead of showing the connected
                    // look.
                    VpnState.Connected -> {
                        if (!pendingConnect)
                            setConnectedState(binding, this)
                        else
                            restartVpn(binding, this)
                    }

                    VpnState.Connecting -> {
                        // When both flags are set, the check waits until the fragment is resumed
                        // plus 500 ms, then re-reads pendingConnect because it may have changed
                        // during the wait; exceptions in that block are dropped by the empty
                        // handler. Any other Connecting state clears both flags.
                        if (pendingConnect && VpnManager.reconnecting) {
                            // Once resumed, wait briefly, then reconnect or toggle the connection
                            lifecycleScope.launch {
                                withResumed {
                                    lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                                        delay(500)
                                        VpnManager.reconnecting = false
                                        val fragment = this@PowerVPNFragment
                                        if (fragment.pendingConnect) {
                                            restartVpn(fragment.binding, fragment)
                                        } else {
                                            switchConnection(fragment.binding, fragment)
                                        }
                                    }
                                }
                            }
                        } else {
                            VpnManager.reconnecting = false
                            pendingConnect = false
                        }
                    }

                    else -> {
                        // Only a Disconnected state during a pending profile change is handled
                        // here: the flags are cleared and the idle look is restored.
                        if (pendingConnect && it == VpnState.Disconnected) {
                            pendingConnect = false
                            VpnManager.reconnecting = false
                            setDisconnectedState(binding, this)
                        }
                    }
                }
            }
            // The state screen opens from here, after the connect or disconnect ad (OnVpnStateChange).
            val onStateChange = OnVpnStateChange(mainActivity, binding, this)
            // A second observer on the same stream; both receive every state.
            mainActivity.stateLiveData.observe(this) { onStateChange.invoke(it) }
        }
        // The server list is reloaded once the remote config has been applied.
        val profileListRefresher = ProfileListRefresher(this)
        // Each login-state value is passed to the refresher.
        LoginState.state.value.observe(this) { profileListRefresher.invoke(it) }
    }

    /**
     * Shows the changing icon, the ring and the animation, and makes the tap-absorbing overlay
     * visible until a state function hides it again.
     */
    private fun showConnecting(binding: FragmentPowerVpnBinding) {
        binding.imageState.setImageResource(R.mipmap.icon_changing_bg)
        binding.stateCircle.visibility = View.VISIBLE
        animatorSet.start()
        binding.viewVpn.visibility = View.VISIBLE
    }

    companion object {
        /** Read by the Java helpers; its value is not used. */
        const val STATE = 0

        @JvmStatic
        fun getProfiles(that: PowerVPNFragment) = that.profileList.value

        /** Connects (or, while connected, asks to disconnect). */
        @JvmStatic
        fun connect(binding: FragmentPowerVpnBinding, that: PowerVPNFragment) = switchConnection(binding, that)

        /** Connects to the profile just made current, or reloads the running VPN with it. */
        @JvmStatic
        fun connectProfile(binding: FragmentPowerVpnBinding, that: PowerVPNFragment) = restartVpn(binding, that)

        /**
         * The VpnBinding must be a FragmentPowerVpnBinding, or the cast throws ClassCastException;
         * the same holds for showStateOne.
         */
        @JvmStatic
        fun showStateZero(binding: VpnBinding, that: PowerVPNFragment) = setDisconnectedState(binding as FragmentPowerVpnBinding, that)

        @JvmStatic
        fun showStateOne(binding: VpnBinding, that: PowerVPNFragment) = setConnectedState(binding as FragmentPowerVpnBinding, that)

        // Error thrown when a required view is absent from an inflated layout
        private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        /**
         * Scale is reset to 1 because the pulse may have stopped mid-cycle; the ring and the
         * overlay are hidden and the text reads not connected.
         */
        private fun setDisconnectedState(
            binding: FragmentPowerVpnBinding,
            that: PowerVPNFragment
        ) {
            binding.imageState.apply {
                scaleX = 1F
                scaleY = 1F
                setImageResource(R.mipmap.icon_default)
            }
            binding.stateCircle.visibility = View.GONE
            binding.powerState.text = AppConfigStore.context.getString(R.string.not_connected)
            binding.viewVpn.visibility = View.GONE
        }

        /**
         * Scale and rotation go back to rest values so the ring and image sit straight; the ring
         * stays visible and the overlay's visibility is left as it was.
         */
        private fun setConnectedState(
            binding: FragmentPowerVpnBinding,
            that: PowerVPNFragment
        ) {
            binding.imageState.apply {
                scaleX = 1F
                scaleY = 1F
                setImageResource(
                    R.mipmap.icon_changing_bg
                )
            }
            binding.stateCircle.apply {
                rotation = 0F
                visibility = View.VISIBLE
            }
            binding.powerState.text =
                AppConfigStore.context.getString(
                    R.string.connected
                )

        }

        /**
         * Collapses the sheet and shows connecting. A running tunnel gets the RELOAD broadcast,
         * restricted by setPackage to this app's own receivers; otherwise MainActivity's launcher
         * is started with null input to bring the VPN up.
         */
        private fun restartVpn(
            binding: FragmentPowerVpnBinding,
            that: PowerVPNFragment
        ) {
            that.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            binding.powerState.text = that.requireContext().getString(R.string.connecting)
            if (VpnManager.state == VpnState.Connected) {
                AppConfigStore.context.sendBroadcast(
                    Intent(
                        "com.github.shadowsocks.RELOAD"
                    ).setPackage(AppConfigStore.context.packageName)
                )
            } else {
                that.activity?.let { (it as MainActivity).requestLauncher.launch(null) }
            }
            that.showConnecting(binding)
        }

        /**
         * Does nothing once detached. While connected it shows the confirmation dialog unless it
         * is already resumed, which stops a second tap from showing it twice; the fragment
         * transaction commits later, so onConfirm is set before the user can press it. Otherwise
         * it prepares the connection, shows connecting and starts MainActivity's launcher.
         */
        private fun switchConnection(
            binding: FragmentPowerVpnBinding,
            that: PowerVPNFragment
        ) {
            if (that.activity == null) return
            if (VpnManager.state == VpnState.Connected) {
                if (!that.powerDialog.isResumed) {
                    that.powerDialog.show(that.parentFragmentManager, "")
                    that.powerDialog.onConfirm = VpnStopObserver(binding, that)::invoke
                }
            } else {
                that.viewModel.prepareConnection()
                binding.imageState.isSelected = true
                binding.powerState.text = that.requireContext().getString(R.string.connecting)
                that.activity?.let { (it as MainActivity).requestLauncher.launch(null) }
                that.showConnecting(binding)
            }
        }
    }
}
