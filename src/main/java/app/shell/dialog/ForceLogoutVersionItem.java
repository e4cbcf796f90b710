package app.shell.dialog;

import java.util.List;

/** One app version of the forced-logout list: the version, its parts as numbers, and the message to show. */
public class ForceLogoutVersionItem {

    public String version;
    public String message;
    public List<Integer> versionParts;
}
