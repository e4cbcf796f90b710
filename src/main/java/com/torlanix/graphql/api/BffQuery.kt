/*
 * Implements the parse and request-body overloads of Apollo's Query interface once, so each
 * subclass overrides only the query-specific methods. Every parse overload funnels into
 * SimpleOperationResponseParser with this operation, which reads through the subclass's
 * responseFieldMapper. Every composeRequestBody overload funnels into
 * OperationRequestBodyComposer, which builds the body from this operation.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The parse and request-body overloads that Apollo's codegen writes into every query, shared by the shop's
 * (Pythia BFF) queries. A query only supplies its document, id, name, variables and response mapper.
 */
abstract class BffQuery<D : Operation.Data> : Query<D, D, Operation.Variables> {

    /**
     * D is both the data type and the wrapped type in Query<D, D, ...>, so the parsed data passes
     * through unchanged, null included.
     */
    override fun wrapData(data: D?): D? = data

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<D> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<D> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<D> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<D> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersistQueries,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = scalarTypeAdapters
    )

    /**
     * Defaults to no automatic persisted query and the full document in the body, so a plain
     * request carries the query text rather than relying on operationId.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        composeRequestBody(false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
}
