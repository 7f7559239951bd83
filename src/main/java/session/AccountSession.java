package session;

import android.accounts.Account;

import collection.AccountType;
import config.ConfigHolder;

/** A signed-in account: the account, its type, two identifying strings and the configuration. */
public final class AccountSession {
    public final Account account;
    public final AccountType accountType;
    public final String name;
    public final String token;
    public final ConfigHolder config;

    public AccountSession(Account account, AccountType accountType, String name, String token, ConfigHolder config) {
        this.account = account;
        this.accountType = accountType;
        this.name = name;
        this.token = token;
        this.config = config;
    }
}
