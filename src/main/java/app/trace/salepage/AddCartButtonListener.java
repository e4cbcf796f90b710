/*
 * Ties a sale-page row's add-to-cart button to the list fragment's progress dialog: onStart shows
 * it and onFinish dismisses it. Each callback reaches the fragment from the holder through its
 * click handler and that handler's adapter listener. The casts throw ClassCastException unless
 * those objects are a SalePageClickHandler and a
 * TraceSalePageListFragment.SalePageAdapterListener.
 */
package app.trace.salepage;

import android.app.ProgressDialog;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.trace.TraceSalePageListFragment;
import com.torlanix.ui.AddShoppingCartButton;
import app.shell.R;


public class AddCartButtonListener extends AddShoppingCartButton.OnAddShoppingCartListener {
    public final SalePageViewHolder holder;

    public AddCartButtonListener(SalePageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinish(ReturnCode status) {
        TraceSalePageListFragment fragment = ((TraceSalePageListFragment.SalePageAdapterListener)((SalePageClickHandler)holder.clickListener).adapter.listener).fragment;
        ProgressDialog dialog = fragment.progressDialog;
        // Dismisses only a dialog that exists and is showing, so a finish without a matching start
        // does nothing.
        if (dialog != null && dialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onAdded() {
        SalePageAdapter.AdapterListener adapterListener =
                (TraceSalePageListFragment.SalePageAdapterListener) ((SalePageClickHandler)holder.clickListener).adapter.listener;
        if (adapterListener == null) {
            throw null;
        }
    }

    @Override
    public void onStart() {
        TraceSalePageListFragment fragment = ((TraceSalePageListFragment.SalePageAdapterListener)((SalePageClickHandler)holder.clickListener).adapter.listener).fragment;
        ProgressDialog dialog = fragment.progressDialog;
        // Skips a dialog already on screen, so a second start does not reconfigure it.
        // setCancelable(false) keeps the dialog up until onFinish dismisses it.
        if (dialog != null && !dialog.isShowing()) {
            fragment.progressDialog.setTitle(R.string.add_cart_data_processing);
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }
    }
}
