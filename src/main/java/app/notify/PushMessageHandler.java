/*
 * Bundles several unrelated callbacks into one class. The int kind, set at construction, picks
 * which branch of each interface method runs, and target holds the object that branch casts and
 * works on. One group of methods reads push-message values from a Bundle target, resolving
 * "gcm.n." keys with a "gcm.notification." fallback and returning null for missing or malformed
 * values. Another group builds SQL for the event table and runs it through an EventTable target,
 * quoting values with sqlLiteral. The rest finish action sheets, complete or cancel tasks, pass
 * window insets on and trigger an accessibility dismiss.
 */
package app.notify;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.lifecycle.Observer;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.dalnolia.android.actionsheets.IssueCopyActionSheet;
import com.dalnolia.android.actionsheets.IssueDeleteActionSheet;
import com.dalnolia.android.actionsheets.ProjectCopyActionSheet;
import com.dalnolia.android.actionsheets.ProjectDeleteActionSheet;
import com.dalnolia.android.actionsheets.ReportCopyActionSheet;
import com.dalnolia.android.actionsheets.ReportDeleteActionSheet;
import com.dalnolia.android.actionsheets.ReportMoveActionSheet;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.ui.AnimationEndListener;

import app.database.EventTable;
import app.database.EventTypeSchema;

import app.database.DatabaseAccess;

import app.util.SqlStrings;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Multi-purpose callback whose behaviour is chosen by {@code kind}. */
public final class PushMessageHandler implements OnApplyWindowInsetsListener, AccessibilityViewCommand, Continuation, OnCompleteListener, Observer {

  /**
   * Selects the branch in finishWithResult, onComplete, then, onApplyWindowInsets and onChanged.
   * Constructors set it, and because it is public it can also be changed afterwards.
   */
  public int kind;
  /**
   * The object the active branch casts: a Bundle for the getters, EventTable or EventTypeSchema
   * for the SQL methods, or a future, task source, sheet or view for the callbacks. Kind and
   * target must agree, because no cast is checked first.
   */
  public Object target;

  /**
   * Stores kind 7 and the ComponentDiscoveryService Class object as target. No switch in this
   * class has a case 7, so every interface method takes its default branch.
   */
  public PushMessageHandler() { this(7, ComponentDiscoveryService.class); }

