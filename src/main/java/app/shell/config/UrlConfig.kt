package app.shell.config

import com.google.gson.Gson
import com.torlanix.data.DataConfig

/**
 * The shop's web addresses, made from the data layer's [DataConfig].
 */
object UrlConfig {

    /** Whether GraphQL goes through automatic persisted queries. */
    class PersistedQuery(@JvmField val enabled: Boolean)

    @JvmStatic
    lateinit var dataConfig: DataConfig

    @JvmField
    val gson = Gson()

    @JvmField
    val persistedQuery = PersistedQuery(false)

    /** The shop's website, e.g. `https://shop.example`. */
    @JvmStatic
    fun getBaseUrl(): String = "https://" + dataConfig.websiteDomain

    /** The shop's website address, the same as [getBaseUrl]. */
    @JvmStatic
    fun getUrl(): String = getBaseUrl()

    /** The website's address over http, for the web pages' cookies. */
    @JvmStatic
    fun getCookieDomain(): String = "http://" + dataConfig.websiteDomain

    /** The website's address over https, for the web pages' secure cookies. */
    @JvmStatic
    fun getSecureCookieDomain(): String = getBaseUrl()
}
