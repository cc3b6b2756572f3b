// Stands in for the ads SDK's link dialog: DialogController (asks before opening a link) and AppLinks (opens a link, or its fallback url).
package app.ads.internal

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import components.AppComponents

/** primaryKey: the link to open; secondaryKey: the fallback url. */
class DialogController(@JvmField val context: Context, @JvmField val primaryKey: String?, @JvmField val secondaryKey: String?) {
    fun show() {
        AlertDialog.Builder(context).setMessage(primaryKey).setPositiveButton(android.R.string.ok, ClickDismissListener(this)).show()
    }

    fun handleClick() = AppComponents.INSTANCE.appLinks.open(context, primaryKey, secondaryKey)
}

open class AppLinks {
    fun canOpen(context: Context, link: String?, fallback: String?) =
        link != null && view(link).resolveActivity(context.packageManager) != null

    /** Opens the link where an app takes it, else the fallback. */
    fun open(context: Context, link: String?, fallback: String?) {
        val target = (if (canOpen(context, link, fallback)) link else fallback) ?: return
        context.startActivity(view(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
}
