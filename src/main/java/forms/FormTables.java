package forms;

import app.db.forms.ProjectReportTemplateFormUserTable;

/**
 * Access to the form tables for screens outside the form feature.
 */
public final class FormTables {
    private FormTables() {
    }

    /** The ff_rel_project_report_template_form_user table (form access rows per user). */
    public static ProjectReportTemplateFormUserTable getFormUserTable() {
        return ProjectReportTemplateFormUserTable.getInstance();
    }
}
