/*
 * Coroutine body launched by UserSearchViewModel.search that looks users up in the local SQLite
 * database by a name or id prefix and posts the resulting list to the view model's mutableUsers
 * LiveData. With a project id it lists that project's group members first, then users with no
 * active membership in it; without one it runs a plain user search. Each cursor row becomes a
 * UserData, and the list is posted once, after all cursors are closed.
 */
package app.fetch;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.util.SqlStrings;
import app.database.ProjectGroupUserTable;
import app.database.RoleHolder;
import app.database.DatabaseAccess;
import com.dalnolia.android.data.UserData;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Objects;

public final class SearchUsers extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserSearchViewModel this$0;
    public final String $queryString;
    public final String $projectId;
    public final boolean $excludeAdmins;

    public SearchUsers(UserSearchViewModel viewModel, String queryString, String projectId, boolean excludeAdmins, Continuation continuation) {
        super(2, continuation);
        this.this$0 = viewModel;
        this.$queryString = queryString;
        this.$projectId = projectId;
        this.$excludeAdmins = excludeAdmins;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchUsers(this.this$0, this.$queryString, this.$projectId, this.$excludeAdmins, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SearchUsers searchUsers = (SearchUsers) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        searchUsers.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // postValue is used at the end rather than setValue, so the list can be handed over from
        // whatever thread runs this coroutine.
        MutableLiveData users = this.this$0.mutableUsers;
        DatabaseAccess database = RoleHolder.dao.database;
        Objects.requireNonNull(database);
        ArrayList arrayList = new ArrayList(1);
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one sends the
        // search to the project-less branch below.
        if (!TextUtils.isEmpty(this.$projectId)) {
            // Members of the project first, then matching users not active in it
            String sql = String.format(" select\n   user.pk_id,\n   user.name,\n   user.middle_name,\n   user.last_name,\n   project_group.name as group_name,\n   project_group_user.project_pk_id as project_id\n from\n    project_group,\n    project_group_user,\n   user\n where\n    project_group_user.user_pk_id = user.pk_id\n    and  project_group.pk_id = project_group_user.project_group_pk_id\n    and (user.name||' '||user.last_name like ? or user.pk_id like ?) and project_group.project_pk_id = ? %s order by\n   user.name\n limit\n   10", this.$excludeAdmins ? "and project_group.name != 'Admins'" : " ");
            // Both pattern parameters get a trailing %, so they match as prefixes: "ann" becomes
            // "ann%", matching the full name "Anna Berg" (name, a space, last_name) or any id that
            // starts with ann. A user in several groups of the project yields one row per group.
            Cursor query = database.rawQuery(sql, new String[]{SqlStrings.concat(this.$queryString, "%"), SqlStrings.concat(this.$queryString, "%"), this.$projectId});
            while (query.moveToNext()) {
                UserData user = new UserData();
                user.userId = query.getString(query.getColumnIndex("pk_id"));
                user.firstName = query.getString(query.getColumnIndex("name"));
                user.phone = query.getString(query.getColumnIndex("middle_name"));
                user.lastName = query.getString(query.getColumnIndex("last_name"));
                user.groupName = query.getString(query.getColumnIndex("group_name"));
                arrayList.add(user);
            }
            query.close();
            // The table holder is created on first use and kept in the static instance for later
            // calls.
            if (ProjectGroupUserTable.instance == null) {
                ProjectGroupUserTable.instance = new ProjectGroupUserTable();
            }
            DatabaseAccess instance = ProjectGroupUserTable.instance;
            Objects.requireNonNull(instance);
            ArrayList arrayList2 = new ArrayList();
            // This second query has no row limit and leaves out only users whose membership in the
            // project is active; its rows are appended after the member rows, so the final list
            // can hold more than 10 entries.
            Cursor rawQuery = instance.rawQuery("select user.* from user where (user.name||' '||user.last_name like ? or user.pk_id like ?) and user.pk_id NOT IN (select user_pk_id from project_group_user where project_pk_id = ? and status = 'active')", new String[]{SqlStrings.concat(this.$queryString, "%"), SqlStrings.concat(this.$queryString, "%"), this.$projectId});
            while (rawQuery.moveToNext()) {
                UserData user = new UserData();
                user.userId = rawQuery.getString(rawQuery.getColumnIndex("pk_id"));
                user.firstName = rawQuery.getString(rawQuery.getColumnIndex("name"));
                user.phone = rawQuery.getString(rawQuery.getColumnIndex("middle_name"));
                user.lastName = rawQuery.getString(rawQuery.getColumnIndex("last_name"));
                user.email = rawQuery.getString(rawQuery.getColumnIndex("password"));
                user.role = rawQuery.getString(rawQuery.getColumnIndex("company"));
                user.address = rawQuery.getString(rawQuery.getColumnIndex("company_address"));
                user.city = rawQuery.getString(rawQuery.getColumnIndex("job_title"));
                user.country = rawQuery.getString(rawQuery.getColumnIndex("account_type"));
                arrayList2.add(user);
            }
            rawQuery.close();
            arrayList.addAll(arrayList2);
        } else {
            // Without a project only the prefix match applies, again sorted by first name and
            // capped at 10 rows.
            ArrayList arrayList3 = new ArrayList(1);
            Cursor query2 = database.rawQuery("SELECT user.pk_id,user.name,user.middle_name,user.last_name FROM user  where (user.name||' '||user.last_name like ? OR user.pk_id like ?) order by user.name limit 10", new String[]{SqlStrings.concat(this.$queryString, "%"), SqlStrings.concat(this.$queryString, "%")});
            while (query2.moveToNext()) {
                UserData user = new UserData();
                user.userId = query2.getString(query2.getColumnIndex("pk_id"));
                user.firstName = query2.getString(query2.getColumnIndex("name"));
                user.phone = query2.getString(query2.getColumnIndex("middle_name"));
                user.lastName = query2.getString(query2.getColumnIndex("last_name"));
                arrayList3.add(user);
            }
            query2.close();
            arrayList = arrayList3;
        }
        // The list is posted even when it is empty, so observers also receive a no-match result.
        users.postValue(arrayList);
        return Unit.INSTANCE;
    }
}
