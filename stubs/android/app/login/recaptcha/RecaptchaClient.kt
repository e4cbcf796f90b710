/*
 * STAND-IN. reCAPTCHA, the sign-in service that vouches for a login's caller with a token, is not rebuilt here: this
 * client asks no one and hands out an empty token, which the backend replacement (stubs/server) takes as "no
 * reCAPTCHA". It answers at once, both to coroutines (getToken) and to RxJava callers (getToken from Java).
 */
package app.login.recaptcha

import io.reactivex.Flowable

/** The login's reCAPTCHA client: a token for each login or verification call. */
class RecaptchaClient {

    /** The token for the next call. */
    suspend fun getToken(): String = TOKEN

    /** The token for the next call, for Java's RxJava callers. */
    @JvmName("getToken")
    fun tokenFlowable(): Flowable<String> = Flowable.just(TOKEN)

    private companion object {
        const val TOKEN = ""
    }
}
