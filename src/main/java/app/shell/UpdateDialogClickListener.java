/*
 * Click handler for an update prompt. When forceUpdate is set, it runs the supplied callback.
 * Otherwise, for this app's own package with in-app update enabled in remote config, it starts the
 * in-app update check. In every other case it opens the store listing for packageName through a
 * market URI.
 */
package app.shell;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torlanix.MainActivity;

import app.shell.core.config.AppConfig;
import app.shell.core.util.CallbackHolder;

public class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final Boolean forceUpdate;
    public final CallbackHolder confirmAction;
    public final String packageName;

    public UpdateDialogClickListener(MainActivity activity,
            Boolean forceUpdate,
            CallbackHolder confirmAction,
            String packageName) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.confirmAction = confirmAction;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // forceUpdate is a boxed Boolean that is unboxed here, so it must not be null.
        if (forceUpdate) {
            confirmAction.call();
        } else { // else update app from google play, if applicable
            if (packageName.equals(AppConfig.instance.getPackageName())) {
                if (AppConfig.instance.getRemoteConfig().isInAppUpdateEnabled()) {
                    MainActivity.checkAppUpdate(activity);
                    // This return skips the market intent below, which serves as the fallback.
                    return;
                }
            }

            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse("market://details?id=" + packageName));
            activity.startActivity(urlIntent);
        }
    }

}
