// Stands in for the measurement SDK's parts that DispatchRunnable and MultiTask drive: the app's measurement context, persisted state, name rules, logs, and an in-process service with its connector (the real service is bound).
package measurement

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppMetadata(@JvmField val appId: String, @JvmField val appVersion: String?)

class DataStore {
    private val values = ConcurrentHashMap<String, Any>()
    fun put(key: String, value: Any) {
        values[key] = value
    }
    fun query(key: String): Any? = values[key]
    fun getOrPut(key: String, make: () -> Any): Any = values.getOrPut(key, make)
}

/** The service side: the app it measures for and what it stores. */
class MeasurementService {
    @JvmField var storage: DataStore? = null

    fun prepare() {
        if (storage == null) storage = DataStore()
    }

    fun apply(metadata: AppMetadata) {
        storage!!.put("app_id", metadata.appId)
        metadata.appVersion?.let { storage!!.put("app_version", it) }
    }

    fun appInstanceId() = storage!!.getOrPut("app_instance_id") { UUID.randomUUID().toString() } as String
}

class MeasurementBinder(@JvmField val service: MeasurementService)

object ServiceComponent {
    @JvmStatic fun check(component: Any?) {
        checkNotNull(component) { "Component not created" }
    }
}

/** The client's channel to the service: tasks run in order on one worker thread. */
class ServiceConnector(private val context: Context, @JvmField val service: MeasurementService) {
    @Volatile private var worker: Thread? = null
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "measurement-worker").also { it.isDaemon = true; worker = it }
    }

    fun checkThread() = check(Thread.currentThread() === worker) { "Call expected from the worker thread" }
    fun checkReady() = ServiceComponent.check(service)

    /** The flag's meaning is not visible from the callers (always false). */
    fun createMetadata(flag: Boolean) =
        AppMetadata(context.packageName, context.packageManager.getPackageInfo(context.packageName, 0).versionName)

    fun submit(task: Runnable) = executor.execute(task)
}

/** Variant 1 (the only one used): sends the default event parameters to the service. */
class ServiceTask(private val connector: ServiceConnector, private val metadata: AppMetadata, private val params: Bundle, variant: Int) : Runnable {
    override fun run() {
        val service = connector.service
        service.prepare()
        service.apply(metadata)
        service.storage!!.put("default_event_params", Bundle(params))
    }
}

class PersistedState(context: Context) {
    @JvmField val defaultEventParams = StoredBundle(context.getSharedPreferences("measurement_state", 0), "default_event_params")

    /** A bundle of String, Long and Double values kept in preferences as JSON. */
    class StoredBundle(private val prefs: SharedPreferences, private val key: String) {
        fun read(): Bundle {
            val bundle = Bundle()
            val json = JSONObject(prefs.getString(key, null) ?: return bundle)
            for (name in json.keys()) {
                val entry = json.getJSONArray(name)
                when (entry.getString(0)) {
                    "s" -> bundle.putString(name, entry.getString(1))
                    "l" -> bundle.putLong(name, entry.getLong(1))
                    "d" -> bundle.putDouble(name, entry.getDouble(1))
                }
            }
            return bundle
        }

        fun write(bundle: Bundle) {
            val json = JSONObject()
            for (name in bundle.keySet()) {
                when (val value = bundle.get(name)) {
                    is String -> json.put(name, JSONArray().put("s").put(value))
                    is Long -> json.put(name, JSONArray().put("l").put(value))
                    is Double -> json.put(name, JSONArray().put("d").put(value))
                }
            }
            prefs.edit().putString(key, json.toString()).apply()
        }
    }
}

class MeasurementUtils {
    @JvmField var serviceVersion = 0 // version of the service at the other end

    fun interface ErrorReporter {
        fun report(appId: String?, event: String, params: Bundle)
    }

    fun supportsVersion(version: Int) = serviceVersion >= version

    fun isValidParam(kind: String, name: String, maxLength: Int, value: Any) =
        value !is String || value.codePointCount(0, value.length) <= maxLength

    fun putParam(bundle: Bundle, name: String, value: Any) {
        when (value) {
            is String -> bundle.putString(name, value)
            is Long -> bundle.putLong(name, value)
            is Double -> bundle.putDouble(name, value)
        }
    }

    companion object {
        private val NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        private val RESERVED = listOf("firebase_", "google_", "ga_")

        /** Names start with a letter, hold letters, digits and _, are at most 40 long and use no reserved prefix. */
        @JvmStatic fun isInvalidName(name: String?) = name == null || !NAME.matches(name) || RESERVED.any { name.startsWith(it) }

        /** Structured values (bundles, lists, parcelable arrays) are reported; other wrong types only logged. */
        @JvmStatic fun isReportable(value: Any?) = value is Bundle || value is List<*> || value is Array<*> && value.isArrayOf<Parcelable>()

        @JvmStatic fun reportError(reporter: ErrorReporter?, appId: String?, code: Int, name: String?, value: String?, length: Int) {
            val params = Bundle()
            params.putLong("error", code.toLong())
            if (name != null) params.putString(name, value)
            if (length != 0) params.putLong("length", length.toLong())
            reporter?.report(appId, "error", params)
        }
    }
}

class EventLogger {
    @JvmField val warning = Level(Log.WARN)

    class Level(private val priority: Int) {
        fun log(message: String) {
            Log.println(priority, "Measurement", message)
        }
        fun logValue(value: String?, message: String) = log("$message: $value")
        fun logPair(name: String?, value: Any?, message: String) = log("$message: $name, $value")
    }
}

class MeasurementContext(context: Context, service: MeasurementService) {
    @JvmField val persisted = PersistedState(context)
    @JvmField val utils = MeasurementUtils()
    @JvmField val logger = EventLogger()
    @JvmField val settings = Settings(this)
    private val connector = ServiceConnector(context, service)

    fun engine() = connector

    class Settings(@JvmField val owner: MeasurementContext)

    companion object {
        @JvmStatic fun check(component: Any?) = ServiceComponent.check(component)

        /** Components here are started when built, so being there is enough. */
        @JvmStatic fun checkStarted(component: Any?) = ServiceComponent.check(component)
    }
}

class MeasurementApi(@JvmField val context: MeasurementContext, @JvmField val errorReporter: MeasurementUtils.ErrorReporter?)
