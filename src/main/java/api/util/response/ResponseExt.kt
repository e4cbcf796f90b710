package api.util.response

import retrofit2.HttpException
import retrofit2.Response

/** The body of a successful response; an unsuccessful or empty one throws [HttpException]. */
fun <T> Response<T>.getBodyOrThrow(): T {
    val body = body()
    if (!isSuccessful || body == null) throw HttpException(this)
    return body
}
