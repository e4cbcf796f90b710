/*
 * Collects the data layer's settings one by one and turns them into a DataConfig whose fields
 * cannot be reassigned. The shop id is fixed in the constructor. Every other value has its own
 * setter, which stores it and returns the same builder, so calls chain. A later call for the same
 * value replaces the earlier one, and build() passes on the values as they stand at that moment.
 */
package com.torlanix.data;

import app.shell.network.cipher.DefaultAesCipher;

/**
 * Builds the data layer's {@link DataConfig}: the shop and the backend hosts it talks to.
 */
public class DataConfigBuilder {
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
    /**
     * SSL is on unless enableSSL(false) is called, and the other flags start false. Any host, the
     * version or the cipher left unset reaches DataConfig as null, since nothing here checks for
     * it.
     */
    private boolean ssl = true;
    private boolean overrideHostNameVerify;
    private boolean debug;
    private String cmsServerHostName;
    private String appCdnServer;
    private String graphQLHostName;

    public DataConfigBuilder(int shopId) {
        this.shopId = shopId;
    }

    public DataConfigBuilder webApiServer(String host) {
        webApiServer = host;
        return this;
    }

    public DataConfigBuilder appDomainServer(String host) {
        appDomainServer = host;
        return this;
    }

    public DataConfigBuilder api2Server(String host) {
        api2Server = host;
        return this;
    }

    public DataConfigBuilder cdnServer(String host) {
        cdnServer = host;
        return this;
    }

    public DataConfigBuilder ecouponServer(String host) {
        ecouponServer = host;
        return this;
    }

    public DataConfigBuilder websiteDomain(String host) {
        websiteDomain = host;
        return this;
    }

    public DataConfigBuilder trackDomain(String host) {
        trackDomain = host;
        return this;
    }

    public DataConfigBuilder aesCipher(DefaultAesCipher cipher) {
        aesCipher = cipher;
        return this;
    }

    public DataConfigBuilder appVer(String version) {
        appVer = version;
        return this;
    }

    public DataConfigBuilder enableDataDroidLog(boolean enabled) {
        dataDroidLog = enabled;
        return this;
    }

    public DataConfigBuilder enableSSL(boolean enabled) {
        ssl = enabled;
        return this;
    }

    public DataConfigBuilder isOverrideHostNameVerify(boolean override) {
        overrideHostNameVerify = override;
        return this;
    }

    public DataConfigBuilder isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DataConfigBuilder cmsServerHostName(String host) {
        cmsServerHostName = host;
        return this;
    }

    public DataConfigBuilder appCdnServer(String host) {
        appCdnServer = host;
        return this;
    }

    public DataConfigBuilder graphQLHostName(String host) {
        graphQLHostName = host;
        return this;
    }

    /**
     * Each call makes a new DataConfig from the current values, so the builder can be reused, and
     * changing a setting afterwards leaves configs already built untouched. Example:
     * webApiServer("a").build() followed by webApiServer("b").build() gives two configs, one
     * holding "a" and the other "b".
     */
    public DataConfig build() {
        return new DataConfig(shopId, webApiServer, appDomainServer, api2Server, cdnServer, ecouponServer,
                websiteDomain, trackDomain, aesCipher, appVer, dataDroidLog, ssl, overrideHostNameVerify, debug,
                cmsServerHostName, appCdnServer, graphQLHostName);
    }
}
