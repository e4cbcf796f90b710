package api.coroutines

import app.shell.config.UrlConfig
import graphql.client.api.GraphQlRequest
import graphql.client.api.GraphQlResponse
import graphql.coroutines.toDeferred

class QueryCdnLambda(private val request: GraphQlRequest) {
    suspend operator fun invoke(): GraphQlResponse {
        return if (UrlConfig.persistedQuery.enabled) {
            ApiClientCoroutines.bffPersistedQueryCdnClient.a(request).toDeferred().await()
        } else {
            ApiClientCoroutines.bffCdnClient.a(request).toDeferred().await()
        }
    }
}
