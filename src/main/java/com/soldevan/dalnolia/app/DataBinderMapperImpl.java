/*
 * Maps layout resource ids to the binding classes that wrap inflated root views, for the data
 * binding runtime. A static table numbers 78 layouts from 1 to 78. getDataBinder looks a resource
 * id up in that table, checks that the root view's tag names the same layout, and constructs the
 * matching binding. It returns null for layouts the table lacks. getLayoutId goes the other way:
 * it turns a root tag back into a resource id by reflection over R.layout and accepts the result
 * only if the table holds it. collectDependencies supplies two library mappers to be consulted as
 * well, and the View-array overload and convertBrIdToString yield null whenever they do not throw.
 */
package com.soldevan.dalnolia.app;

import app.util.SqlStrings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActionsBinding;
import app.databinding.BottomSheetBindingImpl;
import app.databinding.BottomSheetBindingImpl2;
import app.databinding.ButtonBarBinding2;
import app.databinding.CalendarDialogBindingImpl;
import app.databinding.CancelDoneHeaderBindingImpl;
import app.databinding.CommentEditBinding;
import app.databinding.ConfirmDialogBindingImpl;
import app.databinding.ConfirmationBindingImpl;
import app.databinding.DialogButtonsBinding;
import app.databinding.DownloadReportBinding;
import app.databinding.DrawingPreviewBindingImpl;
import app.databinding.DuplicateCancelDialogBinding;
import app.databinding.DueDaysBindingImpl;
import app.databinding.EventCardBindingImpl;
import app.databinding.ExpandableFormBinding;
import app.databinding.FillOutFormBinding;
import app.databinding.FilterBinding;
import app.databinding.FilterBinding2;
import app.databinding.FilterBinding3;
import app.databinding.FormListScreenBinding;
import app.databinding.FormsListBinding;
import app.databinding.IssueCardBindingImpl;
import app.databinding.IssueCommentItemBinding;
import app.databinding.IssueCountBinding2;
import app.databinding.IssueDetailBinding;
import app.databinding.IssueDetailBinding2;
import app.databinding.IssueDetailBinding5;
import app.databinding.IssueFieldsBindingImpl;
import app.databinding.IssueListBindingImpl;
import app.databinding.IssueMetaBinding;
import app.databinding.IssueSortTabsBinding;
import app.databinding.IssueTabsBindingImpl;
import app.databinding.ItemViewBindingImpl;
import app.databinding.SimpleTitleBarBinding;
import app.databinding.NewIssueBinding;
import app.databinding.NewProjectBinding;
import app.databinding.OptionItemBinding;
import app.databinding.PdfUploadDialogBinding;
import app.databinding.PrioritySelectBinding;
import app.databinding.ProjectDetailBindingImpl;
import app.databinding.ProjectDetailsBinding;
import app.databinding.ProjectFormBinding;
import app.databinding.ProjectFormBindingImpl;
import app.databinding.ProjectHeaderBinding;
import app.databinding.ProjectItemBinding;
import app.databinding.ProjectListBinding;
import app.databinding.ProjectNameEditBinding;
import app.databinding.ProjectTemplateBinding;
import app.databinding.ProjectsBindingImpl;
import app.databinding.QuestionOptionBinding;
import app.databinding.RealTabContentBinding;
import app.databinding.ReportActionsBinding;
import app.databinding.ReportBindingImpl;
import app.databinding.ReportDetailsBinding;
import app.databinding.ReportDetailsBinding2;
import app.databinding.ReportEditorBinding;
import app.databinding.ReportFormBinding;
import app.databinding.ReportFormBinding2;
import app.databinding.ReportHeaderBindingImpl;
import app.databinding.ReportListBinding;
import app.databinding.ReportOptionsBindingImpl;
import app.databinding.ReportSortBinding;
import app.databinding.ReportSortBinding2;
import app.databinding.SelectHeaderBinding;
import app.databinding.SelectOptionBinding;
import app.databinding.SettingsBindingImpl;
import app.databinding.SignatureBinding;
import app.databinding.SignatureFillLayoutBinding;
import app.databinding.SignatureItemBindingImpl;
import app.databinding.SortByBindingImpl;
import app.databinding.SortOptionsBinding;
import app.databinding.StatusItemBinding;
import app.databinding.StatusTabsBindingImpl;
import app.databinding.TabbedPagerBinding;
import app.databinding.TaskFormBinding;
import app.databinding.TemplateListBinding;
import app.databinding.ToolbarSaveBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, and every method reads only the shared static table layoutIds.
 * Instances are therefore interchangeable, and calls can come in any order once class
 * initialisation has filled the table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout resource ids and values are local ids 1 to 78, in the order the static
     * block assigns them. A lookup of any other key returns 0, SparseIntArray's default. The
     * methods below rely on that: no local id is 0, so "greater than 0" means "a layout this
     * mapper knows".
     */
    public static final SparseIntArray layoutIds;

    static {
        // Capacity 78 matches the number of entries put below, so the array does not need to grow
        // while it is filled.
        SparseIntArray layoutArray = new SparseIntArray(78);
        // Assigned before the puts, so layoutIds and layoutArray are the same object and the puts
        // below fill the published field directly.
        layoutIds = layoutArray;
        // Local ids follow the layout names in ascending order, from 1 for activity_add_drawing to
        // 78 for status_layout. getDataBinder's case labels use these same numbers. Renumbering an
        // entry here without changing its case there would pair the layout with another layout's
        // tag check and binding class.
        layoutArray.put(R.layout.activity_add_drawing, 1);
        layoutArray.put(R.layout.activity_add_new_project, 2);
        layoutArray.put(R.layout.activity_export_form_setting, 3);
        layoutArray.put(R.layout.activity_fill_out_form_activitty, 4);
        layoutArray.put(R.layout.activity_filter_by_forms, 5);
        layoutArray.put(R.layout.activity_filter_by_templates, 6);
        layoutArray.put(R.layout.activity_filterby_issues, 7);
        layoutArray.put(R.layout.activity_form_download, 8);
        layoutArray.put(R.layout.activity_forms_details, 9);
        layoutArray.put(R.layout.activity_forms_tab, 10);
        layoutArray.put(R.layout.activity_issue_details, 11);
        layoutArray.put(R.layout.activity_issues_tab, 12);
        layoutArray.put(R.layout.activity_new_issue_details, 13);
        layoutArray.put(R.layout.activity_new_project_details, 14);
        layoutArray.put(R.layout.activity_new_report_details, 15);
        layoutArray.put(R.layout.activity_project_details, 16);
        layoutArray.put(R.layout.activity_projects_tab, 17);
        layoutArray.put(R.layout.activity_report_details, 18);
        layoutArray.put(R.layout.activity_reports_tab, 19);
        layoutArray.put(R.layout.activity_select_reports_tab, 20);
        layoutArray.put(R.layout.activity_template_details, 21);
        layoutArray.put(R.layout.activity_templates_tab, 22);
        layoutArray.put(R.layout.bottom_sheet, 23);
        layoutArray.put(R.layout.bottom_sheet_items, 24);
        layoutArray.put(R.layout.comment_row, 25);
        layoutArray.put(R.layout.common_bottom_sheet_item, 26);
        layoutArray.put(R.layout.content_scrolling, 27);
        layoutArray.put(R.layout.create_new_issue, 28);
        layoutArray.put(R.layout.drawing_preview_layout, 29);
        layoutArray.put(R.layout.edit_form_fragment, 30);
        layoutArray.put(R.layout.export_form_layout, 31);
        layoutArray.put(R.layout.fill_out_form_header, 32);
        layoutArray.put(R.layout.form_bottom_layout, 33);
        layoutArray.put(R.layout.form_header, 34);
        layoutArray.put(R.layout.fragment_add_project_info, 35);
        layoutArray.put(R.layout.fragment_addreport_info, 36);
        layoutArray.put(R.layout.fragment_fill_out_form_landing, 37);
        layoutArray.put(R.layout.fragment_forms, 38);
        layoutArray.put(R.layout.fragment_issuedetails_comment2, 39);
        layoutArray.put(R.layout.fragment_projects_2, 40);
        layoutArray.put(R.layout.fragment_reports, 41);
        layoutArray.put(R.layout.fragment_section, 42);
        layoutArray.put(R.layout.fragment_templates, 43);
        layoutArray.put(R.layout.fragment_updatereport_info, 44);
        layoutArray.put(R.layout.generic_header_layout, 45);
        layoutArray.put(R.layout.issue_edit_duplicate_bottom_sheet, 46);
        layoutArray.put(R.layout.issue_full_info_bottom_sheet, 47);
        layoutArray.put(R.layout.issue_leave_bottom_sheet, 48);
        layoutArray.put(R.layout.more_issue_info, 49);
        layoutArray.put(R.layout.new_choose_template_fragment, 50);
        layoutArray.put(R.layout.new_done_layout, 51);
        layoutArray.put(R.layout.new_over_write_status, 52);
        layoutArray.put(R.layout.only_duplicate_bottom_sheet, 53);
        layoutArray.put(R.layout.over_write_status2, 54);
        layoutArray.put(R.layout.priority_items_layout, 55);
        layoutArray.put(R.layout.priority_layout, 56);
        layoutArray.put(R.layout.project_details, 57);
        layoutArray.put(R.layout.report_details_form_row, 58);
        layoutArray.put(R.layout.report_details_form_section, 59);
        layoutArray.put(R.layout.report_details_header, 60);
        layoutArray.put(R.layout.report_details_issue_item, 61);
        layoutArray.put(R.layout.report_details_issue_section, 62);
        layoutArray.put(R.layout.report_detalis_footer, 63);
        layoutArray.put(R.layout.report_header, 64);
        layoutArray.put(R.layout.report_more_info, 65);
        layoutArray.put(R.layout.report_sort_selection_dialog, 66);
        layoutArray.put(R.layout.root_project_details, 67);
        layoutArray.put(R.layout.select_day_layout, 68);
        layoutArray.put(R.layout.select_deadline, 69);
        layoutArray.put(R.layout.select_header_layout, 70);
        layoutArray.put(R.layout.select_option_row, 71);
        layoutArray.put(R.layout.select_option_row_selected, 72);
        layoutArray.put(R.layout.select_options_layout, 73);
        layoutArray.put(R.layout.select_report_header, 74);
        layoutArray.put(R.layout.signature_fill_layout, 75);
        layoutArray.put(R.layout.signature_layout, 76);
        layoutArray.put(R.layout.signature_pad_bottom_sheet_layout, 77);
        // The last entry sets the highest local id, 78. The second group in getDataBinder covers
        // 51 to 100 but has cases only up to 78, so a new layout needs both a put here and a
        // matching case there.
        layoutArray.put(R.layout.status_layout, 78);
    }

    /**
     * Returns the mappers of two libraries, and the data binding runtime consults them alongside
     * this one. A layout id this table lacks can therefore still be resolved by one of them. A new
     * list is built on each call, sized for exactly its two entries.
     */
    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        // The fully qualified names are required because both library classes share the simple
        // name DataBinderMapperImpl with this class. Each call creates fresh instances.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Resolves one inflated root view to its binding. i2 is an R.layout id, and layoutIds
     * translates it into a local id. The root's tag must then equal "layout/<name>_0" for that
     * same layout, and the matching binding class is constructed on the view. component is never
     * read. Example: R.layout.status_layout gives local id 78, then (78 − 1) / 50 = 1 picks the
     * second group, and case 78 builds StatusItemBinding if the tag is "layout/status_layout_0".
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i2) {
        // Never reassigned. Every successful match returns directly, so this stays null and is
        // what the method returns when no case applies.
        ViewDataBinding dataBinding = null;
        // Yields 0 for any resource id outside the table, including layouts handled by the library
        // mappers from collectDependencies.
        int localizedLayoutId = layoutIds.get(i2);
        // A result of 0 skips every check, including the tag check. A tagless view of a layout
        // this mapper does not know therefore gets null rather than an exception.
        if (localizedLayoutId > 0) {
            // The tag is read once and compared by String.equals in each case. A tag object that
            // is not a String never matches and ends in the IllegalArgumentException branch.
            Object tag = view.getTag();
            if (tag != null) {
                // Internal layout ids are handled in groups of 50
                switch ((localizedLayoutId - 1) / 50) {
                    // Group 0 holds local ids 1 to 50: (1 − 1) / 50 = 0 and (50 − 1) / 50 = 0. The
                    // outer value only chooses which inner switch is searched. Each inner switch
                    // still tests the full local id.
                    case 0:
                        switch (localizedLayoutId) {
                            // Every case follows one pattern. The expected tag is the layout's
                            // file name wrapped as "layout/<name>_0"; a match constructs that
                            // layout's binding on the root view, and anything else throws. Local
                            // id 1, activity_add_drawing, yields PdfUploadDialogBinding.
                            case 1:
                                if ("layout/activity_add_drawing_0".equals(tag)) {
                                    return new PdfUploadDialogBinding(view);
                                } else {
                                    // The message is built by SqlStrings.concat from fixed text
                                    // and the received tag, so the exception shows what tag was
                                    // actually found on the view.
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_add_drawing is invalid. Received: ", tag));
                                }
                            // No case needs a break. Each branch either returns or throws, so
                            // control never passes from one case into the next within an inner
                            // switch.
                            case 2:
                                if ("layout/activity_add_new_project_0".equals(tag)) {
                                    return new RealTabContentBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_add_new_project is invalid. Received: ", tag));
                                }
                            // Bindings are constructed from the view alone. The
                            // DataBindingComponent handed to getDataBinder is not passed on to any
                            // of them.
                            case 3:
                                if ("layout/activity_export_form_setting_0".equals(tag)) {
                                    return new SettingsBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_export_form_setting is invalid. Received: ", tag));
                                }
                            case 4:
                                if ("layout/activity_fill_out_form_activitty_0".equals(tag)) {
                                    return new FillOutFormBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_fill_out_form_activitty is invalid. Received: ", tag));
                                }
                            case 5:
                                if ("layout/activity_filter_by_forms_0".equals(tag)) {
                                    return new FilterBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_filter_by_forms is invalid. Received: ", tag));
                                }
                            case 6:
                                if ("layout/activity_filter_by_templates_0".equals(tag)) {
                                    return new FilterBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_filter_by_templates is invalid. Received: ", tag));
                                }
                            // Local ids 5, 6 and 7 each get their own class: FilterBinding,
                            // FilterBinding2 and FilterBinding3. The exact tag check keeps a view
                            // inflated from one of these filter layouts from being wrapped by
                            // another one's class.
                            case 7:
                                if ("layout/activity_filterby_issues_0".equals(tag)) {
                                    return new FilterBinding3(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_filterby_issues is invalid. Received: ", tag));
                                }
                            case 8:
                                if ("layout/activity_form_download_0".equals(tag)) {
                                    return new DownloadReportBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_form_download is invalid. Received: ", tag));
                                }
                            case 9:
                                if ("layout/activity_forms_details_0".equals(tag)) {
                                    return new EventCardBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_forms_details is invalid. Received: ", tag));
                                }
                            case 10:
                                if ("layout/activity_forms_tab_0".equals(tag)) {
                                    return new IssueTabsBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_forms_tab is invalid. Received: ", tag));
                                }
                            case 11:
                                if ("layout/activity_issue_details_0".equals(tag)) {
                                    return new TabbedPagerBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_issue_details is invalid. Received: ", tag));
                                }
                            case 12:
                                if ("layout/activity_issues_tab_0".equals(tag)) {
                                    return new IssueSortTabsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_issues_tab is invalid. Received: ", tag));
                                }
                            case 13:
                                if ("layout/activity_new_issue_details_0".equals(tag)) {
                                    return new IssueDetailBinding5(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_new_issue_details is invalid. Received: ", tag));
                                }
                            case 14:
                                if ("layout/activity_new_project_details_0".equals(tag)) {
                                    return new ProjectDetailsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_new_project_details is invalid. Received: ", tag));
                                }
                            case 15:
                                if ("layout/activity_new_report_details_0".equals(tag)) {
                                    return new ReportDetailsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_new_report_details is invalid. Received: ", tag));
                                }
                            case 16:
                                if ("layout/activity_project_details_0".equals(tag)) {
                                    return new ProjectDetailBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_project_details is invalid. Received: ", tag));
                                }
                            case 17:
                                if ("layout/activity_projects_tab_0".equals(tag)) {
                                    return new ProjectsBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_projects_tab is invalid. Received: ", tag));
                                }
                            case 18:
                                if ("layout/activity_report_details_0".equals(tag)) {
                                    return new ReportOptionsBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_report_details is invalid. Received: ", tag));
                                }
                            case 19:
                                if ("layout/activity_reports_tab_0".equals(tag)) {
                                    return new ReportSortBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_reports_tab is invalid. Received: ", tag));
                                }
                            case 20:
                                if ("layout/activity_select_reports_tab_0".equals(tag)) {
                                    return new ReportSortBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_select_reports_tab is invalid. Received: ", tag));
                                }
                            case 21:
                                if ("layout/activity_template_details_0".equals(tag)) {
                                    return new ProjectTemplateBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_template_details is invalid. Received: ", tag));
                                }
                            case 22:
                                if ("layout/activity_templates_tab_0".equals(tag)) {
                                    return new SortByBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for activity_templates_tab is invalid. Received: ", tag));
                                }
                            // The comparison is exact, not a prefix test.
                            // "layout/bottom_sheet_items_0" does not match here, fails this case's
                            // check, and would throw if it arrived with local id 23. With local id
                            // 24 it reaches case 24 instead.
                            case 23:
                                if ("layout/bottom_sheet_0".equals(tag)) {
                                    return new BottomSheetBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for bottom_sheet is invalid. Received: ", tag));
                                }
                            case 24:
                                if ("layout/bottom_sheet_items_0".equals(tag)) {
                                    return new BottomSheetBindingImpl2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for bottom_sheet_items is invalid. Received: ", tag));
                                }
                            case 25:
                                if ("layout/comment_row_0".equals(tag)) {
                                    return new IssueCommentItemBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for comment_row is invalid. Received: ", tag));
                                }
                            case 26:
                                if ("layout/common_bottom_sheet_item_0".equals(tag)) {
                                    return new IssueCountBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for common_bottom_sheet_item is invalid. Received: ", tag));
                                }
                            case 27:
                                if ("layout/content_scrolling_0".equals(tag)) {
                                    return new IssueDetailBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for content_scrolling is invalid. Received: ", tag));
                                }
                            case 28:
                                if ("layout/create_new_issue_0".equals(tag)) {
                                    return new NewIssueBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for create_new_issue is invalid. Received: ", tag));
                                }
                            case 29:
                                if ("layout/drawing_preview_layout_0".equals(tag)) {
                                    return new DrawingPreviewBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for drawing_preview_layout is invalid. Received: ", tag));
                                }
                            case 30:
                                if ("layout/edit_form_fragment_0".equals(tag)) {
                                    return new ProjectFormBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for edit_form_fragment is invalid. Received: ", tag));
                                }
                            case 31:
                                if ("layout/export_form_layout_0".equals(tag)) {
                                    return new ReportFormBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for export_form_layout is invalid. Received: ", tag));
                                }
                            case 32:
                                if ("layout/fill_out_form_header_0".equals(tag)) {
                                    return new ToolbarSaveBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fill_out_form_header is invalid. Received: ", tag));
                                }
                            case 33:
                                if ("layout/form_bottom_layout_0".equals(tag)) {
                                    return new TaskFormBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for form_bottom_layout is invalid. Received: ", tag));
                                }
                            case 34:
                                if ("layout/form_header_0".equals(tag)) {
                                    return new ProjectHeaderBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for form_header is invalid. Received: ", tag));
                                }
                            case 35:
                                if ("layout/fragment_add_project_info_0".equals(tag)) {
                                    return new ProjectFormBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_add_project_info is invalid. Received: ", tag));
                                }
                            // fragment_addreport_info (36) and fragment_updatereport_info (44)
                            // build different classes, ReportBindingImpl and ReportEditorBinding.
                            // The local id alone decides which class is built.
                            case 36:
                                if ("layout/fragment_addreport_info_0".equals(tag)) {
                                    return new ReportBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_addreport_info is invalid. Received: ", tag));
                                }
                            case 37:
                                if ("layout/fragment_fill_out_form_landing_0".equals(tag)) {
                                    return new ReportFormBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_fill_out_form_landing is invalid. Received: ", tag));
                                }
                            case 38:
                                if ("layout/fragment_forms_0".equals(tag)) {
                                    return new FormListScreenBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_forms is invalid. Received: ", tag));
                                }
                            case 39:
                                if ("layout/fragment_issuedetails_comment2_0".equals(tag)) {
                                    return new CommentEditBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_issuedetails_comment2 is invalid. Received: ", tag));
                                }
                            case 40:
                                if ("layout/fragment_projects_2_0".equals(tag)) {
                                    return new ProjectListBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_projects_2 is invalid. Received: ", tag));
                                }
                            case 41:
                                if ("layout/fragment_reports_0".equals(tag)) {
                                    return new ReportListBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_reports is invalid. Received: ", tag));
                                }
                            case 42:
                                if ("layout/fragment_section_0".equals(tag)) {
                                    return new ConfirmationBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_section is invalid. Received: ", tag));
                                }
                            case 43:
                                if ("layout/fragment_templates_0".equals(tag)) {
                                    return new TemplateListBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_templates is invalid. Received: ", tag));
                                }
                            case 44:
                                if ("layout/fragment_updatereport_info_0".equals(tag)) {
                                    return new ReportEditorBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for fragment_updatereport_info is invalid. Received: ", tag));
                                }
                            case 45:
                                if ("layout/generic_header_layout_0".equals(tag)) {
                                    return new SimpleTitleBarBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for generic_header_layout is invalid. Received: ", tag));
                                }
                            case 46:
                                if ("layout/issue_edit_duplicate_bottom_sheet_0".equals(tag)) {
                                    return new ActionsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for issue_edit_duplicate_bottom_sheet is invalid. Received: ", tag));
                                }
                            case 47:
                                if ("layout/issue_full_info_bottom_sheet_0".equals(tag)) {
                                    return new IssueDetailBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for issue_full_info_bottom_sheet is invalid. Received: ", tag));
                                }
                            case 48:
                                if ("layout/issue_leave_bottom_sheet_0".equals(tag)) {
                                    return new ConfirmDialogBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for issue_leave_bottom_sheet is invalid. Received: ", tag));
                                }
                            case 49:
                                if ("layout/more_issue_info_0".equals(tag)) {
                                    return new IssueFieldsBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for more_issue_info is invalid. Received: ", tag));
                                }
                            // Id 50 is the last id of group 0, since (50 − 1) / 50 = 0, so it is
                            // found in this first inner switch. Id 51 gives (51 − 1) / 50 = 1 and
                            // is handled in the next group.
                            case 50:
                                if ("layout/new_choose_template_fragment_0".equals(tag)) {
                                    return new ExpandableFormBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for new_choose_template_fragment is invalid. Received: ", tag));
                                }
                            // Every id from 1 to 50 has a case above, so this default is not taken
                            // for any id in the table. If it were, control would continue into the
                            // case 1 inner switch, because the outer case has no break. There it
                            // would also find no case and end in the null return.
                            default:
                                break;
                        }
                    // Group 1 covers local ids 51 to 100: (51 − 1) / 50 = 1 and (78 − 1) / 50 = 1.
                    // The table stops at 78, so ids 79 to 100 have no case here.
                    case 1:
                        switch (localizedLayoutId) {
                            // Labels here are full local ids, not offsets within the group. The
                            // first case is therefore 51, not 1.
                            case 51:
                                if ("layout/new_done_layout_0".equals(tag)) {
                                    return new ButtonBarBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for new_done_layout is invalid. Received: ", tag));
                                }
                            case 52:
                                if ("layout/new_over_write_status_0".equals(tag)) {
                                    return new SelectHeaderBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for new_over_write_status is invalid. Received: ", tag));
                                }
                            case 53:
                                if ("layout/only_duplicate_bottom_sheet_0".equals(tag)) {
                                    return new DuplicateCancelDialogBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for only_duplicate_bottom_sheet is invalid. Received: ", tag));
                                }
                            case 54:
                                if ("layout/over_write_status2_0".equals(tag)) {
                                    return new StatusTabsBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for over_write_status2 is invalid. Received: ", tag));
                                }
                            case 55:
                                if ("layout/priority_items_layout_0".equals(tag)) {
                                    return new PrioritySelectBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for priority_items_layout is invalid. Received: ", tag));
                                }
                            case 56:
                                if ("layout/priority_layout_0".equals(tag)) {
                                    return new ItemViewBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for priority_layout is invalid. Received: ", tag));
                                }
                            case 57:
                                if ("layout/project_details_0".equals(tag)) {
                                    return new ProjectItemBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for project_details is invalid. Received: ", tag));
                                }
                            case 58:
                                if ("layout/report_details_form_row_0".equals(tag)) {
                                    return new ReportDetailsBinding2(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_details_form_row is invalid. Received: ", tag));
                                }
                            case 59:
                                if ("layout/report_details_form_section_0".equals(tag)) {
                                    return new FormsListBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_details_form_section is invalid. Received: ", tag));
                                }
                            case 60:
                                if ("layout/report_details_header_0".equals(tag)) {
                                    return new ReportHeaderBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_details_header is invalid. Received: ", tag));
                                }
                            case 61:
                                if ("layout/report_details_issue_item_0".equals(tag)) {
                                    return new IssueCardBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_details_issue_item is invalid. Received: ", tag));
                                }
                            case 62:
                                if ("layout/report_details_issue_section_0".equals(tag)) {
                                    return new IssueListBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_details_issue_section is invalid. Received: ", tag));
                                }
                            // The tag string must spell the layout name exactly as the R.layout
                            // field does. This case compares the whole string, and getLayoutId
                            // derives the field name from the same tag.
                            case 63:
                                if ("layout/report_detalis_footer_0".equals(tag)) {
                                    return new ReportActionsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_detalis_footer is invalid. Received: ", tag));
                                }
                            case 64:
                                if ("layout/report_header_0".equals(tag)) {
                                    return new ProjectNameEditBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_header is invalid. Received: ", tag));
                                }
                            case 65:
                                if ("layout/report_more_info_0".equals(tag)) {
                                    return new IssueMetaBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_more_info is invalid. Received: ", tag));
                                }
                            case 66:
                                if ("layout/report_sort_selection_dialog_0".equals(tag)) {
                                    return new SortOptionsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for report_sort_selection_dialog is invalid. Received: ", tag));
                                }
                            case 67:
                                if ("layout/root_project_details_0".equals(tag)) {
                                    return new NewProjectBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for root_project_details is invalid. Received: ", tag));
                                }
                            case 68:
                                if ("layout/select_day_layout_0".equals(tag)) {
                                    return new DueDaysBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_day_layout is invalid. Received: ", tag));
                                }
                            case 69:
                                if ("layout/select_deadline_0".equals(tag)) {
                                    return new CalendarDialogBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_deadline is invalid. Received: ", tag));
                                }
                            case 70:
                                if ("layout/select_header_layout_0".equals(tag)) {
                                    return new DialogButtonsBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_header_layout is invalid. Received: ", tag));
                                }
                            // select_option_row (71) and select_option_row_selected (72) share a
                            // prefix. The full tag string, including "_selected", decides which
                            // check passes.
                            case 71:
                                if ("layout/select_option_row_0".equals(tag)) {
                                    return new OptionItemBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_option_row is invalid. Received: ", tag));
                                }
                            case 72:
                                if ("layout/select_option_row_selected_0".equals(tag)) {
                                    return new QuestionOptionBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_option_row_selected is invalid. Received: ", tag));
                                }
                            case 73:
                                if ("layout/select_options_layout_0".equals(tag)) {
                                    return new SelectOptionBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_options_layout is invalid. Received: ", tag));
                                }
                            case 74:
                                if ("layout/select_report_header_0".equals(tag)) {
                                    return new CancelDoneHeaderBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for select_report_header is invalid. Received: ", tag));
                                }
                            // Local ids 75, 76 and 77 are the three signature layouts. Each gets a
                            // distinct class, and each is checked against its own full tag.
                            case 75:
                                if ("layout/signature_fill_layout_0".equals(tag)) {
                                    return new SignatureItemBindingImpl(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for signature_fill_layout is invalid. Received: ", tag));
                                }
                            case 76:
                                if ("layout/signature_layout_0".equals(tag)) {
                                    return new SignatureFillLayoutBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for signature_layout is invalid. Received: ", tag));
                                }
                            case 77:
                                if ("layout/signature_pad_bottom_sheet_layout_0".equals(tag)) {
                                    return new SignatureBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for signature_pad_bottom_sheet_layout is invalid. Received: ", tag));
                                }
                            case 78:
                                if ("layout/status_layout_0".equals(tag)) {
                                    return new StatusItemBinding(view);
                                } else {
                                    throw new IllegalArgumentException(SqlStrings.concat("The tag for status_layout is invalid. Received: ", tag));
                                }
                            // Any local id without a case ends here, and the method then returns
                            // null. With the current table, every id from 51 to 78 has a case.
                            default:
                                break;
                        }
                }
            } else {
                // Raised only for layouts in the table, before any case is tried, because a
                // missing tag cannot be matched against an expected name.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached when i2 is not in the table or when no case matches the local id. Null tells the
        // caller that this mapper does not bind the layout.
        return dataBinding;
    }

    /**
     * Overload for bindings that span several root views. It returns null on every path that does
     * not throw, so no layout gets a multi-root binding from this mapper. It still requires a tag
     * on the first view when the array is non-empty and the layout is in the table.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i2) {
        ViewDataBinding dataBinding = null;
        // The negated OR runs the tag check only when views is non-empty and layoutIds knows i2.
        // The length test comes first, so views[0] is never read from an empty array. Example: an
        // empty array with a known id returns null with no checks.
        if (!(views.length == 0 || layoutIds.get(i2) <= 0)) {
            // Only views[0] is examined. Tags on any later views in the array are not checked.
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return dataBinding;
    }

    /**
     * The layout id for a root tag of the form "layout/name_0", or 0 when the tag is not one of
     * this mapper's layouts.
     */
    @Override
    public final int getLayoutId(String tag) {
        // Rejects null and any string not shaped "layout/…_0" before any reflection happens. Tags
        // of other layout variants, such as ones ending in "_1", return 0 here.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Strips the 7-character prefix and the 2-character suffix, so "layout/status_layout_0"
        // becomes "status_layout". Inner underscores and digits stay:
        // "layout/fragment_projects_2_0" becomes "fragment_projects_2". The prefix ends in "/" and
        // the suffix starts with "_", so the two cannot overlap. The tag is thus at least 9
        // characters, and the end index is never below the start.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        try {
            // Finds the name as a public field of R.layout and reads it with a null receiver,
            // which is valid because the field is static. A name with no such field throws
            // NoSuchFieldException, which is caught below.
            int layoutId = R.layout.class.getField(name).getInt(null);
            // R.layout may contain layouts that have no entry in this table. For those the lookup
            // gives 0, and the method returns 0 as well, leaving the tag to another mapper.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Both reflection failures are reported as 0, the same result as the shape checks
            // above, so a caller never sees an exception from this method for those cases.
            return 0;
        }
    }

    /** The layouts bind no named variables, so no binding id has a name. */
    @Override
    public final String convertBrIdToString(int localId) {
        // The same null comes back for every localId, so callers must handle null for any id they
        // pass.
        return null;
    }
}
