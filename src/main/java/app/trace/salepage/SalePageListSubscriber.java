/*
 * Receives the loaded list of followed sale pages. It hides the loading view, sets the empty view
 * from the list size, hands the list to the fragment's adapter and saves it to MemberPrefs. On
 * error it logs the exception and shows the empty view in place of the loader.
 */
package app.trace.salepage;

import android.view.View;

import androidx.annotation.Nullable;

import com.torlanix.trace.TraceSalePageListFragment;

import app.main.base.state.MemberPrefs;
import app.shell.core.rx.ApiSubscriber;
import app.data.trace.MemberDataItem;
import app.base.common.tracking.LoginTracking;

import java.util.List;

public class SalePageListSubscriber extends ApiSubscriber {

    public final TraceSalePageListFragment fragment;

    public SalePageListSubscriber(TraceSalePageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@Nullable Object o) {
        List<MemberDataItem> salePages = (List<MemberDataItem>)o;

        fragment.loadingView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);

        // A null result skips the adapter update but is still passed to saveTraceList below.
        if (salePages != null) {
            if (salePages.size() > 0) {
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }

            SalePageAdapter adapter = fragment.adapter;
            adapter.salePages = salePages;
            // notifyDataSetChanged rebinds every row; DiffCallback is not used on this path.
            adapter.notifyDataSetChanged();
        }

        MemberPrefs memberPrefs = new MemberPrefs(this.fragment.getActivity());
        memberPrefs.saveTraceList(salePages);
    }

    @Override
    public void onError(Throwable e) {
        LoginTracking.logException(e);

        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.loadingView.setVisibility(View.GONE);
    }
}
