/*
 * Gives every sale-page row in a RecyclerView the same spacing: left and right insets plus a
 * bottom gap, all in pixels from dimension resources.
 */
package app.trace.salepage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.shell.AppInitializer;
import app.shell.R;

public class SalePageItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The top offset is never set, so rows are separated only by the bottom gap. The resources
        // are looked up again for each item.
        outRect.left = AppInitializer.getResources().getDimensionPixelSize(R.dimen.small_margin_left);
        outRect.right = AppInitializer.getResources().getDimensionPixelSize(R.dimen.small_margin_right);
        outRect.bottom = AppInitializer.getResources().getDimensionPixelSize(R.dimen.xsmall_space);
    }
}