  /**
   * True only when the value is exactly the string "1", under either "gcm.n.e" or its legacy form
   * "gcm.notification.e". A value such as "true" gives false, and so does a missing key.
   */
  public static boolean hasEventFlag(Bundle bundle) {
    return "1".equals(bundle.getString("gcm.n.e"))
        || "1"
            .equals(
                bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
  }

  /**
   * Ignores its argument and delegates with kind 29. As a result, target becomes the shared
   * EventTypeSchema instance.
   */
  public PushMessageHandler(SqlStrings sqlStrings) { this(29); }

  /**
   * The sheet type comes from kind. Kinds 21 and 22 return 102 with resultIntent, and 23 and 24
   * return RESULT_OK with intent. Kind 25 and every other kind, including 26, go through the
   * ReportDeleteActionSheet branch. setResult comes before finish so the result is already set
   * when the sheet closes.
   */
  public final void finishWithResult() {
    // Each branch dismisses the progress indicator, sets the result and then finishes. Kinds 21
    // and 22 pass result code 102. Kind 25 casts target to ReportCopyActionSheet, so only kinds
    // outside 21–25 reach the ReportDeleteActionSheet branch.
    switch (kind) {
      case 21:
        ((IssueCopyActionSheet) target).dismissProgress();
        ((IssueCopyActionSheet) target)
            .setResult(102, ((IssueCopyActionSheet) target).resultIntent);
        ((IssueCopyActionSheet) target).finish();
        break;
      case 22:
        ((IssueDeleteActionSheet) target).dismissProgress();
        ((IssueDeleteActionSheet) target)
            .setResult(102, ((IssueDeleteActionSheet) target).resultIntent);
        ((IssueDeleteActionSheet) target).finish();
        break;
      case 23:
        ((ProjectCopyActionSheet) target).dismissProgress();
        ((ProjectCopyActionSheet) target)
            .setResult(Activity.RESULT_OK, ((ProjectCopyActionSheet) target).intent);
        ((ProjectCopyActionSheet) target).finish();
        break;
      case 24:
        ((ProjectDeleteActionSheet) target).dismissProgress();
        ((ProjectDeleteActionSheet) target)
            .setResult(Activity.RESULT_OK, ((ProjectDeleteActionSheet) target).intent);
        ((ProjectDeleteActionSheet) target).finish();
        break;
      case 25:
        ((ReportCopyActionSheet) target).dismissProgress();
        ((ReportCopyActionSheet) target)
            .setResult(Activity.RESULT_OK, ((ReportCopyActionSheet) target).launchIntent);
        ((ReportCopyActionSheet) target).finish();
        break;
      default:
        ((ReportDeleteActionSheet) target).dismissProgress();
        ((ReportDeleteActionSheet) target)
            .setResult(Activity.RESULT_OK, ((ReportDeleteActionSheet) target).launchIntent);
        ((ReportDeleteActionSheet) target).finish();
        break;
    }
  }

  /**
   * Keeps a copy, so later changes to the caller's bundle do not show through target. A null
   * bundle fails here with "data" and not later inside a getter.
   */
  public PushMessageHandler(Bundle bundle) {
    kind = 19;
    if (bundle == null) {
      throw new NullPointerException("data");
    }
    target = new Bundle(bundle);
  }

  /**
   * General constructor used by the others. It does not check whether o matches the type that
   * kind's branches cast target to.
   */
  public PushMessageHandler(int type, Object o) {
    kind = type;
    target = o;
  }

  /**
   * Keeps only "from" and the keys that start with "google.c.a.". The loop iterates the original's
   * key set while removing from the copy, so the set being iterated is never modified. Example:
   * {from, google.c.a.e, gcm.n.title} leaves {from, google.c.a.e}.
   */
  public final Bundle filterGoogleKeys() {
    Bundle bundle = new Bundle((Bundle) target);
    for (String str : ((Bundle) target).keySet()) {
      boolean isAnalyticsKey = str.startsWith("google.c.a.");
      if ((!isAnalyticsKey && !str.equals("from"))) {
        bundle.remove(str);
      }
    }
    return bundle;
  }

  public final void setTaskException(Exception e1) {
    // Completes the future with the failure, unless it is already done.
    ResolvableFuture task = (ResolvableFuture) target;
    task.setException(e1);
  }

  /**
   * Removes a leading "gcm.n." (six characters), so "gcm.n.event_time" becomes "event_time". Any
   * other string, including "gcm.notification.title", is returned unchanged.
   */
  public static String stripPrefix(String str) {
    return str.startsWith("gcm.n.") ? str.substring(6) : str;
  }

  /**
   * Alpha fades between 10 % and 60 % of the swipe; the swipe direction allows both ways (the
   * setters clamp both distances to [0, 1]).
   */
  public PushMessageHandler(SwipeDismissBehavior behavior) {
    // Configures the behavior directly and keeps no reference to it, so target stays null for this
    // kind.
    kind = 5;
    behavior.setStartAlphaSwipeDistance(0.1f);
    behavior.setEndAlphaSwipeDistance(0.6f);
    behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
  }

  /**
   * Marks every event whose <group>_pk_id column equals pkId with is_dirty 2, not the 1 the other
   * updates write. The column name is wrapped in backticks with inner backticks doubled, so group
   * "report" gives `report_pk_id`.
   */
  public final void markEventsDirty(String pkId, String group) {
    DatabaseAccess database = (EventTable) this.target;
    String column = "`" + String.valueOf(group + "_pk_id").replace("`", "``") + "`";
    database.execute("UPDATE event SET is_dirty = 2 WHERE " + column + " = " + sqlLiteral(pkId));
  }

  /**
   * Quotes the string form of any value as an SQL literal, doubling embedded single quotes: O'Neil
   * becomes 'O''Neil'. A null value becomes the text 'null', not SQL NULL.
   */
  private static String sqlLiteral(Object value) {
    return DatabaseUtils.sqlEscapeString(String.valueOf(value));
  }

  /**
   * Updates one row by pk_id. It writes the read flag as 1 or 0, the status, the current UTC time
   * from NTPTimeUpdater, and is_dirty 1. Every value except the flag goes through sqlLiteral.
   */
  public final void updateEventStatus(Event event) {
    EventTable EventTable = (EventTable) this.target;
    String UTCDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
    StringBuilder sb = new StringBuilder();
    sb.append("UPDATE event set is_read = ");
    sb.append(event.isRead ? "1" : "0");
    sb.append(", rec_status = ");
    sb.append(sqlLiteral(event.recStatus));
    sb.append(", update_date_time = ");
    sb.append(sqlLiteral(UTCDateTime));
    sb.append(", is_dirty = 1 where pk_id = ");
    sb.append(sqlLiteral(event.pkId));
    EventTable.execute(sb.toString());
  }

  /**
   * Runs the dismiss action that the view's SwipeDismissBehavior registers: the view is shifted by
   * its full width, away from the side its swipe direction starts at, made fully transparent, and
   * the behavior's listener is told. False when the behavior cannot dismiss the view.
   */
  @Override
  public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
    // The command arguments are ignored. The return value is whatever performAccessibilityAction
    // reports for ACTION_DISMISS.
    return ViewCompat.performAccessibilityAction(view, AccessibilityNodeInfoCompat.ACTION_DISMISS, null);
  }

