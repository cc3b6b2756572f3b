/*
 * Sets up the process at startup. It points the shared Core state at this Application, migrates
 * old storage, re-copies the bundled acl files after an install or update, and keeps stable ids in
 * PrefsStore. It then loads a local XML config into Firebase Remote Config as defaults, runs an
 * integrity check, and watches the process lifecycle. Each time the app comes to the foreground, a
 * coroutine loop sends stored DBBean records to the server in batches of five. The process also
 * sends a session report, spaced at least 180 seconds apart. WorkManager settings and notification
 * channels are taken from Core.
 */
package com.fenvivex.free.android

import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.os.UserManager
import android.provider.Settings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration as WorkConfiguration

import app.common.JSON
import app.common.SessionTask
import app.common.getDbBox
import app.common.greetPath
import app.common.localeParams
import app.common.reportSession

import bg.DirectBoot

import com.github.shadowsocks.acl.Acl
import com.github.shadowsocks.database.KeyValuePair
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.fenvivex.free.android.main.activity.MainActivity
import com.fenvivex.free.android.model.DBBean

import core.ConfigureIntentFactory
import core.Core
import core.LogTree

import okhttp3.RequestBody.Companion.toRequestBody

import integrity.IntegrityCheck

import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import preference.DataStore

import prefs.PrefsStore

import startup.Startup

import timber.log.Timber

