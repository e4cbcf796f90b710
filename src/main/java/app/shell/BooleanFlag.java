/*
 * Mutable boolean box, starting false, that ResetFlagRunnable sets back to false.
 */
package app.shell;

public class BooleanFlag {

    public boolean value = false;

}
