package app.core

import com.weltatix.client.data.remote.model.response.CheckNewVersionResponse

/**
 * The update check (CheckVersionApiClient over VersionApi).
 */
interface UpdateServiceProvider {
    suspend fun checkNewVersion(appKey: String): CheckNewVersionResponse
}
