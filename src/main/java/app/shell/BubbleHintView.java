package app.shell;

/**
 * The main screen's hint bubble under the toolbar (the retail store hint), as the home fragments drive it.
 */
public interface BubbleHintView {

    void setBubbleHintMessage(String message);

    /** Shows the bubble, unless the member has already tapped it away. */
    void showBubbleHint();

    void hideBubbleHint();
}
