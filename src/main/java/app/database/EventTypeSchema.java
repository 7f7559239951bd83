/*
 * Defines the event_type table and turns numeric event type ids into display names. onCreate
 * builds the table and seeds thirty names in a fixed order. onUpgrade drops and rebuilds the table
 * for databases older than version 3. getEventTypeName resolves an id to localized text through
 * getResourceString, which reads the resources of the shared AppContext, so that context must be
 * set before any lookup. buildNameValues supplies the values for each seeded row.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.soldevan.dalnolia.app.R;

import app.common.AppContext;
import app.database.DatabaseAccess;

// Schema of the event_type table and lookup of localized event type names.
public final class EventTypeSchema extends DatabaseAccess implements SchemaTable
{
    public static EventTypeSchema instance;

    /**
     * Reads a string resource through AppContext.context. A context that is still null there
     * throws a NullPointerException, and an id with no resource makes getString throw.
     */
    public static String getResourceString(int resId)
    {
        return AppContext.context.getResources().getString(resId);
    }


    /**
     * Ids that have a case get a string resource, and any other id gets a plain fallback. For
     * example, 28 yields the photo-added resource. Id 10 is seeded in the table but has no case
     * here, so it yields "Unknown event type : 10".
     */
    public static String getEventTypeName(int eventTypeId)
    {
        String eventName;

        switch (eventTypeId)
        {
            case 1:
                eventName = getResourceString(R.string.event1_project_created);
                break;
            case 2:
                eventName = getResourceString(R.string.event2_project_co_admin_added);
                break;
            case 3:
                eventName = getResourceString(R.string.event3_project_info_edited);
                break;
            case 4:
                eventName = getResourceString(R.string.event4_report_created);
                break;
            case 5:
                eventName = getResourceString(R.string.event5_report_user_added);
                break;
            case 6:
                eventName = getResourceString(R.string.event6_report_info_edited);
                break;
            case 7:
                eventName = getResourceString(R.string.event7_issue_created);
                break;
            case 8:
                eventName = getResourceString(R.string.event8_issue_assigned);
                break;
            case 9:
                eventName = getResourceString(R.string.event9_issue_info_edited);
                break;
            case 11:
                eventName = getResourceString(R.string.event11_issue_status_updated);
                break;
            case 12:
                eventName = getResourceString(R.string.event12_issue_comment_added);
                break;
            case 15:
                eventName = getResourceString(R.string.event15_project_co_admin_accepted);
                break;
            case 16:
                eventName = getResourceString(R.string.event16_project_co_admin_declined);
                break;
            case 17:
                eventName = getResourceString(R.string.event17_report_user_accepted);
                break;
            case 18:
                eventName = getResourceString(R.string.event18_report_user_declined);
                break;
            case 19:
                eventName = getResourceString(R.string.event19_issue_comment_edited);
                break;
            case 20:
                eventName = getResourceString(R.string.event20_issue_comment_deleted);
                break;
            case 28:
                eventName = getResourceString(R.string.event28_photo_added);
                break;
            case 29:
                eventName = getResourceString(R.string.event29_photo_edited);
                break;
            case 30:
                eventName = getResourceString(R.string.event30_report_exported);
                break;

            // Ids 45 to 52 have names here but no row among the defaults seeded by onCreate.
            case 45:
                eventName = getResourceString(R.string.form_created);
                break;
            case 46:
                eventName = getResourceString(R.string.form_assigned);
                break;
            case 47:
                eventName = getResourceString(R.string.form_assignee_removed);
                break;
            case 48:
                eventName = getResourceString(R.string.form_updated);
                break;
            case 49:
                eventName = getResourceString(R.string.form_deleted);
                break;
            case 50:
                eventName = getResourceString(R.string.submit_form);
                break;
            case 51:
                eventName = getResourceString(R.string.unsubmit_form);
                break;
            case 52:
                eventName = getResourceString(R.string.form_exported);
                break;
            // The fallback is not localized and carries the raw id, so an unmapped value stays
            // visible in the returned text.
            default:
                eventName = "Unknown event type : " + eventTypeId;
        }
        return eventName;
    }

    // Recreates the table when upgrading from a version before 3.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // A database at version 1 or 2 loses its event_type rows here. onCreate then rebuilds the
        // table and reseeds the defaults, so any rows beyond them are gone.
        if (oldVersion < 3)
        {
            db.execSQL("DROP TABLE IF EXISTS event_type");
            onCreate(db);
        }
    }

    // When the table is created first.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The key is an integer that AUTOINCREMENT generates, checked to be non-negative. is_dirty
        // defaults to 0 when an insert leaves it out.
        String CREATE_TABLE_EVENT_TYPE = "create table IF NOT EXISTS `event_type`(" +
                "`email` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL CHECK(`email`>=0), " +
                "`name` VARCHAR(200) NOT NULL, " +
                "`is_dirty` TINYINT(1) DEFAULT 0);";

        db.execSQL(CREATE_TABLE_EVENT_TYPE);

        // Insert the default event types.
        db.insert("event_type", null, buildNameValues("Project created"));
        // On an empty table, AUTOINCREMENT numbers these rows 1, 2, 3 and so on in insert order,
        // so the order of these calls fixes each name's id. For instance, the 28th insert, Photo
        // added, gets id 28, which getEventTypeName maps to the photo-added string. Reordering a
        // line or adding one in the middle shifts every later id.
        db.insert("event_type", null, buildNameValues("Project co-admin added"));
        db.insert("event_type", null, buildNameValues("Project info edited"));
        db.insert("event_type", null, buildNameValues("Report created"));
        db.insert("event_type", null, buildNameValues("Report user added"));
        db.insert("event_type", null, buildNameValues("Report info edited"));
        db.insert("event_type", null, buildNameValues("Issue created"));
        db.insert("event_type", null, buildNameValues("Issue assigned"));
        db.insert("event_type", null, buildNameValues("Issue info edited"));
        db.insert("event_type", null, buildNameValues("Issue deadline reached"));
        db.insert("event_type", null, buildNameValues("Issue status updated"));
        db.insert("event_type", null, buildNameValues("Issue comment added"));
        db.insert("event_type", null, buildNameValues("Issue declined"));
        db.insert("event_type", null, buildNameValues("Project owner changed"));
        db.insert("event_type", null, buildNameValues("Co-admin request accepted"));
        db.insert("event_type", null, buildNameValues("Co-admin request declined"));
        db.insert("event_type", null, buildNameValues("Report-user request accepted"));
        db.insert("event_type", null, buildNameValues("Report-user request declined"));
        db.insert("event_type", null, buildNameValues("Issue comment edited"));
        db.insert("event_type", null, buildNameValues("Issue comment deleted"));
        db.insert("event_type", null, buildNameValues("Sub-account request accepted"));
        db.insert("event_type", null, buildNameValues("Sub-account request declined"));
        db.insert("event_type", null, buildNameValues("Project handover accepted"));
        db.insert("event_type", null, buildNameValues("project-handover-declined"));
        db.insert("event_type", null, buildNameValues("Sub-account granted"));
        db.insert("event_type", null, buildNameValues("Account almost full"));
        db.insert("event_type", null, buildNameValues("Custom message"));
        db.insert("event_type", null, buildNameValues("Photo added"));
        db.insert("event_type", null, buildNameValues("Photo edited"));
        db.insert("event_type", null, buildNameValues("Report exported"));
    }

    /**
     * Builds one seed row holding the given name and is_dirty false. Android binds the Boolean as
     * 0, matching the TINYINT column. The key is left out so that AUTOINCREMENT assigns it.
     */
    public static ContentValues buildNameValues(String name)
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("is_dirty",false);
        return values;
    }
}
