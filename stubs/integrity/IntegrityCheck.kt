// Stand-in for the app-integrity (licence) check: no verification service can be reached, so verify() always refuses.
package integrity

import android.content.Context
import android.util.Log
import java.math.BigInteger

object IntegrityCheck {
    class Builder(val context: Context) {
        var packageName: String = context.packageName
        var key: BigInteger = BigInteger.ZERO
    }

    var builder: Builder? = null
        private set

    /** What the last verify() reported. */
    var lastResult: String? = null
        private set

    fun init(builder: Builder) {
        this.builder = builder
    }

    /** Always false: the check is refused and the refusal is logged and kept in lastResult. */
    fun verify(): Boolean {
        val b = builder
        lastResult = if (b == null) "refused: not initialised" else "refused: ${b.packageName} could not be verified"
        Log.w("IntegrityCheck", lastResult!!)
        return false
    }
}
