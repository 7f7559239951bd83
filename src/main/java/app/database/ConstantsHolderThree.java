package app.database;


public abstract class ConstantsHolderThree {
    /**
     * Kind 2: the issue_tags table.
     */
    public static final LocalDataAccessor EMPTY = new LocalDataAccessor(2);
}
