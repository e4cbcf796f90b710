package com.torlanix.graphql.api.hotsale

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/** Writes the variables of a [HotSaleRankingListQuery] (shopId, maxCount, period) into the request. */
class HotSaleRankingListQueryVariablesMarshaller(
    private val variables: HotSaleRankingListQueryVariables
) : InputFieldMarshaller {

    /**
     * Writes the same three keys as valueMap, with the types the document declares: shopId Int!,
     * maxCount Int!, period String!. None may be null.
     */
    override fun marshal(writer: InputFieldWriter) {
        writer.writeInt("shopId", variables.query.shopId)
        writer.writeInt("maxCount", variables.query.maxCount)
        writer.writeString("period", variables.query.period)
    }
}
