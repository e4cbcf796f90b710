/*
 * Fetches the invite promo code response from the coroutine API client, passing 0L and the
 * configured shop id converted to Long.
 */
package app.invitecode

import api.coroutines.ApiClientCoroutines
import app.shell.core.config.AppConfig
import com.torlanix.data.model.invitecode.InvitePromoCodeResponse

internal class InviteCodeRepository {

    suspend fun fetchPromoCode(): InvitePromoCodeResponse {
        return ApiClientCoroutines
            .getInvitePromoCode(0L, AppConfig.AppEnvironment.getShopId().toLong())
    }
}
