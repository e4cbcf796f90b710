package app.shell.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.torlanix.shopapp.ShopMainFragmentV2;

import app.shell.R;
import app.shell.core.util.route.FragmentRouter;
import app.ui.util.ThemeManager;

/**
 * The logged-in member's home button along the bottom of the main screen: the home glyph, in the shop's theme
 * colour; a tap brings the home page back into the main screen's content.
 */
public class FaHomeView extends AppCompatTextView {

    public FaHomeView(Context context, String glyph) {
        super(context);
        // 12dp on every side in pixels, e.g. 36 px at a density of 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setText(glyph);
        setBackgroundColor(Color.WHITE);
        // The shop's sub theme colour, or R.color.ui_default when the theme has none.
        setTextColor(ThemeManager.getInstance().getThemeColor(ContextCompat.getColor(context, R.color.ui_default)));
        setOnClickListener(view -> goHome());
    }

    private void goHome() {
        // A wrapped context is not an Activity, and then the tap does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        FragmentRouter router = new FragmentRouter();
        // Each tap commits a new ShopMainFragmentV2 into content_frame.
        router.fragment = new ShopMainFragmentV2();
        router.containerId = R.id.content_frame;
        router.commit((Activity) getContext());
    }
}
