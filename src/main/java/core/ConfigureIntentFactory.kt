/*
 * Builds the PendingIntent that reopens a given activity.
 */
package core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

/** Core.configureIntent: the intent that brings [activity] back to the front. */
class ConfigureIntentFactory(private val activity: KClass<*>) : (Context) -> PendingIntent {
    /**
     * REORDER_TO_FRONT reuses a running instance instead of starting another, and FLAG_IMMUTABLE
     * lets no receiver change the intent.
     */
    override fun invoke(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, activity.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        PendingIntent.FLAG_IMMUTABLE
    )
}
