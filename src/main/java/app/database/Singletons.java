package app.database;

// Holds the shared accessor of the user-role assignments table.
public abstract class Singletons
{
    /**
     * Created once, when Singletons is first initialized, not lazily.
     */
    public final static LocalDataAccessor instance = new LocalDataAccessor(6);
    /** The user-role assignments table (rel_project_report_issue_user). */
    public static final LocalDataAccessor localDb = instance;
    public static final LocalDataAccessor localDataAccessor = instance;
    /** The project table accessor (the one ConstantsHolder shares), for project lookups. */
    public static final LocalDataAccessor dao = ConstantsHolder.helper;
}
