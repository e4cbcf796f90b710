/*
 * Wraps a HotSaleRankingListQuery so Apollo can read its shop ID, maximum count and period as
 * named GraphQL variables, either as a map or through a marshaller.
 */
package com.torlanix.graphql.api.hotsale

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.InputFieldMarshaller

class HotSaleRankingListQueryVariables(
    val query: HotSaleRankingListQuery,
) : Operation.Variables() {

    override fun valueMap(): Map<String, Any?> =
        mutableMapOf<String, Any?>().apply {
            // Each key names a GraphQL variable, and its value is read from the wrapped query each
            // time the map is built.
            put("shopId", query.shopId)
            put("maxCount", query.maxCount)
            put("period", query.period)
        }

    /**
     * Writing the variables is delegated to a separate marshaller class, which is handed this
     * whole wrapper.
     */
    override fun marshaller(): InputFieldMarshaller =
        HotSaleRankingListQueryVariablesMarshaller(this)
}
