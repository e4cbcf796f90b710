/*
 * Describes one Apollo GraphQL query for a shop's category. The two ids go out as variables, and
 * the answer is read into Data, then NununiData, then a list of Tag. Each class keeps a
 * RESPONSE_FIELDS array that gives each field's name, type and whether null is allowed. Its invoke
 * reader and its marshaller index into that array, so positions must stay in step.
 * responseFieldMapper is the entry point for parsing, and the marshallers write a parsed result
 * back out.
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

/** The nununi (Awoo) tags of a category, shown as the tag bar above its product list. */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments", "ClassName")
data class Android_nununiDataQuery(
    val shopId: Int,
    val categoryId: Int
) : BffQuery<Android_nununiDataQuery.Data>() {

    /**
     * Leaves the variables object out of Java serialization of the query.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys must match the variable names declared in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@Android_nununiDataQuery.shopId
            this["categoryId"] = this@Android_nununiDataQuery.categoryId
        }

        // Writes both ids as integers, matching their Int! types in the document.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@Android_nununiDataQuery.shopId)
            writer.writeInt("categoryId", this@Android_nununiDataQuery.categoryId)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    /**
     * Parsing starts at the root, where Data.invoke turns each response reader into Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class Tag(
        val text: String,
        val link: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Tag.text)
            writer.writeString(RESPONSE_FIELDS[1], this@Tag.link)
        }

        companion object {
            /**
             * The fourth argument is the optional flag: text may not be null, but link may.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("text", "text", null, false, null),
                ResponseField.forString("link", "link", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Tag = reader.run {
                // Throws if the server sends a null text, since the field is declared
                // non-optional.
                val text = readString(RESPONSE_FIELDS[0])!!
                val link = readString(RESPONSE_FIELDS[1])
                Tag(text = text, link = link)
            }
        }
    }

    data class NununiData(
        val tags: List<Tag?>?
    ) {
        /**
         * A null list is written as null, and null entries are written as null objects.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@NununiData.tags) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList("tags", "tags", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): NununiData = reader.run {
                // Each list element is read as an object through Tag.invoke. Elements may be null,
                // and so may the whole list.
                val tags = readList<Tag>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<Tag> { reader -> Tag(reader) }
                }
                NununiData(tags = tags)
            }
        }
    }

    data class Data(
        val nununiData: NununiData?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.nununiData?.marshaller())
        }

        companion object {
            /**
             * The arguments map binds the field's shopId and categoryId to the query variables
             * with those names.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "nununiData", "nununiData", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "categoryId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "categoryId")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // Null when the answer has no nununiData object.
                val nununiData = readObject<NununiData>(RESPONSE_FIELDS[0]) { reader -> NununiData(reader) }
                Data(nununiData = nununiData)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "94fd11b64febf6e4e076b4e914c1ef173683297bb4a821d9c827dc0515b43bed"

        /**
         * trimMargin drops everything up to each leading bar. The ${'$'} form inserts a literal
         * dollar sign that a Kotlin template would otherwise consume. minify then compacts the
         * whitespace.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query android_nununiData(${'$'}shopId: Int!, ${'$'}categoryId: Int!) {
            |  nununiData(shopId: ${'$'}shopId, categoryId: ${'$'}categoryId) {
            |    tags {
            |      text
            |      link
            |    }
            |  }
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            // Must equal the name after the query keyword in QUERY_DOCUMENT.
            override fun name(): String = "android_nununiData"
        }
    }
}
