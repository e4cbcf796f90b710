package app.shell

import app.shell.core.config.AppConfig

/** Whether a link's host is the i-th third-party payment return host of the shop's config ("payReturnHosts"). */
open class PayHostMatcher(private val index: Int) : (String) -> Boolean {
    override fun invoke(host: String): Boolean {
        val hosts = AppConfig.info.value.getAsJsonArray("payReturnHosts")
        return index < hosts.size() && hosts[index].asString.equals(host, ignoreCase = true)
    }
}

object FirstPayHostMatcher : PayHostMatcher(0)

object SecondPayHostMatcher : PayHostMatcher(1)

object ThirdPayHostMatcher : PayHostMatcher(2)

object FourthPayHostMatcher : PayHostMatcher(3)

object FifthPayHostMatcher : PayHostMatcher(4)

object SixthPayHostMatcher : PayHostMatcher(5)
