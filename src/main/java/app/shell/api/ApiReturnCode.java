package app.shell.api;

/** The backend's return codes; API0001 is success. */
public enum ApiReturnCode {
    /**
     * The constant's name is the code itself: name() gives "API0001".
     */
    API0001
}
