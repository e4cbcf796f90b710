/*
 * Holds the data layer's settings as public final fields: the shop id, the backend host names, the
 * cipher, the app version and four flags. DataConfigBuilder collects the values, and its build()
 * calls the package-private constructor, so code outside com.torlanix.data gets a DataConfig only
 * through the builder. Once built, the fields do not change, and readers use them directly.
 */
package com.torlanix.data;

import app.shell.network.cipher.DefaultAesCipher;

/**
 * The data layer's settings, made by {@link DataConfigBuilder}.
 */
public class DataConfig {
    public final int shopId;
    public final String webApiServer;
    public final String appDomainServer;
    public final String api2Server;
    public final String cdnServer;
    public final String ecouponServer;
    public final String websiteDomain;
    public final String trackDomain;
    /**
     * The constructor stores the caller's cipher reference as it is, so configs built with the
     * same cipher share that one object.
     */
    public final DefaultAesCipher aesCipher;
    public final String appVer;
    public final boolean dataDroidLog;
    public final boolean ssl;
    public final boolean overrideHostNameVerify;
    public final boolean debug;
    public final String cmsServerHostName;
    public final String appCdnServer;
    public final String graphQLHostName;

    /**
     * The parameters are positional and mostly Strings, so two swapped host arguments still
     * compile. The order here must match the call in DataConfigBuilder.build().
     */
    DataConfig(int shopId, String webApiServer, String appDomainServer, String api2Server, String cdnServer,
               String ecouponServer, String websiteDomain, String trackDomain, DefaultAesCipher aesCipher, String appVer,
               boolean dataDroidLog, boolean ssl, boolean overrideHostNameVerify, boolean debug,
               String cmsServerHostName, String appCdnServer, String graphQLHostName) {
        this.shopId = shopId;
        this.webApiServer = webApiServer;
        this.appDomainServer = appDomainServer;
        this.api2Server = api2Server;
        this.cdnServer = cdnServer;
        this.ecouponServer = ecouponServer;
        this.websiteDomain = websiteDomain;
        this.trackDomain = trackDomain;
        this.aesCipher = aesCipher;
        this.appVer = appVer;
        this.dataDroidLog = dataDroidLog;
        this.ssl = ssl;
        this.overrideHostNameVerify = overrideHostNameVerify;
        this.debug = debug;
        this.cmsServerHostName = cmsServerHostName;
        this.appCdnServer = appCdnServer;
        this.graphQLHostName = graphQLHostName;
    }
}
