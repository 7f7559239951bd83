package app.database;

/**
 * Holds one shared accessor, built once when this class loads.
 */
public abstract class IssueCommentHolder {

    // The typed null argument selects which constructor variant is used.
    public static final LocalDataAccessor dao = new LocalDataAccessor((IssueCommentQuery) null);
}
