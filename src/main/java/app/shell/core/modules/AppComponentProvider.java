package app.shell.core.modules;

/**
 * Implemented by the Application: hands out its {@link ApplicationComponent} and creates the feature modules.
 */
public interface AppComponentProvider {
    ApplicationComponent getComponents();

    void init();
}
