package app.shell.api;

import app.core.base.module.component.ApiConfig;

/**
 * The host names of the shop's backend services.
 */
public class ApiEndpoints implements ApiConfig {
    public String webApiHost;
    public String api2Host;
    public String eCouponHost;
    public String cmsHost;
    public String trackHost;
    public String bffHost;
}
