/*
 * Holds the views of one followed-sale-page row and routes its two actions. The constructor looks
 * up every child view once, gives the inner itemLayout an elevation and applies theme colors; the
 * adapter fills the views on each bind. Both click paths cast clickListener to
 * SalePageClickHandler, so any other ClickListener breaks them. A delete goes on to the fragment's
 * static removeTraceItem.
 */
package app.trace.salepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.ThemeManager;

import com.torlanix.base.views.productinfo.ProductInfoSoldOutView;
import com.torlanix.trace.TraceSalePageListFragment;
import com.torlanix.ui.AddShoppingCartButton;

import app.data.trace.MemberDataItem;
import app.shell.R;

public class SalePageViewHolder extends RecyclerView.ViewHolder {

    public final View itemLayout;
    public final ImageView image;
    public final ProductInfoSoldOutView soldOutView;
    public final TextView titleView;
    public final ImageView deleteButton;
    public final AddShoppingCartButton addCartButton;
    public final TextView priceView;
    public final TextView suggestPriceView;

    public ClickListener clickListener;

    public SalePageViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        // itemLayout is the part the swipe callback moves and draws. ViewCompat applies the
        // elevation where the platform supports it and ignores it on older API levels.
        this.itemLayout = itemView.findViewById(R.id.trace_salepage_list_item);
        ViewCompat.setElevation(this.itemLayout, 1f);

        image = (ImageView) itemView.findViewById(R.id.trace_normal_item_pic);
        soldOutView = (ProductInfoSoldOutView) itemView.findViewById(R.id.trace_normal_item_soldout);
        titleView = (TextView) itemView.findViewById(R.id.trace_title);
        deleteButton = (ImageView) itemView.findViewById(R.id.trace_delete);
        addCartButton = (AddShoppingCartButton) itemView.findViewById(R.id.trace_addshoppingcart);
        priceView = (TextView) itemView.findViewById(R.id.trace_info_price);
        suggestPriceView = (TextView) itemView.findViewById(R.id.trace_info_suggest_price);

        // Price colors come from ThemeManager, which is given the font_price resource color and a
        // fixed ARGB value as the colors to work from.
        priceView.setTextColor(ThemeManager.getInstance().getPriceColor(itemView.getResources().getColor(R.color.font_price)));
        suggestPriceView.setTextColor(ThemeManager.getInstance().getSuggestPriceColor(0xFF999999));

        ThemeManager.getInstance().applyAddShoppingCartButtonTheme(addCartButton);
    }

    public void onItemClick(MemberDataItem salePage, View view) {
        // getAdapterPosition returns the row's current index, which can differ from the index at
        // bind time after inserts or removals.
        int position = getAdapterPosition();
        ((SalePageClickHandler) clickListener).handleItemClick(salePage, position);
    }

    public void onDeleteClick(MemberDataItem salePage, View view) {
        final int position = getAdapterPosition();

        // NO_POSITION means the holder has been removed or its position is pending a layout. A tap
        // at that moment does nothing, instead of removing the wrong row.
        if (position != RecyclerView.NO_POSITION) {
            SalePageClickHandler clickHandler = (SalePageClickHandler)clickListener;
            TraceSalePageListFragment fragment =
                    ((TraceSalePageListFragment.SalePageAdapterListener) clickHandler.adapter.listener).fragment;
            String eventAction = fragment.getString(R.string.ga_data_action_favorite_remove_trace_remove_button);
            TraceSalePageListFragment.removeTraceItem(fragment, position, eventAction);
        }
    }

    public interface ClickListener {

    }
}
