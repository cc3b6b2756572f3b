/*
 * Supplies the lazily cached simOperator value, the MCC+MNC string the TelephonyManager reports
 * for the SIM.
 */
package app.common

import android.content.Context
import android.telephony.TelephonyManager
import config.AppConfigStore

object SimOperatorProvider : ()->String{
    override fun invoke():String{
        val baseContext = AppConfigStore.getContext()
        val tmService = baseContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        return tmService.simOperator
    }
}
