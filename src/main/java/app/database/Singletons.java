package app.database;

import kotlin.jvm.internal.DefaultConstructorMarker;

// Holds the shared Defaults instance.
public abstract class Singletons
{
    /**
     * Created once, when Singletons is first initialized, not lazily.
     */
    public final static Defaults instance = new Defaults((DefaultConstructorMarker) null);
}
