/*
 * Maps a token to the result of the phone verification API call. The repo supplies country,
 * region, phone and country id, and fixed client and device labels are added.
 */
package app.login.password

import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.functions.Function

class LoginPasswordTokenMapper(private val repo: LoginPasswordRepo) : Function<String, Any> {

    override fun apply(token: String): Any {
        return TorlaNixApiClient.verifyCellPhone(
            repo.countryCode,
            repo.regionCode,
            repo.cellPhone,
            repo.countryId,
            "AndroidApp",
            "Mobile",
            token
        )
    }
}
