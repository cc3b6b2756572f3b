/*
 * Holds the lazily created shared singletons (ObjectBox store and box, SIM operator, locale
 * params, Retrofit, HTTP client) and the ad-revenue reporting path. onPaidEvent logs each paid
 * impression to Firebase and the Facebook logger, and adds the revenue to a running float total in
 * PrefsStore. It then builds a JSON report on IO through buildReportBody and attaches the IP from
 * getIp on Main. Finally it hands the result to saveBean on IO as a DBBean.
 */
package app.common

import analytics.FirebaseAnalyticsHolder
import android.os.Build
import androidx.collection.ArrayMap
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdValue.PrecisionType
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.ktx.logEvent
import com.google.gson.JsonObject
import com.fenvivex.free.android.model.DBBean
import config.AppConfigStore
import io.objectbox.Box
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PrefsStore
import timber.log.Timber
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import java.util.UUID

/**
 * Reading dbBox also forces boxStore, because the provider reads it.
 */
val dbBox by lazy(DbBeanBoxProvider)
val boxStore by lazy(BoxStoreFactory)

val simOperator by lazy(SimOperatorProvider)
/**
 * This is a getter, so the system property is read on every access. A value set later still
 * changes new requests.
 */
val BASE_URL: String get() = System.getProperty(BASE_URL_PROPERTY) ?: "https://service.example/"

const val greetPath = "/greet/preach"

/** The system property that points the reports (and the IP lookup under BASE_URL) at a server. */
const val BASE_URL_PROPERTY = "fenvivex.base.url"

/**
 * causal is written under "lukewarm"/"maltese" and traverse under "saturday"/"surveyor".
 * onPaidEvent passes the current time and a random UUID for these.
 */
fun buildReportBody(causal: Long, traverse: String): JsonObject {
    val jsonObject = JsonObject()

    val simInfo = JsonObject().apply {
        addProperty("abdomen", "carroll")
        addProperty("sortie", simOperator)
    }
    jsonObject.add("exultant", simInfo)

    val appInfo = JsonObject().apply {
        addProperty("layout", "com.fenvivex.free.android")

    }
    jsonObject.add("mulish", appInfo)

    val mainInfo = JsonObject().apply {
        addProperty("spigot", Build.MODEL)

        addProperty("denounce", PrefsStore["", "ANDROID_ID"])
        addProperty("maltese", causal)
    }
    jsonObject.add("lukewarm", mainInfo)
    val otherSupplyInfo = JsonObject().apply {
        // AdvertisingIdClient blocks, which is why the only caller here runs this on an IO
        // coroutine. A failed lookup becomes an empty "ropy" value.
        val adInfo = kotlin.runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(AppConfigStore.getContext())
        }.getOrNull()
        addProperty("ropy",adInfo?.id?:"")
        addProperty("ode",
            Locale.getDefault().language+"_"+Locale.getDefault().country)

        addProperty("invite", Build.MANUFACTURER)
        addProperty("err", "1.1.9")
        addProperty("eng", "google")
        addProperty("villain", PrefsStore["", "UU_ID"])
        addProperty("ledge", Build.VERSION.RELEASE)
        addProperty("surveyor", traverse)

    }
    jsonObject.add("saturday", otherSupplyInfo)

    return jsonObject
}

/**
 * Every call starts its own scope, and block always runs on Main. OkHttp does not throw on HTTP
 * error statuses, so an error response's body text is still passed on as the IP.
 */
fun getIp(block:suspend (ip:String)->Unit){
    CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
        val result = runCatching {
            val client= OkHttpClient()
            val request = Request.Builder().url(BASE_URL + "ip").build()
            val response = client.newCall(request).execute()
            val ip = response.body!!.string()
            withContext(Dispatchers.Main){
                block(ip)
            }
        }
        // Fall back to the loopback address when the lookup or the callback failed
        if(result.isFailure){
            withContext(Dispatchers.Main){
                block("127.0.0.1")
            }
        }

    }
}



