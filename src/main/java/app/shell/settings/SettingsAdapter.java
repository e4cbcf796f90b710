/*
 * The settings screen's adapter. onCreateViewHolder turns each row type into a holder and layout,
 * and rows of the same kind share a holder class. Holders find their screen's presenter through
 * the fragment that holds their view. The SMS row asks the presenter to toggle and then refresh.
 * The referee rows either ask it to check for a referee or open the login page, depending on
 * whether the member is logged in.
 */
package app.shell.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.torlanix.settings.SettingsFragment;

import app.main.base.util.route.RouteBuilder;
import app.settings.debug.NotificationSettingsPresenter;
import app.settings.debug.items.ClearTempItem;
import app.settings.debug.items.EcouponItem;
import app.settings.debug.items.EmailLanguageItem;
import app.settings.debug.items.EmailNotifyHeaderItem;
import app.settings.debug.items.EmailPriceDropItem;
import app.settings.debug.items.EmailPromotionItem;
import app.settings.debug.items.EmailTradesOrderItem;
import app.settings.debug.items.OpenSourceItem;
import app.settings.debug.items.OtherHeaderItem;
import app.settings.debug.items.PriceDropItem;
import app.settings.debug.items.PrivacyItem;
import app.settings.debug.items.PromotionItem;
import app.settings.debug.items.QaItem;
import app.settings.debug.items.RatingItem;
import app.settings.debug.items.RefereeHintItem;
import app.settings.debug.items.RefereeItem;
import app.settings.debug.items.SectionHeaderItem;
import app.settings.debug.items.ServiceAnnouncementItem;
import app.settings.debug.items.SmsPromoteItem;
import app.settings.debug.items.SpacerItem;
import app.settings.debug.items.TradesOrderItem;
import app.settings.debug.items.UpdateCheckItem;
import app.settings.debug.items.VersionItem;
import app.settings.item.ActionItemViewHolder;
import app.settings.item.CheckableSettingViewHolder;
import app.settings.item.EmailLangViewHolder;
import app.settings.item.NotificationSwitchViewHolder;
import app.settings.item.PlainItemViewHolder;
import app.shell.R;
import app.shell.core.config.AppConfig;
import app.shell.settings.model.SettingItem;
import app.shell.util.CollectionUtils;

/**
 * The settings list: section titles, push switches, e-mail and SMS switches, the e-mail language, and the rows that
 * show a value (version, referee) or do something when tapped. The e-mail language row reports to {@link #listener}.
 */
public class SettingsAdapter extends SettingAdapter {

    /** Request code of the login a referee row asks for. */
    public static final int REQUEST_LOGIN_FOR_REFEREE = 9998;

    /**
     * The listener is read when a holder is created, so it must be set before the list first asks
     * for holders. It is handed to every holder that takes a listener, not only the e-mail
     * language one.
     */
    public OnEmailLangClickListener listener;

    /** Told when the e-mail language row is tapped. */
    public interface OnEmailLangClickListener extends SettingItemListeners.Listener {
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case must be a different compile-time constant. Two row types that share a value
        // will not compile.
        switch (viewType) {
            case QaItem.TYPE:
            case PromotionItem.TYPE:
            case PriceDropItem.TYPE:
            case TradesOrderItem.TYPE:
            case EcouponItem.TYPE:
                // Five row types use the checkbox layout with CheckableSettingViewHolder. The
                // e-mail switches and the SMS switch reuse the same layout below with other
                // holders.
                return new CheckableSettingViewHolder<>(inflater.inflate(R.layout.setting_item_checkbox, parent, false), listener);
            case EmailPromotionItem.TYPE:
            case EmailPriceDropItem.TYPE:
            case EmailTradesOrderItem.TYPE:
                return new NotificationSwitchViewHolder<>(inflater.inflate(R.layout.setting_item_checkbox, parent, false), listener);
            case SmsPromoteItem.TYPE:
                return new SmsPromoteViewHolder(inflater.inflate(R.layout.setting_item_checkbox, parent, false), listener);
            // The three title types share one holder, which only sets the title text.
            case SectionHeaderItem.TYPE:
            case EmailNotifyHeaderItem.TYPE:
            case OtherHeaderItem.TYPE:
                return new HeaderViewHolder(inflater.inflate(R.layout.setting_item_header, parent, false));
            case EmailLanguageItem.TYPE:
                return new EmailLangViewHolder<>(inflater.inflate(R.layout.setting_item_email_lang, parent, false), listener);
            case SpacerItem.TYPE:
                return new PlainItemViewHolder(inflater.inflate(R.layout.setting_item_spacer, parent, false));
            case PrivacyItem.TYPE:
            case ServiceAnnouncementItem.TYPE:
            case ClearTempItem.TYPE:
            case OpenSourceItem.TYPE:
            case UpdateCheckItem.TYPE:
                // The tappable rows and the value rows below share setting_item_action but use
                // different holders.
                return new ActionItemViewHolder<>(inflater.inflate(R.layout.setting_item_action, parent, false), listener);
            case VersionItem.TYPE:
            case RatingItem.TYPE:
            case RefereeItem.TYPE:
            case RefereeHintItem.TYPE:
                return new InfoViewHolder(inflater.inflate(R.layout.setting_item_action, parent, false));
            default:
                // Fails fast on a type with no case, for example a new SettingItem type that was
                // added to the list but not here.
                throw new IllegalArgumentException("No settings row of type " + viewType);
        }
    }

