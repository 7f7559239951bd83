package app.database;

public abstract class ConstantsHolderTwo {
    /**
     * Kind 9: the user_settings table.
     */
    public static final LocalDataAccessor EMPTY = new LocalDataAccessor(9);
}
