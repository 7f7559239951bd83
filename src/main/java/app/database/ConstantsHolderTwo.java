package app.database;

public abstract class ConstantsHolderTwo {
    /**
     * The cast picks the constructor overload taking Holder. A bare null could be ambiguous
     * between overloads.
     */
    public static final LocalDataAccessor EMPTY = new LocalDataAccessor((Holder) null);
}
