package com.torlanix.trace;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.List;

import app.data.trace.MemberDataItem;
import app.shell.R;
import app.shell.core.config.AppConfig;
import app.trace.salepage.FavoriteChangeSubscriber;
import app.trace.salepage.SalePageAdapter;
import app.trace.salepage.SalePageItemDecoration;
import app.trace.salepage.SalePageListSubscriber;
import app.trace.salepage.SalePageSwipeCallback;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The member's favourites ("trace") list, one of the main screen's root pages: the favourite sale pages, loaded each
 * time the page shows; a row opens its sale page, its button puts it into the cart, and its delete button or a swipe
 * to the start takes it out of the favourites.
 */
public class TraceSalePageListFragment extends Fragment {

    /** The adapter's listener: what the rows reach their fragment through. */
    public static class SalePageAdapterListener implements SalePageAdapter.AdapterListener {
        public final TraceSalePageListFragment fragment;

        public SalePageAdapterListener(TraceSalePageListFragment fragment) {
            this.fragment = fragment;
        }
    }

    public ProgressDialog progressDialog;
    public SalePageAdapter adapter;
    public View emptyView;
    public View loadingView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trace_salepage_list_fragment, container, false);
        emptyView = view.findViewById(R.id.trace_salepage_list_empty);
        loadingView = view.findViewById(R.id.trace_salepage_list_loading);
        progressDialog = new ProgressDialog(getActivity());

        adapter = new SalePageAdapter(new SalePageAdapterListener(this));
        RecyclerView recyclerView = view.findViewById(R.id.trace_salepage_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SalePageItemDecoration());
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new SalePageSwipeCallback(adapter)).attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.trace_salepage_list_title);
        loadingView.setVisibility(View.VISIBLE);
        SalePageListSubscriber subscriber = new SalePageListSubscriber(this);
        TorlaNixApiClient.getTraceSalePageList(AppConfig.getShopId()).subscribe(subscriber);
        compositeDisposable.add(subscriber);
    }

    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Takes the favourite at {@code position} out of the list and out of the member's favourites; the GA event of
     * the removal has the action {@code eventAction} (by the delete button or by a swipe).
     */
    public static void removeTraceItem(TraceSalePageListFragment fragment, int position, String eventAction) {
        List<MemberDataItem> salePages = fragment.adapter.salePages;
        if (salePages == null || position < 0 || position >= salePages.size()) {
            return;
        }
        MemberDataItem salePage = salePages.remove(position);
        fragment.adapter.notifyItemRemoved(position);
        FavoriteChangeSubscriber subscriber = new FavoriteChangeSubscriber(fragment, eventAction, salePage);
        TorlaNixApiClient.removeTraceSalePage(AppConfig.getShopId(), salePage.salePageId).subscribe(subscriber);
        fragment.compositeDisposable.add(subscriber);
    }
}
