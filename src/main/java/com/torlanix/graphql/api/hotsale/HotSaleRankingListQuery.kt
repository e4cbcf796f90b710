/*
 * Describes one GraphQL query through Apollo's Operation interface: its text, id, name and
 * variables, and how to read the answer. The variables object wraps this query, and the variables
 * marshaller reads shopId, maxCount and period back from it when it writes the request. On a
 * response, responseFieldMapper hands the root reader to Data.invoke. That reads the ranking list
 * and builds each entry with HotSaleRankingList.invoke. The marshaller methods write the same
 * fields back in the same order.
 */
package com.torlanix.graphql.api.hotsale

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.BffQuery

/** The shop's best-selling sale pages over a period, at most [maxCount] of them, best first. */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class HotSaleRankingListQuery(
    val shopId: Int,
    val maxCount: Int,
    val period: String
) : BffQuery<HotSaleRankingListQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = HotSaleRankingListQueryVariables(this)

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class HotSaleRankingList(
        val salePageId: Int,
        val title: String?,
        val picUrl: String?,
        val price: Double?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeInt(RESPONSE_FIELDS[0], this@HotSaleRankingList.salePageId)
            writer.writeString(RESPONSE_FIELDS[1], this@HotSaleRankingList.title)
            writer.writeString(RESPONSE_FIELDS[2], this@HotSaleRankingList.picUrl)
            writer.writeDouble(RESPONSE_FIELDS[3], this@HotSaleRankingList.price)
        }

        companion object {
            /**
             * Each read and write uses these entries by index, so the order here must match the
             * order in the reader and in the marshaller. Only salePageId is declared non-nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forInt("salePageId", "salePageId", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("picUrl", "picUrl", null, true, null),
                ResponseField.forDouble("price", "price", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): HotSaleRankingList = reader.run {
                // The !! turns a missing or null salePageId into a NullPointerException instead of
                // an entry without an id. The other three fields may be null.
                val salePageId = readInt(RESPONSE_FIELDS[0])!!
                val title = readString(RESPONSE_FIELDS[1])
                val picUrl = readString(RESPONSE_FIELDS[2])
                val price = readDouble(RESPONSE_FIELDS[3])
                HotSaleRankingList(salePageId = salePageId, title = title, picUrl = picUrl, price = price)
            }
        }
    }

    data class Data(
        val hotSaleRankingList: List<HotSaleRankingList?>?
    ) : Operation.Data {
        /**
         * A null list is written as null, and a null entry inside it as a null object, mirroring
         * how Data.invoke reads them.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.hotSaleRankingList) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            /**
             * The argument map ties each argument of hotSaleRankingList to the query variable of
             * the same name, matching the arguments in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "hotSaleRankingList", "hotSaleRankingList", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "maxCount" to mapOf<String, Any>("kind" to "Variable", "variableName" to "maxCount"),
                        "period" to mapOf<String, Any>("kind" to "Variable", "variableName" to "period")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val hotSaleRankingList = readList<HotSaleRankingList>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<HotSaleRankingList> { reader -> HotSaleRankingList(reader) }
                }
                Data(hotSaleRankingList = hotSaleRankingList)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "2c5533d3aa61f2268d4cbeb395abaae6004199fdce4c368bee3b44ac6344b2a7"

        /**
         * trimMargin strips each line up to its '|'. ${'$'} puts a literal dollar sign into the
         * text where Kotlin would otherwise start a string template. The minified result is built
         * once, when the companion object is first used.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query HotSaleRankingList(${'$'}shopId: Int!, ${'$'}maxCount: Int!, ${'$'}period: String!) {
            |  hotSaleRankingList(shopId: ${'$'}shopId, maxCount: ${'$'}maxCount, period: ${'$'}period) {
            |    salePageId
            |    title
            |    picUrl
            |    price
            |  }
            |}
            """.trimMargin()
        )

        /**
         * This is the name the query document declares after the query keyword.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "HotSaleRankingList"
        }
    }
}
