package graphql.client.api

import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response

/** A GraphQL request is an Apollo query of any data. */
typealias GraphQlRequest = Query<*, *, *>

/** A GraphQL response is Apollo's. */
typealias GraphQlResponse = Response<*>
