// Stand-in for the VPN core's ACL rule files (kept in device storage).
package com.github.shadowsocks.acl

import core.Core
import java.io.File

object Acl {
    fun getFile(id: String): File = File(Core.deviceStorage.noBackupFilesDir, "$id.acl")
}
