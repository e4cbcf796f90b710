package app.shell.dialog;

import java.util.Comparator;

/** Orders the forced-logout versions newest first, so that the newest one that applies is the one shown. */
public class ForceLogoutVersionComparator implements Comparator<ForceLogoutVersionItem> {

    private final ForceLogoutDialog dialog;

    public ForceLogoutVersionComparator(ForceLogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int compare(ForceLogoutVersionItem left, ForceLogoutVersionItem right) {
        return dialog.compare(right.versionParts, left.versionParts);
    }
}
