package app.shell.graphql

import com.apollographql.apollo.api.Error

/** The answer of the Pythia (BFF) GraphQL server: its data, if any, and its errors. */
class PythiaResponse<T>(val data: T?, val errors: List<Error>)
