package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.ScalarType

/** The custom scalars of the shop's GraphQL schema and the Java types they map to. */
enum class CustomType(private val typeName: String, private val className: String) : ScalarType {
    TIMESTAMP("Timestamp", "java.util.Date"),
    JSON("JSON", "kotlin.Any");

    override fun typeName(): String = typeName

    override fun className(): String = className
}
