package app.shell.component;

/** Implemented by the Application to hand out its {@link ApplicationComponent}. */
public interface ComponentProvider {

    ApplicationComponent getComponent();
}
