/*
 * A second static entry for Java callers to an owner's lifecycle coroutine scope.
 */
package lifecyclescope

import androidx.lifecycle.LifecycleOwner

object LifecycleScopes {
    /** Same as navext.scope. */
    @JvmStatic
    fun of(owner: LifecycleOwner) = navext.scope(owner)
}