  /**
   * Kind 15 completes the request's task source with a null result (if not already complete).
   * Every other kind cancels the future without interrupting it if it is running.
   */
  @Override
  public final void onComplete(Task task) {
    switch (this.kind) {
      case 15:
        TaskCompletionSource holder = (TaskCompletionSource) target;
        holder.trySetResult(null);
        break;
      default:
        ((ScheduledFuture) this.target).cancel(false);
        break;
    }
  }

  /**
   * Marks the event accepted, then records a follow-up event through createEvent on the same
   * table, so each acceptance writes twice.
   */
  public final void acceptEvent(Event event) {
    EventTable EventTable = (EventTable) this.target;
    // Calling getClass throws NullPointerException here when target is null, before any SQL is
    // built.
    EventTable.getClass();
    if (event != null) {
      StringBuilder str = new StringBuilder();
      // Sets is_read to 1 and rec_status to 'accepted' whatever the event currently holds, stamps
      // the UTC time and flags the row dirty.
      str.append("UPDATE event set is_read = 1, rec_status = 'accepted', update_date_time = ");
      str.append(sqlLiteral(NTPTimeUpdater.getInstance().getUTCDateTime()));
      str.append(", is_dirty = 1 where pk_id = ");
      str.append(sqlLiteral(event.pkId));
      EventTable.execute(str.toString());
      // Event type 2 (co-admin added) logs a type-15 event, any other type logs type 17. Nothing
      // happens when event is null.
      if (event.eventType == 2) {
        EventTable.createEvent(event, 15, "accepted");
      } else {
        EventTable.createEvent(event, 17, "accepted");
      }
    }
  }

  /**
   * Produces {"name": str, "parameters": {...}} with one entry per bundle key. Example: str "open"
   * and bundle {a=1} give {"name":"open","parameters":{"a":1}}. A key whose value is null is left
   * out, because JSONObject.put with null removes the mapping.
   */
  public static String buildEventJson(String str, Bundle bundle) throws JSONException {
    JSONObject jSONObject = new JSONObject();
    JSONObject jSONObject2 = new JSONObject();
    for (String str2 : bundle.keySet()) {
      jSONObject2.put(str2, bundle.get(str2));
    }
    jSONObject.put("name", str);
    jSONObject.put("parameters", jSONObject2);
    return jSONObject.toString();
  }

  /**
   * Kind 11 always yields null. For other kinds the task's result is read in this order: a task
   * not yet complete fails, then cancellation, then an IOException rethrown unchanged, then any
   * other failure wrapped in RuntimeExecutionException, and only then the result.
   */
  @Override
  public final Object then(Task task) throws IOException {
    // Kind 11 returns at once without reading the task. All other kinds read the task's result as
    // the response Bundle.
    switch (this.kind) {
      case 11:
        return null;
      default:
        // Throws NullPointerException when target is null, even though target is not used
        // otherwise.
        this.target.getClass();
        Object b = ((Task<?>) task).getResult(IOException.class);
        Bundle bundle = (Bundle) b;
        // A null result bundle counts as the service being unavailable.
        if (bundle == null) {
          throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Checks are in order: registration_id, then unregistered, then error. The first non-null
        // key decides the result. Example: an error of "RST" gives INSTANCE_ID_RESET, and
        // "TIMEOUT" gives IOException("TIMEOUT").
        String string = bundle.getString("registration_id");
        if (string != null) {
          return string;
        }
        String string2 = bundle.getString("unregistered");
        if (string2 != null) {
          return string2;
        }
        String string3 = bundle.getString("error");
        if ("RST".equals(string3)) {
          throw new IOException("INSTANCE_ID_RESET");
        }
        if (string3 != null) {
          throw new IOException(string3);
        }
        // A bundle with none of the three keys ends in the same SERVICE_NOT_AVAILABLE failure as a
        // null bundle.
        String valueOf = String.valueOf(bundle);
        StringBuilder sb = new StringBuilder(valueOf.length() + 21);
        new Throwable();
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
  }

  /**
   * Passes the bundle as the parameters of an "_ae" event with origin "clx" to the
   * AnalyticsConnector held in target.
   */
  public final void g(Bundle bundle) {
    ((AnalyticsConnector) target).logEvent("clx", "_ae", bundle);
  }

  /**
   * Marks sender_status 'deleted' for rows that match the report, the assignee and the shared-user
   * flag. The clause sender_status <> 'deleted' leaves rows that are already deleted alone, so
   * their timestamp and dirty flag do not change. sharedUser is appended as a number after a unary
   * plus, which leaves its value unchanged.
   */
  public final void markSenderDeleted(int sharedUser, String reportPkId, String assignedToId) {
    EventTable EventTable = (EventTable) this.target;
    EventTable.getClass();
    StringBuilder str = new StringBuilder();
    str.append("UPDATE event set sender_status = 'deleted', update_date_time = ");
    str.append(sqlLiteral(NTPTimeUpdater.getInstance().getUTCDateTime()));
    str.append(", is_dirty = 1 where report_pk_id = ");
    str.append(sqlLiteral(reportPkId));
    str.append(" and assigned_to_id = ");
    str.append(sqlLiteral(assignedToId));
    str.append(" and is_shared_user = + ");
    str.append(sharedUser);
    str.append(" and sender_status <> 'deleted'");
    EventTable.execute(str.toString());
  }

  /**
   * target must be a JsonDataEncoderBuilder. IOExceptions from the writer during encoding
   * propagate to the caller.
   */
  public final void writeValue(Object value, Writer writer) throws IOException {
    JsonDataEncoderBuilder arg2 = (JsonDataEncoderBuilder)this.target;
    // The built encoder writes the value with the builder's encoders and flushes at the end.
    arg2.build().encode(value, writer);
  }

  /**
   * The second argument is ignored and target stays null.
   */
  public PushMessageHandler(int type, int b1) {
    kind = type;
  }

  /**
   * Kind 0 hands the insets to the collapsing toolbar's own onApplyWindowInsets, and every other
   * kind to that of the view this listener is set on. Neither dispatches them again, so this
   * listener is not entered a second time for the same insets.
   */
  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    switch (this.kind) {
      case 0:
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)this.target;
        // Throws NullPointerException when target is null instead of dispatching.
        collapsingToolbarLayout.getClass();
        return ViewCompat.onApplyWindowInsets(collapsingToolbarLayout, insets);
      default:
        return ViewCompat.onApplyWindowInsets(view, insets);
    }
  }

