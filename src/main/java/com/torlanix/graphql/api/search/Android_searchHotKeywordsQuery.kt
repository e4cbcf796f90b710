/*
 * Describes the hot search keyword query through Apollo's Operation interface, in the same shape
 * as the ranking query: its text, id and name, a variables object wrapping this query, and a
 * reader that turns the answer into Data. Its answer is a plain list of strings rather than
 * objects. maxCount is an Input, so callers may leave it out.
 */
package com.torlanix.graphql.api.search

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.BffQuery

/** The shop's hot search keywords, at most [maxCount] when it is given. */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments", "ClassName")
data class Android_searchHotKeywordsQuery @JvmOverloads constructor(
    val shopId: Int,
    val maxCount: Input<Int> = Input.absent()
) : BffQuery<Android_searchHotKeywordsQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = AndroidSearchHotKeywordsQueryVariables(this)

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class Data(
        val searchHotKeywords: List<String?>?
    ) : Operation.Data {
        /**
         * Writes each keyword as a string. A null list is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.searchHotKeywords) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeString(value) }
            }
        }

        companion object {
            /**
             * The argument map names both arguments. The query document declares shopId as Int!
             * but maxCount as plain Int, which is why only maxCount may be absent.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "searchHotKeywords", "searchHotKeywords", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "maxCount" to mapOf<String, Any>("kind" to "Variable", "variableName" to "maxCount")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // Each list item is read as a string, so both the list and its entries may be
                // null.
                val searchHotKeywords = readList<String>(RESPONSE_FIELDS[0]) { reader -> reader.readString() }
                Data(searchHotKeywords = searchHotKeywords)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "cb31c0dc5072ef603ece569e18781b75b733897d6fab9980a5bee4d216585995"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query android_searchHotKeywords(${'$'}shopId: Int!, ${'$'}maxCount: Int) {
            |  searchHotKeywords(shopId: ${'$'}shopId, maxCount: ${'$'}maxCount)
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "android_searchHotKeywords"
        }
    }
}
