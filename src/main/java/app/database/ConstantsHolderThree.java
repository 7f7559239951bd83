package app.database;

import util.StringAppender;

public abstract class ConstantsHolderThree {
    /**
     * The cast picks the constructor overload taking StringAppender. A bare null could be
     * ambiguous between overloads.
     */
    public static final LocalDataAccessor EMPTY = new LocalDataAccessor((StringAppender) null);
}
