package h.b.a.y;

/**
 * Text checks used by the dialog helpers.
 */
public final class a {
    private a() {
    }

    /** Whether the text is null or empty. */
    public static boolean X(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
