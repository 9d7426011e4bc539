package app.core

/**
 * The raw body of a reply whose content the caller does not read (OkHttp's ResponseBody).
 */
typealias ResponseBodyContent = okhttp3.ResponseBody