    /** The presenter of the settings screen the view is on. */
    static NotificationSettingsPresenter presenterOf(View view) {
        // FragmentManager.findFragment throws IllegalStateException if the view is not inside a
        // fragment, so this works only on attached rows of a SettingsFragment.
        return FragmentManager.<SettingsFragment>findFragment(view).presenter;
    }

    /** A section title. */
    public static class HeaderViewHolder extends ItemViewHolder<SettingItem> {
        private final TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.setting_item_title_textview);
        }

        @Override
        public void bind(SettingItem item) {
            titleView.setText(item.getTitle());
        }
    }

    /**
     * A row that shows a value under its title. A tap on the rating row opens the app's store page; one on the referee
     * row checks the member's referee, opening the referee list when the member has none; a member not logged in logs
     * in first.
     */
    public static class InfoViewHolder extends ItemViewHolder<SettingItem> {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView summaryView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.setting_item_imageview);
            titleView = itemView.findViewById(R.id.setting_item_title_textview);
            summaryView = itemView.findViewById(R.id.setting_item_summary_textview);
        }

        @Override
        public void bind(SettingItem item) {
            imageView.setImageResource(item.getImageRes());
            titleView.setText(item.getTitle());
            summaryView.setText(item.getSummary());
            // A row with a null summary hides the summary line, so the title is shown alone.
            summaryView.setVisibility(item.getSummary() == null ? View.GONE : View.VISIBLE);
            boolean referee = item.getType() == RefereeItem.TYPE || item.getType() == RefereeHintItem.TYPE;
            // The listener is set on each bind, and to null for the version row. Recycled holders
            // move between version, rating and referee rows, so a stale tap action must not carry
            // over to the next row.
            itemView.setOnClickListener(item.getType() == RatingItem.TYPE ? view -> CollectionUtils.openUrl(view.getContext(),
                    "market://details?id=" + AppConfig.instance.getPackageName(), false) : !referee ? null : view -> {
                SettingsFragment fragment = FragmentManager.findFragment(view);
                // A logged-in member goes straight to the referee check. Otherwise the login page
                // opens with REQUEST_LOGIN_FOR_REFEREE so its result can be told apart.
                if (fragment.presenter.userSession.isLoggedIn()) {
                    fragment.presenter.checkHasReferee(true);
                } else {
                    RouteBuilder.openLoginPageForResult(fragment, null, null, REQUEST_LOGIN_FOR_REFEREE);
                }
            });
        }
    }

    /** The SMS switch: a tap turns it over and sends the member's settings (a member not logged in logs in first). */
    public static class SmsPromoteViewHolder extends NotificationSwitchViewHolder<SettingItem> {

        public SmsPromoteViewHolder(View itemView, SettingItemListeners.Listener listener) {
            super(itemView, listener);
        }

        @Override
        public void bind(SettingItem item) {
            // The parent's bind sets the switch's look first. setOnClickListener then replaces any
            // click listener the parent set.
            super.bind(item);
            itemView.setOnClickListener(view -> {
                NotificationSettingsPresenter presenter = presenterOf(view);
                // The presenter toggles first and then refreshes, so the redrawn list shows the
                // new state.
                presenter.onPromoteToggle();
                presenter.refreshItems();
            });
        }
    }
}
