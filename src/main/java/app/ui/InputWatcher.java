/*
 * One TextWatcher shared by several search and input fields, where kind picks both the owner's
 * type and the callback that does the work. Kinds 0, 2 and 5 act in afterTextChanged, as does any
 * kind from 10 upward or below 0, which goes to ShareUsersFragment.bindProject; kinds 1 and 6 to 9
 * act in onTextChanged, and beforeTextChanged never changes anything. The owner is cast per kind
 * without checks, so the pairing given to the constructor must match.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.soldevan.dalnolia.app.IssueCommentEditActivity;
import com.soldevan.dalnolia.app.SelectGroupActivity;
import com.soldevan.dalnolia.app.SelectProjectsActivity;
import com.soldevan.dalnolia.app.SelectUserActivity;
import com.dalnolia.android.data.UserData;

import app.binding.BindingAdapters;
import app.database.RoleHolder;
import app.fetch.ClearRecordTask;
import app.fetch.IntentViewModel;
import app.inject.ColorBlender;
import app.model.Section;
import app.ui.list.GroupedUserAdapter;
import app.ui.list.SelectUserAdapter;
import app.ui.list.UserRow;

import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class InputWatcher implements TextWatcher {
    public final int kind;
    /**
     * Held as Object because the owner differs per kind, for example CreateIssueBaseActivity for
     * 0, DrawingsFragment for 1 and SelectUserActivity for 9.
     */
    public final Object owner;

    public InputWatcher(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editable, "editable");
                final CreateIssueBaseActivity createIssueBaseActivity = (CreateIssueBaseActivity) this.owner;
                final IntentViewModel issueViewModel = createIssueBaseActivity.getIssueViewModel();
                final String string = editable.toString();
                Objects.requireNonNull(issueViewModel);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string, "queryString");
                // Only one search job is kept on the view model: the previous one is cancelled
                // before a new ClearRecordTask is launched in the view model's scope, so fast
                // typing leaves just the latest query's task running.
                final Job job = issueViewModel.job;
                if (job != null) {
                    ColorBlender.cancel(job);
                }
                // Storing the new job is what lets the next edit cancel it.
                issueViewModel.job = ColorBlender.launch$default(BindingAdapters.getViewModelScope(issueViewModel), null, new ClearRecordTask(issueViewModel, string, null), 3);
                return;
            }
            case 1:
                break;
            case 2: {
                Objects.toString(editable);
                // An Enter key press arrives as a newline, which is stripped instead of kept, and
                // then the keyboard is hidden and focus dropped. setText re-enters this watcher,
                // but the replaced text has no newline, so the second pass does nothing.
                if (editable.toString().contains("\n")) {
                    final IssueCommentEditActivity issueCommentEditActivity = (IssueCommentEditActivity) this.owner;
                    issueCommentEditActivity.commentInput.setText(editable.toString().replace("\n", ""));
                    ((InputMethodManager) issueCommentEditActivity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(issueCommentEditActivity.getCurrentFocus().getWindowToken(), 0);
                    issueCommentEditActivity.commentInput.clearFocus();
                }
                break;
            }
            case 3: {
                Objects.toString(editable);
                return;
            }
            case 5: {
                final SelectGroupActivity selectGroupActivity = (SelectGroupActivity) this.owner;
                final GroupedUserAdapter groupAdapter = selectGroupActivity.groupAdapter;
                final String text = editable.toString();
                final ArrayList groups = groupAdapter.groups;
                // groups is the shown list and allGroups the full one; clearing groups and
                // rebuilding from allGroups each time means a shorter query can bring back users
                // that an earlier query removed.
                groups.clear();
                final boolean empty = TextUtils.isEmpty(text);
                final ArrayList allGroups = groupAdapter.allGroups;
                if (empty) {
                    groups.addAll(allGroups);
                } else {
                    // Keeps only the users whose id or name starts with the query
                    final String query = text.toLowerCase(Locale.US);
                    // Both sides are lowercased with Locale.US, so with query "jo" a user whose id
                    // is "JO12" matches, while one whose name contains "jo" only after its first
                    // letters does not.
                    final int groupCount = allGroups.size();
                    for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                        final String key = ((Section) allGroups.get(groupIndex)).key;
                        final String title = ((Section) allGroups.get(groupIndex)).title;
                        final int userCount = ((Section) allGroups.get(groupIndex)).children.size();
                        final ArrayList matches = new ArrayList<>();
                        for (int userIndex = 0; userIndex < userCount; userIndex++) {
                            final UserData data = (UserData) ((Section) allGroups.get(groupIndex)).children.get(userIndex);
                            final String userId = data.userId;
                            final Locale locale = Locale.US;
                            final String lowerId = userId.toLowerCase(locale);
                            final String lowerName = data.getFullName().toLowerCase(locale);
                            if (lowerId.startsWith(query) || lowerName.startsWith(query)) {
                                matches.add((UserData) ((Section) allGroups.get(groupIndex)).children.get(userIndex));
                            }
                        }
                        // Sections with no matching users are dropped; kept ones are new Section
                        // objects reusing the key and title, so allGroups is never modified.
                        if (matches.size() > 0) {
                            groups.add(new Section(key, title, matches));
                        }
                    }
                }
                groupAdapter.notifyDataSetChanged();
                final int shownCount = selectGroupActivity.groupAdapter.groups.size();
                // Expanding runs after notifyDataSetChanged and uses the refreshed group count, so
                // every section left in the list is opened to show its matches.
                for (int i = 0; i < shownCount; i++) {
                    selectGroupActivity.groupList.expandGroup(i);
                }
            }
            // Kind 5 falls through to here and returns.
            case 4:
                return;
            // These kinds do their work in onTextChanged instead.
            case 6:
            case 7:
            case 8:
            case 9:
                return;
            // Any kind not listed, 10 or above or negative, passes the whole text to
            // ShareUsersFragment.bindProject.
            default: {
                ((ShareUsersFragment) this.owner).bindProject(editable.toString());
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                return;
            case 2: {
                Objects.toString(charSequence);
                return;
            }
            case 3: {
                Objects.toString(charSequence);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                return;
            case 1: {
                System.out.println(charSequence);
                final DrawingsFragment drawingsFragment = (DrawingsFragment) this.owner;
                // The search text is stored on the fragment before loadDrawings runs, so the
                // drawings reload on every keystroke using the new text.
                drawingsFragment.searchText = charSequence.toString();
                drawingsFragment.loadDrawings();
                return;
            }
            case 4:
                System.out.println(charSequence);
                return;
            // Kinds 6, 7 and 8 follow one pattern for three screens: store the query on the owner,
            // then reload projects for the current user sorted by "create_date_time" with that
            // owner's filter map.
            case 6: {
                final SelectProjectFragment2 selectProjectFragment2 = (SelectProjectFragment2) this.owner;
                selectProjectFragment2.searchQuery = charSequence.toString();
                final String userId = RoleHolder.dao.getCurrentUser().userId;
                final HashMap filterMap = selectProjectFragment2.filterMap;
                selectProjectFragment2.loadProjects(userId, "create_date_time", selectProjectFragment2.searchQuery, filterMap);
                return;
            }
            case 7: {
                final SelectProjectFragment selectProjectFragment = (SelectProjectFragment) this.owner;
                selectProjectFragment.searchBy = charSequence.toString();
                final String userId = RoleHolder.dao.getCurrentUser().userId;
                final HashMap filterMap = selectProjectFragment.filterMap;
                selectProjectFragment.loadProjects(userId, "create_date_time", selectProjectFragment.searchBy, filterMap);
                return;
            }
            case 8: {
                final SelectProjectsActivity selectProjectsActivity = (SelectProjectsActivity) this.owner;
                selectProjectsActivity.searchText = charSequence.toString();
                final String userId = RoleHolder.dao.getCurrentUser().userId;
                final HashMap filterCriteria = selectProjectsActivity.filterCriteria;
                selectProjectsActivity.loadProjects(userId, "create_date_time", selectProjectsActivity.searchText, filterCriteria);
                return;
            }
            case 9: {
                final SelectUserActivity selectUserActivity = (SelectUserActivity) this.owner;
                final SelectUserAdapter userAdapter = selectUserActivity.userAdapter;
                // Reads the field itself rather than the callback's charSequence, and lowercases
                // with the default locale, unlike kind 5's Locale.US.
                final String text = selectUserActivity.searchField.getText().toString();
                final String query = text.toLowerCase();
                final int length = query.length();
                // Row type 121 belongs to the first user list, 122 to the second;
                // state 123 marks a shown row, 124 a hidden one
                final UserRow[] rows = userAdapter.rows;
                final ArrayList secondaryUsers = userAdapter.allUsers;
                final ArrayList primaryUsers = userAdapter.currentUsers;
                // An empty query shows every row, resets both visible counts to the full list
                // sizes and sets lastPosition to 0.
                if (length == 0) {
                    for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                        rows[rowIndex].state = 123;
                    }
                    userAdapter.currentUserCount = primaryUsers.size();
                    userAdapter.allUserCount = secondaryUsers.size();
                    userAdapter.lastPosition = 0;
                } else if (query.length() >= userAdapter.lastPosition) {
                    // For the n-th user, the inner scan walks the rows from the start to the n-th
                    // row of kind 121; with row kinds 121, 122, 121 and userIndex 1, it counts the
                    // 121 at index 0, skips the 122 at index 1 and stops at index 2. Rows must
                    // therefore list each kind's users in the same order as their lists.
                    for (int userIndex = 0; userIndex < primaryUsers.size(); userIndex++) {
                        int rowIndex = 0;
                        int matchCount = 0;
                        UserRow row;
                        while (true) {
                            if (rowIndex >= rows.length) {
                                row = null;
                                break;
                            }
                            row = rows[rowIndex];
                            if (row.kind == 121) {
                                if (matchCount == userIndex) {
                                    break;
                                }
                                matchCount++;
                            }
                            rowIndex++;
                        }
                        // Matching is a substring test on the lowercased full name, unlike kind
                        // 5's prefix test; the count changes only when a row's state flips, so
                        // currentUserCount stays equal to the number of shown 121 rows.
                        if (row.state == 123 && ((UserData) primaryUsers.get(userIndex)).getFullName().toLowerCase().indexOf(query) < 0) {
                            row.state = 124;
                            userAdapter.currentUserCount--;
                        } else if (row.state == 124 && ((UserData) primaryUsers.get(userIndex)).getFullName().toLowerCase().indexOf(query) >= 0) {
                            row.state = 123;
                            userAdapter.currentUserCount++;
                        }
                    }
                    // The same pass for the second list, using rows of kind 122 and allUserCount.
                    for (int userIndex = 0; userIndex < secondaryUsers.size(); userIndex++) {
                        int rowIndex = 0;
                        int matchCount = 0;
                        UserRow row;
                        while (true) {
                            if (rowIndex >= rows.length) {
                                row = null;
                                break;
                            }
                            row = rows[rowIndex];
                            if (row.kind == 122) {
                                if (matchCount == userIndex) {
                                    break;
                                }
                                matchCount++;
                            }
                            rowIndex++;
                        }
                        if (row.state == 123 && ((UserData) secondaryUsers.get(userIndex)).getFullName().toLowerCase().indexOf(query) < 0) {
                            row.state = 124;
                            userAdapter.allUserCount--;
                        } else if (row.state == 124 && ((UserData) secondaryUsers.get(userIndex)).getFullName().toLowerCase().indexOf(query) >= 0) {
                            row.state = 123;
                            userAdapter.allUserCount++;
                        }
                    }
                    // Saved so the next edit can tell whether the query grew or shrank.
                    userAdapter.lastPosition = query.length();
                } else {
                    for (int userIndex = 0; userIndex < primaryUsers.size(); userIndex++) {
                        int rowIndex = 0;
                        int matchCount = 0;
                        UserRow row;
                        while (true) {
                            if (rowIndex >= rows.length) {
                                row = null;
                                break;
                            }
                            row = rows[rowIndex];
                            if (row.kind == 121) {
                                if (matchCount == userIndex) {
                                    break;
                                }
                                matchCount++;
                            }
                            rowIndex++;
                        }
                        if (row.state == 124 && ((UserData) primaryUsers.get(userIndex)).getFullName().toLowerCase().indexOf(query) >= 0) {
                            row.state = 123;
                            userAdapter.currentUserCount++;
                        }
                    }
                    for (int userIndex = 0; userIndex < secondaryUsers.size(); userIndex++) {
                        int rowIndex = 0;
                        int matchCount = 0;
                        UserRow row;
                        while (true) {
                            if (rowIndex >= rows.length) {
                                row = null;
                                break;
                            }
                            row = rows[rowIndex];
                            if (row.kind == 122) {
                                if (matchCount == userIndex) {
                                    break;
                                }
                                matchCount++;
                            }
                            rowIndex++;
                        }
                        if (row.state == 124 && ((UserData) secondaryUsers.get(userIndex)).getFullName().toLowerCase().indexOf(query) >= 0) {
                            row.state = 123;
                            userAdapter.allUserCount++;
                        }
                    }
                    userAdapter.lastPosition = query.length();
                }
                // The adapter's total is the shown rows of both lists plus headers and footers;
                // for example, 3 shown current users, 5 shown others, 2 headers and 0 footers give
                // 10.
                userAdapter.groupCount = userAdapter.currentUserCount + userAdapter.allUserCount + userAdapter.headerCount + userAdapter.footerCount;
                userAdapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
