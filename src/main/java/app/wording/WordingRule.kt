package app.wording

/** One line of a wording: its text, the lines that belong under it, and whether it has a bullet. */
class WordingRule(
    val text: CharSequence?,
    val subRules: List<WordingRule>?,
    val bulleted: Boolean
)
