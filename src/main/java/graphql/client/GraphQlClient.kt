package graphql.client

/** The GraphQL client is Apollo's. */
typealias GraphQlClient = com.apollographql.apollo.ApolloClient
