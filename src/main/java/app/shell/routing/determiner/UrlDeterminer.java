package app.shell.routing.determiner;

import android.content.Context;
import android.net.Uri;

/**
 * Decides whether a URL that no route names is its kind, and opens it.
 */
public interface UrlDeterminer<T> {
    boolean matches(Uri uri);

    void open(Context context, Uri uri);
}
