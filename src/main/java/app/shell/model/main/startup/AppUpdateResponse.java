package app.shell.model.main.startup;

/** The app's update information: its package in the store, and whether the update goes through the forced path. */
public class AppUpdateResponse {

    public String packageName;
    public Boolean forceUpdate;
}
