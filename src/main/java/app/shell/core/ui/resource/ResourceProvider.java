package app.shell.core.ui.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.shell.api.ApiEndpoints;

/** What the UI layer takes from the app: its resources, logo, context, endpoints and name. */
public interface ResourceProvider {
    Resources getResources();

    Drawable getLogoDrawable();

    Context getContext();

    ApiEndpoints getApiEndpoints();

    String getAppName();
}
