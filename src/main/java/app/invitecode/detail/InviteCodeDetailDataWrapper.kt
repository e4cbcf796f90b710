/*
 * Immutable value holding a title, date-time text, description and two lists of rule strings.
 */
package app.invitecode.detail

data class InviteCodeDetailDataWrapper(
    val title: String,
    val dateTime: String,
    val description: String,
    val rules: List<String>,
    val inviterRules: List<String>,
)
