package app.shell

import android.content.SharedPreferences
import app.shell.core.config.AppConfig.AppEnvironment
import app.shell.core.live.StateLiveData
import com.torlanix.popupad.PopupAdWrapper
import java.util.EnumSet

/**
 * The main screen's startup dialogs and state: checks [emit] destinations, [dispatchPending] shows what is due, most
 * urgent first; the coupon notice and popup ad wait for [dialogPending] and no announcement up, one at a time.
 */
class MainViewModel {

    /** Most urgent first. */
    enum class Destination { AppDisable, ForceLogout, Announcement, ForceLogin, Coupon }

    enum class DialogType { Ad }

    @JvmField
    val shopClosedEvent: Lazy<StateLiveData<ShopClosedEvent>> = lazy { StateLiveData<ShopClosedEvent>() }

    @JvmField
    val noticeEvent: Lazy<StateLiveData<NoticeEvent>> = lazy { StateLiveData<NoticeEvent>() }

    @JvmField
    val forceLogoutEvent: Lazy<StateLiveData<ForceLogoutEvent>> = lazy { StateLiveData<ForceLogoutEvent>() }

    @JvmField
    val blurNotifyEvent: Lazy<StateLiveData<BlurNotifyEvent>> = lazy { StateLiveData<BlurNotifyEvent>() }

    @JvmField
    val couponSyncEvent: Lazy<StateLiveData<CouponSyncEvent>> = lazy { StateLiveData<CouponSyncEvent>() }

    @JvmField
    val popupAdEvent: Lazy<StateLiveData<PopupAdEvent>> = lazy { StateLiveData<PopupAdEvent>() }

    @JvmField
    val uiState: Lazy<StateLiveData<MainUiState>> = lazy { StateLiveData<MainUiState>() }

    /** Published once with the next state. */
    @JvmField
    var reloadRequested = false

    @JvmField
    var announcementLoaded = false

    @JvmField
    var appStatusChecked = false

    @JvmField
    var loginCheckPending = false

    /** The login gate and the coupon check are done: the coupon notice and the popup ad may be shown. */
    @JvmField
    var dialogPending = false

    @JvmField
    var mainReady = false

    @JvmField
    var popupChecked = false

    @JvmField
    var announcement: NoticeEvent? = null

    /** Where the announcements the member has put aside are kept. */
    @JvmField
    var announcementActions: SharedPreferences? = null

    /** While on screen, the coupon notice and the popup ad wait until it is put aside. */
    private var announcementShown = false

    private val pending: EnumSet<Destination> = EnumSet.noneOf(Destination::class.java)
    private val dialogs = LinkedHashSet<DialogType>()
    /** Once switched off, nothing else is shown any more. */
    var isShopClosed = false
        private set

    fun emit(destination: Destination) {
        pending.add(destination)
    }

    fun addDialog(type: DialogType) {
        dialogs.add(type)
    }

    fun refresh() = dispatchPending()

    /** The optional update put aside ("I know") is not shown again while the server keeps it. */
    fun cancelUpdate() {
        announcementShown = false
        val notice = announcement
        val prefs = announcementActions
        if (notice != null && prefs != null) {
            val actions = HashSet(prefs.getStringSet(ANNOUNCEMENT_ACTIONS, null) ?: emptySet())
            actions.add(actionKey(notice))
            prefs.edit().putStringSet(ANNOUNCEMENT_ACTIONS, actions).apply()
        }
        dispatchPending()
    }

    fun isPutAside(notice: NoticeEvent): Boolean =
        announcementActions?.getStringSet(ANNOUNCEMENT_ACTIONS, null)?.contains(actionKey(notice)) == true

    fun dispatchPending() {
        if (isShopClosed) {
            return
        }
        if (pending.remove(Destination.AppDisable)) {
            isShopClosed = true
            pending.clear()
            dialogs.clear()
            shopClosedEvent.value.value = ShopClosedEvent()
            publishState()
            return
        }
        if (pending.remove(Destination.ForceLogout)) {
            forceLogoutEvent.value.value = ForceLogoutEvent(forceLogoutMessage ?: "")
        }
        if (pending.remove(Destination.Announcement)) {
            announcement?.let {
                announcementShown = true
                noticeEvent.value.value = it
            }
        }
        if (pending.remove(Destination.ForceLogin)) {
            blurNotifyEvent.value.value = BlurNotifyEvent()
        }
        if (dialogPending && !announcementShown) {
            if (pending.remove(Destination.Coupon)) {
                couponSyncEvent.value.value = CouponSyncEvent(AppEnvironment.getShopId(), COUPON_NOTICE_GROUP, COUPON_NOTICE_KEY)
            } else if (popupChecked && dialogs.remove(DialogType.Ad)) {
                popupAdData?.let { popupAdEvent.value.value = PopupAdEvent(it) }
            }
        }
        publishState()
    }

    private fun publishState() {
        mainReady = appStatusChecked && announcementLoaded && dialogPending && !announcementShown &&
            pending.isEmpty() && dialogs.isEmpty()
        val state = MainUiState(mainReady, reloadRequested)
        reloadRequested = false
        if (uiState.value.value != state) {
            uiState.value.value = state
        }
    }

    private fun actionKey(notice: NoticeEvent) = notice.code.toString() + "|" + notice.message

    companion object {
        const val ANNOUNCEMENT_ACTIONS = "com.announcementsharepreferences.actions"

        /** The shop setting (group and key) whose value is the new-coupon notice. */
        const val COUPON_NOTICE_GROUP = "AppECoupon"
        const val COUPON_NOTICE_KEY = "NewCouponNotice"

        @JvmField
        var forceLogoutMessage: String? = null

        @JvmField
        var popupAdData: PopupAdWrapper? = null
    }
}
