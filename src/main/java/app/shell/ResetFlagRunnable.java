/*
 * Sets the shared BooleanFlag back to false each time it runs; repeated runs change nothing.
 */
package app.shell;

public class ResetFlagRunnable implements Runnable {

    public final BooleanFlag flag;

    public ResetFlagRunnable(BooleanFlag flag) {
        this.flag = flag;
    }

    @Override
    public void run() {
        this.flag.value = false;
    }

}
