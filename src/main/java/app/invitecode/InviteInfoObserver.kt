/*
 * Renders an invite info wrapper into the fragment: the date range text, the rule and reward
 * titles formatted into string resources, and one inflated list row per rule and per reward. Rule
 * rows go into the fragment's rule container and reward rows into its reward container, and both
 * use the same row layout.
 */
package app.invitecode

import android.widget.TextView
import androidx.lifecycle.Observer
import h.a.g.q.price.PriceFormatHelper
import base.util.layoutInflater
import com.torlanix.invitecode.InviteCodeFragment
import app.shell.R

internal class InviteInfoObserver(
    private val fragment: InviteCodeFragment,
    private val dateTimeView: TextView,
    private val ruleTitleView: TextView,
    private val rewardTitleView: TextView
) : Observer<InviteInfoDataWrapper> {
    override fun onChanged(t: InviteInfoDataWrapper) {
        dateTimeView.text = t.dateTime
        ruleTitleView.text = fragment.getString(
            R.string.invite_code_invite_mission,
            PriceFormatHelper.format(t.ruleTitle)
        )
        // One inflated row per rule, added to the rule container
        t.rules.forEach { rule ->
            val container = fragment.ruleListContainer
            // Inflating with attachToRoot set to false gives the row the container's layout params
            // without adding it, and addView then attaches it.
            val ruleText = container.context
                .layoutInflater()
                .inflate(R.layout.invite_code_rule_list_item, container, false)
            ruleText.findViewById<TextView>(R.id.invite_code_rule_list_text).text = PriceFormatHelper.format(rule)
            container.addView(ruleText)
        }
        rewardTitleView.text = fragment.getString(
            R.string.invite_code_invite_reward,
            PriceFormatHelper.format(t.rewardTitle)
        )
        // Rows are only appended here, so any rows already in the containers stay in place.
        t.rewards.forEach { reward ->
            val container = fragment.rewardListContainer
            val ruleText = container.context
                .layoutInflater()
                .inflate(R.layout.invite_code_rule_list_item, container, false)
            ruleText.findViewById<TextView>(R.id.invite_code_rule_list_text).text = PriceFormatHelper.format(reward)
            container.addView(ruleText)
        }
    }
}
