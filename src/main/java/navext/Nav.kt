@file:JvmName("NavKt")

package navext

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The NavController of the nav host that shows the fragment. */
fun nav(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

/** The owner's lifecycle-bound coroutine scope. */
fun scope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
