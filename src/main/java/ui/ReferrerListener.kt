/*
 * Handles the referrer client's setup callback. On success it reads the referrer details and
 * stores in REFER_VALUE whether the install came from a non-organic source. It then sends the
 * details to installReferrerTask on the IO dispatcher.
 */
package ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.installReferrerTask
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PrefsStore

/**
 * Reads the install referrer once the client is connected: an install that came through a
 * campaign (any referrer but Play's organic one) sets REFER_VALUE, the gate of the ads whose
 * showConfig is "refer"; the install report is sent in [owner]'s scope.
 */
class ReferrerListener(private val client: InstallReferrerClient, private val owner: LifecycleOwner) :
    InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) return
        // Reading installReferrer can throw; any failure ends the callback with nothing stored.
        val details = runCatching { client.installReferrer }.getOrNull() ?: return
        val referrer = details.installReferrer.orEmpty()
        // Example: "utm_source=google-play&utm_medium=organic" stores false, "utm_source=campaign"
        // stores true, and a null or empty referrer stores false.
        PrefsStore.put(referrer.isNotEmpty() && !referrer.contains("organic"), "REFER_VALUE")
        // Cancelled with the owner's lifecycle; a missing http.agent property gives an empty user
        // agent.
        owner.lifecycleScope.launch(Dispatchers.IO) {
            installReferrerTask(details, System.getProperty("http.agent").orEmpty())
        }
    }

    override fun onInstallReferrerServiceDisconnected() {}
}
