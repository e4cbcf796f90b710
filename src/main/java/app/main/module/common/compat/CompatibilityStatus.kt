/*
 * Two-valued result stating whether something is compatible or incompatible.
 */
package app.main.module.common.compat

enum class CompatibilityStatus {
    Compatible, Incompatible
}
