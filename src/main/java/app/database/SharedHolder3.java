package app.database;

import app.notify.PushMessageHandler;

/**
 * Holds one PushMessageHandler, created when the class loads and shared by all callers.
 */
public abstract class SharedHolder3 {
    public static final PushMessageHandler helper = new PushMessageHandler((Object) null);
    /** The same handler under the other names callers use. */
    public static final PushMessageHandler instance = helper;
    public static final PushMessageHandler workday = helper;
}
