package app.common

import android.os.Build
import java.net.URLEncoder
import java.util.Locale

object EncodedLocaleParamsFactory : ()->t.b_2<String,String>{
    override fun invoke(): t.b_2<String, String> {
        val params = t.b_2<String,String>(2)
        params["ode"] = URLEncoder.encode("${Locale.getDefault().language}_${Locale.getDefault().country}", "UTF-8")
        params["june"] = URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
        return params
    }
}
