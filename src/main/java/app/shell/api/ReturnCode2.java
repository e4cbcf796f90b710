package app.shell.api;

/** The backend's return codes; API0001 is success. */
public enum ReturnCode2 {
    API0001
}
