package app.database;

import app.config.ConstantsCompanion;
import app.util.SqlStrings;

public abstract class Constants
{

    public final static int DEFAULT_VALUE;

    /**
     * Runs once, on class initialization. The constructed object is not kept.
     */
    static
    {
        DEFAULT_VALUE = 0;
        new ConstantsCompanion((SqlStrings) null);
    }
}
