/*
 * Declares an empty interface for the login password presenter.
 */
package app.login.password

interface LoginPasswordPresenterApi {
}
