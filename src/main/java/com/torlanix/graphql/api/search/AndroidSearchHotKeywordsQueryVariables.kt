package com.torlanix.graphql.api.search

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

class AndroidSearchHotKeywordsQueryVariables(
    private val query: Android_searchHotKeywordsQuery
) : Operation.Variables() {
    /**
     * Writes the same fields as valueMap, so a change to one must be mirrored in the other.
     */
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeInt("shopId", query.shopId)
            // An undefined maxCount is left out entirely rather than written as null, while shopId
            // is always written.
            if (query.maxCount.defined) {
                writer.writeInt("maxCount", query.maxCount.value)
            }
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so shopId always comes before maxCount when present.
     */
    override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().also { map ->
        map["shopId"] = query.shopId
        if (query.maxCount.defined) {
            map["maxCount"] = query.maxCount.value
        }
    }
}
