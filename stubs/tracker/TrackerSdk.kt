// Stand-in for the install/usage tracker SDK: records its init and start (nothing is sent).
package tracker

import android.content.Context
import java.math.BigInteger

object TrackerSdk {
    class Builder(val context: Context) {
        var packageName: String? = null
        var appId: BigInteger? = null
    }

    var builder: Builder? = null
        private set

    var started = false
        private set

    fun init(builder: Builder) {
        this.builder = builder
    }

    /** Starts tracking; before init() there is nothing to start. */
    fun start() {
        started = builder != null
    }
}
