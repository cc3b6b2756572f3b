// Stand-in for the VPN core library's Core object (app, storage, notification channels, service start/stop/reload) and ServiceHolder; the service runs in-process (vpn.LocalService).
package core

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.UserManager
import androidx.work.Configuration
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.PublicDatabase
import preference.DataStore
import vpn.LocalService

object Core {
    private var current: Application? = null

    /** Setting a new Application (a new process; under Robolectric, a new test) drops the state of the old one. */
    var app: Application
        get() = current ?: throw IllegalStateException("Core.app is not set")
        set(value) {
            if (current === value) return
            current = value
            PublicDatabase.close()
            PrivateDatabase.close()
            DataStore.reset()
            LocalService.reset()
        }

    lateinit var configureIntent: (Context) -> PendingIntent

    /** Device-protected storage (usable before the user unlocks), where the public settings live. */
    val deviceStorage: Context
        get() = if (Build.VERSION.SDK_INT >= 24) app.createDeviceProtectedStorageContext() else app

    val user: UserManager get() = app.getSystemService(UserManager::class.java)!!

    val packageInfo: PackageInfo get() = app.packageManager.getPackageInfo(app.packageName, 0)

    fun updateNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            app.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel("service-vpn", "VPN service", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun startService() = LocalService.start()

    fun stopService() = LocalService.stop()

    fun reloadService() = LocalService.reload()

    fun workConfiguration(): Configuration = Configuration.Builder().build()
}

object ServiceHolder {
    fun stop() = Core.stopService()
}
