// The VPN core's name for its server profile, which the app's Java files call e_2.
package com.github.shadowsocks.database

typealias Profile = e_2
