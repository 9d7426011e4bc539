package app.core

import android.net.Uri

/** Query helpers for the label's NDEF link (ScanningProcessViewModel.buildUrl). */
object QueryUtils {

    /** The query parameters of [uri] in their order; a URI without a query gives an empty map. */
    fun parse(uri: Uri): MutableMap<String, String> {
        val pairs = LinkedHashMap<String, String>()
        for (name in uri.queryParameterNames) {
            pairs[name] = uri.getQueryParameter(name) ?: ""
        }
        return pairs
    }

    /** [uri] with its query replaced by [params]. */
    fun build(uri: Uri, params: Map<String, String>): Uri {
        val builder = uri.buildUpon().clearQuery()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build()
    }
}
