/*
 * Runs one GraphQL query through the non-CDN Apollo clients. The persisted-query flag is read on
 * every invoke, so each call uses the current setting.
 */
package api.coroutines

import app.shell.config.UrlConfig
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toDeferred

class QueryLambda(private val request: Query<*, *, *>) {

    suspend operator fun invoke(): Response<*> {
        return if (UrlConfig.persistedQuery.enabled) {
            ApiClientCoroutines.bffPersistedQueryClient.query(request).toDeferred().await()
        } else {
            ApiClientCoroutines.bffClient.query(request).toDeferred().await()
        }
    }
}
