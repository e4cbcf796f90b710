/*
 * Describes the android_thirdPartyToggles GraphQL query for Apollo. The four constructor values
 * become the query's variables, QUERY_DOCUMENT is the minified text sent with them, and
 * responseFieldMapper turns a response into Data. Parsing runs top down: Data reads login, Login
 * reads thirdPartyToggles, and ThirdPartyToggles reads its two booleans, each through its class's
 * companion invoke, while each marshaller writes its fields back in the same order. Field
 * arguments in RESPONSE_FIELDS name variables, so login takes shopId and locale and
 * thirdPartyToggles takes source and device, as in the document text.
 */
package com.torlanix.graphql.api.login

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.torlanix.graphql.api.BffQuery

/** The third-party login toggles of the shop for a locale, a source ("AndroidApp") and a device ("Mobile"). */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PropertyName", "RemoveExplicitTypeArguments", "ClassName")
data class Android_thirdPartyTogglesQuery(
    val shopId: Int,
    val locale: String,
    val source: String,
    val device: String
) : BffQuery<Android_thirdPartyTogglesQuery.Data>() {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys have to match the $-variables declared in QUERY_DOCUMENT and the variableName
        // entries in the RESPONSE_FIELDS arrays below.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["shopId"] = this@Android_thirdPartyTogglesQuery.shopId
            this["locale"] = this@Android_thirdPartyTogglesQuery.locale
            this["source"] = this@Android_thirdPartyTogglesQuery.source
            this["device"] = this@Android_thirdPartyTogglesQuery.device
        }

        // shopId is written as an Int to match its Int! declaration; the other three are written
        // as strings for String!.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("shopId", this@Android_thirdPartyTogglesQuery.shopId)
            writer.writeString("locale", this@Android_thirdPartyTogglesQuery.locale)
            writer.writeString("source", this@Android_thirdPartyTogglesQuery.source)
            writer.writeString("device", this@Android_thirdPartyTogglesQuery.device)
        }
    }

    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    /**
     * Apollo calls this with the root reader; Data(it) resolves to Data's companion invoke, which
     * starts the top-down parse.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    data class ThirdPartyToggles(
        val isThirdPartyBasedAuthEnabled: Boolean?,
        val isThirdPartyAppSSOEnabled: Boolean?
    ) {
        /**
         * Both flags are optional, so a null flag is written as null rather than being left out.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeBoolean(RESPONSE_FIELDS[0], this@ThirdPartyToggles.isThirdPartyBasedAuthEnabled)
            writer.writeBoolean(RESPONSE_FIELDS[1], this@ThirdPartyToggles.isThirdPartyAppSSOEnabled)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forBoolean("isThirdPartyBasedAuthEnabled", "isThirdPartyBasedAuthEnabled", null, true, null),
                ResponseField.forBoolean("isThirdPartyAppSSOEnabled", "isThirdPartyAppSSOEnabled", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): ThirdPartyToggles = reader.run {
                // A missing or null flag reads as null, not false, so callers must decide what
                // null means.
                val isThirdPartyBasedAuthEnabled = readBoolean(RESPONSE_FIELDS[0])
                val isThirdPartyAppSSOEnabled = readBoolean(RESPONSE_FIELDS[1])
                ThirdPartyToggles(
                    isThirdPartyBasedAuthEnabled = isThirdPartyBasedAuthEnabled,
                    isThirdPartyAppSSOEnabled = isThirdPartyAppSSOEnabled
                )
            }
        }
    }

    data class Login(
        val thirdPartyToggles: ThirdPartyToggles?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Login.thirdPartyToggles?.marshaller())
        }

        companion object {
            /**
             * The argument map takes thirdPartyToggles' source and device from this query's
             * variables of the same names, matching thirdPartyToggles(source:, device:) in the
             * document.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "thirdPartyToggles", "thirdPartyToggles", mapOf<String, Any>(
                        "source" to mapOf<String, Any>("kind" to "Variable", "variableName" to "source"),
                        "device" to mapOf<String, Any>("kind" to "Variable", "variableName" to "device")
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Login = reader.run {
                val thirdPartyToggles = readObject<ThirdPartyToggles>(RESPONSE_FIELDS[0]) { reader ->
                    ThirdPartyToggles(reader)
                }
                Login(thirdPartyToggles = thirdPartyToggles)
            }
        }
    }

    data class Data(
        val login: Login?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.login?.marshaller())
        }

        companion object {
            /**
             * shopId and locale come from the variables of the same names; for a query built with
             * shopId 12, the login field's shopId argument resolves to 12.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "login", "login", mapOf<String, Any>(
                        "shopId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "shopId"),
                        "locale" to mapOf<String, Any>("kind" to "Variable", "variableName" to "locale")
                    ), true, null
                )
            )

            /**
             * A null login yields a Data whose login is null instead of a failure, so callers
             * check each level for null.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val login = readObject<Login>(RESPONSE_FIELDS[0]) { reader -> Login(reader) }
                Data(login = login)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "d94378029ed541f99765c32c0bcc9dd662faa46092eddb17be40c6a408cff033"

        /**
         * trimMargin strips each line up to its | and minify then compacts the whitespace. ${'$'}
         * produces a literal $, since a bare $ would start a Kotlin string template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query android_thirdPartyToggles(${'$'}shopId: Int!, ${'$'}locale: String!, ${'$'}source: String!, ${'$'}device: String!) {
            |  login(shopId: ${'$'}shopId, locale: ${'$'}locale) {
            |    thirdPartyToggles(source: ${'$'}source, device: ${'$'}device) {
            |      isThirdPartyBasedAuthEnabled
            |      isThirdPartyAppSSOEnabled
            |    }
            |  }
            |}
            """.trimMargin()
        )

        /**
         * Matches the name after the query keyword in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "android_thirdPartyToggles"
        }
    }
}
