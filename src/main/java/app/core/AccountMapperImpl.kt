package app.core

import com.weltatix.client.data.remote.model.response.AccountResponse
import com.weltatix.client.domain.model.Account

/**
 * Reply of GET /v1/clients/me to Account; a missing text is empty, a missing flag false. The rmb
 * balance is not in this reply (AccountRepositoryImpl takes it from the balance call).
 */
class AccountMapperImpl : AccountMapper {
    override fun toDomain(response: AccountResponse.GetInfoResponse): Account = Account(
        isGuest = response.isGuest ?: false,
        phone = response.phone ?: "",
        wechatId = response.unionId ?: "",
        hasPassword = response.hasPassword,
        nickname = response.nickname ?: "",
        tokensBalance = response.tokensBalance ?: 0f,
        photoUrl = response.photoUrl ?: "",
        language = response.language ?: "",
        city = response.city,
        province = response.province,
        refHash = response.refHash,
        refLink = response.refLink,
        weChatName = response.weChatName
    )
}
