/*
 * ViewModel that creates a repository and exposes one detail value read-only through
 * detailLiveData.
 */
package app.invitecode.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class InviteCodeDetailViewModel : ViewModel() {
    val repo = InviteCodeDetailRepository()
    /**
     * No value is set here, so observers get nothing until something posts one.
     */
    val _detailLiveData = MutableLiveData<InviteCodeDetailDataWrapper>()
    val detailLiveData: LiveData<InviteCodeDetailDataWrapper> = _detailLiveData
}
