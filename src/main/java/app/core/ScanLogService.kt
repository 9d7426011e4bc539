/*
 * Declares a suspend call that sends a scan log with a token and returns the raw body.
 */
package app.core

import com.weltatix.client.data.remote.model.request.SendScanLogRequest
import okhttp3.ResponseBody

/**
 * 扫描日志服务适配器接口
 */
interface ScanLogService {
    suspend fun sendScanLog(token: String, request: SendScanLogRequest): ResponseBody
}