  /**
   * Reads "<str>_loc_args" as a JSON array and turns each element into a string with optString.
   * Example: ["Ann",3] gives {"Ann","3"}. A missing, empty or malformed value gives null, as
   * returned by getJsonArray.
   */
  public final Object[] getLocArgs(String str) {
    JSONArray jsonArray = getJsonArray(str.concat("_loc_args"));
    if (jsonArray == null) {
      return null;
    }
    int length = jsonArray.length();
    String[] strArr = new String[length];
    for (int i = 0; i < length; i++) {
      strArr[i] = jsonArray.optString(i);
    }
    return strArr;
  }

  /**
   * Missing and empty values give null. A value that does not parse as a long, such as "12a", also
   * gives null rather than an exception.
   */
  public final Long getEventTime() {
    String stringValue = getStringValue("gcm.n.event_time");
    if (TextUtils.isEmpty(stringValue)) {
      return null;
    }
    try {
      return Long.valueOf(Long.parseLong(stringValue));
    } catch (NumberFormatException e) {
      String stripPrefix = stripPrefix("gcm.n.event_time");
      StringBuilder sb =
          new StringBuilder(String.valueOf(stripPrefix).length() + 38 + String.valueOf(stringValue).length());
      return null;
    }
  }

  /**
   * The listener is ignored. Only kind 6 is stored, and target stays null.
   */
  public PushMessageHandler(AnimationEndListener listener) {
    kind = 6;
  }

  /**
   * Boolean.parseBoolean ignores case and returns false for null. So "1", "true" and "TRUE" give
   * true, while a missing key or "yes" gives false.
   */
  public final boolean getBoolean(String str) {
    String stringValue = getStringValue(str);
    return "1".equals(stringValue) || Boolean.parseBoolean(stringValue);
  }

  /**
   * Missing or empty values give null. Non-numeric or overflowing text, such as "2147483648", is
   * caught and also gives null.
   */
  public final Integer getInteger(String str) {
    String stringValue = getStringValue(str);
    if (TextUtils.isEmpty(stringValue)) {
      return null;
    }
    try {
      return Integer.valueOf(Integer.parseInt(stringValue));
    } catch (NumberFormatException e) {
      String stripPrefix = stripPrefix(str);
      StringBuilder sb =
          new StringBuilder(String.valueOf(stripPrefix).length() + 38 + String.valueOf(stringValue).length());
      return null;
    }
  }

