package com.torlanix.graphql.api.hotsale

import h.d.a.g.k
import h.d.a.g.t.f

class HotSaleRankingListQueryVariablesClosure(
    val query: HotSaleRankingListQuery,
) : k.b() {

    override fun valueMap(): Map<String, Any?> =
        mutableMapOf<String, Any?>().apply {
            put("shopId", query.shopId)
            put("maxCount", query.maxCount)
            put("period", query.period)
        }

    override fun marshaller(): f =
        HotSaleRankingListQueryVariablesMarshallerInlinedInvokeClosure1x1(this)
}
