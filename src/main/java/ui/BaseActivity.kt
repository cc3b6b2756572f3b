/*
 * Fixes each activity's setup order: super.onCreate, then the subclass's binding, which is set as
 * the content, then the subclass's initialize.
 */
package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Activity whose content is a view binding: inflated, set as the content, then handed to initialize. */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    abstract fun inflateBinding(): VB

    abstract fun initialize(binding: VB)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated after super.onCreate; initialize then runs with the root already attached as
        // the content view.
        val binding = inflateBinding()
        setContentView(binding.root)
        initialize(binding)
    }
}
