/*
 * Opens the tapped row's sale page. It reaches the hosting activity through the adapter's
 * listener, so that listener must be the fragment's sale-page adapter listener.
 */
package app.trace.salepage;

import android.app.Activity;

import com.torlanix.trace.TraceSalePageListFragment;

import app.shell.util.CollectionUtils;
import app.data.trace.MemberDataItem;

public class SalePageClickHandler implements SalePageViewHolder.ClickListener {

    public final SalePageAdapter adapter;

    public SalePageClickHandler(SalePageAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleItemClick(MemberDataItem salePage, int position) {
        SalePageAdapter.AdapterListener listener = adapter.listener;
        // The cast throws ClassCastException if the adapter was given any other listener type.
        Activity activity = ((TraceSalePageListFragment.SalePageAdapterListener) listener).fragment.getActivity();
        CollectionUtils.openSalePage(activity, salePage.salePageId);
    }
}
