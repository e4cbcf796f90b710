/*
 * Holds remote-config switches backed by a private SharedPreferences file, exposing each as a
 * property delegated to a PreferenceDelegate with its own key. Most boolean switches take their
 * fallback from a GlobalSetting parsed out of the constructor JSON. The login check list is stored
 * as a JSON string and exposed as a typed list through GsonPreferenceDelegate.
 */
package app.config.remote

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import app.shell.base.prefs.GsonPreferenceDelegate
import app.shell.base.prefs.PreferenceDelegate
import app.shell.setting.api.model.GlobalSetting
import app.shell.setting.api.model.LoginCheckItem

class RemoteConfig(val context: Context, mergeConfigJsonForDefaultValue: JsonObject) {
    /**
     * Shared by the GlobalSetting parse and by the JSON encoding of the check-list fallback.
     */
    private val gson = Gson()
    /**
     * The JSON must hold an object under "raw" with a "globalSetting" entry, or construction
     * throws. This has to stay above the delegates, since their initializers read it in
     * declaration order.
     */
    private val globalSetting: GlobalSetting =
        gson.fromJson(mergeConfigJsonForDefaultValue["raw"].asJsonObject["globalSetting"].toString(), GlobalSetting::class.java)

    private val prefs by lazy {
        context.getSharedPreferences("com.torlanix.base.config.remoteconfig.prefs", Context.MODE_PRIVATE)
    }

    /**
     * Remote Config: 固定 Brand Identity
     */
    var isBrandIdentityFixed by PreferenceDelegate(
        prefs,
        "com.torlanix.base.config.remoteconfig.isBrandIdentityFixed",
        globalSetting.isBrandIdentityFixed
    )

    /**
     * Remote Config: 網友板模組開啟設定
     */
    var isBoardModuleEnabled by PreferenceDelegate(
        prefs,
        "com.torlanix.base.config.remoteconfig.isBoardModuleEnabled",
        globalSetting.isBoardModuleEnabled
    )

    /**
     * Remote Config: 是否開啟 reCAPTCHA 驗證
     */
    var isRecaptchaEnabled by PreferenceDelegate(
        prefs,
        "com.torlanix.base.config.remoteconfig.isRecaptchaEnabled",
        globalSetting.isRecaptchaEnabled
    )

    /**
     * Remote Config: App 內更新設定(true: 開啟 false: 關閉)
     */
    var isInAppUpdateEnabled by PreferenceDelegate(
        prefs,
        "com.torlanix.base.config.remoteconfig.isInAppUpdateEnabled",
        globalSetting.isInAppUpdateEnabled
    )

    /** Remote Config: 位置功能、促銷、優惠券、推薦開啟設定與 CMS 項目，由歡迎頁設定寫入 */
    var isLocationEnabled by PreferenceDelegate(prefs, "com.torlanix.base.config.remoteconfig.isLocationEnabled", false)
    /**
     * These switches fall back to a fixed false rather than a GlobalSetting value.
     */
    var isPromotionEnabled by PreferenceDelegate(prefs, "com.torlanix.base.config.remoteconfig.isPromotionEnabled", false)
    var isCouponEnabled by PreferenceDelegate(prefs, "com.torlanix.base.config.remoteconfig.isCouponEnabled", false)
    var isRecommendEnabled by PreferenceDelegate(prefs, "com.torlanix.base.config.remoteconfig.isRecommendEnabled", false)
    /**
     * The declared type is nullable, and its fallback is an empty set.
     */
    var cmsItems by PreferenceDelegate<Set<String>?>(prefs, "com.torlanix.base.config.remoteconfig.cmsItems", emptySet())

    /**
     * A TypeToken subclass keeps the List<LoginCheckItem> element type at runtime, so Gson can
     * decode the stored check list.
     */
    private class LoginCheckListType : TypeToken<List<LoginCheckItem>>()

    /**
     * Remote Config: Session 管理開啟設定
     */
    var isSessionManagementEnabled by PreferenceDelegate(
        prefs,
        "com.torlanix.base.config.remoteconfig.sessionManagement.isEnabled",
        globalSetting.isSessionManagementEnabled
    )

    /**
     * Remote Config: Session 管理的登入檢查清單，以 JSON 存放
     */
    val sessionManagementLoginCheckList: List<LoginCheckItem> by GsonPreferenceDelegate(
        PreferenceDelegate(
            prefs,
            "com.torlanix.base.config.remoteconfig.sessionManagement.checkList",
            gson.toJson(globalSetting.sessionManagementLoginCheckList)
        ),
        LoginCheckListType().type
    )
}
