/*
 * Asks for one shop's list of app versions tied to a forced logout and turns the reply into Data,
 * which holds a nullable list of AppForcedLogoutVersionList entries. Only shopId flows out,
 * through the private variables object. The response runs through BffQuery's parse into
 * responseFieldMapper, then into Data, which reads the list and builds each entry from its own
 * reader.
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

/** The app versions of the shop that force a logout, each with the message to show. */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class AppForcedLogoutVersionListQuery(
    val shopId: Int
) : BffQuery<AppForcedLogoutVersionListQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            // shopId is the only variable, so AppForcedLogoutVersionListQuery(3) gives {shopId=3}.
            this["shopId"] = this@AppForcedLogoutVersionListQuery.shopId
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@AppForcedLogoutVersionListQuery.shopId)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class AppForcedLogoutVersionList(
        val version: String,
        val message: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AppForcedLogoutVersionList.version)
            // A null message is written as null.
            writer.writeString(RESPONSE_FIELDS[1], this@AppForcedLogoutVersionList.message)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("version", "version", null, false, null),
                ResponseField.forString("message", "message", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): AppForcedLogoutVersionList = reader.run {
                // version is non-null in RESPONSE_FIELDS, so !! throws if an entry arrives with a
                // null version. message stays nullable.
                val version = readString(RESPONSE_FIELDS[0])!!
                val message = readString(RESPONSE_FIELDS[1])
                AppForcedLogoutVersionList(version = version, message = message)
            }
        }
    }

    data class Data(
        val appForcedLogoutVersionList: List<AppForcedLogoutVersionList?>?
    ) : Operation.Data {
        /**
         * Each element is written through its own marshaller. A null element becomes a null
         * object, and a null list becomes a null field.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.appForcedLogoutVersionList) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "appForcedLogoutVersionList", "appForcedLogoutVersionList", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // readList returns null for a null field and an empty list for []. For example,
                // [{"version": "2.1.0", "message": "Please log in again"}, null] gives two
                // entries, the second one null.
                val appForcedLogoutVersionList = readList<AppForcedLogoutVersionList>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<AppForcedLogoutVersionList> { reader -> AppForcedLogoutVersionList(reader) }
                }
                Data(appForcedLogoutVersionList = appForcedLogoutVersionList)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "29209cd12db9ae955da0bd04468d5188532ad56bb9cae9814e216e9518930afa"

        /**
         * ${'$'} keeps the dollar sign literal in the raw string. The $shopId declared here
         * matches the key used by valueMap and marshaller.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query AppForcedLogoutVersionList(${'$'}shopId: Int!) {
            |  appForcedLogoutVersionList(shopId: ${'$'}shopId) {
            |    version
            |    message
            |  }
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "AppForcedLogoutVersionList"
        }
    }
}
