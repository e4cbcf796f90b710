/*
 * Turns a tree of WordingRule into one styled CharSequence. build starts a depth-first walk at
 * depth 0, and append writes each rule's line, then recurses into its sub-rules one level deeper,
 * all into the same SpannableStringBuilder. Colour, margin and bullet are spans over each line's
 * own range, so the list order is the line order.
 */
package app.wording

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.ColorInt

/**
 * Writes rules as one text in a colour: a line a rule, each with its bullet when it has one, the rules under a rule
 * indented below it; rules without text are left out.
 */
class WordingTextBuilder {

    fun build(rules: List<WordingRule>, @ColorInt color: Int, metrics: DisplayMetrics): CharSequence {
        val builder = SpannableStringBuilder()
        append(builder, rules, 0, color, metrics)
        return builder
    }

    private fun append(
        builder: SpannableStringBuilder,
        rules: List<WordingRule>,
        depth: Int,
        @ColorInt color: Int,
        metrics: DisplayMetrics
    ) {
        val gap = dp(BULLET_GAP_DP, metrics)
        for (rule in rules) {
            val text = rule.text
            // A rule with null or empty text adds no line, but its sub-rules below are still
            // written, one level deeper.
            if (!text.isNullOrEmpty()) {
                // The newline goes before a line and never after it, so the text has no leading or
                // trailing break.
                if (builder.isNotEmpty()) {
                    builder.append('\n')
                }
                val start = builder.length
                builder.append(text)
                val end = builder.length
                builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (depth > 0) {
                    // The margin grows with depth: at density 2, 16 dp is 32 px, so a depth-2 line
                    // is indented 64 px.
                    builder.setSpan(
                        LeadingMarginSpan.Standard(dp(INDENT_DP, metrics) * depth), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (rule.bulleted) {
                    builder.setSpan(BulletSpan(gap, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            rule.subRules?.let { append(builder, it, depth + 1, color, metrics) }
        }
    }

    /**
     * Truncates: 8 dp at density 1.33 is 10.64 px and becomes 10.
     */
    private fun dp(value: Float, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics).toInt()

    private companion object {
        const val BULLET_GAP_DP = 8f
        const val INDENT_DP = 16f
    }
}
