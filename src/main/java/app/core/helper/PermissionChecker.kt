/*
 * Answers whether the app holds the permission named by a string.
 */
package app.core.helper

interface PermissionChecker {
    fun hasPermission(permission: String): Boolean
}
