// Stand-in for the VPN core's start contract: asks the VPN permission (VpnService.prepare) when needed, then starts the service; the result tells whether it was started.
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract
import core.Core
import preference.DataStore

class StartVpnContract : ActivityResultContract<Void?, Boolean>() {
    private var permissionIntent: Intent? = null

    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        if (DataStore.serviceMode == "vpn") {
            VpnService.prepare(context)?.let {
                permissionIntent = it
                return null
            }
        }
        Core.startService()
        return SynchronousResult(true)
    }

    override fun createIntent(context: Context, input: Void?): Intent =
        checkNotNull(permissionIntent ?: VpnService.prepare(context)) { "VPN permission already granted" }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        permissionIntent = null
        return (resultCode == Activity.RESULT_OK).also { if (it) Core.startService() }
    }
}
