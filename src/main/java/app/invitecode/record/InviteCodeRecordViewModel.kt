/*
 * Holds the invitation records that a fetch posts into recordsData; screens observe them through
 * the read-only records.
 */
package app.invitecode.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlanix.data.model.invitecode.InviteHistoryResponse

class InviteCodeRecordViewModel : ViewModel() {
    val recordsData = MutableLiveData<List<InviteHistoryResponse.InviteHistory>>()
    val records: LiveData<List<InviteHistoryResponse.InviteHistory>> get() = recordsData
}
