package app.settings.debug;

import app.shell.core.rx.CompositeDisposableHelper;
import app.shell.settings.SettingsMenuBuilder;

/**
 * What the settings presenter works with: the builder of the settings list, the builder of the hidden debug menu,
 * and the requests it has running. The callbacks tell the presenter when an answer has come.
 */
public class NotificationSettingsController {

    public final SettingItemsBuilder builder;
    public final SettingsMenuBuilder menuBuilder;
    public final CompositeDisposableHelper compositeDisposableHelper;

    /**
     * Only the settings builder is made here, from [userSession]. The menu builder and the
     * disposables come from the caller.
     */
    public NotificationSettingsController(UserSession userSession, SettingsMenuBuilder menuBuilder, CompositeDisposableHelper compositeDisposableHelper) {
        // Clearing the caller's helper also stops the requests kept here.
        this.builder = new SettingItemsBuilder(userSession);
        this.menuBuilder = menuBuilder;
        this.compositeDisposableHelper = compositeDisposableHelper;
    }

    /** The member's e-mail settings have been read from the backend. */
    public interface FetchCallback {
        void onFetched();
    }

    /**
     * The backend has told whether the member has a referee; {@code openList}: the member has none and asked to
     * choose one; {@code isShowWorker}: the member picks an employee of the store.
     */
    public interface HasRefereeCallback {
        void onChecked(boolean openList, boolean isShowWorker);
    }

    /** The member's e-mail settings have been sent to the backend. */
    public interface UpdateCallback {
        void onUpdated();
    }

    /** The shop's referee profile has been read. */
    public interface ActionCallback {
        void onAction();
    }

    /** The device's push switches have been read. */
    public interface ChangeCallback {
        void onChange();
    }

    /** A refresh could not reach the backend. */
    public interface RefreshListener {
        /**
         * Called only when the backend could not be reached.
         */
        void onRefresh();
    }
}
