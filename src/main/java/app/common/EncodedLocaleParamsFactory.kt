/*
 * Supplies the lazy localeParams map: "ode" holds language_country and "june" holds the
 * manufacturer, both URL-encoded as UTF-8. For example, "Sony Mobile" becomes "Sony+Mobile".
 */
package app.common

import android.os.Build
import androidx.collection.ArrayMap
import java.net.URLEncoder
import java.util.Locale

object EncodedLocaleParamsFactory : ()->ArrayMap<String,String>{
    override fun invoke(): ArrayMap<String, String> {
        val params = ArrayMap<String,String>(2)
        params["ode"] = URLEncoder.encode("${Locale.getDefault().language}_${Locale.getDefault().country}", "UTF-8")
        params["june"] = URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
        return params
    }
}
