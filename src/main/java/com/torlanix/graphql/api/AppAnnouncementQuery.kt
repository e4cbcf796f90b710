/*
 * Defines the Apollo GraphQL query for app announcements. Shop id, OS, app version and OS version
 * go out as four variables, and the answer is read into Data, which holds a list of
 * AppAnnouncement. Parsing enters through responseFieldMapper, which reads the appAnnouncements
 * list and each element through AppAnnouncement.invoke. Each class pairs a RESPONSE_FIELDS array
 * with a reader and a marshaller that use the same indexes. A field added to one must therefore go
 * at the same position in the others.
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

/** The shop's app announcements for this OS, app version and OS version (shown at startup). */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class AppAnnouncementQuery(
    val shopId: Int,
    val os: String,
    val version: String,
    val osVersion: String
) : BffQuery<AppAnnouncementQuery.Data>() {

    /**
     * Built once per query object and returned by variables(). The annotation leaves it out of
     * Java serialization.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Map keys follow the $shopId, $os, $version and $osVersion names in the document.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@AppAnnouncementQuery.shopId
            this["os"] = this@AppAnnouncementQuery.os
            this["version"] = this@AppAnnouncementQuery.version
            this["osVersion"] = this@AppAnnouncementQuery.osVersion
        }

        // Sends the id as an integer and the other three values as strings, matching Int! and
        // String! in the document.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@AppAnnouncementQuery.shopId)
            writer.writeString("os", this@AppAnnouncementQuery.os)
            writer.writeString("version", this@AppAnnouncementQuery.version)
            writer.writeString("osVersion", this@AppAnnouncementQuery.osVersion)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    /**
     * id is required, while title and content may be null, mirroring the optional flags in
     * RESPONSE_FIELDS.
     */
    data class AppAnnouncement(
        val id: Int,
        val title: String?,
        val content: String?
    ) {
        /**
         * Writes the fields in RESPONSE_FIELDS order: id, title, content.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeInt(RESPONSE_FIELDS[0], this@AppAnnouncement.id)
            writer.writeString(RESPONSE_FIELDS[1], this@AppAnnouncement.title)
            writer.writeString(RESPONSE_FIELDS[2], this@AppAnnouncement.content)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forInt("id", "id", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("content", "content", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): AppAnnouncement = reader.run {
                // A missing or null id throws at the !!, while title and content pass through as
                // null.
                val id = readInt(RESPONSE_FIELDS[0])!!
                val title = readString(RESPONSE_FIELDS[1])
                val content = readString(RESPONSE_FIELDS[2])
                AppAnnouncement(id = id, title = title, content = content)
            }
        }
    }

    data class Data(
        val appAnnouncements: List<AppAnnouncement?>?
    ) : Operation.Data {
        /**
         * Writes the list back element by element, and null elements are written as null objects.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.appAnnouncements) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            /**
             * The list field takes four arguments, each bound to the query variable of the same
             * name. The true flag makes the list itself optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList(
                    "appAnnouncements", "appAnnouncements", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "os" to mapOf<String, Any>("kind" to "Variable", "variableName" to "os"),
                        "version" to mapOf<String, Any>("kind" to "Variable", "variableName" to "version"),
                        "osVersion" to mapOf<String, Any>("kind" to "Variable", "variableName" to "osVersion")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // Reads elements one by one as objects, so the result may contain nulls or be null
                // as a whole.
                val appAnnouncements = readList<AppAnnouncement>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<AppAnnouncement> { reader -> AppAnnouncement(reader) }
                }
                Data(appAnnouncements = appAnnouncements)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "37dd13f5ad500c0db57378f7a5d12e4fdba82249be989b4c4f88842ab90d1be4"

        /**
         * The literal dollar escapes keep Kotlin from treating $shopId and the rest as templates.
         * trimMargin removes the bar margins before minify compacts the text.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query AppAnnouncement(${'$'}shopId: Int!, ${'$'}os: String!, ${'$'}version: String!, ${'$'}osVersion: String!) {
            |  appAnnouncements(shopId: ${'$'}shopId, os: ${'$'}os, version: ${'$'}version, osVersion: ${'$'}osVersion) {
            |    id
            |    title
            |    content
            |  }
            |}
            """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            // Matches the query name AppAnnouncement in QUERY_DOCUMENT, which differs from the
            // class name.
            override fun name(): String = "AppAnnouncement"
        }
    }
}
