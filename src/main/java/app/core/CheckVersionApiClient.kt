/*
 * Forwards the version check to VersionApi, sending the app key as the client OS and a fixed
 * client version of 0.
 */
package app.core

import com.weltatix.client.data.remote.model.response.CheckNewVersionResponse

class CheckVersionApiClient(
    private val service: VersionApi,
) : UpdateServiceProvider {


    override suspend fun checkNewVersion(appKey: String): CheckNewVersionResponse {
        return service.checkNewVersion(clientOs = appKey, clientVersion = 0L)
    }


}
