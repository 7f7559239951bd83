package collection;

/** The kind of an account held by an AccountSession. */
public final class AccountType {
    public final String name;

    public AccountType(String name) {
        this.name = name;
    }
}
