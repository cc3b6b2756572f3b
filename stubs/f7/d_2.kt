// Stands in for the SDK's proxy to an ObjectWrapper in another process: it only carries the remote binder.
package f7

import android.os.IBinder
import qualevel.ObjectWrapper

class d_2(private val remote: IBinder) : ObjectWrapper {
    override fun asBinder(): IBinder = remote
}
