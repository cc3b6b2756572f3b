package nav

import androidx.navigation.NavOptions
import util.ClickGuard

/** The same NavOptions as util.ClickGuard, under the names the Kotlin navigation helpers use. */
object NavOptionsHolder {
    val toPrivacyOptions: NavOptions = ClickGuard.navOptions
    val toVpnOptions: NavOptions = ClickGuard.navOptionsVpn
}
