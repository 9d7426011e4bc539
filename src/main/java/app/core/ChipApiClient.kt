/*
 * Adapts ChipApi to ProductCheckService. Each method passes its arguments to one ChipApi call
 * under that API's parameter names and returns the response unchanged. The client keeps no state
 * beyond the service, so it imposes no call order.
 */
package app.core

import com.weltatix.client.data.remote.model.request.CheckProductRequest
import com.weltatix.client.data.remote.model.response.CheckProductResponse
import com.weltatix.client.data.remote.model.response.ChipPasswordResponse
import com.weltatix.client.data.remote.model.response.ConfirmWriteNewSecretsResponse

class ChipApiClient(
    private val service: ChipApi,
) : ProductCheckService {


    /**
     * The authorization string is sent unchanged as the auth header, so it must already be in
     * whatever form that header needs.
     */
    override suspend fun getChipPassword(authorization: String, chipId: String): ChipPasswordResponse {
        return service.fetchChipPassword(authHeader = authorization, chipId = chipId)
    }

    /**
     * Arguments are passed by name, so urlCode and secret reach the right API parameters even
     * though their order differs from this signature.
     */
    override suspend fun checkProduct(
        authorization: String,
        chipId: String,
        urlCode: String,
        secret: String,
        appVersion: String,
        isOpened: Boolean,
        request: CheckProductRequest,
    ): CheckProductResponse {
        // The appVersion argument goes out as ChipApi's app_version parameter.
        return service.checkProduct(
            authHeader = authorization,
            chipId = chipId,
            secret = secret,
            urlCode = urlCode,
            appVersion = appVersion,
            isOpened = isOpened,
            checkProductRequest = request,
        )
    }

    /**
     * A null confirmUrl or confirmSecret is passed on as null.
     */
    override suspend fun confirmWriteNewSecrets(
        authorization: String,
        result: String,
        chipId: String,
        confirmUrl: Int?,
        confirmSecret: Int?,
        secret: String,
    ): ConfirmWriteNewSecretsResponse {
        // The result string and the secret are passed through as given, with no checking here.
        return service.confirmWrite(
            authHeader = authorization,
            result = result,
            chipId = chipId,
            confirmUrl = confirmUrl,
            confirmSecret = confirmSecret,
            secret = secret,
        )
    }

    /**
     * The lookup uses fetchGuestAction and sends only the token and the scan action id.
     */
    override suspend fun lookupProduct(
        authorization: String,
        actionId: String,
    ): CheckProductResponse {
        return service.fetchGuestAction(
            authHeader = authorization,
            actionId = actionId
        )
    }

}
