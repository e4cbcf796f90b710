/*
 * Requests one shop's e-coupons and reads them into Data, a nullable list of ECouponList entries,
 * each with a non-null id and an optional name. Only shopId goes out, through the private
 * variables object. The reply passes from BffQuery's parse into responseFieldMapper, then into
 * Data and each entry. The shape matches CouponListQuery without the type argument.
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

/** The shop's e-coupons on offer (read by the startup coupon sync). */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class ECouponListQuery(
    val shopId: Int
) : BffQuery<ECouponListQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // There is one key, shopId, so ECouponListQuery(3) gives {shopId=3}.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@ECouponListQuery.shopId
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@ECouponListQuery.shopId)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    /**
     * The response parser calls this with the reader for the root data object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class ECouponList(
        val id: Int,
        val name: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeInt(RESPONSE_FIELDS[0], this@ECouponList.id)
            writer.writeString(RESPONSE_FIELDS[1], this@ECouponList.name)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forInt("id", "id", null, false, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): ECouponList = reader.run {
                // !! throws if an e-coupon arrives with a null id. name may be null.
                val id = readInt(RESPONSE_FIELDS[0])!!
                val name = readString(RESPONSE_FIELDS[1])
                ECouponList(id = id, name = name)
            }
        }
    }

    data class Data(
        val eCouponList: List<ECouponList?>?
    ) : Operation.Data {
        /**
         * Nulls survive the round trip: a null list is written as null, and a null entry as a null
         * object, since value?.marshaller() is null for it.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.eCouponList) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "eCouponList", "eCouponList", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // [{"id": 1, "name": null}] gives listOf(ECouponList(1, null)), and an empty array
                // gives an empty list.
                val eCouponList = readList<ECouponList>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<ECouponList> { reader -> ECouponList(reader) }
                }
                Data(eCouponList = eCouponList)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "ea2f106b2a90768608500d3cb90cfbe6338434ab622e298d3da27475ef2259be"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query ECouponList(${'$'}shopId: Int!) {
            |  eCouponList(shopId: ${'$'}shopId) {
            |    id
            |    name
            |  }
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            // Has to match the query name ECouponList in QUERY_DOCUMENT.
            override fun name(): String = "ECouponList"
        }
    }
}
