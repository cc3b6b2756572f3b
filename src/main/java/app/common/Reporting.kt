/*
 * Declares the report endpoint for Retrofit and the sender that posts JSON bodies to paths under
 * BASE_URL. The two top-level functions pass records and session reports on to adEventTask and
 * sessionTask.
 */
package app.common

import com.fenvivex.free.android.model.DBBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The media type of every report body. */
val JSON = "application/json".toMediaType()

/** The report server's endpoint: a JSON body posted to a path, with query parameters. */
interface ReportApi {
    @POST
    suspend fun send(@Url url: okhttp3.HttpUrl, @Body body: RequestBody, @QueryMap params: Map<String, String>): ResponseBody
}

object SessionTask {
    /**
     * Created from retrofit on first use, then reused.
     */
    private val api by lazy { retrofit.create(ReportApi::class.java) }

    /**
     * Posts one report to [path] under BASE_URL, read at each call so the setting can change
     * while the process runs. A failed send (no answer, or an error status) throws.
     */
    suspend fun send(path: String, body: RequestBody, params: Map<String, String>) {
        // resolve puts a path without a leading slash after BASE_URL's last slash, while a path
        // with one replaces BASE_URL's whole path. A path that cannot form a URL gives null, and
        // the !! then throws. Closing the body frees the connection.
        api.send(BASE_URL.toHttpUrl().resolve(path)!!, body, params).close()
    }
}

/** Stores a revenue record; stored records go up in batches of five (adEventTask). */
suspend fun saveBean(bean: DBBean) = adEventTask(bean)

/** Sends the session report (sessionTask). */
suspend fun reportSession() = sessionTask()
