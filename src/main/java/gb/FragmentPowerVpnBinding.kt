package gb

/** The VPN screen's binding under the name PowerVPNFragment imports. */
typealias FragmentPowerVpnBinding = databinding.FragmentPowerVpnBinding