  /**
   * Returns the active events that user str can see through active rows of the relation table,
   * newest first. The result can be narrowed to one project, report or issue and filtered by the
   * lists in hashMap. The caller owns the returned cursor.
   */
  public final Cursor queryEvents(String str, String str2, String str3, String str4, HashMap hashMap) {
    EventTable EventTable = (EventTable) this.target;
    EventTable.getClass();
    // Each fragment ends in "and " so it can sit between other conditions. If more than one of
    // str2, str3 and str4 is non-empty, the last one wins (issue over report over project).
    // Example: str2 "p1" with str4 "i9" keeps only the issue condition.
    String str5 = "";
    if (str2 != null && !str2.isEmpty()) {
      StringBuilder str6 = new StringBuilder();
      str6.append("e.project_pk_id = ");
      str6.append(sqlLiteral(str2));
      str6.append(" and e.`group` = 'project' and ");
      str5 = str6.toString();
    }
    if (str3 != null && !str3.isEmpty()) {
      StringBuilder str7 = new StringBuilder();
      str7.append("e.report_pk_id = ");
      str7.append(sqlLiteral(str3));
      str7.append(" and e.`group` = 'report' and ");
      str5 = str7.toString();
    }
    if (str4 != null && !str4.isEmpty()) {
      StringBuilder str8 = new StringBuilder();
      str8.append("e.issue_pk_id = ");
      str8.append(sqlLiteral(str4));
      str8.append(" and e.`group` = 'issue' and ");
      str5 = str8.toString();
    }
    StringBuilder str9 = new StringBuilder();
    // The subqueries add display columns: pname, rname, iname, and the names of the by-self and
    // assigned-to users. The filters below refer to these. The clause ends with "and ", so every
    // later fragment must also end with "and ".
    str9.append("SELECT e.*, e.pk_id as _id,(select project.name from project where project.pk_id = e.project_pk_id) pname, (select report.name from report where report.pk_id = e.report_pk_id) rname, (select issue.company_name from issue where issue.pk_id = e.issue_pk_id) iname, (select user.name from user where user.pk_id = e.by_self_id) bsname, (select user.last_name from user where user.pk_id = e.by_self_id) bslastname, (select user.name from user where user.pk_id = e.assigned_to_id) atname, (select user.last_name from user where user.pk_id = e.assigned_to_id) atlastname from event e, rel_project_report_issue_user rel where e.sender_status = 'active' and ");
    str9.append(str5);
    String str10 = str9.toString();
    if (hashMap != null) {
      String str11 = "";
      // Each name is double-quoted, with inner double quotes doubled, and followed by a comma. The
      // joined text goes through SqlStrings.trimEnd before it is placed in the IN list. The flag
      // only becomes true once a value is seen, so an empty list adds no condition.
      if (hashMap.containsKey("Project Name")) {
        ArrayList<String> arrayList = (ArrayList<String>) hashMap.get("Project Name");
        Iterator<String> it = arrayList.iterator();
        String obj = str11;
        boolean z = false;
        while (it.hasNext()) {
          String str12 = it.next();
          z = true;
          StringBuilder str13 = new StringBuilder();
          str13.append(obj);
          str13.append("\"");
          str13.append(String.valueOf(str12).replace("\"", "\"\""));
          str13.append("\",");
          obj = str13.toString();
        }
        if (z) {
          String g = SqlStrings.trimEnd(obj, 1, 0);
          StringBuilder str14 = new StringBuilder();
          str14.append(str10);
          str14.append("( pname in ( ");
          str14.append(g);
          str14.append(" )) AND ");
          str10 = str14.toString();
          StringBuilder str15 = new StringBuilder();
          str15.append(str11);
          str15.append("( pname in ( ");
          str15.append(g);
          str15.append(" )) AND ");
          str11 = str15.toString();
        }
      }
      if (hashMap.containsKey("Report Name")) {
        ArrayList<String> arrayList2 = (ArrayList<String>) hashMap.get("Report Name");
        Iterator<String> it2 = arrayList2.iterator();
        String str16 = "";
        boolean z2 = false;
        while (it2.hasNext()) {
          String str17 = it2.next();
          z2 = true;
          StringBuilder str18 = new StringBuilder();
          str18.append(str16);
          str18.append("\"");
          str18.append(String.valueOf(str17).replace("\"", "\"\""));
          str18.append("\",");
          str16 = str18.toString();
        }
        if (z2) {
          String g2 = SqlStrings.trimEnd(str16, 1, 0);
          StringBuilder str19 = new StringBuilder();
          str19.append(str10);
          str19.append("( rname in ( ");
          str19.append(g2);
          str19.append(" )) AND ");
          str10 = str19.toString();
          StringBuilder str20 = new StringBuilder();
          str20.append(str11);
          str20.append("( rname in ( ");
          str20.append(g2);
          str20.append(" )) AND ");
          str11 = str20.toString();
        }
      }
      if (hashMap.containsKey("Issue Name")) {
        ArrayList<String> arrayList3 = (ArrayList<String>) hashMap.get("Issue Name");
        Iterator<String> it3 = arrayList3.iterator();
        String str21 = "";
        boolean z3 = false;
        while (it3.hasNext()) {
          String str22 = it3.next();
          z3 = true;
          StringBuilder str23 = new StringBuilder();
          str23.append(str21);
          str23.append("\"");
          str23.append(String.valueOf(str22).replace("\"", "\"\""));
          str23.append("\",");
          str21 = str23.toString();
        }
        if (z3) {
          String g3 = SqlStrings.trimEnd(str21, 1, 0);
          StringBuilder str24 = new StringBuilder();
          str24.append(str10);
          str24.append("( iname in ( ");
          str24.append(g3);
          str24.append(" )) AND ");
          str10 = str24.toString();
          StringBuilder str25 = new StringBuilder();
          str25.append(str11);
          str25.append("( iname in ( ");
          str25.append(g3);
          str25.append(" )) AND ");
          str11 = str25.toString();
        }
      }
      // Dates are single-quoted and compared with SQLite's date() of the create time, so they must
      // be written in that function's YYYY-MM-DD form to match.
      if (hashMap.containsKey("Date")) {
        ArrayList<String> arrayList4 = (ArrayList<String>) hashMap.get("Date");
        Iterator<String> it4 = arrayList4.iterator();
        String str26 = "";
        boolean z4 = false;
        while (it4.hasNext()) {
          String str27 = it4.next();
          z4 = true;
          StringBuilder str28 = new StringBuilder();
          str28.append(str26);
          str28.append("'");
          str28.append(String.valueOf(str27).replace("'", "''"));
          str28.append("',");
          str26 = str28.toString();
        }
        if (z4) {
          String g4 = SqlStrings.trimEnd(str26, 1, 0);
          StringBuilder str29 = new StringBuilder();
          str29.append(str10);
          str29.append("( date(e.create_date_time) in ( ");
          str29.append(g4);
          str29.append(" )) AND ");
          str10 = str29.toString();
          StringBuilder str30 = new StringBuilder();
          str30.append(str11);
          str30.append("( date(e.create_date_time) in ( ");
          str30.append(g4);
          str30.append(" )) AND ");
        }
      }
      // Flag, Read and Event By follow the same pattern with single-quoted values, matched against
      // is_flaged, is_read and by_self_id.
      if (hashMap.containsKey("Flag")) {
        ArrayList<String> arrayList5 = (ArrayList<String>) hashMap.get("Flag");
        Iterator<String> it5 = arrayList5.iterator();
        String str31 = "";
        boolean z5 = false;
        while (it5.hasNext()) {
          String str32 = it5.next();
          z5 = true;
          StringBuilder str33 = new StringBuilder();
          str33.append(str31);
          str33.append("'");
          str33.append(String.valueOf(str32).replace("'", "''"));
          str33.append("',");
          str31 = str33.toString();
        }
        if (z5) {
          String g5 = SqlStrings.trimEnd(str31, 1, 0);
          StringBuilder str34 = new StringBuilder();
          str34.append(str10);
          str34.append("( is_flaged in (");
          str34.append(g5);
          str34.append(" )) AND ");
          str10 = str34.toString();
        }
      }
      if (hashMap.containsKey("Read")) {
        ArrayList<String> arrayList6 = (ArrayList<String>) hashMap.get("Read");
        Iterator<String> it6 = arrayList6.iterator();
        String str35 = "";
        boolean z6 = false;
        while (it6.hasNext()) {
          String str36 = it6.next();
          z6 = true;
          StringBuilder str37 = new StringBuilder();
          str37.append(str35);
          str37.append("'");
          str37.append(String.valueOf(str36).replace("'", "''"));
          str37.append("',");
          str35 = str37.toString();
        }
        if (z6) {
          String g6 = SqlStrings.trimEnd(str35, 1, 0);
          StringBuilder str38 = new StringBuilder();
          str38.append(str10);
          str38.append("( is_read in (");
          str38.append(g6);
          str38.append(" )) AND ");
          str10 = str38.toString();
        }
      }
      if (hashMap.containsKey("Event By")) {
        ArrayList<String> arrayList7 = (ArrayList<String>) hashMap.get("Event By");
        Iterator<String> it7 = arrayList7.iterator();
        String str39 = "";
        boolean z7 = false;
        while (it7.hasNext()) {
          String str40 = it7.next();
          z7 = true;
          StringBuilder str41 = new StringBuilder();
          str41.append(str39);
          str41.append("'");
          str41.append(String.valueOf(str40).replace("'", "''"));
          str41.append("',");
          str39 = str41.toString();
        }
        if (z7) {
          String g7 = SqlStrings.trimEnd(str39, 1, 0);
          StringBuilder str42 = new StringBuilder();
          str42.append(str10);
          str42.append("( by_self_id in (");
          str42.append(g7);
          str42.append(" )) AND ");
          str10 = str42.toString();
        }
      }
    }
    StringBuilder str43 = new StringBuilder();
    str43.append(str10);
    // Joins each event to relation rows of the same group whose project, report and issue ids
    // match. Two nulls count as a match here, because plain equality is never true for NULL.
    str43.append("(e.project_pk_id = rel.project_pk_id or (e.project_pk_id is null and rel.project_pk_id is null)) and (e.report_pk_id = rel.report_pk_id or (e.report_pk_id is null and rel.report_pk_id is null)) and (e.issue_pk_id = rel.issue_pk_id or (e.issue_pk_id is null and rel.issue_pk_id is null)) and e.`group` = rel.`group` and rel.user_pk_id = ");
    str43.append(sqlLiteral(str));
    str43.append(" and rel.status = 'active' and ");
    String str44 = str43.toString();
    StringBuilder str45 = new StringBuilder();
    str45.append(str44);
    // Events of type 27 are excluded regardless of any filter.
    str45.append("e.event_type_pk_id <> 27 and ");
    String str46 = str45.toString();
    StringBuilder str47 = new StringBuilder();
    str47.append(str46);
    // "(1 = 1)" completes the trailing "and " left by the previous fragment. Events with the same
    // create time are ordered by higher event_type_pk_id first.
    str47.append("(1 = 1) order by create_date_time desc, event_type_pk_id desc");
    String str48 = str47.toString();
    System.out.println(str48);
    // All values are already inlined in the SQL, so no selection arguments are passed.
    return EventTable.query(str48, null);
  }

