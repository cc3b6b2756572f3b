/*
 * Builds the shared Retrofit instance on the current BASE_URL, the shared httpClient and a Gson
 * converter.
 */
package app.common

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory:  ()-> Retrofit {
    override fun invoke(): Retrofit {
        require(BASE_URL.endsWith("/")) { "baseUrl must end in /: $BASE_URL" }
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }
}
