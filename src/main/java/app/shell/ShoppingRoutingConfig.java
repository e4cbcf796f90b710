/*
 * Routing config whose rules come from the routing_shopping XML resource that getXmlResId returns.
 */
package app.shell;

import com.torlanix.NyApp;
import com.torlanix.shop.s014519.R;

import app.shell.routing.RoutingConfig;

public class ShoppingRoutingConfig extends RoutingConfig {

    public ShoppingRoutingConfig(NyApp application) {
        super();
    }

    @Override
    public int getXmlResId() {
        return R.xml.routing_shopping;
    }

}
