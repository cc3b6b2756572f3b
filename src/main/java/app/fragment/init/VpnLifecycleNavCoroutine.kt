/*
 * Waits until the owner is RESUMED, then dismisses the fragment's menu popup and navigates to the
 * privacy page using ClickGuard.navOptions.
 */
package app.fragment.init

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.fenvivex.free.android.R
import com.fenvivex.free.android.main.fragment.PowerVPNFragment
import kotlinx.coroutines.launch
import util.ClickGuard

/////////////////////////////////////////////////////////////////
// 协程：页面恢复后关闭菜单并导航到隐私页
/////////////////////////////////////////////////////////////////
internal suspend fun vpnLifecycleNav(owner: LifecycleOwner, fragment: PowerVPNFragment) {
    owner.withResumed {
        // The empty handler drops any exception, so if dismiss throws, the navigation step never
        // runs.
        owner.lifecycleScope.launch(
            kotlinx.coroutines.CoroutineExceptionHandler { _, _ -> }
        ) {
            fragment.menuPop.dismiss()
            fragment.findNavController().navigate(
                R.id.fragment_privacy,
                null,
                ClickGuard.navOptions
            )
        }
    }
}
