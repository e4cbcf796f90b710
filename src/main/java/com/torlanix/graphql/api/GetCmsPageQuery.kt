/*
 * Builds the request for one CMS page and reads the reply into Data. Data holds an optional
 * CmsPage with a title, a description, an optional TopMessage and a list of modules. The three
 * constructor values go out through the private variables object, and hashCode may be null. The
 * reply flows from BffQuery's parse through responseFieldMapper into Data, CmsPage and TopMessage,
 * and each module is handed to CmsModule. Every field read here is nullable, so no step asserts a
 * value.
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
import com.torlanix.graphql.api.fragment.CmsModule

/**
 * A CMS page of the shop: the home page ([type] "index") or the custom or hidden page of [hashCode]; its title,
 * description, top message and modules.
 */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments")
data class GetCmsPageQuery(
    val shopId: Int,
    val type: String,
    val hashCode: String?
) : BffQuery<GetCmsPageQuery.Data>() {

    /**
     * Outside the constructor, so equals and copy ignore it; a copy with another hashCode gets its
     * own variables object.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@GetCmsPageQuery.shopId
            this["type"] = this@GetCmsPageQuery.type
            // A null hashCode is still put into the map under its key, so valueMap always has
            // three entries. For GetCmsPageQuery(5, "index", null) the map is {shopId=5,
            // type=index, hashCode=null}.
            this["hashCode"] = this@GetCmsPageQuery.hashCode
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@GetCmsPageQuery.shopId)
            writer.writeString("type", this@GetCmsPageQuery.type)
            // Written even when null, which gives an explicit JSON null that the nullable String
            // type of $hashCode in the document accepts.
            writer.writeString("hashCode", this@GetCmsPageQuery.hashCode)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class TopMessage(
        val text: String?,
        val color: String?,
        val backgroundColor: String?,
        val urlType: String?,
        val linkUrl: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@TopMessage.text)
            writer.writeString(RESPONSE_FIELDS[1], this@TopMessage.color)
            writer.writeString(RESPONSE_FIELDS[2], this@TopMessage.backgroundColor)
            writer.writeString(RESPONSE_FIELDS[3], this@TopMessage.urlType)
            writer.writeString(RESPONSE_FIELDS[4], this@TopMessage.linkUrl)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("text", "text", null, true, null),
                ResponseField.forString("color", "color", null, true, null),
                ResponseField.forString("backgroundColor", "backgroundColor", null, true, null),
                ResponseField.forString("urlType", "urlType", null, true, null),
                ResponseField.forString("linkUrl", "linkUrl", null, true, null)
            )

            /**
             * All five fields are nullable, so a top message carrying only text reads the other
             * four as null without error.
             */
            operator fun invoke(reader: ResponseReader): TopMessage = reader.run {
                TopMessage(
                    text = readString(RESPONSE_FIELDS[0]),
                    color = readString(RESPONSE_FIELDS[1]),
                    backgroundColor = readString(RESPONSE_FIELDS[2]),
                    urlType = readString(RESPONSE_FIELDS[3]),
                    linkUrl = readString(RESPONSE_FIELDS[4])
                )
            }
        }
    }

    data class CmsPage(
        val title: String?,
        val pageDesc: String?,
        val topMessage: TopMessage?,
        val modules: List<CmsModule?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@CmsPage.title)
            writer.writeString(RESPONSE_FIELDS[1], this@CmsPage.pageDesc)
            // A null topMessage makes the marshaller call yield null, so the field is written as
            // null.
            writer.writeObject(RESPONSE_FIELDS[2], this@CmsPage.topMessage?.marshaller())
            writer.writeList(RESPONSE_FIELDS[3], this@CmsPage.modules) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("pageDesc", "pageDesc", null, true, null),
                ResponseField.forObject("topMessage", "topMessage", null, true, null),
                ResponseField.forList("modules", "modules", null, true, null)
            )

            /**
             * title and pageDesc are read as nullable strings, so a page without them still
             * parses.
             */
            operator fun invoke(reader: ResponseReader): CmsPage = reader.run {
                val title = readString(RESPONSE_FIELDS[0])
                val pageDesc = readString(RESPONSE_FIELDS[1])
                val topMessage = readObject<TopMessage>(RESPONSE_FIELDS[2]) { reader -> TopMessage(reader) }
                // Each list element gets its own reader, and CmsModule(reader) builds the module
                // from it. A null element stays null in the list.
                val modules = readList<CmsModule>(RESPONSE_FIELDS[3]) { reader ->
                    reader.readObject<CmsModule> { reader -> CmsModule(reader) }
                }
                CmsPage(title = title, pageDesc = pageDesc, topMessage = topMessage, modules = modules)
            }
        }
    }

    data class Data(
        val cmsPage: CmsPage?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.cmsPage?.marshaller())
        }

        companion object {
            /**
             * The three argument entries tie cmsPage's arguments to the operation variables,
             * including hashCode even when its value is null.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "cmsPage", "cmsPage", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "type" to mapOf<String, Any>("kind" to "Variable", "variableName" to "type"),
                        "hashCode" to mapOf<String, Any>("kind" to "Variable", "variableName" to "hashCode")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // {"cmsPage": null} gives Data(null). An object with every field null gives
                // Data(CmsPage(null, null, null, null)).
                val cmsPage = readObject<CmsPage>(RESPONSE_FIELDS[0]) { reader -> CmsPage(reader) }
                Data(cmsPage = cmsPage)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "3b0f6f7c4a1e8d2c9b5a7e6f1d3c2b4a5e6f7a8b9c0d1e2f3a4b5c6d7e8f9a0b"

        /**
         * The modules selection asks for id, moduleKey and the raw attributes and data. Reading
         * them is left to CmsModule; this type does not read them itself.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query GetCmsPage(${'$'}shopId: Int!, ${'$'}type: String!, ${'$'}hashCode: String) {
            |  cmsPage(shopId: ${'$'}shopId, type: ${'$'}type, hashCode: ${'$'}hashCode) {
            |    title
            |    pageDesc
            |    topMessage {
            |      text
            |      color
            |      backgroundColor
            |      urlType
            |      linkUrl
            |    }
            |    modules {
            |      id
            |      moduleKey
            |      attributes {
            |        raw
            |      }
            |      data {
            |        raw
            |      }
            |    }
            |  }
            |}
            """.trimMargin()
        )

        /**
         * Matches the query name GetCmsPage in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GetCmsPage"
        }
    }
}
