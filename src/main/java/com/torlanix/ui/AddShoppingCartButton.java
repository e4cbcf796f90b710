package com.torlanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.base.common.tracking.LoginTracking;
import app.shell.R;
import app.shell.core.config.AppConfig;
import app.shell.core.rx.ApiSubscriber;
import shop.app.cart.AddToShoppingCartMode;

/**
 * The "add to cart" button of a sale page in a list: a click puts one of the sale page (its only SKU) into the
 * shopping cart and tells the {@link OnAddShoppingCartListener} when it starts, when the item is in and when the
 * answer is back; the shopper sees the result as a toast.
 */
public class AddShoppingCartButton extends AppCompatTextView {

    /** Told of one add-to-cart: its start, its success and its end with the answer (null when the call failed). */
    public abstract static class OnAddShoppingCartListener {
        public abstract void onStart();

        public abstract void onAdded();

        public abstract void onFinish(ReturnCode status);
    }

    private Integer salePageId;
    private AddToShoppingCartMode mode = new AddToShoppingCartMode();
    private OnAddShoppingCartListener listener;

    public AddShoppingCartButton(Context context) {
        this(context, null);
    }

    public AddShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.add_shopping_cart_button);
        setGravity(Gravity.CENTER);
        // Set after super, so the text and gravity given here replace any from the XML attributes.
        setOnClickListener(v -> addToCart());
    }

    public void setSalePageId(Integer salePageId) {
        this.salePageId = salePageId;
    }

    public void setMode(AddToShoppingCartMode mode) {
        this.mode = mode;
    }

    public void setOnAddShoppingCartListener(OnAddShoppingCartListener listener) {
        this.listener = listener;
    }

    private void addToCart() {
        // Without a sale page id, a click does nothing and the listener hears nothing.
        if (salePageId == null) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        // Tracked when the click starts, before any answer, so failed adds are counted too.
        LoginTracking.trackGaEvent(mode.getSource(), getContext().getString(R.string.add_shopping_cart_button),
                String.valueOf(salePageId));
        TorlaNixApiClient.addToShoppingCart(AppConfig.getShopId(), salePageId, 0)
                .subscribe(new ApiSubscriber<ReturnCode<Object>>() {
                    @Override
                    public void onNext(ReturnCode<Object> returnCode) {
                        // Only API0001 counts as added. Any other code shows the backend's own
                        // message.
                        boolean added = "API0001".equals(returnCode.ReturnCode);
                        if (added && listener != null) {
                            listener.onAdded();
                        }
                        Toast.makeText(getContext(), added ? getContext().getString(R.string.add_shopping_cart_success)
                                : returnCode.Message, Toast.LENGTH_SHORT).show();
                        // onFinish comes last, after onAdded and the toast. onError passes null,
                        // so listeners must accept a null status.
                        if (listener != null) {
                            listener.onFinish(returnCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(getContext(), R.string.add_shopping_cart_failure, Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onFinish(null);
                        }
                    }
                });
    }
}
