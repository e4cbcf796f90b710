package app.shell

import android.content.SharedPreferences
import app.shell.core.config.AppConfig.AppEnvironment
import app.shell.core.live.StateLiveData
import com.torlanix.popupad.PopupAdWrapper
import java.util.EnumSet

/**
 * The main screen's startup dialogs and state. The screen's checks [emit] the destinations they find and set the
 * flags of their progress; [dispatchPending] then shows what is due, most urgent first: the shop closed, a forced
 * logout, an announcement, the login gate; the coupon notice and the popup ad only once the login gate and the coupon
 * check are done ([dialogPending]) and no announcement is up, one of them at a time.
 */
class MainViewModel {

    /** The destinations the main screen can be sent to, most urgent first. */
    enum class Destination { AppDisable, ForceLogout, Announcement, ForceLogin, Coupon }

    /** The dialogs that wait for the startup dialogs. */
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

    /** The fragments should load their data again; published once with the next state. */
    @JvmField
    var reloadRequested = false

    /** The startup announcements and forced-logout versions have been answered. */
    @JvmField
    var announcementLoaded = false

    /** The app-enabled check has been answered. */
    @JvmField
    var appStatusChecked = false

    /** The login gate or the coupon check is under way. */
    @JvmField
    var loginCheckPending = false

    /** The login gate and the coupon check are done: the coupon notice and the popup ad may be shown. */
    @JvmField
    var dialogPending = false

    /** All startup checks are done and nothing waits to be shown. */
    @JvmField
    var mainReady = false

    /** The popup ad check has been answered. */
    @JvmField
    var popupChecked = false

    /** The announcement [Destination.Announcement] shows. */
    @JvmField
    var announcement: NoticeEvent? = null

    /** Where the announcements the member has put aside are kept. */
    @JvmField
    var announcementActions: SharedPreferences? = null

    /** An announcement is on screen: the coupon notice and the popup ad wait until it is put aside. */
    private var announcementShown = false

    private val pending: EnumSet<Destination> = EnumSet.noneOf(Destination::class.java)
    private val dialogs = LinkedHashSet<DialogType>()
    /** The shop's app is switched off: nothing else is shown any more. */
    var isShopClosed = false
        private set

    /** Sends the main screen to [destination] with the next [dispatchPending]. */
    fun emit(destination: Destination) {
        pending.add(destination)
    }

    /** Shows the dialog [type] once the startup dialogs are done. */
    fun addDialog(type: DialogType) {
        dialogs.add(type)
    }

    fun refresh() = dispatchPending()

    /**
     * The member put the optional update aside ("I know"): it is not shown again while the server keeps it, and what
     * waited for it is shown.
     */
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

    /** Whether the member has put [notice] aside. */
    fun isPutAside(notice: NoticeEvent): Boolean =
        announcementActions?.getStringSet(ANNOUNCEMENT_ACTIONS, null)?.contains(actionKey(notice)) == true

    /** Shows what is due, most urgent first, and publishes the state. */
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
        /** The default-preferences key of the announcements the member has put aside. */
        const val ANNOUNCEMENT_ACTIONS = "com.announcementsharepreferences.actions"

        /** The shop setting (group and key) whose value is the new-coupon notice. */
        const val COUPON_NOTICE_GROUP = "AppECoupon"
        const val COUPON_NOTICE_KEY = "NewCouponNotice"

        /** The message of the forced logout the version list asks for. */
        @JvmField
        var forceLogoutMessage: String? = null

        /** The popup ad [DialogType.Ad] shows. */
        @JvmField
        var popupAdData: PopupAdWrapper? = null
    }
}
