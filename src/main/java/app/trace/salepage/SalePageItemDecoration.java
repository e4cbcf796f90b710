package app.trace.salepage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.shell.AppInitializer;
import app.shell.DimenRes;

public class SalePageItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = AppInitializer.getResources().getDimensionPixelSize(DimenRes.small_margin_left);
        outRect.right = AppInitializer.getResources().getDimensionPixelSize(DimenRes.small_margin_right);
        outRect.bottom = AppInitializer.getResources().getDimensionPixelSize(DimenRes.xsmall_space);
    }
}
