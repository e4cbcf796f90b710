package app.invitecode

import api.coroutines.ApiClientCoroutines
import app.core.config.AppConfig
import app.shell.SharedPreferenceStore
import com.torlanix.data.model.invitecode.InvitePromoCodeResponse

internal class InviteCodeRepository {

    suspend fun fetchPromoCode(): InvitePromoCodeResponse {
        return ApiClientCoroutines
            .getInvitePromoCode(AppConfig.AppEnvironment.getShopId(), SharedPreferenceStore().getMemberId())
    }
}
