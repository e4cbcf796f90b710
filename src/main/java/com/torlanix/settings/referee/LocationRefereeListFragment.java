/*
 * Loads the shop's stores, sorts them, and fills the adapter with title rows mixed in among the
 * stores. A tap on a store then goes one of two ways. If ARG_SHOW_WORKER is set, it opens
 * RefereeEmployeeListFragment with the store's id and name. Otherwise it asks the backend to keep
 * the store, with no employee, as the member's referee. A kept referee leads to a confirmation
 * dialog through LocationConfirmClickListener. Any other answer leads to an error dialog through
 * LocationFinishClickListener.
 */
package com.torlanix.settings.referee;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.torlanix.R;
import com.torlanix.base.views.appcompat.RetrofitActionBarFragment;
import com.torlanix.data.model.referee.MemberRefereeData;
import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.data.model.referee.RefereeLocationListInfo;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.Collections;

import app.referee.list.DistanceComparator;
import app.referee.list.LocationConfirmClickListener;
import app.referee.list.LocationFinishClickListener;
import app.referee.list.LocationListSubscriber;
import app.referee.list.RefereeLocationAdapter;
import app.shell.core.config.AppConfig;
import app.shell.core.rx.ApiSubscriber;
import app.shell.navigation.FragmentRoute;
import app.util.text.StringHelpers;
import io.reactivex.disposables.Disposable;

/**
 * The stores a member can choose as referee. The store nearest the device comes first when the device's location is
 * known, then all stores by their distance (from the city centre when the location is not known). A tap on a store
 * chooses it, or, when the shop lets the member pick an employee ({@link #ARG_SHOW_WORKER}), opens its employees.
 */
public class LocationRefereeListFragment extends RetrofitActionBarFragment {

    /** Whether the member picks an employee of the store rather than the store. */
    public static final String ARG_SHOW_WORKER = "com.torlanix.isshow.worker";

    public RefereePresenter presenter;
    /** The referee the backend kept for the member, once a store was chosen. */
    public MemberRefereeData locationData;
    /**
     * Set in onCreateView. showLocations fills its locations, filter and selectedIndex, and
     * onLocationClick reads rows back by position, so the view must exist first.
     */
    public RefereeLocationAdapter adapter;

    /** Hears the store list. */
    public interface ResultListener {
        void onResult(RefereeLocationList result);
    }

    /** Tells the user why the stores cannot be shown or chosen; the page closes. */
    public static void showErrorMessage(LocationRefereeListFragment fragment, String message) {
        // The dialog needs a context; a fragment no longer attached has none, so nothing is shown.
        if (fragment.getContext() == null) {
            return;
        }
        // Not cancelable, so OK, handled by LocationFinishClickListener, is the only way to close
        // it.
        new AlertDialog.Builder(fragment.getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(fragment.getString(R.string.ok), new LocationFinishClickListener(fragment))
                .show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RefereePresenter(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a ListView, as the cast requires.
        ListView listView = (ListView) inflater.inflate(R.layout.referee_list_fragment, container, false);
        adapter = new RefereeLocationAdapter(requireContext());
        listView.setAdapter(adapter);
        // The list position is passed on unchanged; onLocationClick uses it as an index into
        // adapter.locations, title rows counted.
        listView.setOnItemClickListener((parent, view, position, id) -> onLocationClick(position));
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.referee_location_list_title);
        // LocationListSubscriber takes the answer to the store request and hands it to
        // showLocations. The subscription joins the base fragment's composite disposable with this
        // page's other requests.
        Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.getRefereeLocationList(AppConfig.getShopId()))
                .subscribeWith(new LocationListSubscriber(this, this::showLocations));
        mCompositeDisposableHelper.compositeDisposable.add(disposable);
    }

