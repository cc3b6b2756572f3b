// Stand-in for the VPN core's traffic statistics (rates in bytes/s, totals in bytes).
package vpn

class TrafficInfo(val txRate: Long = 0, val rxRate: Long = 0, val txTotal: Long = 0, val rxTotal: Long = 0)
