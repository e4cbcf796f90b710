/*
 * Lets the user remove a followed sale page by swiping its row toward the start edge. Dragging is
 * disabled. A finished swipe resolves the fragment through the adapter's listener and calls its
 * static removeTraceItem with the swipe tracking action. The drawing callbacks pass each row's
 * itemLayout, not the whole item view, to ItemTouchHelper's default UI helper. As a result only
 * that inner layout moves, and whatever sits behind it in the row stays in place.
 */
package app.trace.salepage;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


import com.torlanix.trace.TraceSalePageListFragment;
import app.shell.R;

public class SalePageSwipeCallback extends ItemTouchHelper.Callback {
    public SalePageAdapter adapter;

    public SalePageSwipeCallback(SalePageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // START means left in a left-to-right layout and right in a right-to-left one. No drag
        // flags are given, which matches onMove returning false.
        final int swipeFlag = ItemTouchHelper.START;
        return ItemTouchHelper.Callback.makeMovementFlags(0, swipeFlag);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        SalePageAdapter.AdapterListener adapterListener =
                (TraceSalePageListFragment.SalePageAdapterListener) adapter.listener;

        // The position is read before removal, so it still identifies the swiped row. direction is
        // not consulted because START is the only allowed swipe.
        final int position = holder.getAdapterPosition();

        TraceSalePageListFragment fragment = ((TraceSalePageListFragment.SalePageAdapterListener) adapterListener).fragment;
        String eventAction = fragment.getString(R.string.ga_data_action_favorite_remove_trace_swipe);
        TraceSalePageListFragment.removeTraceItem(fragment, position, eventAction);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View foregroundView = ((SalePageViewHolder)viewHolder).itemLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when a selection ends, hence the check.
        if (viewHolder != null) {
            final View foregroundView = ((SalePageViewHolder) viewHolder).itemLayout;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((SalePageViewHolder)viewHolder).itemLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((SalePageViewHolder) viewHolder).itemLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }
}
