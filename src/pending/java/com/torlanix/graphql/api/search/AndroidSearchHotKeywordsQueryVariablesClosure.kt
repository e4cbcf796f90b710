package com.torlanix.graphql.api.search

import h.d.a.g.k
import h.d.a.g.t.f
import h.d.a.g.t.g

class AndroidSearchHotKeywordsQueryVariablesClosure(
    private val query: Android_searchHotKeywordsQuery
) : k.b() {
    override fun marshaller(): f = object : f {
        override fun marshal(writer: g) {
            writer.d("shopId", query.shopId)
            if (query.maxCount.b) {
                writer.d("maxCount", query.maxCount.a as Int?)
            }
        }
    }

    override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().also { map ->
        map["shopId"] = query.shopId
        if (query.maxCount.b) {
            map["maxCount"] = query.maxCount.a
        }
    }
}
