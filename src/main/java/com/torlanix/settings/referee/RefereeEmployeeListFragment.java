/*
 * Shows one store's employees and keeps the tapped one as the member's referee. onActivityCreated
 * reads the store's id and name from the arguments, titles the page with the name, and requests
 * the employees. On success, a new adapter holding them replaces the empty one made in
 * onCreateView. A tap sends the store id and the row's item id to the backend. showMessage then
 * shows either the confirmation, with EmployeeConfirmClickListener, or the backend's message, with
 * EmployeeFinishClickListener.
 */
package com.torlanix.settings.referee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.torlanix.R;
import com.torlanix.base.views.appcompat.RetrofitActionBarFragment;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.referee.MemberRefereeData;
import com.torlanix.data.model.referee.RefereeEmployeeListInfo;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

import app.referee.list.EmployeeConfirmClickListener;
import app.referee.list.EmployeeFinishClickListener;
import app.referee.list.RefereeEmployeeAdapter;
import app.shell.core.config.AppConfig;
import app.shell.core.rx.ApiSubscriber;
import app.util.text.StringHelpers;
import io.reactivex.disposables.Disposable;

/** The employees of one store ({@link #ARG_LOCATION_ID}) a member can choose as referee; a tap chooses one. */
public class RefereeEmployeeListFragment extends RetrofitActionBarFragment {

    public static final String ARG_LOCATION_ID = "com.torlanix.referee.location.id";
    public static final String ARG_LOCATION_NAME = "com.torlanix.referee.location.name";

    public RefereePresenter presenter;
    /** The referee the backend kept for the member, once an employee was chosen. */
    public MemberRefereeData employeeData;
    /**
     * Replaced when the employees arrive, so onEmployeeClick always reads ids from the current
     * adapter.
     */
    public RefereeEmployeeAdapter adapter;
    /**
     * Kept so the response handler can set the new adapter on it.
     */
    private ListView listView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RefereePresenter(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.referee_list_fragment, container, false);
        // Starts empty, so there are no rows to tap until the employees load.
        adapter = new RefereeEmployeeAdapter(requireContext(), new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEmployeeClick(position));
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireArguments throws when the fragment has no arguments; a missing name falls back to
        // the fixed title.
        String storeName = requireArguments().getString(ARG_LOCATION_NAME);
        if (storeName != null) {
            setActionBarTitle(storeName);
        } else {
            setActionBarTitle(R.string.referee_employee_list_title);
        }
        // A missing id reads as 0, Bundle's default for getInt.
        int locationId = requireArguments().getInt(ARG_LOCATION_ID);
        Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.getRefereeEmployeeList(AppConfig.getShopId(), locationId))
                .subscribeWith(new ApiSubscriber<ReturnCode<ArrayList<RefereeEmployeeListInfo>>>() {
                    @Override
                    public void onNext(ReturnCode<ArrayList<RefereeEmployeeListInfo>> result) {
                        // Any answer other than "API0001" with data shows the backend's message,
                        // and EmployeeFinishClickListener handles its OK.
                        if ("API0001".equals(result.ReturnCode) && result.Data != null) {
                            adapter = new RefereeEmployeeAdapter(requireContext(), result.Data);
                            listView.setAdapter(adapter);
                        } else {
                            showMessage(result.Message, new EmployeeFinishClickListener(RefereeEmployeeListFragment.this));
                        }
                    }
                });
        mCompositeDisposableHelper.compositeDisposable.add(disposable);
    }

    public void onEmployeeClick(int position) {
        int locationId = requireArguments().getInt(ARG_LOCATION_ID);
        // The adapter's item id for the row, narrowed to int, is sent as the employee id together
        // with the store id from the arguments.
        int employeeId = (int) adapter.getItemId(position);
        Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.updateMemberReferee(AppConfig.getShopId(), locationId, employeeId))
                .subscribeWith(new ApiSubscriber<MemberRefereeData>() {
                    @Override
                    public void onNext(MemberRefereeData result) {
                        if ("API0001".equals(result.getReturnCode()) && result.getDatum() != null) {
                            employeeData = result;
                            MemberRefereeData.Datum datum = result.getDatum();
                            // A null employee name is shown as an empty string rather than "null".
                            showMessage(getString(R.string.referee_confirm_message, datum.LocationName, datum.Name == null ? "" : datum.Name),
                                    new EmployeeConfirmClickListener(RefereeEmployeeListFragment.this));
                        } else {
                            showMessage(result.getMessage(), new EmployeeFinishClickListener(RefereeEmployeeListFragment.this));
                        }
                    }
                });
        mCompositeDisposableHelper.compositeDisposable.add(disposable);
    }

    private void showMessage(String message, android.content.DialogInterface.OnClickListener onOk) {
        // Answers can arrive after the fragment left its activity; then no dialog is shown.
        if (getContext() == null) {
            return;
        }
        // Not cancelable, so the given listener runs for the only way to close the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), onOk)
                .show();
    }
}
