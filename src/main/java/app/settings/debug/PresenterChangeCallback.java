/*
 * Adapts the controller's change callback to the presenter, so every reported change is answered
 * by a refreshItems call on the held presenter.
 */
package app.settings.debug;

public class PresenterChangeCallback implements NotificationSettingsController.ChangeCallback {

    public final NotificationSettingsPresenter presenter;

    public PresenterChangeCallback(NotificationSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChange() {
        presenter.refreshItems();
    }
}
