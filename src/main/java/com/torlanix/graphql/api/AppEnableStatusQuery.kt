/*
 * Builds the request that asks whether the shop's app is enabled for one OS type, and reads the
 * reply. The constructor values feed the private variables object, which BffQuery's
 * composeRequestBody puts into the body next to QUERY_DOCUMENT or OPERATION_ID. On the way back,
 * BffQuery's parse hands the root reader to responseFieldMapper, which builds Data, and Data
 * builds AppEnableStatus from the nested object. Each marshaller writes the same fields back out
 * in the order of its RESPONSE_FIELDS array.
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

/** Whether the shop's app is enabled for an OS type ("Android"). */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class AppEnableStatusQuery(
    val shopId: Int,
    val osType: String
) : BffQuery<AppEnableStatusQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys must match the $-variable names in QUERY_DOCUMENT. For AppEnableStatusQuery(12,
        // "Android") the map is {shopId=12, osType=Android}.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@AppEnableStatusQuery.shopId
            this["osType"] = this@AppEnableStatusQuery.osType
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@AppEnableStatusQuery.shopId)
            writer.writeString("osType", this@AppEnableStatusQuery.osType)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class AppEnableStatus(
        val isEnable: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeBoolean(RESPONSE_FIELDS[0], this@AppEnableStatus.isEnable)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forBoolean("isEnable", "isEnable", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): AppEnableStatus = reader.run {
                // isEnable is declared non-null above (the false argument), so !! throws a
                // NullPointerException while the response is read if the server sends {"isEnable":
                // null}; no default is substituted.
                val isEnable = readBoolean(RESPONSE_FIELDS[0])!!
                AppEnableStatus(isEnable = isEnable)
            }
        }
    }

    data class Data(
        val appEnableStatus: AppEnableStatus?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.appEnableStatus?.marshaller())
        }

        companion object {
            /**
             * The argument map records that the field's shopId and osType come from the operation
             * variables of the same names, so a field key computed from them differs per shop and
             * OS type; true makes appEnableStatus itself nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "appEnableStatus", "appEnableStatus", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "osType" to mapOf<String, Any>("kind" to "Variable", "variableName" to "osType")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // readObject yields null for a null appEnableStatus and calls
                // AppEnableStatus(reader) only for a present object. {"appEnableStatus":
                // {"isEnable": true}} gives Data(AppEnableStatus(true)), and {"appEnableStatus":
                // null} gives Data(null).
                val appEnableStatus = readObject<AppEnableStatus>(RESPONSE_FIELDS[0]) { reader ->
                    AppEnableStatus(reader)
                }
                Data(appEnableStatus = appEnableStatus)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "a0e7b79bf2f8f01b7310bac9c69d8a650f75575e75fe0ed74a309e3f3195dd54"

        /**
         * ${'$'} puts a literal dollar sign into the raw string, where a bare $ would start a
         * Kotlin template. trimMargin strips the | margins, and minify then collapses the
         * whitespace before the text goes into a request.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query AppEnableStatus(${'$'}shopId: Int!, ${'$'}osType: String!) {
            |  appEnableStatus(shopId: ${'$'}shopId, osType: ${'$'}osType) {
            |    isEnable
            |  }
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "AppEnableStatus"
        }
    }
}
