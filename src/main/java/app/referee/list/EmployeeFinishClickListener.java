/*
 * Dialog click handler that only finishes the activity hosting the employee list fragment, writing
 * nothing to the presenter.
 */
package app.referee.list;

import android.content.DialogInterface;

import com.torlanix.settings.referee.RefereeEmployeeListFragment;

public class EmployeeFinishClickListener implements DialogInterface.OnClickListener {

    public final RefereeEmployeeListFragment fragment;

    public EmployeeFinishClickListener(RefereeEmployeeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the confirm handler, CollectionUtils.finishAll is not called here.
        this.fragment.getActivity().finish();
    }
}
