package app.account

/**
 * The sign-out jobs run on the StatusHolder whose state LiveData the account screens observe.
 */
typealias HostActivity = StatusHolder
