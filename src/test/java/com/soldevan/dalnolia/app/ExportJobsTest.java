package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.SyncManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Sync;

/** Export and send (issue 11, jobs M1-M7), from the report's export screen as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    @After
    public void stopTheSyncLoop() {
        SyncManager.Companion.getInstance().stopBlocking();
    }

    /** A signed-in user's report with three issues made in the app's issue form, synced to the stand-in. */
    static Report reportWithThreeIssues(String email) {
        Report report = IssueJobsTest.signInWithReport(email);
        IssuesTabActivity list = IssueJobsTest.openIssueList(report);
        IssueJobsTest.createIssue(list, "Gutter");
        IssueJobsTest.createIssue(list, "Beam");
        IssueJobsTest.createIssue(list, "Stairs");
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectsTabActivity.class)).setup().get();
        TestBackend.allowPermissions(projects);
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the issues on the stand-in", () -> Sync.rows(TestBackend.get().store, email, "issue").size() == 3);
        return report;
    }

    /** The export screen as the report details' Export button opens it. */
    static ExportActivity openExport(Report report) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class);
        intent.putExtra("Report ID", report.pkId);
        return Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
    }

    static String pdfText(File file) {
        try (PDDocument document = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(document);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void downloadMakesTheReportPdfAndSavesItInDownloads() {
        Report report = reportWithThreeIssues("dana@example.org");
        ExportActivity export = openExport(report);
        assertEquals(report.name, export.reportNameView.getText().toString());
        export.downloadButton.performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(DownloadReportActivity.class.getName(), next.getComponent().getClassName());
        DownloadReportActivity download = Robolectric.buildActivity(DownloadReportActivity.class, next).setup().get();
        TestBackend.allowPermissions(download);
        TestBackend.waitFor("the report ready", () -> download.downloadButton.isEnabled());
        assertEquals(download.getString(R.string.ready), download.statusView.getText().toString());
        download.downloadButton.performClick();
        TestBackend.waitFor("the file in Downloads", () -> download.outputFile.length() > 0);
        String text = pdfText(download.outputFile);
        assertTrue(text, text.contains("Gutter") && text.contains("Beam") && text.contains("Stairs"));
    }
}
