/*
 * Declares the suspend product-check calls; each takes the token first, then the request values as
 * given.
 */
package app.core

import com.weltatix.client.data.remote.model.request.CheckProductRequest
import com.weltatix.client.data.remote.model.response.CheckProductResponse
import com.weltatix.client.data.remote.model.response.ChipPasswordResponse
import com.weltatix.client.data.remote.model.response.ConfirmWriteNewSecretsResponse

/**
 * The product-check calls; authorization is the token (ChipApiClient over ChipApi).
 */
interface ProductCheckService {
    suspend fun getChipPassword(authorization: String, chipId: String): ChipPasswordResponse

    suspend fun checkProduct(
        authorization: String,
        chipId: String,
        urlCode: String,
        secret: String,
        appVersion: String,
        isOpened: Boolean,
        request: CheckProductRequest,
    ): CheckProductResponse

    /**
     * confirmUrl and confirmSecret are nullable here, while
     * ProductCheckRepository.saveWriteConfirmation takes them as non-null Int.
     */
    suspend fun confirmWriteNewSecrets(
        authorization: String,
        result: String,
        chipId: String,
        confirmUrl: Int?,
        confirmSecret: Int?,
        secret: String,
    ): ConfirmWriteNewSecretsResponse

    /**
     * Returns the same response type as checkProduct.
     */
    suspend fun lookupProduct(authorization: String, actionId: String): CheckProductResponse
}
