/*
 * Resumes the VPN screen's pending connect once the system permission activity returns.
 */
package j9

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenvivex.free.android.main.fragment.PowerVPNFragment

/**
 * The VPN screen's permission result: once granted, the connect the user started goes on, from
 * the server list (connectProfile) or from the power image (connect).
 */
class ResultCallback(private val fragment: PowerVPNFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as a refusal or a back press, leaves the connect
        // undone.
        if (result.resultCode != Activity.RESULT_OK) return
        // The fragment's fromProfileList flag picks which of its two connect paths resumes; both
        // are given the screen's binding.
        if (fragment.fromProfileList) {
            PowerVPNFragment.connectProfile(fragment.binding, fragment)
        } else {
            PowerVPNFragment.connect(fragment.binding, fragment)
        }
    }
}
