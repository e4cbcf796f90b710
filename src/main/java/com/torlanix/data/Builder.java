package com.torlanix.data;

import app.shell.network.cipher.DefaultAesCipher;

/**
 * Builds the data layer's {@link DataConfig}: the shop and the backend hosts it talks to.
 */
public class Builder {
    private final int shopId;
    private String webApiServer;
    private String appDomainServer;
    private String api2Server;
    private String cdnServer;
    private String ecouponServer;
    private String websiteDomain;
    private String trackDomain;
    private DefaultAesCipher aesCipher;
    private String appVer;
    private boolean dataDroidLog;
    private boolean ssl = true;
    private boolean overrideHostNameVerify;
    private boolean debug;
    private String cmsServerHostName;
    private String appCdnServer;
    private String graphQLHostName;

    public Builder(int shopId) {
        this.shopId = shopId;
    }

    public Builder webApiServer(String host) {
        webApiServer = host;
        return this;
    }

    public Builder appDomainServer(String host) {
        appDomainServer = host;
        return this;
    }

    public Builder api2Server(String host) {
        api2Server = host;
        return this;
    }

    public Builder cdnServer(String host) {
        cdnServer = host;
        return this;
    }

    public Builder ecouponServer(String host) {
        ecouponServer = host;
        return this;
    }

    public Builder websiteDomain(String host) {
        websiteDomain = host;
        return this;
    }

    public Builder trackDomain(String host) {
        trackDomain = host;
        return this;
    }

    public Builder aesCipher(DefaultAesCipher cipher) {
        aesCipher = cipher;
        return this;
    }

    public Builder appVer(String version) {
        appVer = version;
        return this;
    }

    public Builder enableDataDroidLog(boolean enabled) {
        dataDroidLog = enabled;
        return this;
    }

    public Builder enableSSL(boolean enabled) {
        ssl = enabled;
        return this;
    }

    public Builder isOverrideHostNameVerify(boolean override) {
        overrideHostNameVerify = override;
        return this;
    }

    public Builder isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Builder cmsServerHostName(String host) {
        cmsServerHostName = host;
        return this;
    }

    public Builder appCdnServer(String host) {
        appCdnServer = host;
        return this;
    }

    public Builder graphQLHostName(String host) {
        graphQLHostName = host;
        return this;
    }

    public DataConfig build() {
        return new DataConfig(shopId, webApiServer, appDomainServer, api2Server, cdnServer, ecouponServer,
                websiteDomain, trackDomain, aesCipher, appVer, dataDroidLog, ssl, overrideHostNameVerify, debug,
                cmsServerHostName, appCdnServer, graphQLHostName);
    }
}
