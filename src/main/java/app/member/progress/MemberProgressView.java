/*
 * Renders a member's progress toward the next tier inside one inflated layout: a title, a line
 * with the amount still needed, a line with the total needed to upgrade, and a progress bar. The
 * constructor inflates the layout and caches the four child views in public fields, so
 * updateProgress and setTitle work only after construction has run. On each call, updateProgress
 * derives both texts and the bar value from the same two BigDecimal amounts and overwrites
 * whatever was shown before.
 */
package app.member.progress;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.util.ThemeManager;
import h.a.g.q.price.PriceFormatHelper;
import h.a.g.q.price.PriceText;

import java.math.BigDecimal;
import app.shell.R;

/**
 * MemberProgressView
 * <p>
 * 顯示會員升級進度的 mini progressbar
 */
public class MemberProgressView extends RelativeLayout {

	public TextView titleText;
	public TextView currentConditionText;
	public TextView upgradeConditionText;
	public ProgressBar progressBar;

	/**
	 * Inflates with this view as the root, so the layout's children become children of this
	 * RelativeLayout. The findViewById calls below can only find them if they stay after the
	 * inflate.
	 */
	public MemberProgressView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.member_progress_layout, this);
		final View view = findViewById(R.id.memberzone_progressbar_layout);
		view.setBackgroundResource(R.drawable.bg_member_progress);

		titleText = findViewById(R.id.memberzone_progressbar_title);
		currentConditionText = findViewById(R.id.memberzone_progressbar_current_condition);
		progressBar = findViewById(R.id.memberzzone_progressbar_progress);
		upgradeConditionText = findViewById(R.id.memberzone_progressbar_upgrade_condition);
	}

	public void updateProgress(BigDecimal currentCost, BigDecimal upgradeCost) {
		// The remaining amount is upgradeCost minus currentCost, floored at zero. For example,
		// 1000 and 1200 give -200, which becomes 0, so the text never shows a negative sum.
		BigDecimal remainUpgradeCost = upgradeCost.subtract(currentCost);
		if (remainUpgradeCost.compareTo(BigDecimal.ZERO) <= 0) {
			remainUpgradeCost = BigDecimal.ZERO;
		}

		PriceText remainPriceText = PriceFormatHelper.format(remainUpgradeCost);
		remainPriceText.showCurrency = true;
		String remainPrice = remainPriceText.toString();

		// Passes a fixed parsed color to the theme's price-color lookup and colors the remaining
		// amount with whatever value it returns.
		int newColor = ThemeManager.getInstance().getPriceColor(Color.parseColor("#ff9933"));

		CharSequence cs1 = getContext().getString(R.string.less_dollar);
		CharSequence cs2 = " ";
		CharSequence cs3 = remainPrice;

		// Only the formatted amount is styled. A color span and then a 20 dp size span (the true
		// flag selects density-independent units) cover its full length, while the label and the
		// space before it keep the TextView's own style.
		SpannableString spannableString = new SpannableString(cs3);
		spannableString.setSpan(new ForegroundColorSpan(newColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString = new SpannableString(spannableString);
		spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		CharSequence fullString = TextUtils.concat(cs1, cs2, spannableString);

		currentConditionText.setText(fullString);

		PriceText upgradePriceText = PriceFormatHelper.format(upgradeCost);
		upgradePriceText.showCurrency = true;
		String upgradePrice = upgradePriceText.toString();
		String fulfillPrefix = getContext().getString(R.string.fullfill_dollar);
		String fulfillSuffix = getContext().getString(R.string.fullfill_dollar_to_upgrade);

		String name = upgradePrice;
		CharSequence cs4 = fulfillPrefix;
		CharSequence cs5 = " ";
		CharSequence cs6 = fulfillSuffix;
		CharSequence fullString2 = TextUtils.concat(cs4, cs5, name, cs6);

		upgradeConditionText.setText(fullString2);

		// The percentage uses truncating double math: 300 of 1000 gives (300*100)/1000 = 30. A
		// zero upgradeCost skips the division, so the bar stays at 0 instead of dividing by zero.
		int progress = 0;
		if (upgradeCost.compareTo(BigDecimal.ZERO) != 0){
			progress = (int) ((currentCost.doubleValue()*100)/upgradeCost.doubleValue());
		}
		progressBar.setProgress(progress);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}
}
