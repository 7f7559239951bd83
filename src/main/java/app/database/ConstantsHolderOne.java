package app.database;

public abstract class ConstantsHolderOne {
    /**
     * The cast picks the constructor overload taking Object. A bare null could be ambiguous
     * between overloads.
     */
    public static final LocalDataAccessor EMPTY = new LocalDataAccessor((Object) null);
}
