package app.database;

import app.notify.PushMessageHandler;

/**
 * Event queries for the activity feed, answered by the shared event-table accessor.
 */
public abstract class DBHelper {
    public static final PushMessageHandler instance = SharedHolder3.helper;
}
