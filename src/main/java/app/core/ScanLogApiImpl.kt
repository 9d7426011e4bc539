package app.core

import com.weltatix.client.data.remote.model.request.SendScanLogRequest

/**
 * 适配器：将 ScanLogApi 适配为 ScanLogApi2 接口
 */
class ScanLogApiImpl(
    private val loggingService: ScanLogApi
) : ScanLogApi2 {

    /**
     * Passes the token and request straight through, so errors from ScanLogApi reach the caller
     * unchanged.
     */
    override suspend fun sendScanLog(token: String, request: SendScanLogRequest): ResponseBodyContent {
        return loggingService.sendScanLog(token, request)
    }
}
