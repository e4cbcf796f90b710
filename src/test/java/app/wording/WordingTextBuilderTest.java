/*
 * Checks that WordingTextBuilder drops rules whose text is empty or null and indents a rule's
 * sub-rules under it. It also checks that bullets go only on the top rules that have text.
 */
package app.wording;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WordingTextBuilderTest {

    @Test
    public void rulesWithoutTextAreLeftOutAndSubRulesAreIndentedUnderTheirRule() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        WordingRule sub = new WordingRule("in one order", null, false);
        Spanned text = (Spanned) new WordingTextBuilder().build(Arrays.asList(
                new WordingRule("Spend $1000", Collections.singletonList(sub), true),
                new WordingRule("", null, true),
                new WordingRule(null, null, true),
                new WordingRule("Ends 2099/12/31", null, true)), Color.RED, metrics);

        // The empty and null rules add neither text nor a blank line. The sub rule follows its
        // parent on a line of its own.
        assertEquals("Spend $1000\nin one order\nEnds 2099/12/31", text.toString());
        BulletSpan[] bullets = text.getSpans(0, text.length(), BulletSpan.class);
        // Two bullets, one each for the two top rules with text, although the rules left out were
        // also built with true.
        assertEquals(2, bullets.length);
        assertEquals("Spend $1000", text.subSequence(text.getSpanStart(bullets[0]), text.getSpanEnd(bullets[0])).toString());
        assertEquals("Ends 2099/12/31", text.subSequence(text.getSpanStart(bullets[1]), text.getSpanEnd(bullets[1])).toString());
        LeadingMarginSpan.Standard[] indents = text.getSpans(0, text.length(), LeadingMarginSpan.Standard.class);
        // Only the sub rule's line carries the leading margin.
        assertEquals(1, indents.length);
        assertEquals("in one order", text.subSequence(text.getSpanStart(indents[0]), text.getSpanEnd(indents[0])).toString());
    }
}
