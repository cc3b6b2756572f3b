// Stand-in for Firebase's FirebaseApp: the default app of this process, bound to the application context; it owns the remote config.
package com.google.firebase

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseApp private constructor(private val context: Context) {
    internal val remoteConfig by lazy { FirebaseRemoteConfig() }

    fun getApplicationContext(): Context = context

    companion object {
        private var default: FirebaseApp? = null

        /** Initialises the default app; a new Application (a new process under Robolectric) gets a new app. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp {
            val app = context.applicationContext ?: context
            // Reuses the default app only for the same application context. Firebase returns the
            // existing default app whatever context is passed.
            default?.let { if (it.context === app) return it }
            return FirebaseApp(app).also { default = it }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp = default ?: throw IllegalStateException(
            "Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first."
        )
    }
}
