/*
 * Exposes screen state as LiveData pairs for loading, error, promo code, promotion info and active
 * status. Each pair has a mutable field for writers and a read-only getter that returns the same
 * object for observers. The view model also holds its own repository.
 */
package app.invitecode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class PromoViewModel : ViewModel() {

    /**
     * Each view model instance creates its own repository.
     */
    val repository = InviteCodeRepository()
    val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingData
    val errorData = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> get() = errorData
    val promoCodeData = MutableLiveData<String>()
    val promoCode: LiveData<String> get() = promoCodeData
    val infoData = MutableLiveData<InviteInfoDataWrapper>()
    val info: LiveData<InviteInfoDataWrapper> get() = infoData
    val activeData = MutableLiveData<Boolean>()
    val active: LiveData<Boolean> get() = activeData
}
