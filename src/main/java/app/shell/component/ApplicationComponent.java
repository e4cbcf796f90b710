package app.shell.component;

/** The application-wide objects that the Application hands out through {@link ComponentProvider}. */
public interface ApplicationComponent {
}
