/*
 * Shows the details screen of one report. onCreate inflates the main layout and a separate
 * more-info view, fills in the project name, attaches click handlers, sets up two horizontal lists
 * (issues and forms) and shows or hides the editing buttons according to canEdit. onResume reloads
 * the data each time the screen comes to the front: the report's name, number, dates and author,
 * up to five newest issues and five newest forms, and separate totals for issues and forms. The
 * report and project ids are computed lazily and shared by the setup, the queries and
 * openAddReportScreen, which passes them on to AddReportActivity. Both bindings are assigned in
 * onCreate and read in onResume, so onCreate must run first.
 */
package com.soldevan.dalnolia.app.report;

import app.util.SqlStrings;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.media.DataCache;

import app.binding.SingleLayoutAdapter;
import app.media.ThumbnailCache;
import kotlin.collections.CollectionsKt;
import com.soldevan.dalnolia.app.AddReportActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import app.database.ConstantsHolder;
import app.database.IssueTable;
import app.database.RoleHolder;
import app.database.DatabaseAccess;
import app.databinding.IssueMetaBaseBinding;
import app.databinding.MultiSectionBaseBinding;
import issues.navigation.DataType;
import decoration.ItemSpacingDecoration;
import app.report.ui.ReportDetailsClickListener;
import app.report.ui.ReportDetailsProvider;
import app.data.FormDao;
import app.report.FormItem;
import app.freeform.model.FfForm;
import kotlin.jvm.internal.Intrinsics;
import app.report.MediaTypes;
import session.SessionManager;
import app.util.StringUtil;
import app.ui.BaseToolbarActivity;
import app.ui.DependencyFactory;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * All screen state lives in the two bindings and the lazy values below; each lazy value is
 * computed at most once per activity instance and then reused.
 */
public final class ReportDetailsActivity extends BaseToolbarActivity {
  /**
   * Starting value of the issue total in onResume; the label shows it unchanged when the count
   * query returns no row.
   */
  public static final int DEFAULT_VALUE = 0;

  /**
   * Root binding for activity_new_report_details, assigned in onCreate. Every read re-checks it
   * and throws UninitializedPropertyAccessException while it is still null, so nothing that
   * touches it may run before onCreate.
   */
  public MultiSectionBaseBinding binding;

  /**
   * Binding for the report_more_info view, inflated in onCreate; onResume writes the report
   * number, created and revision dates and the author's name into it.
   */
  public IssueMetaBaseBinding moreInfoBinding;

  /**
   * Report id, produced on first access by a ReportDetailsProvider given this activity and
   * selector 4; read through getReportId by every query and by openAddReportScreen.
   */
  public final kotlin.Lazy reportId = kotlin.LazyKt.lazy(new ReportDetailsProvider(this, 4));

  /**
   * Project id, produced the same way with selector 3; read through getProjectId.
   */
  public final kotlin.Lazy projectId = kotlin.LazyKt.lazy(new ReportDetailsProvider(this, 3));

  /**
   * Produced with selector 1 and cast to Boolean in onCreate, where it decides which of edit,
   * export and delete stay available.
   */
  public final kotlin.Lazy canEdit = kotlin.LazyKt.lazy(new ReportDetailsProvider(this, 1));

  /**
   * Current user from DependencyFactory.userDataThird; its userId is bound into both count queries
   * and into the forms list query.
   */
  public final kotlin.Lazy currentUser = kotlin.LazyKt.lazy(DependencyFactory.userDataThird);

  /**
   * Adapter of the horizontal issues list (selector 2); onCreate attaches it and onResume submits
   * the loaded Issue rows to it.
   */
  public final kotlin.Lazy issueAdapter = kotlin.LazyKt.lazy(new ReportDetailsProvider(this, 2));

  /**
   * Adapter of the horizontal forms list (selector 0); onResume submits FormItem rows to it.
   */
  public final kotlin.Lazy formAdapter = kotlin.LazyKt.lazy(new ReportDetailsProvider(this, 0));

  public ReportDetailsActivity() {
    new LinkedHashMap<>();
  }

