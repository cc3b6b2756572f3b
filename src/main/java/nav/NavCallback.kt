package nav

/** The VPN screen's binding, handed on to the ad-closed callbacks that show the state screen. */
typealias NavCallback = databinding.VpnBinding