fun onPaidEvent(
    adValue:AdValue,
    adPlatformId:String?,
    mId:String,
    name:String,
    adPlatformGroup:String?,
    loadIp:String,
){
    // Micros become currency units, e.g. 12500 micros gives 0.0125.
    val realMoney = adValue.valueMicros / 1000000.0
    FirebaseAnalyticsHolder.getAnalytics().logEvent("Ad_Impression_Revenue"){
        param("value", realMoney)
        param("currency", "USD")
        param("precisionType",
            precisionName(adValue))
    }

    val tracker=AppEventsLogger.newLogger(AppConfigStore.getContext())
    // Building from the string keeps the short decimal: 0.0125 stays 0.0125 instead of the
    // double's long binary expansion.
    val bigDecimal = BigDecimal(realMoney.toString())
    val currency = Currency.getInstance("USD")
    val bundle = bundleOf("precisionType"
        to precisionName(adValue))
    run {
        try {
            tracker.logPurchase(
                bigDecimal,
                currency,
                bundle,
                )
        } catch (e: Throwable) {
            Timber.w(e)
        }
    }


    var totalRealMoney = realMoney
    // Example: a stored 0.004 plus 0.0125 gives 0.0165. That is at least 0.01, so it is logged
    // below and 0 is stored. A stored 0.004 plus 0.003 gives 0.007, which is saved and carried
    // forward.
    val oldRealMoney:Float  = PrefsStore[0f, "AD_PRICE"]
    totalRealMoney += oldRealMoney
    var afterMoney = totalRealMoney.toFloat()

    // The report is assembled asynchronously, so the accumulator update below completes before it.
    CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
        val now = System.currentTimeMillis()
        val uu=UUID.randomUUID().toString()
        val jsonObject = buildReportBody(now,uu)
        val bodyInfo =JsonObject().apply {
            addProperty("tuition", adValue.valueMicros)

            addProperty("rudiment", adValue.currencyCode)

            addProperty("melinda","admob")

            addProperty("barkeep", adPlatformId)

            addProperty("humpty", mId)

            addProperty("fuji", name)

            addProperty("breakage", "")

            addProperty("shagging", adPlatformGroup)

            addProperty("agnostic", loadIp)

            addProperty("comma", "${MobileAds.getVersion().majorVersion}.${MobileAds.getVersion().minorVersion}.${MobileAds.getVersion().microVersion}")

            addProperty("rot", precisionName(adValue))

        }
        // The IP is added and the body attached only inside the callback, so the saved JSON always
        // contains "prefect". On lookup failure that value is 127.0.0.1.
        getIp{ip->

            bodyInfo.addProperty("prefect",ip)
            jsonObject.add("beggary",bodyInfo)
            val json  = jsonObject.toString()
            val dbBean = DBBean(now, json)
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                saveBean(dbBean)
            }
        }

    }


    // Report the accumulated revenue once it reaches one cent, then reset it
    if (afterMoney >= 0.01) {
        FirebaseAnalyticsHolder.getAnalytics().logEvent("Total_Ads_Revenue_001"){
            param("value", afterMoney.toDouble())
            param("currency", "USD")
        }

        afterMoney = 0f
    }

    // This runs even when nothing was reported, so the stored total always reflects this
    // impression.
    PrefsStore.put(afterMoney, "AD_PRICE")
}

fun getGreetPath() :String{
    return greetPath
}
/**
 * The property dbBox already compiles to a JVM getDbBox(), so this function needs a different JVM
 * name.
 */
@JvmName("dbBoxFn")
fun getDbBox():Box<DBBean>{
    return dbBox
}
val retrofit by lazy(RetrofitFactory)


/**
 * Any precision constant not listed here maps to "Invalid".
 */
fun precisionName(adValue: AdValue):String{
    return when (adValue.precisionType) {
        PrecisionType.UNKNOWN -> {
            "UNKNOWN"
        }

        PrecisionType.ESTIMATED ->{
            "ESTIMATED"
        }

        PrecisionType.PUBLISHER_PROVIDED -> {
            "PUBLISHER_PROVIDED"
        }

        PrecisionType.PRECISE -> {
            "PRECISE"
        }

        else ->{
            "Invalid"
        }
    }

}


/**
 * The map is computed once, so a locale change after first access is not reflected. The same holds
 * for simOperator.
 */
val localeParams by lazy(EncodedLocaleParamsFactory)
@JvmName("localeParamsFn")
fun getLocaleParams() : ArrayMap<String, String> {
    return localeParams
}




val httpClient by lazy(HttpClientFactory)
