package app.core

/**
 * Makes the Retrofit services of the REST API (ServiceFactory).
 */
interface ServiceProvider {
    fun getAuthorizationService(): SignInApi
    fun getAccountService(): AccountApi
    fun getProductCheckService(): ChipApi
    fun getFeedbackService(): FeedbackApi
    fun getLoggingService(): ScanLogApi
    fun getUpdateService(): VersionApi
}
