/*
 * Fetches one shop's CMS header and maps it through four nested types: Data holds CmsHeader, which
 * holds the optional PopupAd, whose items list holds Item entries. Reading goes top-down, with
 * each type's invoke handing a child reader to the next type's invoke. Each marshaller writes its
 * fields back out the same way. Only PopupAd.id and Item.imageUrl are non-null; a null anywhere
 * above them leaves that part of the tree null.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/** The shop's CMS header: the popup ad shown over the home page (its id, daily show count and image items). */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class GetCmsHeaderQuery(
    val shopId: Int
) : BffQuery<GetCmsHeaderQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@GetCmsHeaderQuery.shopId
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@GetCmsHeaderQuery.shopId)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    /**
     * Only imageUrl is required; an item may come with or without linkUrl.
     */
    data class Item(
        val imageUrl: String,
        val linkUrl: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Item.imageUrl)
            writer.writeString(RESPONSE_FIELDS[1], this@Item.linkUrl)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("imageUrl", "imageUrl", null, false, null),
                ResponseField.forString("linkUrl", "linkUrl", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Item = reader.run {
                // imageUrl is declared non-null, so !! throws while reading if an item has a null
                // imageUrl. linkUrl may be null.
                val imageUrl = readString(RESPONSE_FIELDS[0])!!
                val linkUrl = readString(RESPONSE_FIELDS[1])
                Item(imageUrl = imageUrl, linkUrl = linkUrl)
            }
        }
    }

    data class PopupAd(
        val id: String,
        val showCount: Int?,
        val items: List<Item?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@PopupAd.id)
            writer.writeInt(RESPONSE_FIELDS[1], this@PopupAd.showCount)
            // A null items list is written as null, and a null entry inside it is written as a
            // null object through value?.marshaller().
            writer.writeList(RESPONSE_FIELDS[2], this@PopupAd.items) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("id", "id", null, false, null),
                ResponseField.forInt("showCount", "showCount", null, true, null),
                ResponseField.forList("items", "items", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): PopupAd = reader.run {
                val id = readString(RESPONSE_FIELDS[0])!!
                // A missing or null showCount stays null, with no default count substituted.
                val showCount = readInt(RESPONSE_FIELDS[1])
                // items: [{"imageUrl": "a.png", "linkUrl": null}] gives listOf(Item("a.png",
                // null)). items: null gives null, and an empty array gives an empty list.
                val items = readList<Item>(RESPONSE_FIELDS[2]) { reader ->
                    reader.readObject<Item> { reader -> Item(reader) }
                }
                PopupAd(id = id, showCount = showCount, items = items)
            }
        }
    }

    data class CmsHeader(
        val popupAd: PopupAd?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@CmsHeader.popupAd?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("popupAd", "popupAd", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): CmsHeader = reader.run {
                // popupAd takes no arguments from the variables, unlike cmsHeader, so a null
                // argument map is passed for it.
                val popupAd = readObject<PopupAd>(RESPONSE_FIELDS[0]) { reader -> PopupAd(reader) }
                CmsHeader(popupAd = popupAd)
            }
        }
    }

    data class Data(
        val cmsHeader: CmsHeader?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.cmsHeader?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "cmsHeader", "cmsHeader", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // {"cmsHeader": {"popupAd": null}} gives Data(CmsHeader(null)), while
                // {"cmsHeader": null} gives Data(null).
                val cmsHeader = readObject<CmsHeader>(RESPONSE_FIELDS[0]) { reader -> CmsHeader(reader) }
                Data(cmsHeader = cmsHeader)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "c6598049961ebd2a72292d9bdc6cbff7f2a7c246eea11adee41644da34bbf55b"

        /**
         * The nesting of the selection set mirrors the type nesting. A field added here reaches
         * the result only once the type that reads it also has a matching RESPONSE_FIELDS entry,
         * property and read.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query GetCmsHeader(${'$'}shopId: Int!) {
            |  cmsHeader(shopId: ${'$'}shopId) {
            |    popupAd {
            |      id
            |      showCount
            |      items {
            |        imageUrl
            |        linkUrl
            |      }
            |    }
            |  }
            |}
            """.trimMargin()
        )

        /**
         * Matches the query name GetCmsHeader in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GetCmsHeader"
        }
    }
}