class KeyNoteAPP: Application(), WorkConfiguration.Provider{
    companion object{
        /**
         * Set at the top of onCreate, so any code reached later in onCreate can already read it.
         */
        lateinit var instance: KeyNoteAPP
    }
    private val dependencies = Core
    override fun onCreate() {
        super.onCreate()
        instance = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            // From Android P on, processes may not share one WebView data directory. So each
            // process other than the main one, whose name differs from the package name, gets its
            // own suffix before it uses any WebView.
            if (packageName != processName) WebView.setDataDirectorySuffix(processName)
        }
        // These are assigned before the Core calls below use the shared state.
        Core.app = this
        Core.configureIntent = ConfigureIntentFactory(MainActivity::class)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Core.deviceStorage.moveDatabaseFrom(this, "config.db")
            // 迁移旧位置的自定义规则文件
            val old = File(noBackupFilesDir, "custom-rules-user" + ".acl")
            // The old file is deleted after it is copied, so this migration runs only while the
            // old copy still exists.
            if (old.canRead()) {
                Acl.getFile("custom-rules-user").writeText(old.readText())
                old.delete()
            }
        }
        // 使用协程打印日志 kotlinx.coroutines.debug
        System.setProperty("kotlinx.coroutines.debug", "on")
        Timber.plant(LogTree())
        // Traffic stats are flushed only when direct boot is enabled and the user has unlocked the
        // device. The isUserUnlocked check exists only from Android N on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DataStore.directBootAware && (Core.user as UserManager).isUserUnlocked) {
            DirectBoot.flushTrafficStats()
        }
        // 应用安装或更新后重新释放 acl 资源文件
        val core = DataStore.publicStore
        // A missing key reads as -1, so a first launch always copies. The stored time is written
        // even if the copy threw, so another copy waits for the next install or update.
        if ((core.kvPairDao.get("assetUpdateTime")?.long ?: -1L) != Core.packageInfo.lastUpdateTime) {
            val assetManager = assets
            try {
                for (name in assetManager.list("acl")!!) {
                    assetManager.open("acl/$name").use { input ->
                        File(Core.deviceStorage.noBackupFilesDir, name).outputStream().use { output -> input.copyTo(output) }
                    }
                }
            } catch (e: IOException) { Timber.w(e) }
            val lastUpdateTime = Core.packageInfo.lastUpdateTime
            val pair = KeyValuePair()
            pair.key = "assetUpdateTime"
            pair.valueType = 4
            // The long is stored as 8 bytes in ByteBuffer's default big-endian order.
            pair.value = ByteBuffer.allocate(8).putLong(lastUpdateTime).array()
            core.kvPairDao.put(pair)
            // This notifies listeners on this key that the value changed.
            core.fireChangeListener("assetUpdateTime")
        }
        Core.updateNotificationChannels()
        // Each id is written only while its stored value is empty, so both stay the same across
        // launches until the app's data is cleared.
        if (PrefsStore.get("", "ANDROID_ID").isEmpty()){
            PrefsStore.put(
                Settings.System.getString(contentResolver, Settings.System.ANDROID_ID),
                "ANDROID_ID"
            )
        }
        if (PrefsStore.get("", "UU_ID").isEmpty()){
            val uuid = UUID.randomUUID().toString()
            PrefsStore.put( uuid,"UU_ID")
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Startup.init(this@KeyNoteAPP)
        // 远程配置拉取间隔 4 小时
        Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = 14400
        })
        val firebaseRemoteConfig = Firebase.remoteConfig
        // 本地 App 配置读取
        val defaultsMap = HashMap<String, String>()
        try {
            val xpp = resources?.getXml(R.xml.release_config)
            if (xpp != null) {
                var event = xpp.eventType
                var currentTag: String? = null
                var entryKey: String? = null
                var entryValue: String? = null
                // The parser builds pairs. For example,
                // <entry><key>a</key><value>b</value></entry> yields defaultsMap["a"] = "b". An
                // entry that lacks a key or a value is dropped.
                while (event != XmlPullParser.END_DOCUMENT) {
                    when (event) {
                        XmlPullParser.START_TAG -> currentTag = xpp.name
                        XmlPullParser.END_TAG -> {
                            if (xpp.name == "entry") {
                                if (entryKey != null && entryValue != null) defaultsMap[entryKey] = entryValue
                                entryKey = null
                                entryValue = null
                            }
                            // Clearing the tag on every end tag means whitespace text between
                            // elements is never taken as a key or value.
                            currentTag = null
                        }
                        XmlPullParser.TEXT -> if (currentTag != null) {
                            when (currentTag) {
                                "key" -> entryKey = xpp.text
                                "value" -> entryValue = xpp.text
                            }
                        }
                    }
                    // If a parse error stops the loop, the pairs read so far still become the
                    // defaults below.
                    event = xpp.next()
                }
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        }
        // 本地配置作为远程配置的默认值
        firebaseRemoteConfig.setDefaultsAsync(defaultsMap)

        val mOb = IntegrityCheck.Builder(this)
        mOb.packageName = packageName
        mOb.key = BigInteger("7187910560376307714")

        // The builder, holding the package name and key, is passed to init before verify runs.
        IntegrityCheck.init(mOb)
        IntegrityCheck.verify()

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver{
            // ProcessLifecycleOwner sends ON_CREATE once per process, so this check runs once per
            // launch.
            override fun onCreate(owner: LifecycleOwner) {
                // 距上次会话超过 180 秒才上报
                val time = System.currentTimeMillis()
                val lastSessionTime = PrefsStore.get(0L,"SESSION_TIME")
                // The stored time defaults to 0, so the first launch always reports. For example,
                // if the last report was 120 000 ms ago, 120 000 < 180 000 and nothing is sent or
                // stored.
                if (time - lastSessionTime >= (180 * 1000)){
                    CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                        reportSession()
                    }
                    // The time is stored right after the launch, without waiting for reportSession
                    // to finish.
                    PrefsStore.put(time,"SESSION_TIME")
                }
            }

            /** The upload loop: each return to the foreground ends the one before, so one runs at a time. */
            private var uploadJob: Job? = null

            // ON_START fires each time the app returns to the foreground, and this cancels the
            // previous loop before starting a new one.
            override fun onStart(owner: LifecycleOwner) {
                uploadJob?.cancel()
                // 批量上报本地记录，上报失败时写回数据库
                uploadJob = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                    // The loop sends at once, then polls every three minutes until the next
                    // ON_START cancels it. A send under way still finishes, so a batch the server
                    // has taken is not put back and sent twice.
                    while (isActive) {
                        val dbList = mutableListOf<DBBean>()
                        try {
                            val dbAll = getDbBox().all
                            // Records whose count has reached 3 are deleted without being sent.
                            val findList = dbAll.filter { it.count >= 3 }
                            if (findList.isNotEmpty())
                                getDbBox().remove(findList)

                            // Records are sent only when at least five remain. For example, seven
                            // stored with one at count 3 leaves six; five are sent and one waits
                            // for a later pass.
                            if (getDbBox().count() >= 5) {
                                val jsonArray = JsonArray()
                                getDbBox().all.subList(0, 5).apply { dbList.addAll(this) }.forEach {
                                    jsonArray.add(
                                        Gson().fromJson(
                                            (it.content),
                                            JsonObject::class.java
                                        ) ?: JsonNull.INSTANCE
                                    )
                                }
                                // The batch is removed before sending, so an overlapping pass
                                // cannot pick up the same records.
                                getDbBox().remove(dbList)
                                withContext(NonCancellable) { SessionTask.send(
                                    greetPath,
                                    jsonArray.toString().run {
                                        toRequestBody(
                                            JSON
                                        )
                                    },
                                    localeParams
                                ) }

                            }
                        } catch (e: Throwable) {
                            // If anything in the pass throws, including the send, the records
                            // removed for it are put back.
                            if (!dbList.isNullOrEmpty()) getDbBox().put(dbList)
                        }
                        // 3分钟询问一次
                        delay(3 * 60 * 1000L)
                    }
                }
            }
            override fun onResume(owner: LifecycleOwner) {}

            override fun onPause(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {}
        })
    }

    /**
     * This reads Core's workConfiguration on each access; nothing is cached here.
     */
    override val workManagerConfiguration get() = dependencies.workConfiguration()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Notification channels are rebuilt on every configuration change, as they are at startup.
        Core.updateNotificationChannels()
    }
}
