/*
 * A translucent dark cover with a centred white label, built entirely in the constructor.
 */
package com.torlanix.base.views.productinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.shell.R;

/** The "sold out" cover laid over a sale page's picture. */
public class ProductInfoSoldOutView extends FrameLayout {

    public ProductInfoSoldOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB: black with alpha 0x99, about 60% opaque, so the picture stays faintly visible.
        setBackgroundColor(0x99000000);
        TextView label = new TextView(context);
        label.setText(R.string.product_sold_out);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
