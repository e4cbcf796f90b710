package app.shell.core.menu;

/**
 * The main screen's options menu. The main screen shows no menu items of its own: the helper is made when the menu
 * is created and holds nothing else.
 */
public class OptionsMenuHelper {
}
