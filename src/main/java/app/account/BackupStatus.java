/*
 * Lists four backup states as plain enum constants that carry no extra data.
 */
package app.account;

public enum BackupStatus {
    SUCCESS,
    FAILED, BACKUP, UPLOADLING
}
