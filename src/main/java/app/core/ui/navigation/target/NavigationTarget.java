package app.core.ui.navigation.target;

import android.os.Bundle;

/** A screen to navigate to: the class that shows it and the arguments it is given. */
public class NavigationTarget {

    /**
     * Both fields are fixed at construction, but the bundle itself stays mutable.
     */
    public final Class<?> targetClass;
    public final Bundle args;

    public NavigationTarget(Class<?> targetClass, Bundle args) {
        this.targetClass = targetClass;
        this.args = args;
    }
}
