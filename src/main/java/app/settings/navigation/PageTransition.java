package app.settings.navigation;

/** How a page comes in and goes out. */
public final class PageTransition {

    private PageTransition() {
    }

    /** The direction a page slides in when it closes: {@link #Back} slides it out to the right. */
    public enum Direction {
        Forward(0),
        Back(1);

        private final int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
