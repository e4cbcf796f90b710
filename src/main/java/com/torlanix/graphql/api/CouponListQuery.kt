/*
 * Requests one shop's coupons of a given type and reads them into Data, a nullable list of
 * CouponList entries, each with an id and an optional name. shopId and type travel through the
 * private variables object. The reply passes from BffQuery's parse into responseFieldMapper, then
 * into Data, which builds each entry from its own reader. Apart from the type argument, it has the
 * same shape as ECouponListQuery.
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

/** The shop's coupons of one list type (the startup coupon sync asks for type "list"). */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class CouponListQuery(
    val shopId: Int,
    val type: String
) : BffQuery<CouponListQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@CouponListQuery.shopId
            // type is passed through as given, with no check against any set of list types. For
            // CouponListQuery(3, "list") the map is {shopId=3, type=list}.
            this["type"] = this@CouponListQuery.type
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@CouponListQuery.shopId)
            writer.writeString("type", this@CouponListQuery.type)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class CouponList(
        val id: Int,
        val name: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeInt(RESPONSE_FIELDS[0], this@CouponList.id)
            writer.writeString(RESPONSE_FIELDS[1], this@CouponList.name)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forInt("id", "id", null, false, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): CouponList = reader.run {
                // id is non-null in RESPONSE_FIELDS, so !! throws on a coupon whose id is null. A
                // null name is kept as is.
                val id = readInt(RESPONSE_FIELDS[0])!!
                val name = readString(RESPONSE_FIELDS[1])
                CouponList(id = id, name = name)
            }
        }
    }

    data class Data(
        val couponList: List<CouponList?>?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.couponList) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            /**
             * shopId and type both map to operation variables, so a field key built from them
             * varies with both. true makes the whole couponList nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "couponList", "couponList", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "type" to mapOf<String, Any>("kind" to "Variable", "variableName" to "type")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // readList hands each element its own reader. [{"id": 7, "name": "Welcome"}, null]
                // gives listOf(CouponList(7, "Welcome"), null), and a null couponList gives null
                // rather than an empty list.
                val couponList = readList<CouponList>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<CouponList> { reader -> CouponList(reader) }
                }
                Data(couponList = couponList)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "40713ca7d46c672aa1953c321e69f7f81d56c7dcafe30ae553730ace112ac20a"

        /**
         * The $-variables declared here must stay in step with the keys written by valueMap and
         * marshaller.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query CouponList(${'$'}shopId: Int!, ${'$'}type: String!) {
            |  couponList(shopId: ${'$'}shopId, type: ${'$'}type) {
            |    id
            |    name
            |  }
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "CouponList"
        }
    }
}
