/*
 * Holds the parsed ad settings, with one Item per ad placement.
 */
package com.fenvivex.free.android.model

/**
 * Ad settings from the remote config (adConfigs_119): the global click/show caps and one item per
 * ad placement (tag), giving its unit id, its showConfig gate and its own caps.
 */
class ADConfigs(
    val allClickCount: Int = 3,
    val allShowCount: Int = 15,
    val configList: List<Item> = emptyList()
) {
    /**
     * Every parameter has a default, so Kotlin also creates a no-argument constructor with empty
     * strings and caps of 3 and 15.
     */
    class Item(
        val tag: String = "",
        val id: String = "",
        val showConfig: String = "",
        val click: Int = 3,
        val show: Int = 15
    )
}
