package app.core

import com.weltatix.client.data.remote.model.request.CheckProductRequest
import com.weltatix.client.data.remote.model.response.CheckProductResponse
import com.weltatix.client.data.remote.model.response.ChipPasswordResponse
import com.weltatix.client.data.remote.model.response.ConfirmWriteNewSecretsResponse

/**
 * Maps ProductCheckService onto ChipApi. Each call forwards its arguments by name and returns
 * ChipApi's response unchanged, so errors come straight from ChipApi.
 */
class ChipApiClient(
    private val service: ChipApi,
) : ProductCheckService {


    override suspend fun getChipPassword(authorization: String, chipId: String): ChipPasswordResponse {
        return service.fetchChipPassword(authorization = authorization, chipId = chipId)
    }

    override suspend fun checkProduct(
        authorization: String,
        chipId: String,
        productId: String,
        serialNumber: String,
        signature: String,
        status: Boolean,
        request: CheckProductRequest,
    ): CheckProductResponse {
        // The signature argument goes out as ChipApi's sign parameter.
        return service.checkProduct(
            authorization = authorization,
            chipId = chipId,
            productId = productId,
            serialNumber = serialNumber,
            sign = signature,
            status = status,
            request = request,
        )
    }

    /**
     * A null keyIndex or keyVersion is passed on as null.
     */
    override suspend fun confirmWriteNewSecrets(
        authorization: String,
        chipId: String,
        productId: String,
        keyIndex: Int?,
        keyVersion: Int?,
        xBlockRead: String,
    ): ConfirmWriteNewSecretsResponse {
        return service.confirmWrite(
            authorization = authorization,
            chipId = chipId,
            productId = productId,
            keyIndex = keyIndex,
            keyVersion = keyVersion,
            xBlockRead = xBlockRead,
        )
    }

    /**
     * The status check uses fetchGuestAction and sends only the token and product id.
     */
    override suspend fun checkProductStatus(
        authorization: String,
        productId: String,
    ): CheckProductResponse {
        return service.fetchGuestAction(
            authorization = authorization,
            productId = productId
        )
    }

}
