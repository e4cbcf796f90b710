package app.settings.debug;

/** The screen a {@link NotificationSettingsPresenter} shows its settings list on (the settings fragment). */
public interface NotificationView {
}
