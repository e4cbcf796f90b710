/*
 * Supplies app-wide resources, context, API endpoints and a fixed app name to the UI core. Every
 * accessor reads static state that AppInitializer holds, so it must run after that state is set.
 * The constructor keeps nothing.
 */
package app.shell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.shell.api.ApiEndpoints;
import app.shell.core.ui.resource.ResourceProvider;

public class AppResourceProvider implements ResourceProvider {

    public AppResourceProvider(AppInitializer app) {
    }

    @Override
    public Resources getResources() {
        return AppInitializer.appContext.getResources();
    }

    @Override
    public Drawable getLogoDrawable() {
        // The logo is loaded through the application's resources, not through appContext as
        // getResources() does.
        return AppInitializer.application.getResources().getDrawable(R.drawable.logo_nav);
    }

    @Override
    public Context getContext() {
        return AppInitializer.appContext;
    }

    @Override
    public ApiEndpoints getApiEndpoints() {
        return AppInitializer.instance.apiEndpoints;
    }

    @Override
    public String getAppName() {
        return "ExampleShop";
    }
}
