package app.shell.core.util.ui;

/** The member's level as the main screen reports it to its fragments. */
public enum MemberLevel {
    LevelZero
}
