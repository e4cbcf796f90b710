package app.core.inject;

/** Checks of what a component is built with. */
public final class BuilderChecks {
    private BuilderChecks() {
    }

    public static <T> void checkRequirement(T requirement, Class<T> type) {
        if (requirement == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
