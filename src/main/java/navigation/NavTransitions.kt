/*
 * Holds navigation options with the builder's defaults: no animations and no popping of the back
 * stack.
 */
package navigation

import androidx.navigation.NavOptions

object NavTransitions {
    /** Back to the loading screen after a trip to the background; it pops itself when done. */
    val loadingOptions: NavOptions = NavOptions.Builder().build()
}
