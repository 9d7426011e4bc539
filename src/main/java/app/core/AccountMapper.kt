/*
 * Contract for converting an account info response into the domain Account model.
 */
package app.core

import com.weltatix.client.data.remote.model.response.AccountResponse
import com.weltatix.client.domain.model.Account

interface AccountMapper {
    fun toDomain(response: AccountResponse.GetInfoResponse): Account
}
