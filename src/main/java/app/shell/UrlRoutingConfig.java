/*
 * Routing configuration that supplies the base routing XML resource and three URL determiners for
 * external-browser, third-party and phone-call links.
 */
package app.shell;

import com.torlanix.NyApp;
import com.torlanix.base.utils.router.external.ExternalBrowserUrlDeterminer;
import com.torlanix.base.utils.router.external.PhoneCallUrlDeterminer;
import com.torlanix.base.utils.router.external.ThirdPartyUrlDeterminer;
import com.torlanix.shop.s014519.R;

import app.shell.routing.RoutingConfig;
import app.shell.routing.determiner.UrlDeterminer;

import java.util.ArrayList;
import java.util.List;

public class UrlRoutingConfig extends RoutingConfig {

    public UrlRoutingConfig(NyApp application) {
        super();
    }

    @Override
    public int getXmlResId() {
        return R.xml.routing_base;
    }

    @Override
    public List<UrlDeterminer<?>> getUrlDeterminers() {
        // A new list is built on each call, holding the determiners in the order they are added
        // here.
        List<UrlDeterminer<?>> urlDeterminerList = new ArrayList<>();
        urlDeterminerList.add(new ExternalBrowserUrlDeterminer());
        urlDeterminerList.add(new ThirdPartyUrlDeterminer());
        urlDeterminerList.add(new PhoneCallUrlDeterminer());
        return urlDeterminerList;
    }
}
