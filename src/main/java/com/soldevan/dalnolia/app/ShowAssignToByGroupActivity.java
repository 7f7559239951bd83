/*
 * In issue-group mode, narrows the groups inherited from SelectGroupActivity to members who are
 * assigned to an active issue of the current project. Without a projectId the groups are returned
 * unchanged. Otherwise the assigned_to_id values are read from the issue table and wrapped in
 * UserData objects. Each group's children are then intersected with those objects, and groups left
 * empty are dropped.
 */
package com.soldevan.dalnolia.app;

import android.database.Cursor;
import android.text.TextUtils;

import com.dalnolia.android.data.UserData;

import kotlin.collections.MapsKt;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import app.database.DatabaseAccess;

import app.model.Section;

import app.database.IssueTable;

import kotlin.collections.CollectionsKt;
import collections.FeatureFlags;

public final class ShowAssignToByGroupActivity extends SelectGroupActivity {

    @Override
    public final boolean isIssueGroupMode() {
        return true;
    }


    @Override
    public final ArrayList filterGroups(ArrayList groups) {
        if (!TextUtils.isEmpty(this.projectId)) {
            ArrayList filterGroups = new ArrayList<>();

            DatabaseAccess database = IssueTable.getInstance();
            String projectId = this.projectId;

            ArrayList idList = new ArrayList<>();
            // Reads the assignee of every active issue in this project. The same id can appear
            // several times, once per issue.
            Cursor issueCursor = database.query(
                    "issue", new String[]{"assigned_to_id"},
                    "status = ? and project_pk_id = ?", new String[]{"active", projectId},
                    null, null
            );
            if (issueCursor != null) {
                if (issueCursor.moveToFirst() && issueCursor.getCount() > 0) {

                    do {
                        // Issues with an empty or null assignee are skipped.
                        String assignedToId = issueCursor.getString(issueCursor.getColumnIndex("assigned_to_id"));
                        if (!TextUtils.isEmpty(assignedToId)) {
                            idList.add(assignedToId);
                        }
                    } while (issueCursor.moveToNext());

                }

                issueCursor.close();
            }

            // Each id becomes a UserData holding only userId. retainAll below matches group
            // members against these objects through equals.
            ArrayList lastRecentIssues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(idList, 10));
            for (String assignedToId : (ArrayList<String>) idList) {
                UserData users = new UserData();
                users.userId = assignedToId;
                lastRecentIssues.add(users);
            }

            for (Section projectGroup : (ArrayList<Section>) groups) {
                // The LinkedHashSet drops duplicate children but keeps their order.
                Collection members = new LinkedHashSet<>(projectGroup.children);
                AbstractCollection assignees;
                // lastRecentIssues is an ArrayList, so a HashSet copy is made only when the flag
                // is on, the group has at least two members and there are more than two assignee
                // entries. Otherwise the list is searched directly.
                if (lastRecentIssues instanceof Set || members.size() < 2
                        || !(FeatureFlags.setConversionEnabled && lastRecentIssues.size() > 2)) {
                    assignees = lastRecentIssues;
                } else {
                    assignees = new HashSet<>(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(lastRecentIssues, 12)));
                    CollectionsKt.toCollection(lastRecentIssues, assignees);
                }
                // keep only the members that are assigned to an active issue of the project
                members.retainAll(assignees);
                // Children are replaced by the filtered list. For example, children [A, B, C] with
                // active assignees {B, Z} leave [B], and the group is kept. A group with no match
                // is omitted from the result.
                if ((projectGroup.children = CollectionsKt.toList(members)).size() > 0) {
                    filterGroups.add(projectGroup);
                }
            }

            return filterGroups;
        } else {
            return groups;
        }
    }
}
