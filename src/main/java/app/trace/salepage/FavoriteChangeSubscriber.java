/*
 * Handles a successful add or remove of a followed sale page. It saves whatever list the
 * fragment's adapter holds at that moment to MemberPrefs and shows the empty view if that list is
 * empty. It then posts a string event on the default EventBus and sends two tracking calls built
 * from the stored event action and sale page.
 */
package app.trace.salepage;

import android.view.View;

import com.torlanix.trace.TraceSalePageListFragment;

import de.greenrobot.event.EventBus;

import app.main.base.state.MemberPrefs;
import app.shell.core.rx.ApiSubscriber;
import app.data.trace.MemberDataItem;
import app.base.common.tracking.LoginTracking;

import java.util.List;
import app.shell.R;

public class FavoriteChangeSubscriber extends ApiSubscriber {

    public final String eventAction;
    public final MemberDataItem salePage;
    public final TraceSalePageListFragment fragment;

    public FavoriteChangeSubscriber(TraceSalePageListFragment fragment, String eventAction, MemberDataItem salePage) {
        this.fragment = fragment;
        this.eventAction = eventAction;
        this.salePage = salePage;
    }

    @Override
    public void onNext(Object o) {
        List<MemberDataItem> salePages = fragment.adapter.salePages;

        MemberPrefs memberPrefs = new MemberPrefs(fragment.getActivity());
        memberPrefs.saveTraceList(salePages);

        // Only makes the empty view visible; a non-empty list leaves its visibility as it was.
        if (salePages.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }

        EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess");

        LoginTracking.sendGaEvent(
                fragment.getString(R.string.ga_data_category_favorite_trace),
                eventAction,
                String.valueOf(salePage.salePageId));

        // Runs on every success whatever eventAction holds. salePage.price must be non-null,
        // because doubleValue is read from it.
        LoginTracking.trackRemoveFromFavorite(
                String.valueOf(salePage.salePageId),
                salePage.title,
                salePage.price.doubleValue());
    }
}
