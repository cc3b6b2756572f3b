// Stand-in for the VPN core's direct-boot helper.
package bg

object DirectBoot {
    /** Moves traffic counted before unlock into the profiles; with no tunnel no traffic is counted, so there is none to move. */
    fun flushTrafficStats() {}
}
