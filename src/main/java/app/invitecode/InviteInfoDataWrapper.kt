/*
 * Immutable holder of one promotion's id, date text, titled rule and reward lists, and share text
 * and URL.
 */
package app.invitecode

internal data class InviteInfoDataWrapper(
    val promotionEngineId: Long,
    val dateTime: String,
    val ruleTitle: String,
    val rules: List<String>,
    val rewardTitle: String,
    val rewards: List<String>,
    val shareDescription: String,
    val shareUrl: String
)
