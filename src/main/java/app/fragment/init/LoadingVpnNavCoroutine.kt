package app.fragment.init

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.fenvivex.free.android.R
import com.fenvivex.free.android.main.fragment.PowerLoadingFragment
import kotlinx.coroutines.launch
import util.ClickGuard

/////////////////////////////////////////////////////////////////
// 协程：页面恢复后从 Loading 页进入 VPN 页
/////////////////////////////////////////////////////////////////
internal suspend fun loadingVpnNav(owner: LifecycleOwner, fragment: PowerLoadingFragment) {
    // The launch starts once the owner is resumed. Its exceptions are dropped by the empty
    // handler.
    owner.withResumed {
        owner.lifecycleScope.launch(
            kotlinx.coroutines.CoroutineExceptionHandler { _, _ -> }
        ) {
            // 无法返回上一页时才导航到 VPN 页
            if (fragment.arguments == null || !fragment.findNavController().popBackStack()) {
                // Reached when arguments are null or popBackStack finds nothing to pop. Otherwise the
                // earlier page is shown again.
                fragment.findNavController().navigate(
                    R.id.fragment_vpn,
                    null,
                    ClickGuard.navOptionsVpn
                )
            }
        }
    }
}
