/*
 * Brings up what the rest of the code relies on, from a single call made with the Application.
 */
package startup

import android.app.Application
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import config.AppConfigStore

object Startup {
    /**
     * Sets up what the app's code needs before it runs: the default Firebase app, the context
     * holder, and the Facebook SDK (its init provider does this on a device; Robolectric runs no
     * providers).
     */
    @JvmStatic
    fun init(app: Application) {
        FirebaseApp.initializeApp(app)
        AppConfigStore.context = app
        // The check lets init run more than once, as AdsTest does in every setUp, without
        // initialising the SDK a second time.
        if (!FacebookSdk.isInitialized()) {
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(app)
        }
    }
}
