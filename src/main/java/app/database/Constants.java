package app.database;


public abstract class Constants
{

    public final static int DEFAULT_VALUE;

    /**
     * Runs once, on class initialization.
     */
    static
    {
        DEFAULT_VALUE = 0;
    }
}
