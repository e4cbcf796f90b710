/*
 * A base RecyclerView adapter that lists SettingItem rows. Each row's getType becomes its view
 * type, which the subclass's onCreateViewHolder uses to pick the holder. Binding hands the row at
 * a position to that holder's bind.
 */
package app.shell.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.shell.settings.model.SettingItem;

/** A list of settings rows, each shown by the {@link ItemViewHolder} its type asks for. */
public abstract class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ItemViewHolder> {

    /**
     * Starts empty, so the list shows no rows until this is replaced.
     */
    public List<? extends SettingItem> items = new ArrayList<>();

    /** Shows one row. */
    public abstract static class ItemViewHolder<T extends SettingItem> extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's own type, so rows of one type share recycled holders.
        return items.get(position).getType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The holder is raw, so the cast to its T is unchecked. A holder whose T is not the row's
        // class fails here with a ClassCastException.
        holder.bind(items.get(position));
    }
}
