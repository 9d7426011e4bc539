/*
 * Declares one Retrofit call that asks the server about a newer client, given the OS and a numeric
 * client version.
 */
package app.core

import com.weltatix.client.data.remote.model.response.CheckNewVersionResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface VersionApi {
    @GET("/v1/check_new_version")
    suspend fun checkNewVersion(@Query("os") clientOs: String?,
                      @Query("client_version") clientVersion: Long): CheckNewVersionResponse
}