  /**
   * Starts AddReportActivity for this report: the report id goes under SEND_REPORT_ID, the project
   * id under SEND_PROJECT_ID, and the list RoleHolder.dao returns for the report id under
   * COMMON_INTENT_DATA. No result is awaited; because onResume reloads everything, changes made
   * there appear when the user comes back.
   */
  public final void openAddReportScreen() {
    Intent intent = new Intent(this, AddReportActivity.class);
    intent.putExtra("SEND_REPORT_ID", getReportId());
    intent.putExtra("SEND_PROJECT_ID", getProjectId());
    intent.putParcelableArrayListExtra("COMMON_INTENT_DATA", RoleHolder.dao.getCommonIntentData(getReportId()));
    this.startActivity(intent);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_report_details);
    // checkNotNullExpressionValue throws a NullPointerException if setContentView returned null,
    // so the cast below never receives null.
    Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(this, R.l\u2026ivity_new_report_details)");
    this.binding = (MultiSectionBaseBinding) contentBinding;
    LayoutInflater layoutInflater = this.getLayoutInflater();
    MultiSectionBaseBinding localBinding = this.binding;
    // This guard, repeated before each use of binding, always passes after the assignment above;
    // the throw is reached only if binding were still null.
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The footer container serves only as the parent for layout parameters; attachToRoot is false,
    // so the more-info view is not added to that container here.
    ViewDataBinding moreInfo = DataBindingUtil.inflate(layoutInflater, R.layout.report_more_info, localBinding.footerSection.container, false);
    Intrinsics.checkNotNullExpressionValue(moreInfo, "inflate(layoutInflater,R\u2026lsHeader.container,false)");
    this.moreInfoBinding = (IssueMetaBaseBinding) moreInfo;
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    TextView projectNameView = localBinding.footerSection.projectName;
    String currentProjectId = this.getProjectId();
    // The project name is looked up once through ConstantsHolder.helper for the lazy project id;
    // onResume does not refresh it.
    projectNameView.setText(ConstantsHolder.helper.getProjectName(currentProjectId));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // Each ReportDetailsClickListener gets this activity and its own selector: 0 project, 2 date,
    // 3 more info, 4 and 5 issues, 6 and 7 forms, 8 share, 9 print, 10 edit, 1 export.
    localBinding.footerSection.projectButton.setOnClickListener(new ReportDetailsClickListener(this, 0));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    localBinding.footerSection.dateButton.setOnClickListener(new ReportDetailsClickListener(this, 2));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    localBinding.footerSection.moreInfoButton.setOnClickListener(new ReportDetailsClickListener(this, 3));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    RecyclerView section = localBinding.contentSection.issuesList;
    // Orientation 0 is LinearLayoutManager.HORIZONTAL and reverse layout is off, so issue cards
    // run sideways from the start edge.
    LinearLayoutManager issuesLayoutManager = new LinearLayoutManager(this, 0, false);
    section.setLayoutManager(issuesLayoutManager);
    // Issue cards get spacing value 24; the forms list below uses 32.
    ItemSpacingDecoration decoration = new ItemSpacingDecoration(24);
    section.addItemDecoration(decoration);
    // Reading the lazy value creates the issue adapter here, so it already exists when onResume
    // submits a list to it.
    section.setAdapter((SingleLayoutAdapter) this.issueAdapter.getValue());
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // Both the empty view and the add button get handlers; which of the empty view or the list is
    // visible is decided in onResume from the loaded rows.
    localBinding.contentSection.issuesEmptyView.setOnClickListener(new ReportDetailsClickListener(this, 4));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    localBinding.contentSection.addIssueButton.setOnClickListener(new ReportDetailsClickListener(this, 5));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The forms list gets the same horizontal setup as the issues list, with the forms adapter and
    // spacing 32.
    RecyclerView recyclerView = localBinding.headerSection.formsList;
    LinearLayoutManager formsLayoutManager = new LinearLayoutManager(this, 0, false);
    recyclerView.setLayoutManager(formsLayoutManager);
    recyclerView.setAdapter((SingleLayoutAdapter) this.formAdapter.getValue());
    ItemSpacingDecoration formsDecoration = new ItemSpacingDecoration(32);
    recyclerView.addItemDecoration(formsDecoration);
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    localBinding.headerSection.addFormButton.setOnClickListener(new ReportDetailsClickListener(this, 6));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    localBinding.headerSection.formsEmptyView.setOnClickListener(new ReportDetailsClickListener(this, 7));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // Share and print get their handlers whatever canEdit says; only edit, export and delete
    // depend on it.
    localBinding.actionSection.shareButton.setOnClickListener(new ReportDetailsClickListener(this, 8));
    localBinding = this.binding;
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    localBinding.actionSection.printButton.setOnClickListener(new ReportDetailsClickListener(this, 9));
    // When editing is not allowed, edit, export and delete are removed from the layout
    // (View.GONE). When it is allowed, edit is made visible and edit and export
    // get their handlers.
    boolean editable = (Boolean) this.canEdit.getValue();
    if (!editable) {
      localBinding = this.binding;
      if (localBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      localBinding.footerSection.editButton.setVisibility(View.GONE);
      localBinding = this.binding;
      if (localBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      localBinding.actionSection.exportButton.setVisibility(View.GONE);
      localBinding = this.binding;
      if (localBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      localBinding.actionSection.deleteButton.setVisibility(View.GONE);
    } else {
      localBinding = this.binding;
      if (localBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      localBinding.footerSection.editButton.setVisibility(View.VISIBLE);
      localBinding = this.binding;
      if (localBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      localBinding.footerSection.editButton.setOnClickListener(new ReportDetailsClickListener(this, 10));
      localBinding = this.binding;
      if (localBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      localBinding.actionSection.exportButton.setOnClickListener(new ReportDetailsClickListener(this, 1));
    }
  }

  @Override
  public final void onResume() {
    // Runs on first display and on every return to this screen, so the header fields, both lists,
    // both empty views and both totals are rebuilt from the database each time.
    super.onResume();
    Report report = MediaTypes.dataTypes.getReport(this.getReportId());
    // The report must exist: if getReport returns null this throws a NullPointerException and
    // nothing below runs.
    Intrinsics.checkNotNullExpressionValue(report, "report");
    MultiSectionBaseBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    binding.footerSection.reportName.setText(report.name);
    IssueMetaBaseBinding moreInfo = this.moreInfoBinding;
    if (moreInfo == null) {
      Intrinsics.throwUninitializedPropertyAccessException("reportMoreInfoBinding");
      throw null;
    }
    // The reportType view shows the report's number field.
    moreInfo.reportType.setText(report.number);
    moreInfo = this.moreInfoBinding;
    if (moreInfo == null) {
      Intrinsics.throwUninitializedPropertyAccessException("reportMoreInfoBinding");
      throw null;
    }
    // AppUtils.formatDate turns the stored create and update timestamps into the text of the
    // created and revision rows.
    String dateText = AppUtils.formatDate(report.createDateTime);
    moreInfo.createdDate.setText(dateText);
    moreInfo = this.moreInfoBinding;
    if (moreInfo == null) {
      Intrinsics.throwUninitializedPropertyAccessException("reportMoreInfoBinding");
      throw null;
    }
    dateText = AppUtils.formatDate(report.updateDateTime);
    moreInfo.revisionDate.setText(dateText);
    moreInfo = this.moreInfoBinding;
    if (moreInfo == null) {
      Intrinsics.throwUninitializedPropertyAccessException("reportMoreInfoBinding");
      throw null;
    }
    SessionManager.getInstance();
    String author = report.author;
    DataCache userCache = ThumbnailCache.getInstance();
    // The author's UserData is taken first from the b result of ThumbnailCache for
    // DataType.UserData; only when that is null is it loaded through RoleHolder.dao.getUserById.
    // Form creators and submitters below use the same two steps.
    UserData userData = (UserData) userCache.b(DataType.UserData, author);
    if (userData == null) {
      userData = RoleHolder.dao.getUserById(author);
    }
    String authorName = null;
    if (userData != null) {
      authorName = userData.getFullName();
    }
    // A user that is not found, or one whose full name is null, leaves the created-by text empty
    // rather than null.
    if (authorName == null) {
      authorName = "";
    }
    moreInfo.createdBy.setText(authorName);
    DatabaseAccess database = IssueTable.getInstance();
    String currentReportId = this.getReportId();
    // Loads at most five issues of this report, newest create_date_time first; the report id is
    // bound as an argument, not written into the SQL text.
    Cursor cursor = database.executeQuery("SELECT * from issue WHERE report_pk_id= ? Order by create_date_time DESC limit 5", new String[] { currentReportId });
    ArrayList<Issue> issues = new ArrayList<>();
    while (cursor.moveToNext()) {
      Issue issue = new Issue();
      // pk_id is upper-cased as it is copied, so a stored 'ab12' becomes 'AB12'.
      issue.pkId = cursor.getString(cursor.getColumnIndex("pk_id")).toUpperCase();
      // Each field is read from the column named in its own statement, with the column index
      // looked up again for every row.
      issue.title = cursor.getString(cursor.getColumnIndex("name"));
      issue.category = cursor.getString(cursor.getColumnIndex("company_name"));
      issue.subcategory = cursor.getString(cursor.getColumnIndex("description"));
      issue.location = cursor.getString(cursor.getColumnIndex("location"));
      issue.priority = cursor.getString(cursor.getColumnIndex("priority"));
      issue.address = cursor.getString(cursor.getColumnIndex("decision_descr"));
      issue.reportedBy = cursor.getString(cursor.getColumnIndex("deadline"));
      issue.reporterName = cursor.getString(cursor.getColumnIndex("reference_text"));
      issue.createdDate = cursor.getString(cursor.getColumnIndex("create_date_time"));
      issue.updatedDate = cursor.getString(cursor.getColumnIndex("rfid_tagid"));
      issue.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
      issue.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
      issue.photoPath = cursor.getString(cursor.getColumnIndex("omniclass_no"));
      issue.videoPath = cursor.getString(cursor.getColumnIndex("cuneco"));
      issue.distance = cursor.getDouble(cursor.getColumnIndex("est_cost"));
      issue.tag = cursor.getString(cursor.getColumnIndex("war_info"));
      issue.note = cursor.getString(cursor.getColumnIndex("deadline_reached"));
      issue.reportPkId = cursor.getString(cursor.getColumnIndex("report_pk_id"));
      issue.comment = cursor.getString(cursor.getColumnIndex("project_pk_id"));
      issue.identifiedBy = cursor.getString(cursor.getColumnIndex("identifier_id"));
      issue.fixedBy = cursor.getString(cursor.getColumnIndex("assigned_to_id"));
      issue.notes = cursor.getString(cursor.getColumnIndex("status"));
      issue.issueId = cursor.getInt(cursor.getColumnIndex("issue_id"));
      issue.count = cursor.getInt(cursor.getColumnIndex("id_number"));
      issue.issueStatus = cursor.getString(cursor.getColumnIndex("issue_status"));
      issue.assignmentStatus = cursor.getString(cursor.getColumnIndex("assigned_status"));
      issue.fixStatus = cursor.getString(cursor.getColumnIndex("fix_status"));
      issue.approvalStatus = cursor.getString(cursor.getColumnIndex("approval_status"));
      issue.approvedBy = cursor.getString(cursor.getColumnIndex("approve_rejected_by"));
      issue.assignee = cursor.getString(cursor.getColumnIndex("assigned_by"));
      issue.issueNumber = cursor.getString(cursor.getColumnIndex("deadline_notified_at"));
      // isNew is the inverse of is_dirty: a stored 0 gives true, any other value such as 1 gives
      // false.
      boolean isClean = true;
      if (cursor.getInt(cursor.getColumnIndex("is_dirty")) != 0) {
        isClean = false;
      }
      issue.isNew = isClean;
      issue.assignedDate = cursor.getString(cursor.getColumnIndex("create_date_time"));
      issue.dismissedBy = cursor.getString(cursor.getColumnIndex("update_date_time"));
      issues.add(issue);
    }
    // The cursor is closed once every row has been copied into the list, before the list goes to
    // the adapter.
    cursor.close();
    ((SingleLayoutAdapter) this.issueAdapter.getValue()).submitList(issues);
    // The empty view depends only on the list just loaded: visible when it has no rows, gone
    // otherwise.
    if (issues.isEmpty()) {
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding.contentSection.issuesEmptyView.setVisibility(View.VISIBLE);
    } else {
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding.contentSection.issuesEmptyView.setVisibility(View.GONE);
    }
    database = IssueTable.getInstance();
    String countProjectId = this.getProjectId();
    String countReportId = this.getReportId();
    String userId = ((UserData) this.currentUser.getValue()).userId;
    // Counts active issues linked through active rel_project_report_issue_user rows of group
    // 'issue'. Each filter has the form (? is '' or column = ?), so an empty id turns that filter
    // off: with a report id of '' every report matches, while with 'R1' only links whose
    // report_pk_id is 'R1' count.
    String countSql = "SELECT COUNT(*) FROM issue left join issue_tags on issue.pk_id = issue_tags.issue_pk_id, report,project,user,rel_project_report_issue_user WHERE  issue.status = 'active' and ( ? is '' or rel_project_report_issue_user.user_pk_id = ? ) and  ( ? is '' or rel_project_report_issue_user.report_pk_id = ? ) and  ( ? is '' or rel_project_report_issue_user.project_pk_id = ? ) and  rel_project_report_issue_user.`group` = 'issue' and  rel_project_report_issue_user.status = 'active' and  issue.pk_id = rel_project_report_issue_user.issue_pk_id AND  issue.report_pk_id=report.pk_id AND  issue.project_pk_id=project.pk_id AND  issue.identifier_id=user.pk_id";
    // The six arguments match the three filters in order (user, report, project), each id given
    // twice: once for the empty test and once for the comparison.
    String[] countArgs = new String[] {
        String.valueOf(userId), String.valueOf(userId),
        String.valueOf(countReportId), String.valueOf(countReportId),
        String.valueOf(countProjectId), String.valueOf(countProjectId) };
    cursor = database.executeQuery(countSql, countArgs);
    // COUNT(*) gives one row and the loop keeps the last value read. The total comes from its own
    // joins and filters with no limit, so it can differ from the up to five issues listed.
    int issueCount = DEFAULT_VALUE;
    while (cursor.moveToNext()) {
      issueCount = cursor.getInt(0);
    }
    cursor.close();
    binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The issues_with_count string formats the total into the section label.
    binding.contentSection.issuesCountText.setText(this.getString(R.string.issues_with_count, Integer.valueOf(issueCount)));
    FormDao formDao = FormDao.getInstance();
    userId = ((UserData) this.currentUser.getValue()).userId;
    String formReportId = this.getReportId();
    ArrayList<FfForm> forms = new ArrayList<>();
    // TextUtils.isEmpty(null) is true, so the project and template conditions always come out as
    // empty strings and only the report condition can add a filter.
    String projectCondition = !TextUtils.isEmpty(null) ? "ff_rel_project_report_template_form_user.project_pk_id = 'null' AND " : "";
    // The report filter and its placeholder are added only for a non-empty report id; the argument
    // array below must then carry that id as its second value.
    String reportCondition = !TextUtils.isEmpty(formReportId) ? "ff_rel_project_report_template_form_user.report_pk_id = ? AND " : "";
    String templateCondition = !TextUtils.isEmpty(null) ? "ff_rel_project_report_template_form_user.template_pk_id = 'null' AND " : "";
    // SqlStrings assembles the query from the select and join text, the single user placeholder,
    // the optional filters and a tail that orders by update_date_time case-insensitively, newest
    // first, and keeps five rows.
    String formsSql = SqlStrings.combine(SqlStrings.concat("SELECT ff_form.*, ff_form.pk_id as _id, user.name uname, user.last_name lastname, project.name as pname,  report.name as rname,ff_rel_project_report_template_form_user.role_pk_id role, ff_rel_project_report_template_form_user.by_self_assigned_to bsat  FROM user, project,report ,ff_rel_project_report_template_form_user,ff_form WHERE ff_rel_project_report_template_form_user.status = 'active' AND  ff_rel_project_report_template_form_user.user_pk_id = ",
        "?",
        " AND ff_rel_project_report_template_form_user.form_pk_id = ff_form.pk_id AND ff_rel_project_report_template_form_user.`group` = 'form' AND ff_rel_project_report_template_form_user.project_pk_id = project.pk_id AND ff_rel_project_report_template_form_user.report_pk_id = report.pk_id AND ",
        projectCondition, reportCondition), templateCondition,
        "ff_rel_project_report_template_form_user.status = 'active' AND user.pk_id = ff_form.created_by AND (1 = 1) ORDER BY update_date_time COLLATE NOCASE desc LIMIT 5");
    // The argument count must match the placeholders: one value (the user) without the report
    // filter, two (user, then report) with it.
    String[] formsArgs = reportCondition.isEmpty()
        ? new String[] { String.valueOf(userId) }
        : new String[] { String.valueOf(userId), formReportId };
    Cursor formCursor = null;
    try {
      // Rows are read from FormDao's database directly; an exception stops reading, is printed
      // below, and the forms already read are still shown.
      formCursor = formDao.getDatabase().rawQuery(formsSql, formsArgs);
      while (formCursor.moveToNext()) {
        String pkId = formCursor.getString(formCursor.getColumnIndex("pk_id"));
        String templatePkId = formCursor.getString(formCursor.getColumnIndex("template_pk_id"));
        String projectPkId = formCursor.getString(formCursor.getColumnIndex("project_pk_id"));
        String reportPkId = formCursor.getString(formCursor.getColumnIndex("report_pk_id"));
        String name = formCursor.getString(formCursor.getColumnIndex("name"));
        String assignedTo = formCursor.getString(formCursor.getColumnIndex("assigned_to"));
        String assignedBy = formCursor.getString(formCursor.getColumnIndex("assigned_by"));
        String submittedBy = formCursor.getString(formCursor.getColumnIndex("submitted_by"));
        String createdBy = formCursor.getString(formCursor.getColumnIndex("created_by"));
        String updatedBy = formCursor.getString(formCursor.getColumnIndex("updated_by"));
        String status = formCursor.getString(formCursor.getColumnIndex("status"));
        String dueDate = formCursor.getString(formCursor.getColumnIndex("due_date"));
        // The integer flag columns are boxed to Integer for the FfForm constructor.
        Integer signatureRequired = formCursor.getInt(formCursor.getColumnIndex("signature_required"));
        Integer isSigned = formCursor.getInt(formCursor.getColumnIndex("is_signed"));
        String createDateTime = formCursor.getString(formCursor.getColumnIndex("create_date_time"));
        String updateDateTime = formCursor.getString(formCursor.getColumnIndex("update_date_time"));
        Integer isDirty = formCursor.getInt(formCursor.getColumnIndex("is_dirty"));
        // The constructor arguments follow the order of the column reads above; keep both in step
        // when a column is added.
        FfForm ffForm = new FfForm(pkId, templatePkId, projectPkId, reportPkId, name, assignedTo, assignedBy, submittedBy, createdBy, updatedBy, status, dueDate, signatureRequired, isSigned, createDateTime, updateDateTime, isDirty);
        // extraValue carries submit_date_time; it is read back below as the submit date.
        ffForm.extraValue = formCursor.getString(formCursor.getColumnIndex("submit_date_time"));
        forms.add(ffForm);
      }
      formCursor.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (formCursor != null) {
      formCursor.getCount();
    }
    // The initial capacity is the number of forms, because forms is a collection.
    ArrayList<FormItem> formItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(forms, 10));
    for (FfForm ffForm : forms) {
      String formPkId = ffForm.pkId;
      String formName = ffForm.name;
      if (formName == null) {
        formName = "";
      }
      DatabaseAccess reportDb = MediaTypes.dataTypes.reportStore.helper;
      // Each form's report name is looked up by its own reportPkId and only among active reports;
      // a null cursor or no matching row gives an empty name.
      Cursor reportCursor = reportDb.executeQuery("select name from report where pk_id = ? and status = 'active'", new String[] { String.valueOf(ffForm.reportPkId) });
      String reportName;
      if (reportCursor != null) {
        if (reportCursor.getCount() > 0 && reportCursor.moveToFirst()) {
          reportName = reportCursor.getString(reportCursor.getColumnIndex("name"));
        } else {
          reportName = "";
        }
        reportCursor.close();
      } else {
        reportName = "";
      }
      Intrinsics.checkNotNullExpressionValue(reportName, "getInstance().getReportN\u2026ByReportId(it.reportPkId)");
      SessionManager.getInstance();
      String createdBy = ffForm.createdBy;
      // Creator lookup uses the same two steps as the report author; a missing user or full name
      // gives an empty string.
      UserData creator = (UserData) ThumbnailCache.getInstance().b(DataType.UserData, createdBy);
      if (creator == null) {
        creator = RoleHolder.dao.getUserById(createdBy);
      }
      String creatorName;
      if (creator != null) {
        creatorName = creator.getFullName();
      } else {
        creatorName = null;
      }
      if (creatorName == null) {
        creatorName = "";
      }
      String createdDate = AppUtils.formatDate(ffForm.createDateTime);
      Intrinsics.checkNotNullExpressionValue(createdDate, "getDateFromDateTime(it.createDateTime)");
      String submittedBy = ffForm.submittedBy;
      String submitterName;
      // A submitter is looked up only for a non-null, non-blank id other than the text 'null';
      // otherwise submitterName stays null, unlike creatorName, which falls back to an empty
      // string.
      if (submittedBy != null && !StringUtil.isBlank(submittedBy) && !Intrinsics.areEqual(submittedBy, "null")) {
        SessionManager.getInstance();
        UserData submitter = (UserData) ThumbnailCache.getInstance().b(DataType.UserData, submittedBy);
        if (submitter == null) {
          submitter = RoleHolder.dao.getUserById(submittedBy);
        }
        if (submitter != null) {
          submitterName = submitter.getFullName();
        } else {
          submitterName = null;
        }
      } else {
        submitterName = null;
      }
      String submitDate = ffForm.extraValue;
      // The submit date applies the same three tests to extraValue: for example 'null' or a blank
      // string gives '', while a stored timestamp is passed through AppUtils.formatDate.
      String submitDateText = submitDate != null && !StringUtil.isBlank(submitDate) && !Intrinsics.areEqual(ffForm.extraValue, "null") ? AppUtils.formatDate(ffForm.extraValue) : "";
      // updateDateTime goes into the item as stored, without formatting.
      String updateDateTime = ffForm.updateDateTime;
      formItems.add(new FormItem(formPkId, formName, reportName, creatorName, createdDate, submitterName, submitDateText, updateDateTime));
    }
    ((SingleLayoutAdapter) this.formAdapter.getValue()).submitList(formItems);
    // The forms empty view follows the same rule as the issues one: visible only when no form
    // items were built.
    if (formItems.isEmpty()) {
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding.headerSection.formsEmptyView.setVisibility(View.VISIBLE);
    } else {
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding.headerSection.formsEmptyView.setVisibility(View.GONE);
    }
    FormDao countFormDao = FormDao.getInstance();
    String countUserId = ((UserData) this.currentUser.getValue()).userId;
    String countFormReportId = this.getReportId();
    String countProjectCondition = !TextUtils.isEmpty(null) ? "ff_rel_project_report_template_form_user.project_pk_id = 'null' AND " : "";
    String countReportCondition = !TextUtils.isEmpty(countFormReportId) ? "ff_rel_project_report_template_form_user.report_pk_id = ? AND " : "";
    String countTemplateCondition = !TextUtils.isEmpty(null) ? "ff_rel_project_report_template_form_user.template_pk_id = 'null' AND " : "";
    // Counts with the same joins and filters as the list query but without its ordering and
    // five-row limit, so the total can be larger than the number of forms shown.
    String formCountSql = SqlStrings.combine(SqlStrings.concat("SELECT COUNT(*) FROM user, project,report ,ff_rel_project_report_template_form_user,ff_form WHERE ff_rel_project_report_template_form_user.status = 'active' AND  ff_rel_project_report_template_form_user.user_pk_id = ",
        "?",
        " AND ff_rel_project_report_template_form_user.form_pk_id = ff_form.pk_id AND ff_rel_project_report_template_form_user.`group` = 'form' AND ff_rel_project_report_template_form_user.project_pk_id = project.pk_id AND ff_rel_project_report_template_form_user.report_pk_id = report.pk_id AND ",
        countProjectCondition, countReportCondition), countTemplateCondition,
        "ff_rel_project_report_template_form_user.status = 'active' AND user.pk_id = ff_form.created_by ");
    // Same argument rule as for the list query: the user always, the report id only when the
    // report filter was added.
    String[] formCountArgs = countReportCondition.isEmpty()
        ? new String[] { String.valueOf(countUserId) }
        : new String[] { String.valueOf(countUserId), countFormReportId };
    // Stays 0 when the query fails or returns no row, so the label then shows a total of 0.
    int formCount = 0;
    Cursor formCountCursor = null;
    try {
      formCountCursor = countFormDao.getDatabase().rawQuery(formCountSql, formCountArgs);
      while (formCountCursor.moveToNext()) {
        formCount = formCountCursor.getInt(0);
      }
      formCountCursor.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (formCountCursor != null) {
      formCountCursor.getCount();
    }
    binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The forms_with_count string formats the total into the forms section label.
    binding.headerSection.formsCountText.setText(this.getString(R.string.forms_with_count, Integer.valueOf(formCount)));
  }

  /**
   * Unwraps the lazy project id; the cast expects the provider to return a String.
   */
  public final String getProjectId() {
    return (String) this.projectId.getValue();
  }

  /**
   * Unwraps the lazy report id; the cast expects the provider to return a String.
   */
  public final String getReportId() {
    return (String) this.reportId.getValue();
  }
}
