/*
 * Builds one signed-in user's fixture. It signs in through TestBackend and inserts a project and a
 * report. It then runs the app's sync until two template relations exist for the report, and stops
 * the sync. Tests take an instance from signIn and read its fields, and one runs a single-value
 * SQL query.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.UUID;

import app.database.DatabaseHelper;
import app.issue.IssueUtils;
import app.report.ReportManager;

import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.SyncManager;

import stubs.Templates;

/** Set-up of the form tests: a signed-in user with a project, a report and the templates the stand-in's sync sends. */
final class FormTestData {
    final Intent next;
    final String email;
    final String userId;
    final Project project;
    final Report report;

    private FormTestData(String email) {
        this.email = email;
        next = TestBackend.signIn(email);
        userId = app.database.RoleHolder.dao.getCurrentUser().userId;
        project = new Project();
        project.name = "Harbour " + email.substring(0, email.indexOf('@'));
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        report = new Report();
        report.pkId = UUID.randomUUID().toString().toUpperCase();
        report.name = "Week 12";
        report.number = "R-12";
        // project.pkId is read only after insertProject, so that call must have filled it.
        report.location = project.pkId;
        report.author = userId;
        report.status = "active";
        report.createDateTime = "2026-12-01 08:00:00";
        report.updateDateTime = report.createDateTime;
        new ReportManager().insertReport(report, new ArrayList<>());
        // The templates come down by the app's sync: the stand-in gives the new report its templates.
        SyncManager.Companion.getInstance().start(true);
        // one returns text, so the row count is compared with the string "2".
        TestBackend.waitFor("the templates synced", () -> "2".equals(one("select count(*) from ff_rel_template_report where report_pk_id = ?", report.pkId)));
        SyncManager.Companion.getInstance().stopBlocking();
    }

    static FormTestData signIn(String email) {
        return new FormTestData(email);
    }

    String templateId(String key) {
        return Templates.templateId(project.pkId, key);
    }

    /**
     * Returns the first column of the first row as a string, or null when no row matches;
     * try-with-resources closes the cursor.
     */
    static String one(String sql, String... args) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
