/*
 * Once the owner is RESUMED, launches a coroutine in its lifecycle scope that shows the loading ad
 * and then cancels the spinner animator.
 */
package app.fragment.init

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch
import ads.AdRepositories

/////////////////////////////////////////////////////////////////
// 协程：页面恢复后展示 Loading 广告并停止旋转动画
/////////////////////////////////////////////////////////////////
internal suspend fun loadingLifecycleNav(
    owner: LifecycleOwner,
    activity: FragmentActivity,
    animator: android.animation.ValueAnimator
) {
    owner.withResumed {
        // The empty handler drops any exception, so if show throws, the animator is not cancelled.
        owner.lifecycleScope.launch(
            kotlinx.coroutines.CoroutineExceptionHandler { _, _ -> }
        ) {
            AdRepositories.loadingAdmob.show(activity) {}
            animator.cancel()
        }
    }
}
