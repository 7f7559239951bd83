/*
 * Drives the forms feature through its screens under Robolectric. Forms are made from templates on
 * the new-form screen, filled out section by section, submitted, synced, exported, sent, and
 * managed from the forms and templates lists. The static helpers chain into one another:
 * createForm runs openCreateForm, pickTemplate and submitNewForm; submittedForm adds filling and
 * submitting; openExport goes through openDetails and openForms. Each screen is built from the
 * intent its predecessor recorded, and picker answers are delivered with receiveResult. Checks
 * read the local database through FormTestData.one, the list adapters' cursors, and the test
 * backend's store and outbox.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.dalnolia.formfeature.form.ui.createform.CreateFormActivity;
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalnolia.android.synchronizer.SyncManager;
import com.dalnolia.formfeature.form.ui.exportform.DownloadFormActivity;
import com.dalnolia.formfeature.form.ui.exportform.ExportFormActivity;
import com.dalnolia.formfeature.form.ui.exportform.ExportFormSettingActivity;
import com.dalnolia.formfeature.form.ui.exportform.SendFormActivity;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;

import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.form.ui.FormsFragment;
import app.templates.TemplatesFragment;

import com.dalnolia.formfeature.form.ui.selecttemplate.SelectMultipleTemplateActivity;
import com.dalnolia.formfeature.form.ui.selecttemplate.SelectTemplateActivity;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import com.dalnolia.formfeature.form.ui.copyforrm.FormCopyActionSheet;
import com.dalnolia.formfeature.form.ui.deleteform.FormDeleteActionSheet;

import com.dalnolia.formfeature.form.ui.listevent.FormEventListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.robolectric.shadows.ShadowDialog;

import com.dalnolia.formfeature.form.ui.editform.EditFormActivity;

import issueform.IssueFormFragment;
import android.view.ViewGroup;


import app.ui.DeadlineDialogFragment;

import filloutform.listeners.SectionFragment;
import formtemplate.ChooseTemplateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under RobolectricTestRunner, so activities, fragments, dialogs and the main looper all run
 * in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    /** The Forms tab "+" opens the new-form screen, its templates loaded. */
    static CreateFormActivity openCreateForm(FormTestData data) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FormsTabActivity.class);
        open.putExtra("PROJECT_ID", data.project.pkId);
        FormsTabActivity forms = Robolectric.buildActivity(FormsTabActivity.class, open).setup().get();
        // Selecting tab index 1 of the forms screen is what starts the new-form screen, recorded
        // as the next started activity.
        forms.getBinding().tabLayout.getTabAt(1).select();
        Intent create = shadowOf(forms).getNextStartedActivity();
        assertEquals(CreateFormActivity.class.getName(), create.getComponent().getClassName());

        CreateFormActivity activity = Robolectric.buildActivity(CreateFormActivity.class, create).setup().get();
        // templateAdapter stays null until the templates are loaded, so the wait covers both null
        // and an empty adapter.
        TestBackend.waitFor("the templates", () -> chooser(activity).templateAdapter != null && chooser(activity).templateAdapter.getGroupCount() > 0);
        return activity;
    }

    static ChooseTemplateFragment chooser(CreateFormActivity activity) {
        // The chooser is found by the tag ADD_FORM_TAG, and the result is null if the activity has
        // not added that fragment.
        return (ChooseTemplateFragment) activity.getSupportFragmentManager().findFragmentByTag("ADD_FORM_TAG");
    }

    /** Up to the new form: Forms tab "+", the template picked in its report group, Submit. */
    static Intent createForm(FormTestData data, String templateName) {
        CreateFormActivity activity = openCreateForm(data);
        pickTemplate(chooser(activity), templateName);
        return submitNewForm(activity);
    }

    /** Taps the template's row in its report group. */
    static void pickTemplate(ChooseTemplateFragment chooser, String templateName) {
        ExpandableListView list = chooser.getBinding().expList;
        int child = -1;
        // Scans group 0 only. If several children match, the last one wins; with no match, child
        // stays -1 and is passed on as it is.
        for (int c = 0; c < chooser.templateAdapter.getChildrenCount(0); c++) {
            if (templateName.equals(((app.model.Template) chooser.templateAdapter.getChild(0, c)).templateName)) {
                child = c;
            }
        }
        // The flat position comes from the packed child position. With group 0 expanded, its
        // header is at 0 and its first child at 1.
        list.performItemClick(chooser.templateAdapter.getChildView(0, child, false, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
    }

    /** Submit on the new-form screen; returns the intent of the fill-out screen it opens. */
    static Intent submitNewForm(CreateFormActivity activity) {
        chooser(activity).getBinding().formBottomLayout.submitButton.performClick();
        // peekNextStartedActivity looks without taking the intent, so the following
        // getNextStartedActivity still gets the fill-out intent.
        TestBackend.waitFor("the new form", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent fill = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillOutFormActivity.class.getName(), fill.getComponent().getClassName());
        return fill;
    }

    /**
     * A tap on the assignee field's end icon opens the people picker (contacts allowed); the
     * device contact Vera is ticked there and the picker's answer returns to the caller.
     */
    static void pickAssignee(android.app.Activity caller, android.widget.EditText assignTo) {
        // The READ_CONTACTS grant and the contacts provider are set up before the tap, so the
        // picker can list device contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(IssueJobsTest.ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        // Empties both started-activity queues so that the next intent read belongs to this tap.
        // The body is empty because each call in the condition removes one entry.
        while (shadowOf(caller).getNextStartedActivityForResult() != null || shadowOf(caller).getNextStartedActivity() != null) {
            // screens started before this tap
        }
        // An ACTION_UP whose x is getRight(), the field's right edge, hits the end icon. The y
        // value is 1.
        assignTo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, assignTo.getRight(), 1, 0));
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Robolectric also records an activity started for a result in the plain started queue.
        // This takes that entry too, so later reads of the plain queue see only newer screens.
        shadowOf(caller).getNextStartedActivity();
        assertEquals(SelectGroupForIssueActivity.class.getName(), pick.getComponent().getClassName());
        IssueJobsTest.pickDeviceContact(caller, pick);
        // The picker's answer writes the picked contact's address into the assignee field.
        assertEquals("vera@example.org", assignTo.getText().toString());
    }

    @Test
    public void createFormFromATemplateCopiesItsSectionsAndOpensIt() {
        FormTestData data = FormTestData.signIn("ann@example.org");
        CreateFormActivity create = openCreateForm(data);
        pickTemplate(chooser(create), "Site safety check");
        pickAssignee(create, chooser(create).getBinding().formBottomLayout.assignTo);
        Intent fill = submitNewForm(create);
        // The fill-out intent carries the new form's id under FORM_ID.
        String formId = fill.getStringExtra("FORM_ID");
        assertNotNull(formId);
        assertEquals("vera@example.org", FormTestData.one("select assigned_to from ff_form where pk_id = ?", formId));
        assertEquals("Site safety check", FormTestData.one("select name from ff_form where pk_id = ?", formId));
        // The form keeps the id of the site-check template it was made from.
        assertEquals(data.templateId("site-check"), FormTestData.one("select template_pk_id from ff_form where pk_id = ?", formId));
        // The copy is checked by counts: the site-check template gives the new form two sections
        // and four questions. FormTestData.one returns the counts as strings.
        assertEquals("2", FormTestData.one("select count(*) from ff_form_section where form_pk_id = ?", formId));
        assertEquals("4", FormTestData.one("select count(*) from ff_form_section_question where form_pk_id = ?", formId));
    }

    /** Opens the form to fill out and waits for its first section. */
    static FillOutFormActivity openFillOut(Intent fill) {
        FillOutFormActivity activity = Robolectric.buildActivity(FillOutFormActivity.class, fill).setup().get();
        // setup() can return before the section fragment is attached, so the wait is for it to be
        // found.
        TestBackend.waitFor("the first section", () -> section(activity) != null);
        return activity;
    }

    static SectionFragment section(FillOutFormActivity activity) {
        // The section shown is the fragment in the realtabcontent container.
        return (SectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** The answer field of the n-th question of the section shown. */
    static EditText answer(FillOutFormActivity activity, int n) {
        // The questions are the root layout's children in order. n counts from zero and must be
        // below the child count.
        LinearLayout root = section(activity).getView().findViewById(R.id.root);
        return root.getChildAt(n).findViewById(R.id.edt_answer);
    }

    @Test
    public void fillOutAndSubmitStoresTheAnswersAndMarksTheFormSubmitted() {
        FormTestData data = FormTestData.signIn("bo@example.org");
        Intent fill = createForm(data, "Site safety check");
        String formId = fill.getStringExtra("FORM_ID");
        FillOutFormActivity activity = openFillOut(fill);
        // The page text shows the current section over the section count, so the site check reads
        // 1 / 2.
        assertEquals("1 / 2", activity.getBinding().formPageText.getText().toString());
        answer(activity, 0).setText("Fence repaired");
        activity.getBinding().nextText.performClick();
        // Both the index and the view are waited on, because answer() reads from the fragment's
        // view.
        TestBackend.waitFor("the second section", () -> section(activity).getSectionIndex() == 1 && section(activity).getView() != null);
        assertEquals("2 / 2", activity.getBinding().formPageText.getText().toString());
        // The first question of the second section is stored as the text 3 under Machines on site.
        answer(activity, 0).setText("3");
        activity.getBinding().submitText.performClick();

        TestBackend.waitFor("the form closed", activity::isFinishing);
        assertEquals("1", FormTestData.one("select is_submitted from ff_form where pk_id = ?", formId));
        // Answers are matched to questions by title through the join. The doubled quote in
        // Inspector''s is how SQL escapes an apostrophe.
        assertEquals("Fence repaired", FormTestData.one("select r.response from ff_form_section_question_response r, ff_form_section_question q"
                + " where r.form_section_question_pk_id = q.pk_id and q.title = 'Inspector''s remarks' and r.form_pk_id = ?", formId));
        assertEquals("3", FormTestData.one("select r.response from ff_form_section_question_response r, ff_form_section_question q"
                + " where r.form_section_question_pk_id = q.pk_id and q.title = 'Machines on site' and r.form_pk_id = ?", formId));
    }

    @Test
    public void aTemplateThatRequiresASignatureGivesAFormThatIsSignedAndSubmitted() {
        FormTestData data = FormTestData.signIn("bea@example.org");
        Intent fill = createForm(data, "Handover");
        String formId = fill.getStringExtra("FORM_ID");
        // signature_required is copied from the Handover template into the form.
        assertEquals("1", FormTestData.one("select signature_required from ff_form where pk_id = ?", formId));
        FillOutFormActivity activity = openFillOut(fill);
        answer(activity, 0).setText("East wing");
        // the signature card of the last section opens the signing sheet
        section(activity).getView().findViewById(R.id.signature_tv).performClick();
        // The sheet is found by its type among the fragments, and its view must exist before the
        // pad can be reached.
        TestBackend.waitFor("the signing sheet", () -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.signature.SignatureSheetFragment && f.getView() != null));
        app.signature.SignatureSheetFragment sheet = (app.signature.SignatureSheetFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.signature.SignatureSheetFragment).findFirst().get();
        View pad = sheet.getBinding().signaturePad;
        // Measuring and laying out the pad at 400×200 gives it a size, so the stroke points below
        // fall inside it.
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 200);
        long t = android.os.SystemClock.uptimeMillis();
        // A single stroke: down at (20,100), a move to (200,60) after 50 ms, and up at (380,120)
        // after 100 ms.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 100, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 200, 60, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 380, 120, 0));
        // the sheet's button that reads Save hands the signature to the form
        ArrayList<View> save = new ArrayList<>();
        sheet.getView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the sheet may read Save.
        assertEquals(1, save.size());
        save.get(0).performClick();
        // Submit comes after the signature is saved, so both is_submitted and is_signed are then
        // 1.
        activity.getBinding().submitText.performClick();

        TestBackend.waitFor("the form closed", activity::isFinishing);
        assertEquals("1", FormTestData.one("select is_submitted from ff_form where pk_id = ?", formId));
        assertEquals("1", FormTestData.one("select is_signed from ff_form where pk_id = ?", formId));
    }

    @Test
    public void aQuestionThatAllowsIssuesOffersToRaiseOne() {
        FormTestData data = FormTestData.signIn("cy@example.org");
        FillOutFormActivity activity = openFillOut(createForm(data, "Site safety check"));
        LinearLayout root = section(activity).getView().findViewById(R.id.root);
        // templates.json lets "Gate locked" raise an issue, not "Inspector's remarks".
        assertEquals(View.GONE, root.getChildAt(0).findViewById(R.id.create_issue_section).getVisibility());
        assertEquals(View.VISIBLE, root.getChildAt(1).findViewById(R.id.create_issue_section).getVisibility());
        // The create_issue button starts the issue screen with the form's report id under
        // extra.report.id.
        root.getChildAt(1).findViewById(R.id.create_issue).performClick();
        Intent raise = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateIssueFromFormActivity.class.getName(), raise.getComponent().getClassName());
        assertEquals(data.report.pkId, raise.getStringExtra("extra.report.id"));
    }

    /** A new form of the site check, its first answer given, submitted. Returns its id. */
    static String submittedForm(FormTestData data, String remark) {
        Intent fill = createForm(data, "Site safety check");
        FillOutFormActivity activity = openFillOut(fill);
        // Only the first question of section one is answered, and every other question stays
        // blank. The download test depends on this when it leaves blank fields out.
        answer(activity, 0).setText(remark);
        activity.getBinding().nextText.performClick();
        TestBackend.waitFor("the second section", () -> section(activity).getSectionIndex() == 1 && section(activity).getView() != null);
        activity.getBinding().submitText.performClick();
        TestBackend.waitFor("the form closed", activity::isFinishing);
        return fill.getStringExtra("FORM_ID");
    }

    /** The app's sync sends the form's rows to the stand-in, as its loop or the sync button does. */
    static void syncForm(FormTestData data, String formId) {
        // start(true) starts a sync pass at once. The wait needs at least four response rows and
        // this form's row in the backend store for the user.
        SyncManager.Companion.getInstance().start(true);
        TestBackend.waitFor("the form on the server", () -> stubs.Sync.rows(TestBackend.get().store, data.email, "ff_form_section_question_response").size() >= 4
                && stubs.Sync.rows(TestBackend.get().store, data.email, "ff_form").containsKey(formId));
        // the pass ends when the server's answer is written back, which clears the form's dirty flag
        TestBackend.waitFor("the sync's answer written", () -> "0".equals(FormTestData.one("select is_dirty from ff_form where pk_id = ?", formId)));
    }

    /** From the Forms list: the form's row, its last-saved or submitted line, opens its details. */
    static FormDetailsActivity openDetails(FormTestData data, String formId) {
        FormsTabActivity forms = openForms(data);
        ListView list = formsOf(forms).binding.fl;
        TestBackend.waitFor("the form in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row position is found by matching pk_id in each cursor row. With several matches the
        // last one wins, and with none the position stays -1.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            if (formId.equals(row.getString(row.getColumnIndexOrThrow("pk_id")))) {
                position = i;
            }
        }
        // The row view comes from the adapter. The part tapped depends on state: submitted_layout
        // for a submitted form, continue_layout otherwise.
        View row = list.getAdapter().getView(position, null, list);
        boolean submitted = "1".equals(FormTestData.one("select is_submitted from ff_form where pk_id = ?", formId));
        row.findViewById(submitted ? R.id.submitted_layout : R.id.continue_layout).performClick();
        Intent open = shadowOf(forms).getNextStartedActivity();
        assertEquals(FormDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(formId, open.getStringExtra("FORM_ID"));
        return Robolectric.buildActivity(FormDetailsActivity.class, open).setup().get();
    }

    /** Form details → Export → the export screen of the form. */
    static ExportFormActivity openExport(FormTestData data, String formId) {
        FormDetailsActivity details = openDetails(data, formId);
        // firstAction on the details screen starts the form's export screen.
        details.binding.firstAction.performClick();
        Intent export = shadowOf(details).getNextStartedActivity();
        assertEquals(ExportFormActivity.class.getName(), export.getComponent().getClassName());
        return Robolectric.buildActivity(ExportFormActivity.class, export).setup().get();
    }

    @Test
    public void downloadAFilledFormSavesItsPdfInDownloads() throws Exception {
        FormTestData data = FormTestData.signIn("cy@example.org");
        String formId = submittedForm(data, "Gate chained");
        syncForm(data, formId);

        ExportFormActivity export = openExport(data, formId);
        assertEquals("Site safety check", export.formNameView.getText().toString());
        // the export settings: blank fields left out
        export.settingsLayout.performClick();
        Intent settingsIntent = shadowOf(export).getNextStartedActivity();
        assertEquals(ExportFormSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        ExportFormSettingActivity settings = Robolectric.buildActivity(ExportFormSettingActivity.class, settingsIntent).setup().get();
        // The blank-fields row opens a yes/no picker for a result. No is tapped there, and the
        // answer is delivered back.
        settings.binding.blankFieldsRow.performClick();
        Intent yesNo = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(YesNoSelectionActivity.class.getName(), yesNo.getComponent().getClassName());
        YesNoSelectionActivity no = Robolectric.buildActivity(YesNoSelectionActivity.class, yesNo).setup().get();
        no.findViewById(R.id.rlNo).performClick();
        shadowOf(settings).receiveResult(yesNo, shadowOf(no).getResultCode(), shadowOf(no).getResultIntent());
        assertEquals(settings.getString(R.string.No), settings.binding.blankFieldsValue.getText().toString());
        // the frame background colour: white from the colour picker
        settings.binding.frameBackgroundRow.performClick();
        Intent colours = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(IssueFrameTitleBarColorSelector.class.getName(), colours.getComponent().getClassName());
        IssueFrameTitleBarColorSelector picker = Robolectric.buildActivity(IssueFrameTitleBarColorSelector.class, colours).setup().get();
        // The recycler has no children until it is measured and laid out. Child 1 is the colour
        // the assert below expects to be stored as #ffffff.
        picker.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        picker.recyclerView.layout(0, 0, 480, 800);
        picker.recyclerView.getChildAt(1).performClick();
        shadowOf(settings).receiveResult(colours, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // leaving with changes asks; Yes saves them and closes
        settings.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the Yes button, so the screen has saved
        // and finished before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // Lower-casing with Locale.US makes the comparison ignore the letter case of the stored
        // colour.
        assertEquals("#ffffff", app.database.SettingsHolder.dao.getSettingOrDefault("form_frame_background_color", "").toLowerCase(java.util.Locale.US));

        export.downloadButton.performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(DownloadFormActivity.class.getName(), next.getComponent().getClassName());
        DownloadFormActivity download = Robolectric.buildActivity(DownloadFormActivity.class, next).setup().get();
        // The button is enabled only once the file exists. The second tap saves it, and the
        // permissions are then granted.
        TestBackend.waitFor("the file made on the server", () -> download.downloadButton.isEnabled());
        download.downloadButton.performClick();
        TestBackend.allowPermissions(download);
        TestBackend.waitFor("the downloaded file", () -> download.reportFile.length() > 0);

        // The file lands in the app's own external Downloads folder, named with Report_, the
        // report's name, an underscore and the form name.
        assertEquals(new java.io.File(download.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "Report_Week 12_Site safety check.pdf"), download.reportFile);
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(download.reportFile)) {
            String text = new org.apache.pdfbox.text.PDFTextStripper().getText(pdf);
            // The answered remark appears in the file. Gate locked, left blank, is dropped because
            // blank fields were set to No.
            assertTrue(text, text.contains("Site safety check") && text.contains("Inspector's remarks: Gate chained"));
            assertFalse(text, text.contains("Gate locked"));
        }
    }

    @Test
    public void sendAFilledFormMailsItToTheTypedAddress() {
        FormTestData data = FormTestData.signIn("dee@example.org");
        String formId = submittedForm(data, "All clear");
        syncForm(data, formId);

        ExportFormActivity export = openExport(data, formId);
        export.sendButton.performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(SendFormActivity.class.getName(), next.getComponent().getClassName());
        SendFormActivity send = Robolectric.buildActivity(SendFormActivity.class, next).setup().get();
        send.emailInput.setText("owner@example.org");
        // The icon moves the typed address into the recipients before the subject and message are
        // typed.
        send.findViewById(R.id.imgAddUser).performClick();
        send.subjectInput.setText("Site check done");
        send.messageInput.setText("See the form attached.");
        send.sendButton.performClick();

        TestBackend.waitFor("the mail", () -> !TestBackend.get().store.outbox().isEmpty());
        // Reads the last mail in the outbox list.
        stubs.Store.Mail mail = TestBackend.get().store.outbox().get(TestBackend.get().store.outbox().size() - 1);
        assertEquals("owner@example.org", mail.to);
        assertEquals("Site check done", mail.subject);
        assertTrue(mail.body, mail.body.startsWith("See the form attached.") && mail.body.contains("form Site safety check"));
    }

    static FormsTabActivity openForms(FormTestData data) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FormsTabActivity.class);
        open.putExtra("PROJECT_ID", data.project.pkId);
        return Robolectric.buildActivity(FormsTabActivity.class, open).setup().get();
    }

    static FormsFragment formsOf(FormsTabActivity forms) {
        // Uses the same tag, ADD_FORM_TAG, as chooser, but here it finds the forms list fragment
        // of the forms screen.
        return (FormsFragment) forms.getSupportFragmentManager().findFragmentByTag("ADD_FORM_TAG");
    }

    /** The form names the list shows, in its order. */
    static List<String> shownForms(FormsTabActivity forms) {
        ListAdapter adapter = formsOf(forms).binding.fl.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            // Submitted forms get a " (submitted)" suffix, for example "Site safety check
            // (submitted)", so list comparisons check both name and state.
            names.add(row.getString(row.getColumnIndexOrThrow("name")) + (row.getInt(row.getColumnIndexOrThrow("is_submitted")) == 1 ? " (submitted)" : ""));
        }
        return names;
    }

    /** Taps the list's row at the position, as the user does, the list having laid out every row. */
    static void tapRow(FormsTabActivity forms, int position) {
        ListView list = formsOf(forms).binding.fl;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        // The id passed is the position itself, not the cursor's row id.
        list.performItemClick(rows.get(position), position, position);
    }

    @Test
    public void formsListShowsTheFormsAndOpensASubmittedOneReadOnly() {
        FormTestData data = FormTestData.signIn("fay@example.org");
        String handover = createForm(data, "Handover").getStringExtra("FORM_ID");
        String check = submittedForm(data, "Ramp fixed");

        FormsTabActivity forms = openForms(data);
        TestBackend.waitFor("the forms", () -> shownForms(forms).size() == 2);
        // Tab index 2 is selected through the companion helper, and then the A-to-Z sort puts
        // Handover before the site check.
        FormsTabActivity.Companion.selectTab(forms, forms.getBinding().tabLayout.getTabAt(2));
        forms.applySortOrder("SORTBY_A_TO_Z");
        assertEquals(List.of("Handover", "Site safety check (submitted)"), shownForms(forms));

        // Row 1, the submitted form, opens the read-only viewer. Row 0, not submitted, opens the
        // fill-out screen.
        tapRow(forms, 1);
        Intent view = shadowOf(forms).getNextStartedActivity();
        assertEquals(ViewFormActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(check, view.getStringExtra("FORM_ID"));
        tapRow(forms, 0);
        Intent fill = shadowOf(forms).getNextStartedActivity();
        assertEquals(FillOutFormActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(handover, fill.getStringExtra("FORM_ID"));

        // the submitted form, read-only, with its answer
        ViewFormActivity viewer = Robolectric.buildActivity(ViewFormActivity.class, view).setup().get();
        // section() and answer() take a FillOutFormActivity, so passing the viewer compiles only
        // because ViewFormActivity is a FillOutFormActivity.
        TestBackend.waitFor("the first section", () -> section(viewer) != null && section(viewer).getView() != null);
        assertEquals("Ramp fixed", answer(viewer, 0).getText().toString());
        assertFalse(answer(viewer, 0).isEnabled());
    }

    @Test
    public void formsListStaysAfterTheScreenTurns() {
        FormTestData data = FormTestData.signIn("rory@example.org");
        createForm(data, "Handover");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FormsTabActivity.class);
        open.putExtra("PROJECT_ID", data.project.pkId);
        ActivityController<FormsTabActivity> screen = Robolectric.buildActivity(FormsTabActivity.class, open).setup();
        TestBackend.waitFor("the forms", () -> shownForms(screen.get()).size() == 1);

        // the device turns: the screen is made again with its saved fragment
        screen.recreate();
        // recreate() replaces the activity, so the new one is read from the controller again; the
        // old reference points at the destroyed screen.
        FormsTabActivity turned = screen.get();
        TestBackend.waitFor("the forms after the turn", () -> shownForms(turned).equals(List.of("Handover")));
    }

    @Test
    public void copyAndDeleteFromTheListsEditMode() {
        FormTestData data = FormTestData.signIn("gus@example.org");
        String original = submittedForm(data, "Kerb cracked");
        FormsTabActivity forms = openForms(data);
        TestBackend.waitFor("the form", () -> shownForms(forms).size() == 1);
        FormsFragment fragment = formsOf(forms);
        fragment.binding.includedHeader.filterButton.performClick();
        tapRow(forms, 0);
        fragment.binding.copyright.performClick();
        Intent copy = shadowOf(forms).getNextStartedActivity();
        assertEquals(FormCopyActionSheet.class.getName(), copy.getComponent().getClassName());
        FormCopyActionSheet copier = Robolectric.buildActivity(FormCopyActionSheet.class, copy).setup().get();
        copier.findViewById(R.id.txtCopy).performClick();
        // The copy's name is the original's name with Copy Of in front.
        TestBackend.waitFor("the copy", () -> FormTestData.one("select pk_id from ff_form where name = 'Copy Of Site safety check'") != null);
        String copyId = FormTestData.one("select pk_id from ff_form where name = 'Copy Of Site safety check'");
        assertEquals("4", FormTestData.one("select count(*) from ff_form_section_question where form_pk_id = ?", copyId));
        // The CASE yields null unless is_submitted is 1, so null shows that the copy is not
        // submitted.
        assertEquals(null, FormTestData.one("select case when is_submitted = 1 then 'yes' end from ff_form where pk_id = ?", copyId));

        FormsTabActivity again = openForms(data);
        TestBackend.waitFor("both forms", () -> shownForms(again).size() == 2);
        formsOf(again).binding.includedHeader.filterButton.performClick();
        again.applySortOrder("SORTBY_A_TO_Z");
        // After the A-to-Z sort, the original's row is found by its shown name, and orLabel then
        // starts the delete sheet.
        int position = shownForms(again).indexOf("Site safety check (submitted)");
        tapRow(again, position);
        formsOf(again).binding.orLabel.performClick();
        Intent delete = shadowOf(again).getNextStartedActivity();
        assertEquals(FormDeleteActionSheet.class.getName(), delete.getComponent().getClassName());
        FormDeleteActionSheet deleter = Robolectric.buildActivity(FormDeleteActionSheet.class, delete).setup().get();
        deleter.findViewById(R.id.txtDelete).performClick();
        // Deletion is checked as a status other than active, so the row may stay in the table.
        TestBackend.waitFor("the deletion", () -> !"active".equals(FormTestData.one("select status from ff_form where pk_id = ?", original)));
        FormsTabActivity after = openForms(data);
        TestBackend.waitFor("the list after", () -> shownForms(after).equals(List.of("Copy Of Site safety check")));
    }

    @Test
    public void formDetailsShowTheHistoryAndUnsubmitTheForm() {
        FormTestData data = FormTestData.signIn("hal@example.org");
        String formId = submittedForm(data, "Lights out");
        FormDetailsActivity details = openDetails(data, formId);
        assertEquals("Site safety check", details.binding.form.formName);

        // the form's events, newest first
        details.binding.secondAction.performClick();
        Intent events = shadowOf(details).getNextStartedActivity();
        assertEquals(FormEventListActivity.class.getName(), events.getComponent().getClassName());
        FormEventListActivity history = Robolectric.buildActivity(FormEventListActivity.class, events).setup().get();
        ListView list = history.findViewById(R.id.listEvent);
        // Counts the form's events that are active for the sender and whose type is not 27. At
        // least two are expected, and the list must show exactly that many.
        String stored = FormTestData.one("select count(*) from ff_event where form_pk_id = ? and sender_status = 'active' and event_type_pk_id <> 27", formId);
        assertTrue(stored, Integer.parseInt(stored) >= 2);
        assertEquals(Integer.parseInt(stored), list.getAdapter().getCount());

        // a submitted form offers Unsubmit under Edit
        shadowOf(details).clickMenuItem(R.id.actionEdit);
        // For a submitted form, Edit opens a bottom sheet dialog. Unsubmit there clears
        // is_submitted, and the details' form object follows.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txtUnsubmit).performClick();
        TestBackend.waitFor("the form unsubmitted", () -> !"1".equals(FormTestData.one("select is_submitted from ff_form where pk_id = ?", formId)));
        assertFalse(details.binding.form.isSubmitted());
    }

    static List<String> shownTemplates(TemplatesFragment fragment) {
        ListAdapter adapter = fragment.binding.itemList.getAdapter();
        List<String> names = new ArrayList<>();
        // The null check returns an empty list before the adapter is set, so size waits stay false
        // instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            names.add(row.getString(row.getColumnIndexOrThrow("name")));
        }
        return names;
    }

    /** From the new-form screen: the icon over its template list opens the project's templates. */
    static TemplatesTabActivity openTemplates(FormTestData data) {
        CreateFormActivity create = openCreateForm(data);
        // imageView10 starts the templates screen, which gets the project under PROJECT_ID.
        chooser(create).getView().findViewById(R.id.imageView10).performClick();
        Intent open = shadowOf(create).getNextStartedActivity();
        assertEquals(TemplatesTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(data.project.pkId, open.getStringExtra("PROJECT_ID"));
        return Robolectric.buildActivity(TemplatesTabActivity.class, open).setup().get();
    }

    @Test
    public void templateListSearchesAndOpensATemplatesDetailsAndItsForms() {
        FormTestData data = FormTestData.signIn("ida@example.org");
        createForm(data, "Handover");
        TemplatesTabActivity templates = openTemplates(data);
        TemplatesFragment fragment = (TemplatesFragment) templates.getSupportFragmentManager().findFragmentByTag("ADD_TEMPLATE_TAG");
        TestBackend.waitFor("the templates", () -> shownTemplates(fragment).size() == 2);
        templates.applySortOrder("SORTBY_A_TO_Z");
        assertEquals(List.of("Handover", "Site safety check"), shownTemplates(fragment));
        // The search filters at once and ignores case: hand leaves only Handover. Clearing the
        // text brings both rows back.
        fragment.binding.searchInput.setText("hand");
        assertEquals(List.of("Handover"), shownTemplates(fragment));
        fragment.binding.searchInput.setText("");

        // the first row, after the list laid out both, opens its own details
        ListView list = fragment.binding.itemList;
        View first = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, null, list);
        list.performItemClick(first, 0, 0);
        Intent details = shadowOf(templates).getNextStartedActivity();
        assertEquals(TemplateDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the tapped template's id under TemplateId.
        assertEquals(data.templateId("handover"), details.getStringExtra("TemplateId"));
        TemplateDetailsActivity activity = Robolectric.buildActivity(TemplateDetailsActivity.class, details).setup().get();
        assertEquals("Handover", activity.binding.actionText.getText().toString());
        assertEquals(data.project.name, activity.binding.subtitleText.getText().toString());
        // titleText shows 1, the single form made from Handover in this test.
        assertEquals("1", activity.binding.titleText.getText().toString());

        // The container opens the forms screen limited to this template, which lists only
        // Handover.
        activity.binding.container.performClick();
        Intent forms = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormsTabActivity.class.getName(), forms.getComponent().getClassName());
        FormsTabActivity formsOfTemplate = Robolectric.buildActivity(FormsTabActivity.class, forms).setup().get();
        TestBackend.waitFor("the template's forms", () -> shownForms(formsOfTemplate).equals(List.of("Handover")));
    }

    @Test
    public void templateSearchStaysAppliedWhenTheListComesBack() {
        FormTestData data = FormTestData.signIn("kit@example.org");
        createForm(data, "Handover");
        CreateFormActivity create = openCreateForm(data);
        chooser(create).getView().findViewById(R.id.imageView10).performClick();
        Intent open = shadowOf(create).getNextStartedActivity();
        ActivityController<TemplatesTabActivity> controller = Robolectric.buildActivity(TemplatesTabActivity.class, open).setup();
        TemplatesFragment fragment = (TemplatesFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ADD_TEMPLATE_TAG");
        TestBackend.waitFor("the templates", () -> shownTemplates(fragment).size() == 2);
        fragment.binding.searchInput.setText("hand");
        assertEquals(List.of("Handover"), shownTemplates(fragment));
        // the user leaves the screen for a moment and comes back
        controller.pause().stop().restart().start().resume();
        assertEquals(List.of("Handover"), shownTemplates(fragment));
    }

    @Test
    public void templateListStaysAfterTheScreenTurns() {
        FormTestData data = FormTestData.signIn("tess@example.org");
        CreateFormActivity create = openCreateForm(data);
        chooser(create).getView().findViewById(R.id.imageView10).performClick();
        Intent open = shadowOf(create).getNextStartedActivity();
        ActivityController<TemplatesTabActivity> screen = Robolectric.buildActivity(TemplatesTabActivity.class, open).setup();

        // the device turns: the screen is made again with its saved fragment
        screen.recreate();
        // The fragment is looked up on the recreated activity, not on the old one.
        TemplatesFragment fragment = (TemplatesFragment) screen.get().getSupportFragmentManager().findFragmentByTag("ADD_TEMPLATE_TAG");
        TestBackend.waitFor("the templates after the turn", () -> shownTemplates(fragment).size() == 2);
    }

    @Test
    public void formFilterByTemplateNarrowsTheFormsList() {
        FormTestData data = FormTestData.signIn("jo@example.org");
        createForm(data, "Handover");
        createForm(data, "Site safety check");
        FormsTabActivity forms = openForms(data);
        TestBackend.waitFor("the forms", () -> shownForms(forms).size() == 2);

        // Tab index 3 starts the filter screen, which names the project.
        forms.getBinding().tabLayout.getTabAt(3).select();
        Intent filter = shadowOf(forms).getNextStartedActivity();
        assertEquals(FilterByFormsActivity.class.getName(), filter.getComponent().getClassName());
        FilterByFormsActivity filters = Robolectric.buildActivity(FilterByFormsActivity.class, filter).setup().get();
        assertEquals(data.project.name, filters.binding.nameText.getText().toString());

        // the template row opens the multiple picker; Handover is picked
        filters.binding.reportLayout.performClick();
        Intent pick = shadowOf(filters).getNextStartedActivityForResult().intent;
        assertEquals(SelectMultipleTemplateActivity.class.getName(), pick.getComponent().getClassName());
        SelectMultipleTemplateActivity picker = Robolectric.buildActivity(SelectMultipleTemplateActivity.class, pick).setup().get();
        TemplatesFragment list = (TemplatesFragment) picker.getSupportFragmentManager().findFragmentByTag("ADD_TEMPLATE_TAG");
        TestBackend.waitFor("the templates", () -> shownTemplates(list).size() == 2);
        // Handover's index is looked up from the shown names instead of being assumed.
        int handover = shownTemplates(list).indexOf("Handover");
        list.binding.itemList.performItemClick(list.binding.itemList.getAdapter().getView(handover, null, list.binding.itemList), handover, handover);
        shadowOf(picker).clickMenuItem(R.id.actionDone);
        // Two answers are delivered in turn: from the picker to the filter screen, then from the
        // filter screen to the forms list.
        shadowOf(filters).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Handover", filters.binding.creationText.getText().toString());

        shadowOf(filters).clickMenuItem(R.id.actionDone);
        shadowOf(forms).receiveResult(filter, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertEquals(List.of("Handover"), shownForms(forms));
    }

    @Test
    public void singleTemplatePickerReturnsThePickedTemplate() {
        FormTestData data = FormTestData.signIn("lia@example.org");
        // no screen of the app opens the single picker; it is started as the multiple one is, with the project
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectTemplateActivity.class);
        pick.putExtra("PROJECT_ID", data.project.pkId);
        SelectTemplateActivity picker = Robolectric.buildActivity(SelectTemplateActivity.class, pick).setup().get();
        TemplatesFragment list = (TemplatesFragment) picker.getSupportFragmentManager().findFragmentByTag("ADD_TEMPLATE_TAG");
        TestBackend.waitFor("the templates", () -> shownTemplates(list).size() == 2);
        int site = shownTemplates(list).indexOf("Site safety check");
        list.binding.itemList.performItemClick(list.binding.itemList.getAdapter().getView(site, null, list.binding.itemList), site, site);
        shadowOf(picker).clickMenuItem(R.id.actionDone);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(data.templateId("site-check"), result.getStringExtra("templateId"));
        assertEquals("Site safety check", result.getStringExtra("templateName"));
        // The read defaults to true, so false shows the picker wrote false for the site check.
        assertFalse(result.getBooleanExtra("signatureRequired", true));
    }

    @Test
    public void editFormFromItsDetailsSavesTheNewAssignee() {
        FormTestData data = FormTestData.signIn("kit@example.org");
        String formId = createForm(data, "Handover").getStringExtra("FORM_ID");
        FormDetailsActivity details = openDetails(data, formId);
        // For an unsubmitted form, Edit starts EditFormActivity instead of showing the unsubmit
        // sheet.
        shadowOf(details).clickMenuItem(R.id.actionEdit);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditFormActivity.class.getName(), edit.getComponent().getClassName());

        EditFormActivity activity = Robolectric.buildActivity(EditFormActivity.class, edit).setup().get();
        IssueFormFragment fragment = (IssueFormFragment) activity.getSupportFragmentManager().findFragmentByTag("ADD_FORM_TAG");
        // Waits for the view and for the view model's filters id to equal this form.
        TestBackend.waitFor("the form loaded", () -> fragment.getView() != null && formId.equals(fragment.getViewModel().filters.id));
        pickAssignee(activity, fragment.getBinding().formBottomLayout.assignTo);
        fragment.getBinding().formBottomLayout.saveButton.performClick();
        TestBackend.waitFor("the saved assignee", () -> "vera@example.org".equals(FormTestData.one("select assigned_to from ff_form where pk_id = ?", formId)));
    }

    @Test
    public void renameAndAssignTheSelectedFormFromTheListsEditMode() {
        FormTestData data = FormTestData.signIn("lou@example.org");
        String formId = createForm(data, "Handover").getStringExtra("FORM_ID");
        FormsTabActivity forms = openForms(data);
        TestBackend.waitFor("the form", () -> shownForms(forms).size() == 1);
        FormsFragment fragment = formsOf(forms);
        fragment.binding.includedHeader.filterButton.performClick();
        tapRow(forms, 0);

        // Options → Name → the name dialog
        fragment.binding.party.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txtName).performClick();
        androidx.appcompat.app.AlertDialog named = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = firstEditText(named.getWindow().getDecorView());
        name.setText("Handover east wing");
        named.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the new name", () -> "Handover east wing".equals(FormTestData.one("select name from ff_form where pk_id = ?", formId)));

        // Options → Due date → "in 7 days"
        fragment.binding.includedHeader.filterButton.performClick();
        tapRow(forms, 0);
        fragment.binding.party.performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txtDueDate).performClick();
        TestBackend.waitFor("the date picker", () -> forms.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeadlineDialogFragment && f.getView() != null));
        DeadlineDialogFragment picker = (DeadlineDialogFragment) forms.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DeadlineDialogFragment).findFirst().get();
        picker.binding.selectDayBinding.due7DaysText.performClick();
        // Today plus 7×24×3600×1000 = 604,800,000 ms, formatted as yyyy-MM-dd. The stored due_date
        // only has to start with it, so a time part may follow.
        String inAWeek = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        // String.valueOf turns a null result into "null", so the wait does not throw before the
        // date is saved.
        TestBackend.waitFor("the due date", () -> String.valueOf(FormTestData.one("select due_date from ff_form where pk_id = ?", formId)).startsWith(inAWeek));

        // Assign → the people picker, which returns the chosen user
        fragment.binding.includedHeader.filterButton.performClick();
        tapRow(forms, 0);
        // The logo view starts the people picker for a result; the contacts grant and provider
        // follow before it is answered.
        fragment.binding.logo.performClick();
        Intent assign = shadowOf(forms).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupForIssueActivity.class.getName(), assign.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(IssueJobsTest.ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        IssueJobsTest.pickDeviceContact(forms, assign);
        TestBackend.waitFor("the assignee", () -> "vera@example.org".equals(FormTestData.one("select assigned_to from ff_form where pk_id = ?", formId)));
    }

    /**
     * Searches depth-first, children in index order, and returns the first EditText found, or null
     * if there is none.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void templateFilterByIndustryNarrowsTheTemplateList() {
        FormTestData data = FormTestData.signIn("max@example.org");
        TemplatesTabActivity templates = openTemplates(data);
        TemplatesFragment fragment = (TemplatesFragment) templates.getSupportFragmentManager().findFragmentByTag("ADD_TEMPLATE_TAG");
        TestBackend.waitFor("the templates", () -> shownTemplates(fragment).size() == 2);

        // Tab index 3 starts the template filter screen for a result, and its template row opens a
        // value picker for a result.
        templates.binding.tabLayout.getTabAt(3).select();
        Intent filter = shadowOf(templates).getNextStartedActivityForResult().intent;
        assertEquals(FilterByTemplatesActivity.class.getName(), filter.getComponent().getClassName());
        FilterByTemplatesActivity filters = Robolectric.buildActivity(FilterByTemplatesActivity.class, filter).setup().get();
        filters.binding.templateRow.performClick();
        Intent industries = shadowOf(filters).getNextStartedActivityForResult().intent;
        assertEquals(ItemSelectActivity.class.getName(), industries.getComponent().getClassName());
        List<String> offered = new ArrayList<>();
        // Reads the offered values from the Parcelable list under list and sorts them, so the
        // comparison does not depend on their order.
        for (Object item : industries.getParcelableArrayListExtra("list")) {
            offered.add(((com.dalnolia.android.data.Item) item).name);
        }
        assertEquals(List.of("Construction", "Facilities"), offered.stream().sorted().collect(java.util.stream.Collectors.toList()));
        // the value picker, Facilities ticked
        ItemSelectActivity items = Robolectric.buildActivity(ItemSelectActivity.class, industries).setup().get();
        for (int i = 0; i < items.items.size(); i++) {
            if ("Facilities".equals(((com.dalnolia.android.data.Item) items.items.get(i)).name)) {
                // No view is passed; the click is made by position i only.
                items.listView.performItemClick(null, i, 0);
            }
        }
        shadowOf(items).clickMenuItem(R.id.actionDone);
        // Facilities goes back to the filter screen and then to the templates list, which keeps
        // only Handover.
        shadowOf(filters).receiveResult(industries, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        shadowOf(filters).clickMenuItem(R.id.actionDone);
        shadowOf(templates).receiveResult(filter, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertEquals(List.of("Handover"), shownTemplates(fragment));
    }
}
