package app.shell

import app.shell.model.main.startup.AppStartupData
import com.apollographql.apollo.api.Response
import com.torlanix.data.model.appmain.ForceLogoutVersion
import com.torlanix.data.model.shopapp.ShopStatus
import com.torlanix.graphql.api.AppAnnouncementQuery
import com.torlanix.graphql.api.AppEnableStatusQuery
import com.torlanix.graphql.api.AppForcedLogoutVersionListQuery
import com.torlanix.graphql.api.GetCmsHeaderQuery
import com.torlanix.popupad.PopupAdWrapper
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

/** The app's announcements for this version (none when the answer has none). */
object AnnouncementMapper : Function<Response<AppAnnouncementQuery.Data>, List<AppAnnouncementQuery.AppAnnouncement>> {
    override fun apply(response: Response<AppAnnouncementQuery.Data>): List<AppAnnouncementQuery.AppAnnouncement> =
        response.data?.appAnnouncements?.filterNotNull() ?: emptyList()
}

/** The app versions that force a logout, with their messages. */
object ForceLogoutListMapper : Function<Response<AppForcedLogoutVersionListQuery.Data>, List<ForceLogoutVersion>> {
    override fun apply(response: Response<AppForcedLogoutVersionListQuery.Data>): List<ForceLogoutVersion> =
        response.data?.appForcedLogoutVersionList?.filterNotNull()?.map { item ->
            ForceLogoutVersion().apply {
                Version = item.version
                Message = item.message ?: ""
            }
        } ?: emptyList()
}

/** Whether the shop's app is enabled; an answer without the status leaves it enabled. */
object AppEnableStatusMapper : Function<Response<AppEnableStatusQuery.Data>, ShopStatus> {
    override fun apply(response: Response<AppEnableStatusQuery.Data>): ShopStatus =
        ShopStatus().apply { IsEnable = response.data?.appEnableStatus?.isEnable ?: true }
}

/** The popup ad of the shop's CMS header (no pictures when the shop has none). */
object CmsHeaderMapper : Function<GetCmsHeaderQuery.Data, PopupAdWrapper> {
    override fun apply(data: GetCmsHeaderQuery.Data): PopupAdWrapper {
        val popupAd = data.cmsHeader?.popupAd
        return PopupAdWrapper(popupAd?.id, popupAd?.items?.filterNotNull(), popupAd)
    }
}

/** Puts the announcements and the forced-logout versions together. */
object CombineFunction :
    BiFunction<List<AppAnnouncementQuery.AppAnnouncement>, List<ForceLogoutVersion>, AppStartupData> {
    override fun apply(
        announcements: List<AppAnnouncementQuery.AppAnnouncement>,
        forceLogoutVersions: List<ForceLogoutVersion>
    ): AppStartupData = AppStartupData(announcements, forceLogoutVersions)
}
