/*
 * Handles the positive dialog click by copying the chosen employee datum's location name into the
 * fragment's presenter, and its name when not null, then finishing the hosting activity and
 * handing it to CollectionUtils.finishAll.
 */
package app.referee.list;

import android.content.DialogInterface;

import com.torlanix.settings.referee.RefereeEmployeeListFragment;

import app.shell.util.CollectionUtils;

/**
 * 確認後設定地點名稱與推薦人名字，並關閉頁面
 */
public class EmployeeConfirmClickListener implements DialogInterface.OnClickListener {

    public final RefereeEmployeeListFragment fragment;

    public EmployeeConfirmClickListener(RefereeEmployeeListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.presenter.setLocationName(this.fragment.employeeData.getDatum().LocationName);
        // A null name skips setName, so only the location name is written.
        if (this.fragment.employeeData.getDatum().Name != null) {
            this.fragment.presenter.setName(this.fragment.employeeData.getDatum().Name);
        }
        this.fragment.getActivity().finish();
        CollectionUtils.finishAll(this.fragment.getActivity());
    }
}
