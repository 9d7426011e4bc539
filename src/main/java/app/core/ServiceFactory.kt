/*
 * Implements ServiceProvider by asking the injected Retrofit instance to build a proxy for each
 * API interface. Each getter calls retrofit.create again, so repeated calls return new proxy
 * objects instead of a cached one. All the proxies share that Retrofit instance's base URL, client
 * and converters.
 */
package app.core

import retrofit2.Retrofit

/**
 * 服务工厂 - 通过 Retrofit 创建各远程服务接口的实现
 */
class ServiceFactory(private val retrofit: Retrofit) : ServiceProvider {

    override fun getAuthorizationService(): SignInApi {
        return retrofit.create(SignInApi::class.java)
    }

    override fun getAccountService(): AccountApi {
        return retrofit.create(AccountApi::class.java)
    }

    override fun getProductCheckService(): ChipApi {
        return retrofit.create(ChipApi::class.java)
    }

    override fun getFeedbackService(): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

    override fun getLoggingService(): ScanLogApi {
        return retrofit.create(ScanLogApi::class.java)
    }

    override fun getUpdateService(): VersionApi {
        return retrofit.create(VersionApi::class.java)
    }
}
