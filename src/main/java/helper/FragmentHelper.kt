/*
 * Gives Java callers a static call for an owner's lifecycle coroutine scope.
 */
package helper

import androidx.lifecycle.LifecycleOwner

object FragmentHelper {
    /** Same as navext.scope. */
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner) = navext.scope(owner)
}
