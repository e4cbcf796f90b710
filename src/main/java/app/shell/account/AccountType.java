package app.shell.account;

/** The kind of a member account, by the name the server gives it. */
public enum AccountType {

    Normal("Normal");

    private final String value;

    AccountType(String name) {
        this.value = name;
    }

    public String getName() {
        return value;
    }
}
