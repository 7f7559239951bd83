/*
 * Defines the project_group table and builds list sections of group members from it. onCreate
 * creates the table for new databases, and onUpgrade creates the same table for databases older
 * than version 6, so both paths must keep one column list. getGroupUsers reads the users linked to
 * a group through project_group_user. addGroupIfNotEmpty wraps such a list in a Section, adding
 * the group's active primary user and a sort position. getGroupMembers and addGroupSection only
 * forward to these two methods.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

import app.model.Section;
import app.database.DatabaseAccess;

// Schema and queries of the project_group table.
public final class ProjectGroupSchema extends DatabaseAccess implements SchemaTable
{
    public static ProjectGroupSchema instance ;

    // Creates the table when upgrading from a version before 6.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Databases before version 6 had no project_group table. IF NOT EXISTS keeps the statement
        // from failing when the table is already there, and it must stay identical to the one in
        // onCreate.
        if (oldVersion < 6)
        {

            String CREATE_TABLE_PROJECT_GROUP = "create table IF NOT EXISTS `project_group`("+
                    "`pk_id` VARCHAR(200) NOT NULL PRIMARY KEY, " +
                    "`project_pk_id` VARCHAR(200) NOT NULL, " +
                    "`name` TEXT NOT NULL, "+
                    "`type` TEXT DEFAULT NULL, " +
                    "`color` TEXT DEFAULT NULL, " +
                    "`created_by` VARCHAR(200) NOT NULL, " +
                    "`updated_by` VARCHAR(200) NOT NULL, " +
                    "`create_date_time` DATETIME NOT NULL, " +
                    "`update_date_time` DATETIME NOT NULL, " +
                    "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), " +
                    "`is_dirty` TINYINT(1)  DEFAULT 0, " +
                    "CONSTRAINT `fk_group_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";

            db.execSQL(CREATE_TABLE_PROJECT_GROUP);
        }
    }

    // When the table is created first.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String CREATE_TABLE_PROJECT_GROUP = "create table IF NOT EXISTS `project_group`("+
                "`pk_id` VARCHAR(200) NOT NULL PRIMARY KEY, " +
                "`project_pk_id` VARCHAR(200) NOT NULL, " +
                "`name` TEXT NOT NULL, "+
                "`type` TEXT DEFAULT NULL, " +
                "`color` TEXT DEFAULT NULL, " +
                "`created_by` VARCHAR(200) NOT NULL, " +
                "`updated_by` VARCHAR(200) NOT NULL, " +
                "`create_date_time` DATETIME NOT NULL, " +
                "`update_date_time` DATETIME NOT NULL, " +
                "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), " +
                "`is_dirty` TINYINT(1)  DEFAULT 0, " +
                "CONSTRAINT `fk_group_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)" ;

        db.execSQL(CREATE_TABLE_PROJECT_GROUP);
    }

    // Returns the users of a project group, each tagged with the given group name.
    public ArrayList getGroupUsers(final String pkId, final String groupName)
    {
        ArrayList users = new ArrayList();
        // This is an inner join, so only users with a project_group_user row for this group come
        // back. The status of that link row is not filtered.
        String userByGroup = "select user.* from user,project_group_user where user.pk_id = project_group_user.user_pk_id AND project_group_user.project_group_pk_id = ?";

        // The group key is bound as a parameter, so its text needs no escaping. A group with no
        // linked users yields an empty list, not null.
        Cursor groupCursor = rawQuery(userByGroup,new String[]{pkId});
        while (groupCursor.moveToNext())
        {
            UserData user = new UserData();
            user.userId  = groupCursor.getString(groupCursor.getColumnIndex("pk_id"));
            user.firstName  = groupCursor.getString(groupCursor.getColumnIndex("name"));
            user.phone  = groupCursor.getString(groupCursor.getColumnIndex("middle_name"));
            user.lastName  = groupCursor.getString(groupCursor.getColumnIndex("last_name"));
            user.email  = groupCursor.getString(groupCursor.getColumnIndex("password"));
            user.role = groupCursor.getString(groupCursor.getColumnIndex("company"));
            user.address  = groupCursor.getString(groupCursor.getColumnIndex("company_address"));
            user.city = groupCursor.getString(groupCursor.getColumnIndex("job_title"));
            user.country  = groupCursor.getString(groupCursor.getColumnIndex("account_type"));
            // groupName is the caller's label, not a database value, so every user in the returned
            // list carries the same name.
            user.groupName = groupName;
            users.add(user);
        }
        groupCursor.close();
        return users;
    }

    public ArrayList getGroupMembers(final String pkId, final String groupName)
    {
        return getGroupUsers(pkId, groupName);
    }

    public void addGroupSection(String id, String name, int position, ArrayList users, ArrayList sections)
    {
        addGroupIfNotEmpty(id, name, position, users, sections);
    }

    // Adds a section for the group unless it has no users.
    public void addGroupIfNotEmpty(String id, String name, int position, ArrayList users, ArrayList sections)
    {
        // An empty user list adds nothing and skips the primary-user query, so a group without
        // users gets no section.
        if(!users.isEmpty())
        {
            Section section = new Section(id,name,users);
            // Optional field.
            String assigneeId = null ;
            // The active primary user of the group.
            String oneAssignedUser = "select user_pk_id from project_group_user where is_primary = 1 AND project_group_user.project_group_pk_id = ? AND status = 'active'";
            Cursor oneAssignedUserCursor = rawQuery(oneAssignedUser,new String[]{id});
            // If several active primary rows exist, only the first one's user id is used. If none
            // exists, the subtitle stays null.
            if(oneAssignedUserCursor.moveToNext())
            {
                assigneeId = oneAssignedUserCursor.getString(oneAssignedUserCursor.getColumnIndex("user_pk_id"));
            }
            oneAssignedUserCursor.close();

            section.subtitle  = assigneeId;

            // Admins always sort first and Ungrouped always last.
            if ( name.equalsIgnoreCase("Admins"))
            {
                // The extreme values place these two groups beyond any ordinary position. Admins
                // gets -2147483648 even when the caller passes 0, and Ungrouped gets 2147483647
                // whatever position is given. The match ignores case, so "ADMINS" counts too.
                section.position = Integer.MIN_VALUE;
            }
            else if ( name.equalsIgnoreCase("Ungrouped"))
            {
                section.position = Integer.MAX_VALUE;
            }
            else
            {
                section.position = position;
            }

            sections.add(section);
        }
    }
}