    /** Lists the stores of {@code result}, under their titles. */
    public void showLocations(RefereeLocationList result) {
        // A copy is sorted, so the response's own list keeps its order; no data gives an empty
        // list.
        ArrayList<RefereeLocationListInfo> stores = result.getData() != null ? new ArrayList<>(result.getData()) : new ArrayList<>();
        Location here = deviceLocation();
        // Without a device location, the comparator measures from
        // DistanceComparator.DEFAULT_LOCATION instead.
        DistanceComparator comparator = here != null
                ? new DistanceComparator(here.getLatitude(), here.getLongitude())
                : new DistanceComparator(DistanceComparator.DEFAULT_LOCATION.latitude, DistanceComparator.DEFAULT_LOCATION.longitude);
        Collections.sort(stores, comparator);

        ArrayList<RefereeLocationListInfo> rows = new ArrayList<>();
        // Example: with a location and sorted stores A, B, C, rows become [nearest title, A, all
        // title, A, B, C], so A is listed twice. Without a location, or with no stores, rows are
        // [all title, A, B, C] and the filter is All.
        if (here != null && !stores.isEmpty()) {
            adapter.filter = RefereeLocationAdapter.LocationFilter.Nearest;
            rows.add(title(getString(R.string.referee_nearest_title)));
            rows.add(stores.get(0));
        } else {
            adapter.filter = RefereeLocationAdapter.LocationFilter.All;
        }
        rows.add(title(getString(R.string.referee_all_title)));
        rows.addAll(stores);
        adapter.locations = rows;
        // -1 matches no row position, so no store is marked until a tap sets it.
        adapter.selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void onLocationClick(int position) {
        // Rows of view type 0 take no tap.
        if (adapter.getItemViewType(position) == 0) {
            return;
        }
        RefereeLocationListInfo store = adapter.locations.get(position);
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        // Missing arguments count as a store choice, not an employee choice.
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_WORKER)) {
            Bundle args = new Bundle();
            // The employee page reads these two keys: the id for its request, the name for its
            // title.
            args.putInt(RefereeEmployeeListFragment.ARG_LOCATION_ID, store.Id);
            args.putString(RefereeEmployeeListFragment.ARG_LOCATION_NAME, store.Name);
            FragmentRoute route = FragmentRoute.forFragment(RefereeEmployeeListFragment.class);
            route.arguments = args;
            route.start(requireContext());
            return;
        }
        // Keeps the store as referee, with null as the employee id.
        Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.updateMemberReferee(AppConfig.getShopId(), store.Id, null))
                .subscribeWith(new ApiSubscriber<MemberRefereeData>() {
                    @Override
                    public void onNext(MemberRefereeData result) {
                        // Only the return code "API0001" together with a datum counts as kept. Any
                        // other answer shows the backend's message through showErrorMessage.
                        if ("API0001".equals(result.getReturnCode()) && result.getDatum() != null) {
                            // Stored before confirm runs, because confirm reads the datum from
                            // this field.
                            locationData = result;
                            confirm();
                        } else {
                            showErrorMessage(LocationRefereeListFragment.this, result.getMessage());
                        }
                    }
                });
        mCompositeDisposableHelper.compositeDisposable.add(disposable);
    }

    private void confirm() {
        // The answer can arrive after the fragment left its activity; then no dialog is shown.
        if (getContext() == null) {
            return;
        }
        MemberRefereeData.Datum datum = locationData.getDatum();
        // A null employee name becomes an empty string, so the formatted message never reads
        // "null".
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.referee_confirm_message, datum.LocationName, datum.Name == null ? "" : datum.Name))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new LocationConfirmClickListener(this))
                .show();
    }

    /**
     * A title row is a RefereeLocationListInfo with Id -1 and the title as its Name, placed among
     * the stores by showLocations.
     */
    private static RefereeLocationListInfo title(String text) {
        RefereeLocationListInfo row = new RefereeLocationListInfo();
        row.Id = -1;
        row.Name = text;
        return row;
    }

    /** The device's last known location, when the user lets the app have it. */
    @Nullable
    private Location deviceLocation() {
        Context context = requireContext();
        // Only coarse location permission is checked, and only the network provider is asked.
        // Without the permission, the stores are sorted from the default location.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getLastKnownLocation can return null when the provider has no fix, which
            // showLocations treats as an unknown location; a SecurityException is mapped to null
            // as well.
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
