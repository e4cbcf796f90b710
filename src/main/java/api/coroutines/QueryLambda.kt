package api.coroutines

import app.shell.config.UrlConfig
import graphql.client.api.GraphQlRequest
import graphql.client.api.GraphQlResponse
import com.apollographql.apollo.coroutines.toDeferred

class QueryLambda(private val request: GraphQlRequest) {

    suspend operator fun invoke(): GraphQlResponse {
        return if (UrlConfig.persistedQuery.enabled) {
            ApiClientCoroutines.bffPersistedQueryClient.query(request).toDeferred().await()
        } else {
            ApiClientCoroutines.bffClient.query(request).toDeferred().await()
        }
    }
}