  public PushMessageHandler(MaterialButtonToggleGroup materialButtonToggleGroup) { this(3, materialButtonToggleGroup); }

  /**
   * A missing or empty value gives null. Text that is not a JSON array, such as "[1,2", is caught
   * and also gives null.
   */
  public final JSONArray getJsonArray(String str) {
    String stringValue = getStringValue(str);
    if (TextUtils.isEmpty(stringValue)) {
      return null;
    }
    try {
      return new JSONArray(stringValue);
    } catch (JSONException e) {
      String stripPrefix = stripPrefix(str);
      StringBuilder sb = new StringBuilder(String.valueOf(stripPrefix).length() + 50 + String.valueOf(stringValue).length());
      return null;
    }
  }

  /**
   * Expects exactly three entries: a color string for Color.parseColor, then two integers.
   * Example: ["#FF0000",100,200] gives {0xFFFF0000,100,200}. A wrong length, an unparseable color,
   * or a parsed color equal to -16777216 gives null. Non-numeric second or third entries become 0
   * through optInt.
   */
  public final int[] getLightSettings() {
    JSONArray jSONArray = getJsonArray("gcm.n.light_settings");
    int[] iArr = null;
    if (jSONArray != null) {
      iArr = new int[3];
    }
    if (iArr == null) {
      return null;
    }
    try {
      if (jSONArray.length() != 3) {
        throw new JSONException("lightSettings don't have all three fields");
      }
      int parseColor = Color.parseColor(jSONArray.optString(0));
      if (parseColor != -16777216) {
        iArr[0] = parseColor;
        iArr[1] = jSONArray.optInt(1);
        iArr[2] = jSONArray.optInt(2);
        return iArr;
      }
      throw new IllegalArgumentException("Transparent color is invalid");
    } catch (JSONException e) {
      String valueOf = String.valueOf(jSONArray);
      StringBuilder sb = new StringBuilder(valueOf.length() + 58);
      return null;
    } catch (IllegalArgumentException e2) {
      String valueOf2 = String.valueOf(jSONArray);
      String message = e2.getMessage();
      StringBuilder sb2 = new StringBuilder(valueOf2.length() + 60 + String.valueOf(message).length());
      return null;
    }
  }

