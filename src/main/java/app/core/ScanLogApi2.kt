package app.core

import com.weltatix.client.data.remote.model.request.SendScanLogRequest

/**
 * 扫描日志服务适配器接口
 */
interface ScanLogApi2 {
    /**
     * The token is supplied on every call, since this interface keeps no session.
     */
    suspend fun sendScanLog(token: String, request: SendScanLogRequest): ResponseBodyContent
}
