/*
 * Adapts the controller's action callback to the presenter: each onAction call makes the held
 * presenter rebuild its items through refreshItems.
 */
package app.settings.debug;

public class PresenterActionCallback implements NotificationSettingsController.ActionCallback {

    public final NotificationSettingsPresenter presenter;

    public PresenterActionCallback(NotificationSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAction() {
        presenter.refreshItems();
    }
}