  // Falls back to the legacy "gcm.notification." key when the "gcm.n." key is absent.
  public final String getStringValue(String str) {
    Bundle bundle = (Bundle) this.target;
    // The legacy "gcm.notification." key is used only when the "gcm.n." key is absent and the
    // legacy key exists. Example: with only "gcm.notification.title" = "Hi", asking for
    // "gcm.n.title" returns "Hi". getString also returns null when the stored value is not a
    // String.
    if (!bundle.containsKey(str) && str.startsWith("gcm.n.")) {
      String str2 = !str.startsWith("gcm.n.") ? str : str.replace("gcm.n.", "gcm.notification.");
      if (((Bundle) this.target).containsKey(str2)) {
        str = str2;
      }
    }
    return bundle.getString(str);
  }

  /**
   * At least two entries are required, so a missing array, an empty array or a single timing gives
   * null. Example: [0,200,100] gives {0,200,100}. Entries that are not numbers become 0 through
   * optLong.
   */
  public final long[] getVibrateTimings() {
    JSONArray jSONArray = getJsonArray("gcm.n.vibrate_timings");
    if (jSONArray == null) {
      return null;
    }
    try {
      if (jSONArray.length() <= 1) {
        throw new JSONException("vibrateTimings have invalid length");
      }
      int length = jSONArray.length();
      long[] jArr = new long[length];
      for (int i = 0; i < length; i++) {
        jArr[i] = jSONArray.optLong(i);
      }
      return jArr;
    } catch (NumberFormatException | JSONException e) {
      String valueOf = String.valueOf(jSONArray);
      StringBuilder sb = new StringBuilder(valueOf.length() + 74);
      return null;
    }
  }

