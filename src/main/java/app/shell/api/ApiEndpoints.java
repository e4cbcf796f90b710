package app.shell.api;

/**
 * The host names of the shop's backend services.
 */
public class ApiEndpoints {
    public String webApiHost;
    public String api2Host;
    public String eCouponHost;
    public String cmsHost;
    public String trackHost;
    public String bffHost;
}
