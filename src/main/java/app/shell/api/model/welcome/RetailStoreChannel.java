package app.shell.api.model.welcome;

/** One retail store channel of the shop. */
public class RetailStoreChannel {
    public String id;
    public String name;
}
