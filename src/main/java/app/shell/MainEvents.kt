package app.shell

import com.torlanix.popupad.PopupAdWrapper

/** The shop's app is switched off: the main screen says so and closes. */
class ShopClosedEvent

/** An announcement the main screen shows by its [code] (101 forced update, 103 optional update, 105 app closed). */
class NoticeEvent(@JvmField val message: String, @JvmField val code: Int)

/** The member is logged out by the app version: [message] says why. */
class ForceLogoutEvent(@JvmField val message: String)

/** The shop hides adult content from guests: the main screen asks the member to log in. */
class BlurNotifyEvent

/** New coupons were found: the main screen tells the member, with the notice text of the shop setting [groupName]/[key]. */
class CouponSyncEvent(@JvmField val shopId: Int, @JvmField val groupName: String, @JvmField val key: String)

/** The popup ad to show. */
class PopupAdEvent(@JvmField val data: PopupAdWrapper)

/**
 * The main screen's state for its fragments: [ready] once the startup checks are done and nothing waits to be shown,
 * [reloadRequested] when the fragments should load their data again.
 */
data class MainUiState(val ready: Boolean, val reloadRequested: Boolean)
