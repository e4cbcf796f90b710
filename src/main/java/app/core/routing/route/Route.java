package app.core.routing.route;

/** A route name and the class of type {@code T} it opens. */
public class Route<T> {
    public final String name;
    public final Class<? extends T> target;

    public Route(String name, Class<? extends T> target) {
        this.name = name;
        this.target = target;
    }
}
