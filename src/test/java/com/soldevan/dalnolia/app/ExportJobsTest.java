/*
 * Drives the report and drawing export flows through real activities under Robolectric. Each test
 * builds a signed-in user's data, opens the export screen the way the app's own buttons do, and
 * moves from screen to screen by building the next activity from the intent the previous one
 * recorded. Pickers are answered by handing the child activity's result code and intent back to
 * the caller with receiveResult. Downloads are checked by loading the saved file with PDFBox and
 * reading its text or page size. Sends are checked through the test backend's outbox, filtered by
 * recipient with mailsTo.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;

import app.database.DatabaseHelper;
import app.ui.AddDrawingFragment;

import com.dalnolia.android.data.Project;

import com.dalnolia.android.data.Report;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.Store;
import stubs.Sync;

/** Export and send, from the report's export screen as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    /**
     * FileProvider keeps its roots in a static cache, and each test's device has its own folders;
     * Robolectric puts the public folders (Downloads) outside its external storage folder, where a
     * device has them inside.
     */
    @Before
    public void deviceFolders() throws ReflectiveOperationException {
        // Must run before any screen asks FileProvider for a URI. FileProvider rejects a file that
        // lies outside its configured roots, so a file saved to Downloads has to sit inside
        // external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // sCache is a private static field, so reflection is the only way to reach it. Clearing it
        // makes the next lookup build its roots from this test's folders instead of keeping those
        // of an earlier test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** A signed-in user's report with three issues made in the app's issue form, synced to the stand-in. */
    static Report reportWithThreeIssues(String email) {
        // Reuses the issue tests' sign-in and issue-form flow, so the issues are made as a user
        // makes them. Their three names double as the search strings in the PDF text checks.
        Report report = IssueJobsTest.signInWithReport(email);
        IssuesTabActivity list = IssueJobsTest.openIssueList(report);
        IssueJobsTest.createIssue(list, "Gutter");
        IssueJobsTest.createIssue(list, "Beam");
        IssueJobsTest.createIssue(list, "Stairs");
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectsTabActivity.class)).setup().get();
        TestBackend.allowPermissions(projects);
        // the sync loop that the projects screen starts sends the new rows
        TestBackend.waitFor("the issues on the stand-in", () -> Sync.rows(TestBackend.get().store, email, "issue").size() == 3);
        // Server rows alone are not enough: this second wait needs every local project, report and
        // issue row to have is_dirty cleared. Counts are never negative, so the sum is zero only
        // when all three are zero.
        TestBackend.waitFor("the rows marked synced", () -> IssueJobsTest.count("project", "is_dirty = 1") + IssueJobsTest.count("report", "is_dirty = 1")
                + IssueJobsTest.count("issue", "is_dirty = 1") == 0);
        return report;
    }

    /** The export screen as the report details' Export button opens it. */
    static ExportActivity openExport(Report report) {
        // The report's pkId travels under the "Report ID" extra. setup() runs create, start and
        // resume, so the screen has read the intent before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class);
        intent.putExtra("Report ID", report.pkId);
        return Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
    }

    /**
     * Returns all the text PDFBox extracts from the file. The try-with-resources closes the
     * document, and an IOException is rethrown unchecked so that callers need no throws clause.
     */
    static String pdfText(File file) {
        try (PDDocument document = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(document);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Download from the export screen: the made file as the download screen saves it in Downloads. */
    static File download(ExportActivity export) {
        // The click only records the started intent in Robolectric's shadow. The download screen
        // is then built from that same intent, so it gets the same extras.
        export.downloadButton.performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(DownloadReportActivity.class.getName(), next.getComponent().getClassName());
        DownloadReportActivity download = Robolectric.buildActivity(DownloadReportActivity.class, next).setup().get();
        TestBackend.allowPermissions(download);
        // The button stays disabled until the report is ready. The status text is compared only
        // after the wait, when it should read the ready string.
        TestBackend.waitFor("the report ready", () -> download.downloadButton.isEnabled());
        assertEquals(download.getString(R.string.ready), download.statusView.getText().toString());
        download.downloadButton.performClick();
        // A length above zero means bytes were written. An existing but empty File does not pass.
        TestBackend.waitFor("the file in Downloads", () -> download.outputFile.length() > 0);
        return download.outputFile;
    }

    @Test
    public void downloadMakesTheReportPdfAndSavesItInDownloads() {
        Report report = reportWithThreeIssues("dana@example.org");
        ExportActivity export = openExport(report);
        assertEquals(report.name, export.reportNameView.getText().toString());
        // Each of the three issue names must appear somewhere in the extracted text.
        String text = pdfText(download(export));
        assertTrue(text, text.contains("Gutter") && text.contains("Beam") && text.contains("Stairs"));
        // the front page names the report's project
        assertTrue(text, text.contains("Site dana@example.org / " + report.name));
    }

    @Test
    public void reportAndTwoIssuesPickedForTheExportAreTheOnlyOnesInTheFile() {
        // Enters through the project details' action sheet instead of openExport, so the export
        // screen starts from the project. Its project row is then not clickable.
        Report report = reportWithThreeIssues("eli@example.org");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", report.location);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        details.binding.projectDetailsInclude.actions.sheetBinding.exportItem.button.performClick();
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertFalse(export.projectLayout.isClickable());

        export.reportLayout.performClick();
        // The report picker is started for a result and gets the project's id. The wait below
        // expects exactly one report row for this project.
        Intent reportPick = shadowOf(export).getNextStartedActivityForResult().intent;
        assertEquals(report.location, reportPick.getStringExtra("project_id"));
        SelectReportTabActivity reports = Robolectric.buildActivity(SelectReportTabActivity.class, reportPick).setup().get();
        app.report.ui.ReportSelectFragment fragment = (app.report.ui.ReportSelectFragment) reports.getSupportFragmentManager().findFragmentByTag("LIST_REPORT_TAG");
        TestBackend.waitFor("the report row", () -> fragment.getListAdapter().getCount() == 1);
        android.widget.ListView rows = fragment.binding.itemList;
        // performItemClick needs a view, so the row is inflated from the adapter instead of being
        // taken from an unlaid list.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        // Robolectric does not pass results between activities on its own, so the picker's code
        // and intent are delivered to the export screen by hand.
        shadowOf(export).receiveResult(reportPick, shadowOf(reports).getResultCode(), shadowOf(reports).getResultIntent());
        assertEquals(report.name, export.reportNameView.getText().toString());

        export.sortIssuesLayout.performClick();
        Intent pick = shadowOf(export).getNextStartedActivityForResult().intent;
        assertEquals(SelectIssuesForExportActivity.class.getName(), pick.getComponent().getClassName());
        SelectIssuesForExportActivity issues = Robolectric.buildActivity(SelectIssuesForExportActivity.class, pick).setup().get();
        // Measuring and laying out the list creates its child views, which getChildAt needs. A
        // height of 3000 pixels leaves room for all three rows.
        issues.issueList.measure(0, 0);
        issues.issueList.layout(0, 0, 1000, 3000);
        // Ticks rows 0 and 1 whatever issues they hold. The loop below works out which issue was
        // left.
        for (int row = 0; row < 2; row++) {
            issues.issueList.performItemClick(issues.issueList.getChildAt(row), row, 0);
        }
        shadowOf(issues).clickMenuItem(R.id.actionDone);
        shadowOf(export).receiveResult(pick, shadowOf(issues).getResultCode(), shadowOf(issues).getResultIntent());
        assertEquals(export.getString(R.string.issue_selection_count_text, 2), export.sortTextView.getText().toString());
        // Removes the name of each picked issue, looked up by its id. For example, picking Gutter
        // and Beam leaves Stairs, and the file must then not contain Stairs.
        List<String> left = new ArrayList<>(List.of("Gutter", "Beam", "Stairs"));
        for (String id : export.selectedIssueIds) {
            left.remove(IssueJobsTest.column("issue", "company_name", id));
        }
        assertEquals(1, left.size());
        String text = pdfText(download(export));
        assertTrue(text, text.contains("Issues: 2") && !text.contains(left.get(0)));
    }

    @Test
    public void fiveHundredIssuesExportButOneMoreBlocksTheExport() {
        Report report = IssueJobsTest.signInWithReport("max@example.org");
        String user = app.database.RoleHolder.dao.getCurrentUser().userId;
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        // Inserts 501 relation rows straight into SQLite. Indices 0 to 499 are active and index
        // 500 is inactive, so exactly 500 issues count for the report.
        for (int i = 0; i <= 500; i++) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("pk_id", "REL-" + i);
            row.put("project_pk_id", report.location);
            row.put("report_pk_id", report.pkId);
            row.put("issue_pk_id", "ISSUE-" + i);
            row.put("user_pk_id", user);
            row.put("role_pk_id", 1);
            row.put("`group`", "issue");
            row.put("status", i < 500 ? "active" : "inactive");
            db.insertOrThrow("rel_project_report_issue_user", null, row);
        }
        ExportActivity export = openExport(report);
        // At exactly 500 active issues the download is still allowed, and the download screen
        // starts.
        export.downloadButton.performClick();
        assertEquals(DownloadReportActivity.class.getName(), shadowOf(export).getNextStartedActivity().getComponent().getClassName());

        // Activating row 500 makes 501 active issues. Send then starts no screen and shows the
        // limit dialog instead.
        db.execSQL("update rel_project_report_issue_user set status = 'active' where pk_id = ?", new Object[]{"REL-500"});
        export.sendButton.performClick();
        assertNull(shadowOf(export).getNextStartedActivity());
        assertEquals(export.getString(R.string.report_issues_limit_exceeded),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void letterPaperChosenInTheSettingsIsStoredAndMakesLetterPages() {
        Report report = reportWithThreeIssues("fin@example.org");
        ExportActivity export = openExport(report);
        export.settingsLayout.performClick();
        ExportSettingActivity settings = Robolectric.buildActivity(ExportSettingActivity.class,
                shadowOf(export).getNextStartedActivity()).setup().get();
        // The paper size row opens a picker for a result. Letter is tapped there, and the picker's
        // answer is delivered back before Done saves the settings.
        settings.findViewById(R.id.rlPaperSize).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(PaperSizeActivity.class.getName(), pick.getComponent().getClassName());
        PaperSizeActivity paper = Robolectric.buildActivity(PaperSizeActivity.class, pick).setup().get();
        paper.findViewById(R.id.rl_letter).performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(paper).getResultCode(), shadowOf(paper).getResultIntent());
        shadowOf(settings).clickMenuItem(R.id.actionDone);
        // The choice is stored as the paper_size setting with the value Letter.
        assertEquals("Letter", IssueJobsTest.setting("paper_size"));
        try (PDDocument document = Loader.loadPDF(download(export))) {
            // Letter is 612 points wide and A4 about 595, so a tolerance of half a point still
            // tells them apart.
            assertEquals(PDRectangle.LETTER.getWidth(), document.getPage(0).getMediaBox().getWidth(), 0.5f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void wordAndCsvOpenTheUpgradeForAFreeAccountWhilePdfIsTaken() {
        // Only signs in; the settings screen is opened directly, without a report.
        TestBackend.signIn("gil@example.org");
        ExportSettingActivity settings = Robolectric.buildActivity(ExportSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExportSettingActivity.class)).setup().get();
        settings.findViewById(R.id.rlExport).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ExportFormatActivity.class.getName(), pick.getComponent().getClassName());
        ExportFormatActivity formats = Robolectric.buildActivity(ExportFormatActivity.class, pick).setup().get();
        // Each paid format must start the upgrade screen and leave the format picker open. Only
        // PDF is then returned under EXPORT_TAG_TYPE.
        for (android.view.View paid : new android.view.View[]{formats.wordOption, formats.csvOption}) {
            paid.performClick();
            assertEquals(AccountUpgradeActivity.class.getName(), shadowOf(formats).getNextStartedActivity().getComponent().getClassName());
            assertFalse(formats.isFinishing());
        }
        formats.pdfOption.performClick();
        assertEquals("PDF", shadowOf(formats).getResultIntent().getStringExtra("EXPORT_TAG_TYPE"));
    }

    @Test
    public void sendMailsTheReportToTheTypedRecipientButNotWithoutOne() {
        Report report = reportWithThreeIssues("hal@example.org");
        ExportActivity export = openExport(report);
        export.sendButton.performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(SendReportActivity.class.getName(), next.getComponent().getClassName());
        SendReportActivity send = Robolectric.buildActivity(SendReportActivity.class, next).setup().get();
        send.edtSendReportSubject.setText("Walkdown report");
        send.edtSendReportMessage.setText("The issues of today.");
        // The first tap is made with no recipient, and it must show the prompt dialog.
        send.btnSendReport.performClick();
        assertEquals(send.getString(R.string.Please_select_a_user_or_enter_an_email),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        send.edtSendReportTo.setText("ivy@example.org");
        // With an address typed, the add-user icon moves it into the recipient list and empties
        // the field for the next tap.
        send.findViewById(R.id.imgAddUser).performClick();
        // with the field empty, the same icon picks a device contact
        Robolectric.setupContentProvider(IssueJobsTest.ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        send.findViewById(R.id.imgAddUser).performClick();
        TestBackend.allowPermissions(send);
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(SelectUserActivity.class.getName(), pick.getComponent().getClassName());
        SelectUserActivity users = Robolectric.buildActivity(SelectUserActivity.class, pick).setup().get();
        android.widget.ExpandableListAdapter contacts = users.userListView.getExpandableListAdapter();
        // The device contact is expected as the last group, and tapping its first child picks its
        // address.
        int vera = contacts.getGroupCount() - 1;
        assertEquals("Vera Site", contacts.getGroup(vera));
        contacts.getChildView(vera, 0, true, null, users.userListView).performClick();
        shadowOf(send).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // The typed address comes first and the picked contact second, in the order they were
        // added.
        assertEquals(List.of("ivy@example.org", "vera@example.org"), send.recipientList);

        send.btnSendReport.performClick();
        // One mail per recipient is expected, so each address is checked on its own.
        TestBackend.waitFor("the mails", () -> mailsTo("ivy@example.org").size() == 1 && mailsTo("vera@example.org").size() == 1);
        Store.Mail mail = mailsTo("ivy@example.org").get(0);
        assertEquals("Walkdown report", mail.subject);
        // The body starts with the typed message and names an attachment made of Report_ and the
        // report's pkId.
        assertTrue(mail.body, mail.body.startsWith("The issues of today.") && mail.body.contains("Attachment: Report_" + report.pkId));
        TestBackend.waitFor("the sent message", () -> dialogText().contains(send.getString(R.string.Report_sent_successfully)));
    }

    /** The texts of the dialog on top, as the user reads them. */
    static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is closed. Waits on
        // its text then keep waiting instead of throwing.
        return dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    /**
     * Keeps the outbox mails whose to field equals the address exactly (case-sensitive), in outbox
     * order.
     */
    static List<Store.Mail> mailsTo(String to) {
        List<Store.Mail> mails = new ArrayList<>();
        for (Store.Mail mail : TestBackend.get().store.outbox()) {
            if (mail.to.equals(to)) {
                mails.add(mail);
            }
        }
        return mails;
    }

    /** A two-page PDF imported in the app's drawings screen as "Site Plan"; the first page's row once synced down. */
    static String importedDrawing(String email) {
        Project project = DrawingJobsTest.signedInWithProject(email, "Harbour Wall");
        // Imports a generated two-page PDF through the add-drawing tab. The name and number are
        // typed before the edit action saves it.
        AddDrawingFragment add = DrawingJobsTest.addTabWithPicked(project, DrawingJobsTest.makePdf("site-plan.pdf", 2));
        add.binding.etName.setText("Site Plan");
        add.binding.etNumber.setText("S-1");
        DrawingJobsTest.tapMenu(add.requireActivity(), R.id.actionEdit);
        // Waits for both page rows of the drawing, one per page, to be stored with is_dirty 0 for
        // this project.
        TestBackend.waitFor("the synced pages", () -> DrawingJobsTest.count("select count(*) from pdf_drawing"
                + " where name = 'Site Plan' and project_pk_id = ? and is_dirty = 0", project.pkId) == 2);
        // Returns the pk_id of the page with the lowest page_number, which is the first page.
        return DatabaseUtils.stringForQuery(DatabaseHelper.getInstance().getDatabase(),
                "select pk_id from pdf_drawing where name = 'Site Plan' order by page_number limit 1", null);
    }

    /** The drawing's export screen as the drawing details' Export tile opens it. */
    static ExportPDFDrawingActivity openDrawingExport(String drawingId) {
        // The drawing id goes under DRAWING_ID, and the lnExport tile starts the export screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrawingDetailsActivity.class);
        open.putExtra("DRAWING_ID", drawingId);
        DrawingDetailsActivity details = Robolectric.buildActivity(DrawingDetailsActivity.class, open).setup().get();
        details.findViewById(R.id.lnExport).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ExportPDFDrawingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ExportPDFDrawingActivity.class, next).setup().get();
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void drawingDownloadSavesTheStandInsPdfInDownloads() {
        ExportPDFDrawingActivity export = openDrawingExport(importedDrawing("joy@example.org"));
        export.findViewById(R.id.btnDownload).performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(DownloadPdfDrawingActivity.class.getName(), next.getComponent().getClassName());
        DownloadPdfDrawingActivity download = Robolectric.buildActivity(DownloadPdfDrawingActivity.class, next).setup().get();
        TestBackend.waitFor("the drawing ready", () -> download.downloadButton.isEnabled());
        download.downloadButton.performClick();
        // Here permissions are granted after the tap, while the report download grants them before
        // its wait.
        TestBackend.allowPermissions(download);
        TestBackend.waitFor("the drawing in Downloads", () -> download.reportFile.length() > 0);
        // The file name joins PDFDrawing_, the project name, an underscore and the drawing name.
        assertEquals("PDFDrawing_Harbour Wall_Site Plan.pdf", download.reportFile.getName());
        try (PDDocument document = Loader.loadPDF(download.reportFile)) {
            assertEquals(2, document.getNumberOfPages());
            String text = new PDFTextStripper().getText(document);
            // The text proves the second page of the imported two-page PDF was kept.
            assertTrue(text, text.contains("Site Plan S-1 page 2"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void drawingSendMailsItToTheRecipients() {
        ExportPDFDrawingActivity export = openDrawingExport(importedDrawing("kit@example.org"));
        export.findViewById(R.id.btnSend).performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(SendPdfDrawingActivity.class.getName(), next.getComponent().getClassName());
        SendPdfDrawingActivity send = Robolectric.buildActivity(SendPdfDrawingActivity.class, next).setup().get();
        send.emailInput.setText("lou@example.org");
        // The icon moves the typed address into the recipients before the subject and message are
        // typed.
        send.findViewById(R.id.imgAddUser).performClick();
        send.subjectInput.setText("Marked-up plan");
        send.messageInput.setText("Pins as agreed.");
        send.findViewById(R.id.btnSendReport).performClick();
        TestBackend.waitFor("the mail", () -> mailsTo("lou@example.org").size() == 1);
        Store.Mail mail = mailsTo("lou@example.org").get(0);
        assertEquals("Marked-up plan", mail.subject);
        // The attachment is named with the Drawing_ prefix, and the typed message opens the body.
        assertTrue(mail.body, mail.body.startsWith("Pins as agreed.") && mail.body.contains("Attachment: Drawing_"));
        TestBackend.waitFor("the sent message", () -> dialogText().contains(send.getString(R.string.drawing_sent_successfully)));
    }
}
