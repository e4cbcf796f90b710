/*
 * Runs one GraphQL query through the CDN Apollo clients. The client is chosen inside invoke, not
 * when the object is built, so a change to the persisted-query flag applies from the next call.
 */
package api.coroutines

import app.shell.config.UrlConfig
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toDeferred

class QueryCdnLambda(private val request: Query<*, *, *>) {
    suspend operator fun invoke(): Response<*> {
        return if (UrlConfig.persistedQuery.enabled) {
            // toDeferred().await() suspends until the Apollo call finishes.
            ApiClientCoroutines.bffPersistedQueryCdnClient.query(request).toDeferred().await()
        } else {
            ApiClientCoroutines.bffCdnClient.query(request).toDeferred().await()
        }
    }
}
