/*
 * Implements ScanLogService by passing the token and request straight to ScanLogApi and returning
 * its ResponseBody unchanged, so any failure reaches the caller.
 */
package app.core

import com.weltatix.client.data.remote.model.request.SendScanLogRequest
import okhttp3.ResponseBody

/**
 * 适配器：将 ScanLogApi 适配为 ScanLogService 接口
 */
class ScanLogServiceImpl(
    private val loggingService: ScanLogApi
) : ScanLogService {

    override suspend fun sendScanLog(token: String, request: SendScanLogRequest): ResponseBody {
        return loggingService.sendScanLog(token, request)
    }
}
