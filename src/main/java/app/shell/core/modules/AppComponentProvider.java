package app.shell.core.modules;

/**
 * Implemented by the Application: hands out its {@link ApplicationComponent}.
 */
public interface AppComponentProvider {
    ApplicationComponent getComponents();
}
