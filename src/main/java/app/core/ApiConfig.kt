package app.core

/**
 * Where the app's REST server is. The Retrofit client and the static page links both read it.
 */
object ApiConfig {
    /**
     * The system property weltatix.api.url, when set (tests and local runs point it at a stand-in
     * server), else the production server. Read on each use.
     */
    val baseUrl: String
        get() = System.getProperty("weltatix.api.url", "https://api.service.example")
}
