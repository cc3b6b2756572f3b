// Stands in for the app-set-ID SDK's provider (the ID is kept in preferences "app_set_id_storage") and its error.
package appset

import android.content.Context

class AppSetIdException(message: String) : Exception(message)

class AppSetIdProvider(@JvmField val context: Context) {
    companion object {
        @JvmStatic @Throws(AppSetIdException::class)
        fun markUsed(context: Context) {
            val prefs = context.getSharedPreferences("app_set_id_storage", 0)
            if (!prefs.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit()) {
                throw AppSetIdException("Failed to store the app set ID last used time.")
            }
        }
    }
}
