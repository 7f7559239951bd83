/*
 * Holds one LocalDataAccessor built with kind 1, created at class load. The fields instance,
 * issueDao and dao all point to that same object.
 */
package app.database;

public abstract class ConstantsHolderOne {
    /**
     * Kind 1: the issue table.
     */
    public static final LocalDataAccessor EMPTY = new LocalDataAccessor(1);
    public static final LocalDataAccessor instance = EMPTY;
    public static final LocalDataAccessor issueDao = EMPTY;
    public static final LocalDataAccessor dao = EMPTY;
}
