package app.shell.dialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.shell.MainViewModel;
import app.shell.core.component.login.LoginDelegate;

/**
 * The forced logout by app version: the main screen checks the version list with it, and it logs the member out
 * when they confirm.
 */
public class ForceLogoutDialog {

    /** Hears whether the version list asks for a logout. */
    public interface Callback {
        void onResult(boolean showForceLogout);
    }

    public final Activity activity;
    public final LoginDelegate serviceModule;
    public final MainViewModel viewModel;
    public final Callback callback;

    public ForceLogoutDialog(Activity activity, LoginDelegate serviceModule, MainViewModel viewModel, Callback callback) {
        this.activity = activity;
        this.serviceModule = serviceModule;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    /** The numbers of a version such as "v2.10.3" ([2, 10, 3]); a part that is not a number counts as 0. */
    public List<Integer> parseVersion(String version) {
        List<Integer> parts = new ArrayList<>();
        // Null gives an empty list, which compares equal to "0".
        if (version == null) {
            return parts;
        }
        // Drops one leading "v" and splits on dots, keeping the digits of each part. For example,
        // "v2.x.3-rc1" gives [2, 0, 31].
        for (String part : version.trim().replaceFirst("^[vV]", "").split("\\.")) {
            String digits = part.replaceAll("[^0-9]", "");
            try {
                parts.add(digits.isEmpty() ? 0 : Integer.parseInt(digits));
            } catch (NumberFormatException e) {
                parts.add(0);
            }
        }
        return parts;
    }

    public boolean hasIndex(List<Integer> parts, int index) {
        return index >= 0 && index < parts.size();
    }

    /** Compares two versions part by part, a missing part counting as 0. */
    int compare(List<Integer> left, List<Integer> right) {
        int size = Math.max(left.size(), right.size());
        for (int index = 0; index < size; index++) {
            int l = hasIndex(left, index) ? left.get(index) : 0;
            int r = hasIndex(right, index) ? right.get(index) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
