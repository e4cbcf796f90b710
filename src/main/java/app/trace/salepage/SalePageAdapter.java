/*
 * Binds a list of MemberDataItem entries to RecyclerView rows. onCreateViewHolder gives every
 * holder its own SalePageClickHandler pointing back to this adapter. Code elsewhere walks from
 * holder to handler to adapter to listener to reach the fragment, so listener has to be the
 * fragment's SalePageAdapterListener. salePages is a public field assigned from outside, and rows
 * refresh only after a notify call. DiffCallback compares an old and a new list for DiffUtil.
 */
package app.trace.salepage;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.base.helper.PriceViewBinder;
import app.cart.TraceListCartMode;
import app.shell.core.util.ImageLoaders;
import app.data.trace.MemberDataItem;

import java.util.List;
import java.util.Objects;
import app.shell.R;

public class SalePageAdapter extends RecyclerView.Adapter {
    public List<MemberDataItem> salePages;
    public AdapterListener listener;

    public SalePageAdapter(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if (salePages != null) {
            return salePages.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SalePageViewHolder vh = (SalePageViewHolder) holder;
        final MemberDataItem salePage = salePages.get(position);

        // Listeners are set again on every bind because holders are reused. Each lambda captures
        // the item for this position.
        vh.itemView.setOnClickListener(v -> vh.onItemClick(salePage, v));

        vh.addCartButton.setSalePageId(salePage.salePageId);

        ImageLoaders.with(vh.itemView.getContext())
                .load("https:" + salePage.picUrl, vh.image);

        vh.titleView.setText(salePage.title);

        PriceViewBinder priceRenderer = new PriceViewBinder(vh.priceView, vh.suggestPriceView);
        priceRenderer.bind(salePage.price, salePage.suggestPrice, null);
        // ORs in the strike-through flag instead of replacing the flags, so rebinding the same
        // holder keeps its other paint flags.
        vh.suggestPriceView.setPaintFlags(vh.suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        vh.deleteButton.setOnClickListener(v -> vh.onDeleteClick(salePage, v));

        vh.addCartButton.setMode(new TraceListCartMode());
        vh.addCartButton.setOnAddShoppingCartListener(
                new AddCartButtonListener(vh));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trace_salepage_list_item_layout, parent, false);
        // Each holder gets a fresh handler. AddCartButtonListener and SalePageViewHolder cast
        // clickListener back to SalePageClickHandler to reach this adapter.
        SalePageClickHandler clickHandler = new SalePageClickHandler(this);
        return new SalePageViewHolder(itemView, clickHandler);
    }

    public interface AdapterListener {

    }

    public class DiffCallback extends DiffUtil.Callback {
        public List<MemberDataItem> oldList;
        public List<MemberDataItem> newList;

        /**
         * Takes the new list first and the old list second, the opposite of the field order.
         * Because it is an inner class, it needs an adapter instance to be created.
         */
        public DiffCallback(List<MemberDataItem> newList, List<MemberDataItem> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows match by salePageId through equals, so an item keeps its identity when its
            // other fields change. A null id in the old list throws here.
            return oldList.get(oldItemPosition).salePageId.equals(newList.get(newItemPosition).salePageId);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MemberDataItem oldItem = oldList.get(oldItemPosition);
            MemberDataItem newItem = newList.get(newItemPosition);
            // Objects.equals treats two nulls as equal. Fields not compared here are ignored, so a
            // change only in them does not rebind the row.
            return Objects.equals(oldItem.title, newItem.title) && Objects.equals(oldItem.picUrl, newItem.picUrl)
                    && Objects.equals(oldItem.price, newItem.price) && Objects.equals(oldItem.suggestPrice, newItem.suggestPrice);
        }
    }
}
