package app.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.weltatix.client.data.remote.model.response.ErrorResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.util.Locale

/**
 * The server's error body read as an ErrorResponse, or null when the body is missing or is not
 * one. The body is peeked, not consumed, so it can be read again.
 */
fun ResponseBody.toErrorResponse(): ErrorResponse? = try {
    Gson().fromJson(source().peek().inputStream().reader(), ErrorResponse::class.java)
} catch (e: JsonParseException) {
    null
}

fun parseErrorResponse(e: HttpException): ErrorResponse? = e.response()?.errorBody()?.toErrorResponse()

/**
 * The error body's message in the device language: the Chinese one on a Chinese device when the
 * server sent it, else the English one. Null when the body is no ErrorResponse.
 */
fun ResponseBody.extractErrorMessage(): String? = toErrorResponse()?.let {
    if (Locale.getDefault().language == Locale.CHINESE.language && it.messageZh.isNotEmpty()) it.messageZh
    else it.message
}