  /**
   * Kind 29 uses the EventTypeSchema singleton, and every other kind the EventTable singleton.
   * Each is created the first time it is needed and shared by all later handlers.
   */
  public PushMessageHandler(int type) {
    this.kind = type;
    if (type != 29) {
      if (EventTable.instance == null) {
        EventTable.instance = new EventTable();
      }
      this.target = EventTable.instance;
    } else {
      if (EventTypeSchema.instance == null) {
        EventTypeSchema.instance = new EventTypeSchema();
      }
      this.target = EventTypeSchema.instance;
    }
  }

  /**
   * The argument is ignored. Kind 28 makes target the shared EventTable.
   */
  public PushMessageHandler(Object obj) { this(28); }

  /**
   * Inserts the event through the EventTable in target.
   */
  public final void forwardEvent(Event event) { ((EventTable) this.target).insertEvent(event); }

  /**
   * Prefers "gcm.n.link_android" and falls back to "gcm.n.link", each with the legacy-key
   * fallback. An empty value counts as absent. Uri.parse does not validate the text.
   */
  public final Uri getLink() {
    String stringValue = getStringValue("gcm.n.link_android");
    if (TextUtils.isEmpty(stringValue)) {
      stringValue = getStringValue("gcm.n.link");
    }
    if (!TextUtils.isEmpty(stringValue)) {
      return Uri.parse(stringValue);
    }
    return null;
  }

  /**
   * A literal value under key str2 wins. Otherwise "<str2>_loc_key" names a string resource in
   * package str, which is formatted with the "_loc_args" values when present. Example: key "greet"
   * with args ["Ann"] returns getString(id, "Ann"). An unknown resource name, or too few arguments
   * for the format, gives null.
   */
  public final String getLocalizedString(Resources resources, String str, String str2) {
    String stringValue = getStringValue(str2);
    if (!TextUtils.isEmpty(stringValue)) {
      return stringValue;
    }
    String valueOf = String.valueOf(str2);
    String stringValue2 = getStringValue(valueOf.concat("_loc_key"));
    if (TextUtils.isEmpty(stringValue2)) {
      return null;
    }
    // getIdentifier returns 0 when no resource with that name and type exists in the package.
    int identifier = resources.getIdentifier(stringValue2, "string", str);
    if (identifier == 0) {
      String valueOf2 = String.valueOf(stripPrefix(valueOf.concat("_loc_key")));
      StringBuilder sb = new StringBuilder(valueOf2.length() + 49 + str2.length());
      return null;
    }
    Object[] locArgs = getLocArgs(str2);
    if (locArgs == null) {
      return resources.getString(identifier);
    }
    try {
      return resources.getString(identifier, locArgs);
    } catch (MissingFormatArgumentException e) {
      String stripPrefix = stripPrefix(str2);
      String arrays = Arrays.toString(locArgs);
      StringBuilder sb2 = new StringBuilder(
          String.valueOf(stripPrefix).length() + 58 + String.valueOf(arrays).length());
      return null;
    }
  }

  @Override
  public final void onChanged(Object result) {
    // Kinds 21 to 26 ignore the Integer value and call finishWithResult, which picks the sheet
    // from kind. All other kinds cast the value to Boolean, ignore it, and refresh the dirty count
    // on the ReportMoveActionSheet's view model.
    switch (this.kind) {
      case 21:
        Integer i21 = (Integer) result;
        finishWithResult();
        break;
      case 22:
        Integer i22 = (Integer) result;
        finishWithResult();
        break;
      case 23:
        Integer i23 = (Integer) result;
        finishWithResult();
        break;
      case 24:
        Integer i24 = (Integer) result;
        finishWithResult();
        break;
      case 25:
        Integer i25 = (Integer) result;
        finishWithResult();
        break;
      case 26:
        Integer i26 = (Integer) result;
        finishWithResult();
        break;
      default:
        Boolean b = (Boolean) result;
        ((ReportMoveActionSheet)this.target).viewModel.refreshDirtyCount();
        break;
    }
  }
}
