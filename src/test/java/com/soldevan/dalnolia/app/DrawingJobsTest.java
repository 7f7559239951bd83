/*
 * Robolectric tests of the drawing features from end to end: list and pick mode, PDF import and
 * upload, details and renaming, deleting, the page viewer with its issue pins, pin and arrow
 * annotation, list and pin filters, and photo annotation. Static helpers write the local database
 * directly (projects, drawing page rows, page images, pinned issues). They also copy rows into the
 * fake backend store, so each test starts from the state a sync would leave. Each navigation is
 * followed hop by hop: a click records an intent, the test builds the next activity from it and
 * hands results back with receiveResult. Background work is awaited with TestBackend.waitFor
 * polls, and the @After hook stops the sync loop between tests.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.database.DatabaseHelper;
import app.issue.IssueUtils;
import app.ui.DrawingsFragment;

import com.dalnolia.android.data.Project;

import android.content.ContentProvider;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import app.ui.AddDrawingFragment;
import stubs.Sync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class DrawingJobsTest {

    /** Stops the sync loop as a test ends, so no pass runs on into the next test (see SyncJobsTest). */
    @org.junit.After
    public void stopTheSyncLoop() {
        // Running it after every test also covers tests that fail partway, which would otherwise
        // leave a sync pass running.
        com.dalnolia.android.synchronizer.SyncManager.Companion.getInstance().stopBlocking();
    }

    /** Signs in and puts a project the user owns on the device (as a sync would have brought it). */
    static Project signedInWithProject(String email, String name) {
        // The project's region field is given the owner's email. Later helpers read project.pkId
        // after insertProject, which is what ties drawing, issue and report rows to this project.
        TestBackend.signIn(email);
        Project project = new Project();
        project.name = name;
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        return project;
    }

    /** Puts a drawing of the given pages on the device, as a sync brings an imported PDF down. */
    private static int drawingsMade;

    // Writes one pdf_drawing row per page. The pages share one pdf_pk_id and the same name, number
    // and timestamps, which is how a multi-page booklet is listed once. Returns the first page's
    // pk, which the tests use as the drawing id. The day in the timestamp comes from a static
    // counter that is never reset: the nth drawing made in the JVM gets day n, so a later call is
    // always the newer drawing and sorts first in a newest-first list.
    static String insertDrawing(Project project, String name, String number, int pages, String addedBy) {
        String made = String.format("2026-01-%02d 10:00:00", ++drawingsMade);
        String pdfId = UUID.randomUUID().toString().toUpperCase();
        String first = null;
        for (int page = 1; page <= pages; page++) {
            ContentValues values = new ContentValues();
            String pk = UUID.randomUUID().toString().toUpperCase();
            // Only the first generated pk is kept. With pages at zero no row is written and null
            // is returned.
            first = first == null ? pk : first;
            values.put("pk_id", pk);
            values.put("name", name);
            values.put("number", number);
            values.put("pdf_type", "booklet");
            values.put("drawing_added_by", addedBy);
            values.put("width", 600);
            values.put("height", 400);
            values.put("page_number", page);
            values.put("project_pk_id", project.pkId);
            values.put("pdf_pk_id", pdfId);
            values.put("create_date_time", made);
            values.put("update_date_time", made);
            values.put("status", "active");
            // is_dirty 0 marks the row as already synced, so a sync pass does not upload it.
            values.put("is_dirty", 0);
            DatabaseHelper.getInstance().getDatabase().insert("pdf_drawing", null, values);
        }
        return first;
    }

    /** The server holds the project's drawings as this device has them (its sync brought them down). */
    static void alsoOnTheServer(Project project, String email) {
        // Copies each local row of the project into the store under the user's email, column by
        // column. Integer columns become Integer, float columns become Double, and every other
        // column goes through getString, so a null stays null.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select * from pdf_drawing where project_pk_id = ?", new String[]{project.pkId})) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new java.util.LinkedHashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int type = cursor.getType(i);
                    row.put(cursor.getColumnName(i), type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getInt(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getString(i));
                }
                Sync.putRow(TestBackend.get().store, email, "pdf_drawing", row);
            }
        }
    }

    /** A sync as the loop or the sync button runs it, up to the device's rows marked synced. */
    static void syncDrawings() {
        // Waits only until no pdf_drawing row in any project is still dirty. That is the point at
        // which local edits have been accepted by the sync.
        com.dalnolia.android.synchronizer.SyncManager.Companion.getInstance().start(true);
        TestBackend.waitFor("the drawings synced", () -> count("select count(*) from pdf_drawing where is_dirty <> 0") == 0);
    }

    // Builds each row view afresh through adapter.getView with no recycled view and reads its
    // name. Before an adapter is set it returns an empty list, so waitFor can poll it while the
    // list is still loading.
    private static List<String> shownNames(DrawingsFragment fragment) {
        List<String> names = new ArrayList<>();
        ListView list = fragment.listView;
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.textViewName);
            names.add(name.getText().toString());
        }
        return names;
    }

    // One menu per activity: later taps see the items and their state from the first creation. The
    // weak keys let finished activities be collected.
    private static final Map<Activity, android.view.Menu> MENUS = new java.util.WeakHashMap<>();

    /** The activity's options menu as the window creates it once (fragments' items included). */
    static android.view.Menu menuOf(Activity activity) {
        // Idling first lets pending fragment transactions run, so fragments' menu items are added
        // when the menu is created.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return MENUS.computeIfAbsent(activity, a -> {
            android.view.Menu menu = new org.robolectric.fakes.RoboMenu(a);
            a.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
            return menu;
        });
    }

    /** Taps an item of the activity's options menu, prepared as the window shows it. */
    static void tapMenu(Activity activity, int id) {
        android.view.Menu menu = menuOf(activity);
        // Preparing before each tap refreshes item visibility. The visibility check then makes a
        // hidden item fail the test instead of being dispatched anyway.
        activity.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, menu);
        android.view.MenuItem item = menu.findItem(id);
        assertNotNull("menu item " + id, item);
        assertTrue("menu item " + id + " shown", item.isVisible());
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
    }

    private static DrawingsFragment home(DrawingsTabHostFragmentActivity activity) {
        // Null until the tab host has added the list fragment under that tag, which is why callers
        // null-check it inside their waits.
        return (DrawingsFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
    }

    @Test
    public void drawingsListFromProjectDetailsAndPickModeReturnsTheDrawing() {
        Project project = signedInWithProject("dora@example.org", "Canal Bridge");
        insertDrawing(project, "Ground Floor", "A-01", 2, "dora@example.org");
        String second = insertDrawing(project, "Roof Plan", "A-02", 1, "dora@example.org");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        details.binding.projectDetailsInclude.actions.sheetBinding.drawingsItem.button.performClick();
        Intent drawings = shadowOf(details).getNextStartedActivity();
        assertEquals(DrawingsTabHostFragmentActivity.class.getName(), drawings.getComponent().getClassName());

        DrawingsTabHostFragmentActivity tabs = Robolectric.buildActivity(DrawingsTabHostFragmentActivity.class, drawings).setup().get();
        // Three page rows exist, but the two-page booklet is listed once, so the list settles at
        // two names.
        TestBackend.waitFor("the drawing list", () -> home(tabs) != null && shownNames(home(tabs)).size() == 2);
        // newest first by default: a booklet is listed once
        assertEquals(List.of("Roof Plan", "Ground Floor"), shownNames(home(tabs)));

        // pick mode, as the issue form opens it
        Intent pick = new Intent(drawings).putExtra("CHOOSE_DRAWING", true);
        // The controller is kept so the result code and intent the picker sets can be read after
        // the tap.
        ActivityController<DrawingsTabHostFragmentActivity> picker = Robolectric.buildActivity(DrawingsTabHostFragmentActivity.class, pick).setup();
        DrawingsFragment list = home(picker.get());
        TestBackend.waitFor("the pick list", () -> shownNames(list).size() == 2);
        // Row 0 is the newest drawing, Roof Plan. The actionEdit item then confirms the choice and
        // returns the first page's pk and the name.
        list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 0);
        tapMenu(picker.get(), R.id.actionEdit);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals(second, shadowOf(picker.get()).getResultIntent().getStringExtra("DRAWING_ID"));
        assertEquals("Roof Plan", shadowOf(picker.get()).getResultIntent().getStringExtra("DRAWING_NAME"));
    }

    /** The device's document picker, as the user's file app answers ACTION_OPEN_DOCUMENT: names and content of picked files. */
    public static final class PickedFiles extends ContentProvider {
        /**
         * FILES is static and keyed by file name alone, so a later offer of a file with the same
         * name replaces the earlier entry.
         */
        static final String AUTHORITY = "org.example.documents";
        static final Map<String, File> FILES = new java.util.HashMap<>();

        /**
         * Registers the file under a content URI built from its name and gives the resolver a
         * stream supplier for that URI. Each open of the URI gets a new FileInputStream.
         */
        static Uri offer(File file) {
            FILES.put(file.getName(), file);
            Uri uri = Uri.parse("content://" + AUTHORITY + "/" + file.getName());
            // the content as a stream (Robolectric's file descriptors can't be closed on this JVM)
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new java.io.FileInputStream(file);
                } catch (java.io.FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Looks up the file by the URI's last segment and answers with one row of display name
            // and size, the two columns a picker caller reads.
            File file = FILES.get(uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI of this provider is reported as a PDF.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A PDF of the given pages (landscape A4), made with PDFBox. */
    static File makePdf(String fileName, int pages) {
        // Swapping A4's width and height gives landscape pages. Each call saves under its own new
        // temp directory, so the file keeps exactly the given name even when names repeat.
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth())));
            }
            File file = new File(java.nio.file.Files.createTempDirectory("picked").toFile(), fileName);
            document.save(file);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the drawings of the project on its Add tab and picks the file through the document picker. */
    static AddDrawingFragment addTabWithPicked(Project project, File pdf) {
        // The provider is set up on every call, so each test that picks a file has it registered.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrawingsTabHostFragmentActivity.class);
        open.putExtra("PROJECT_ID", project.pkId);
        DrawingsTabHostFragmentActivity tabs = Robolectric.buildActivity(DrawingsTabHostFragmentActivity.class, open).setup().get();
        // Tab 1 is the Add tab; its fragment appears asynchronously under ADD_DRAWING_TAG.
        tabs.tabWidget.getChildTabViewAt(1).performClick();
        TestBackend.waitFor("the add tab", () -> tabs.getSupportFragmentManager().findFragmentByTag("ADD_DRAWING_TAG") != null);
        AddDrawingFragment add = (AddDrawingFragment) tabs.getSupportFragmentManager().findFragmentByTag("ADD_DRAWING_TAG");
        assertEquals(project.name, add.binding.tvProjectName.getText().toString());
        pick(add, pdf);
        return add;
    }

    /** Taps "Add PDF" and answers the document picker with the file. */
    private static void pick(AddDrawingFragment add, File pdf) {
        add.binding.btnAddPdf.performClick();
        Intent picker = shadowOf(add.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        // Answers the picker intent the fragment started with RESULT_OK and the provider's content
        // URI as data.
        shadowOf(add.requireActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PickedFiles.offer(pdf)));
    }

    @Test
    public void importAPdfUploadsItAndTheServerMakesOnePageRowAPage() {
        Project project = signedInWithProject("ivo@example.org", "Lock Keeper House");
        AddDrawingFragment add = addTabWithPicked(project, makePdf("site-plan.pdf", 2));
        File copy = new File(add.requireActivity().getFilesDir(), "site-plan.pdf");
        // The fragment copies the picked content into the app's files directory under its display
        // name and keeps that copy's path.
        assertEquals(copy.getAbsolutePath(), add.drawingPath);
        assertTrue(copy.length() > 0);

        add.binding.etName.setText("Site Plan");
        add.binding.etNumber.setText("S-1");
        // The store's page-image keys are counted before the upload, so the check below measures
        // only what this import adds: two pages give pageFiles + 2.
        int pageFiles = stubs.FileStore.keys(TestBackend.get().store, "mediaoriginaldir").size();
        // The actionEdit item acts as Done on the Add tab and starts the upload.
        tapMenu(add.requireActivity(), R.id.actionEdit);

        // The Done button is shown only once the upload has finished, so its visibility marks the
        // end.
        TestBackend.waitFor("the upload status", () -> add.binding.btnDone.getVisibility() == View.VISIBLE);
        assertEquals("Upload Successful!", add.binding.tvStatus.getText().toString());
        // the server made a page row a page from the uploaded file; the forced sync brings them down
        assertEquals(2, Sync.rows(TestBackend.get().store, "ivo@example.org", "pdf_drawing").values().stream()
                .filter(row -> "Site Plan".equals(row.get("name"))).count());
        // Three waits run in order: the synced page rows, then one media row per page, then
        // downloaded content for each. Each can settle only after the one before it.
        TestBackend.waitFor("the synced pages", () -> count("select count(*) from pdf_drawing where name = 'Site Plan' and number = 'S-1'"
                + " and project_pk_id = ? and drawing_added_by = 'ivo@example.org'", project.pkId) == 2);
        TestBackend.waitFor("the page images", () -> count("select count(*) from media m join pdf_drawing d on m.meta_object_id = d.pk_id"
                + " where d.project_pk_id = ? and m.type = 'pdf'", project.pkId) == 2);
        assertEquals(pageFiles + 2, stubs.FileStore.keys(TestBackend.get().store, "mediaoriginaldir").size());
        TestBackend.waitFor("the downloaded page images", () -> count("select count(*) from media_content c join media m on m.pk_id = c.media_pk_id"
                + " join pdf_drawing d on m.meta_object_id = d.pk_id where d.project_pk_id = ? and length(c.content) > 0", project.pkId) == 2);

        add.binding.btnDone.performClick();
        DrawingsTabHostFragmentActivity tabs = (DrawingsTabHostFragmentActivity) add.requireActivity();
        // The list must be back, resumed and showing only the new drawing before its row can be
        // tapped.
        TestBackend.waitFor("the list with the new drawing", () -> home(tabs) != null && home(tabs).isResumed()
                && shownNames(home(tabs)).equals(List.of("Site Plan")));

        // G3: its details show the downloaded first page, half size, in place of the placeholder
        tapRow(home(tabs), 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DrawingDetailsActivity.class.getName(), open.getComponent().getClassName());
        DrawingDetailsActivity details = Robolectric.buildActivity(DrawingDetailsActivity.class, open).setup().get();
        android.graphics.Bitmap page;
        // Reads the stored page image of the opened drawing id to get its real width.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery("select c.content from media_content c"
                + " join media m on m.pk_id = c.media_pk_id where m.meta_object_id = ?", new String[]{open.getStringExtra("DRAWING_ID")})) {
            assertTrue(cursor.moveToFirst());
            page = android.graphics.BitmapFactory.decodeByteArray(cursor.getBlob(0), 0, cursor.getBlob(0).length);
        }
        android.graphics.drawable.Drawable thumbnail = details.drawingImageView.getDrawable();
        assertTrue(thumbnail instanceof android.graphics.drawable.BitmapDrawable);
        // The thumbnail must be half the page's width, within one pixel: a page decoded 1000
        // pixels wide must show as about 500.
        assertEquals(page.getWidth() / 2f, ((android.graphics.drawable.BitmapDrawable) thumbnail).getBitmap().getWidth(), 1f);
    }

    static long count(String sql, String... args) {
        // Returns the first column of the first row as a long, so it is meant for count(*)
        // queries.
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance().getDatabase(), sql, args);
    }

    @Test
    public void aPdfOverFiftyMegabytesIsRefusedAndDoneUploadsNothing() throws IOException {
        Project project = signedInWithProject("jo@example.org", "Weir");
        File big = makePdf("big.pdf", 1);
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(big, "rw")) {
            // Pads the file to 51 × 1024 × 1024 = 53,477,376 bytes, just past the 50 MB limit the
            // test name refers to. The picker result is then refused with a toast.
            file.setLength(51L * 1024 * 1024);
        }
        AddDrawingFragment add = addTabWithPicked(project, big);
        assertEquals(add.getString(R.string.pdf_file_too_large_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the user names it anyway and taps Done: the refused file is not uploaded, the list is shown again
        add.binding.etName.setText("Big Plan");
        DrawingsTabHostFragmentActivity tabs = (DrawingsTabHostFragmentActivity) add.requireActivity();
        // Counting before and after Done shows that no PDF reached the store.
        int uploaded = stubs.FileStore.keys(TestBackend.get().store, "pdforiginaldir").size();
        tapMenu(tabs, R.id.actionEdit);
        // After Done the upload panel stays hidden and the host switches back to the list tab.
        assertTrue(add.binding.uploadStatusLayout.getVisibility() != View.VISIBLE);
        assertEquals("HOME_TAG", tabs.tabHost.getCurrentTabTag());
        assertEquals(uploaded, stubs.FileStore.keys(TestBackend.get().store, "pdforiginaldir").size());
    }

    @Test
    public void aPdfWithoutANameIsRefused() throws IOException {
        Project project = signedInWithProject("jon@example.org", "Dam");
        AddDrawingFragment add = addTabWithPicked(project, makePdf("small.pdf", 1));
        assertTrue(add.drawingPath.endsWith("small.pdf"));
        tapMenu(add.requireActivity(), R.id.actionEdit);
        // String.valueOf turns a missing error into "null", so the comparison fails plainly
        // instead of throwing.
        assertEquals(add.getString(R.string.Required_input), String.valueOf(add.binding.etName.getError()));
    }

    /** Opens the project's drawing list as the project details screen does. */
    private static DrawingsTabHostFragmentActivity drawingList(Project project) {
        // The drawing list as a caller opens it, waiting until at least one name is shown.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrawingsTabHostFragmentActivity.class);
        open.putExtra("PROJECT_ID", project.pkId);
        DrawingsTabHostFragmentActivity tabs = Robolectric.buildActivity(DrawingsTabHostFragmentActivity.class, open).setup().get();
        TestBackend.waitFor("the drawing list", () -> home(tabs) != null && !shownNames(home(tabs)).isEmpty());
        return tabs;
    }

    private static void tapRow(DrawingsFragment list, int position) {
        // Clicks the row with a freshly built view; the item id passed is 0.
        list.listView.performItemClick(list.listView.getAdapter().getView(position, null, list.listView), position, 0);
    }

    @Test
    public void detailsOfADrawingAndRenamingIt() {
        Project project = signedInWithProject("kai@example.org", "Sluice Gate");
        String drawing = insertDrawing(project, "Sections", "B-7", 1, "kai@example.org");
        // With the row also on the server, the later sync has a server copy to weigh the local
        // edit against.
        alsoOnTheServer(project, "kai@example.org");
        DrawingsTabHostFragmentActivity tabs = drawingList(project);
        tapRow(home(tabs), 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DrawingDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(drawing, open.getStringExtra("DRAWING_ID"));

        ActivityController<DrawingDetailsActivity> controller = Robolectric.buildActivity(DrawingDetailsActivity.class, open).setup();
        DrawingDetailsActivity details = controller.get();
        assertEquals("Sections", details.drawingNameView.getText().toString());
        assertEquals("B-7", details.drawingNumberView.getText().toString());
        assertEquals("Sluice Gate", details.projectNameView.getText().toString());
        assertEquals("0", details.issueCountView.getText().toString());

        // G4: the owner renames it from the details menu
        tapMenu(details, R.id.action_edit);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditDrawingActivity.class.getName(), edit.getComponent().getClassName());
        EditDrawingActivity editor = Robolectric.buildActivity(EditDrawingActivity.class, edit).setup().get();
        // An empty name must be refused with an error on the name box, leaving the editor open.
        editor.nameEdit.setText("");
        tapMenu(editor, R.id.action_done);
        assertEquals(editor.getString(R.string.Please_enter_a_component_name), String.valueOf(editor.nameEdit.getError()));
        editor.nameEdit.setText("Long Sections");
        editor.numberEdit.setText("B-8");
        tapMenu(editor, R.id.action_done);
        assertTrue(editor.isFinishing());
        // Saving rewrites the local row and marks it dirty, so the next sync uploads it.
        assertEquals(1, count("select count(*) from pdf_drawing where pk_id = ? and name = 'Long Sections' and number = 'B-8' and is_dirty = 1", drawing));

        // Passing RESULT_OK back makes the details screen show the new name.
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("Long Sections", details.drawingNameView.getText().toString());
        // the edit, stamped with the time server's time, is newer than the server's row: it stays
        syncDrawings();
        // After the sync the server row carries the new name, and exactly one local row with it
        // remains.
        assertEquals("Long Sections", Sync.rows(TestBackend.get().store, "kai@example.org", "pdf_drawing").get(drawing).get("name"));
        assertEquals(1, count("select count(*) from pdf_drawing where pk_id = ? and name = 'Long Sections'", drawing));
    }

    @Test
    public void deleteDrawingsFromTheListsEditMode() {
        Project project = signedInWithProject("lee@example.org", "Towpath");
        // Old Survey has two pages. Kept Plan, made later, is newer and listed first.
        insertDrawing(project, "Old Survey", "", 2, "lee@example.org");
        insertDrawing(project, "Kept Plan", "", 1, "lee@example.org");
        alsoOnTheServer(project, "lee@example.org");
        DrawingsTabHostFragmentActivity tabs = drawingList(project);
        DrawingsFragment list = home(tabs);
        assertEquals(List.of("Kept Plan", "Old Survey"), shownNames(list));

        tapMenu(tabs, R.id.actionEdit);
        assertTrue(list.isEditMode);
        // Row 1 is Old Survey. The selection count is updated asynchronously, so the test waits
        // for it.
        tapRow(list, 1);
        TestBackend.waitFor("the checked row", () -> list.selectedCount == 1);
        list.deleteButton.performClick();
        Intent sheet = shadowOf(tabs).getNextStartedActivity();
        assertEquals(com.dalnolia.android.actionsheets.DrawingDeleteActionSheet.class.getName(), sheet.getComponent().getClassName());

        com.dalnolia.android.actionsheets.DrawingDeleteActionSheet delete =
                Robolectric.buildActivity(com.dalnolia.android.actionsheets.DrawingDeleteActionSheet.class, sheet).setup().get();
        delete.deleteView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // both pages of the booklet are flagged deleted, to be synced
        assertEquals(2, count("select count(*) from pdf_drawing where name = 'Old Survey' and status = 'deleted' and is_dirty = 1"));
        assertEquals(1, count("select count(*) from pdf_drawing where name = 'Kept Plan' and status = 'active'"));

        // The sheet's result is handed back to the list, which then drops the deleted drawing.
        shadowOf(tabs).receiveResult(sheet, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        assertEquals(List.of("Kept Plan"), shownNames(list));
        // the delete is newer than the server's rows: the sync keeps it deleted on both sides
        syncDrawings();
        // After the sync the deleted rows are gone locally, while the server keeps both pages
        // marked deleted.
        assertEquals(0, count("select count(*) from pdf_drawing where name = 'Old Survey'"));
        assertEquals(2, Sync.rows(TestBackend.get().store, "lee@example.org", "pdf_drawing").values().stream()
                .filter(row -> "deleted".equals(row.get("status"))).count());
    }

    /** Gives each page of the drawing its page image (media + downloaded content), as the sync and media download bring them. */
    static void insertPageImages(String drawingPk, String owner) {
        // For each page of the drawing found from its first page's pk, writes a pdf-type media row
        // pointing at the page. It also writes a media_content row holding a blank 600 × 400 PNG,
        // the size insertDrawing gives the pages. Both rows are marked as synced.
        for (com.dalnolia.android.data.PDFDrawing page : app.database.SharedHolder2.instance.getDrawingsForPdf(drawingPk)) {
            String mediaId = UUID.randomUUID().toString().toUpperCase();
            ContentValues media = new ContentValues();
            media.put("pk_id", mediaId);
            media.put("meta_object_type", "drawing");
            media.put("meta_object_id", page.pkId);
            media.put("content_size", 1.0);
            media.put("type", "pdf");
            media.put("media_owner", owner);
            media.put("status", "active");
            media.put("create_date_time", "2026-01-01 10:00:00");
            media.put("update_date_time", "2026-01-01 10:00:00");
            media.put("is_dirty", 0);
            DatabaseHelper.getInstance().getDatabase().insert("media", null, media);
            ContentValues content = new ContentValues();
            content.put("media_pk_id", mediaId);
            content.put("content", png(600, 400));
            content.put("last_sync_time", "2026-01-01 10:00:00");
            content.put("is_dirty", 0);
            DatabaseHelper.getInstance().getDatabase().insert("media_content", null, content);
        }
    }

    // Encodes a blank RGB image with the JVM's ImageIO; the PNG bytes can then be decoded by the
    // app's BitmapFactory.
    static byte[] png(int width, int height) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An issue of a report of the project, the user assigned to it, pinned on the drawing page at (x, y). */
    static String pinnedIssue(Project project, String drawingPagePk, String user, String name, String priority, float x, float y) {
        // Writes a report for the project, an issue in it, a relation row assigning the user and a
        // PIN annotation on the page. insertOrThrow makes a rejected row fail the test at once.
        // The pin's position is stored as "x y": 120f, 80f becomes "120.0 80.0".
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        String now = "2026-01-05 10:00:00";
        com.dalnolia.android.data.Report walkdown = new com.dalnolia.android.data.Report();
        walkdown.pkId = UUID.randomUUID().toString().toUpperCase();
        walkdown.name = "Walkdown " + name;
        walkdown.location = project.pkId;
        walkdown.author = user;
        walkdown.status = "active";
        walkdown.createDateTime = now;
        walkdown.updateDateTime = now;
        app.report.MediaTypes.dataTypes.insertReport(walkdown, new ArrayList());
        String report = walkdown.pkId;
        String issue = UUID.randomUUID().toString().toUpperCase();
        ContentValues i = new ContentValues();
        i.put("pk_id", issue);
        // The issue's title is stored in the company_name column.
        i.put("company_name", name);
        i.put("report_pk_id", report);
        i.put("project_pk_id", project.pkId);
        i.put("identifier_id", user);
        i.put("priority", priority);
        i.put("issue_status", "New");
        i.put("create_date_time", now);
        i.put("update_date_time", now);
        i.put("status", "active");
        i.put("is_dirty", 0);
        db.insertOrThrow("issue", null, i);
        ContentValues rel = new ContentValues();
        rel.put("pk_id", UUID.randomUUID().toString().toUpperCase());
        rel.put("project_pk_id", project.pkId);
        rel.put("report_pk_id", report);
        rel.put("issue_pk_id", issue);
        rel.put("user_pk_id", user);
        rel.put("role_pk_id", 5);
        // group is an SQL keyword, so the column name is quoted.
        rel.put("`group`", "issue");
        rel.put("create_date_time", now);
        rel.put("update_date_time", now);
        rel.put("status", "active");
        db.insertOrThrow("rel_project_report_issue_user", null, rel);
        ContentValues pin = new ContentValues();
        pin.put("pk_id", UUID.randomUUID().toString().toUpperCase());
        pin.put("issue_pk_id", issue);
        pin.put("drawing_pk_id", drawingPagePk);
        pin.put("user_pk_id", user);
        pin.put("annotation_type", "PIN");
        pin.put("annotation_color", "0");
        pin.put("annotation_info", x + " " + y);
        pin.put("create_date_time", now);
        pin.put("update_date_time", now);
        pin.put("status", "active");
        pin.put("is_dirty", 0);
        db.insertOrThrow("pdf_annotation", null, pin);
        return issue;
    }

    /** Opens the drawing's viewer from its details screen (a tap on the thumbnail). */
    private static ViewPDFDrawingActivity openViewer(String drawing) {
        // Goes through the details screen the way a user does, so the viewer gets the intent that
        // the thumbnail tap builds.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrawingDetailsActivity.class).putExtra("DRAWING_ID", drawing);
        DrawingDetailsActivity details = Robolectric.buildActivity(DrawingDetailsActivity.class, open).setup().get();
        details.drawingImageView.performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewPDFDrawingActivity.class.getName(), view.getComponent().getClassName());
        return Robolectric.buildActivity(ViewPDFDrawingActivity.class, view).setup().get();
    }

    @Test
    public void viewADrawingPageByPageWithItsIssuePins() {
        String email = "max@example.org";
        Project project = signedInWithProject(email, "Pump House");
        String drawing = insertDrawing(project, "Plant Room", "M-1", 2, email);
        insertPageImages(drawing, email);
        String issue = pinnedIssue(project, drawing, email, "Leaking valve", "High", 120f, 80f);

        ViewPDFDrawingActivity viewer = openViewer(drawing);
        assertTrue(!viewer.isFinishing());
        // The first page has its image loaded and one pin. The next button shows because the
        // drawing has a second page.
        assertEquals(drawing, viewer.getDrawingId());
        assertNotNull(viewer.imageEditView.backgroundBitmap);
        assertEquals(1, viewer.annotations.size());
        assertEquals(View.VISIBLE, viewer.nextButton.getVisibility());

        // a tap on the pin shows its issue in the header; the header opens the issue
        long now = android.os.SystemClock.uptimeMillis();
        // The tap lands at the pin's x, 10 above its stored y. The 500 ms idle lets the gesture
        // detector confirm a single tap before the header is checked.
        viewer.imageEditView.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 120f, 70f, 0));
        viewer.imageEditView.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 120f, 70f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        TestBackend.waitFor("the pin's issue", () -> viewer.issue != null);
        assertEquals("Leaking valve", viewer.headerViews.title.getText().toString());
        viewer.headerViews.container.performClick();
        Intent details = shadowOf(viewer).getNextStartedActivity();
        assertEquals(NewIssueDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The header opens the issue details with a list holding just this issue.
        assertEquals(List.of(issue), details.getStringArrayListExtra("IssueIDList"));

        // the second page has no pins
        viewer.nextButton.performClick();
        // Page index 1 is the last page, so next is gone, previous shows, and it has no pins.
        assertEquals(1, viewer.position);
        assertEquals(0, viewer.annotations.size());
        assertEquals(View.GONE, viewer.nextButton.getVisibility());
        assertEquals(View.VISIBLE, viewer.previousButton.getVisibility());
        viewer.finish();
    }

    /** A single tap on the drawing at (x, y) in view coordinates, as the gesture detector confirms it. */
    private static void tapDrawing(com.dalnolia.android.pdfdrawing.ImageEditView view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** A drag on the drawing from (x1, y1) to (x2, y2) in view coordinates. */
    private static void dragOnDrawing(com.dalnolia.android.pdfdrawing.ImageEditView view, float x1, float y1, float x2, float y2) {
        // Down, one move and up, 20 ms apart, draw a shape from the first point to the second.
        long now = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void aPinAndAnArrowFromTheViewerAreStoredWithTheNewIssue() {
        Project project = signedInWithProject("nia@example.org", "Boat Yard");
        // a report made on the project's Reports screen, a drawing imported on its Add tab
        ReportJobsTest.addReport(ReportJobsTest.openReports(project), "Hull survey");
        AddDrawingFragment add = addTabWithPicked(project, makePdf("slipway.pdf", 1));
        add.binding.etName.setText("Slipway");
        tapMenu(add.requireActivity(), R.id.actionEdit);
        // The import must have finished, page row and downloaded image alike, before the viewer
        // can show the page.
        TestBackend.waitFor("the imported page with its image", () -> count("select count(*) from media_content c join media m on m.pk_id = c.media_pk_id"
                + " join pdf_drawing d on m.meta_object_id = d.pk_id where d.name = 'Slipway' and length(c.content) > 0") == 1);
        String drawing = DatabaseUtils.stringForQuery(DatabaseHelper.getInstance().getDatabase(), "select pk_id from pdf_drawing where name = 'Slipway'", null);
        String survey = DatabaseUtils.stringForQuery(DatabaseHelper.getInstance().getDatabase(), "select pk_id from report where name = 'Hull survey'", null);
        ViewPDFDrawingActivity viewer = openViewer(drawing);
        // The pin item opens the annotation editor, flagged as coming from the viewer.
        tapMenu(viewer, R.id.actionPin);
        Intent pin = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditPDFImageActivity.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("from_view_drawing", false));

        EditPDFImageActivity editor = Robolectric.buildActivity(EditPDFImageActivity.class, pin).setup().get();
        // Idling lets the editor finish loading the page before the tools are used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.pinButton.performClick();
        tapDrawing(editor.imageEditView, 200f, 150f);
        editor.arrowButton.performClick();
        dragOnDrawing(editor.imageEditView, 40f, 200f, 140f, 260f);
        // One pin and one arrow are held only in the editor's list at this point.
        assertEquals(2, editor.annotationList.size());
        tapMenu(editor, R.id.actionDone);

        Intent create = shadowOf(editor).getNextStartedActivity();
        assertEquals(CreateIssueActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(drawing, create.getStringExtra("extra.drawing.id"));
        // nothing is stored until the issue exists
        assertEquals(0, count("select count(*) from pdf_annotation"));

        // the new-issue form takes the pins over: a report picked, a component named, saved
        CreateIssueActivity form = Robolectric.buildActivity(CreateIssueActivity.class, create).setup().get();
        TestBackend.allowPermissions(form);
        // The form loads its project asynchronously; a non-empty project name marks it as ready.
        TestBackend.waitFor("the form's project", () -> !form.getIssueViewModel().issueUiModel.projectName.isEmpty());
        form.getBinding().extraInput.performClick();
        Intent pickReport = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(com.soldevan.dalnolia.app.report.SelectReportTabActivity.class.getName(), pickReport.getComponent().getClassName());
        // The report picker returns the chosen report's pk under "REPORT".
        shadowOf(form).receiveResult(pickReport, Activity.RESULT_OK, new Intent().putExtra("REPORT", survey));
        // The text of projectInput becomes the issue's company_name, as the query below checks.
        form.getBinding().projectInput.setText("Keel block");
        form.getBinding().pdfSection.primaryButton.performClick();
        TestBackend.waitFor("the saved issue", form::isFinishing);
        String issue = shadowOf(form).getResultIntent().getStringExtra("issueId");
        assertEquals(1, count("select count(*) from issue where pk_id = ? and company_name = 'Keel block'", issue));
        // Saving the issue also stores the editor's pin and arrow, linked to the new issue and the
        // page.
        assertEquals(1, count("select count(*) from pdf_annotation where issue_pk_id = ? and drawing_pk_id = ? and annotation_type = 'PIN'", issue, drawing));
        assertEquals(1, count("select count(*) from pdf_annotation where issue_pk_id = ? and drawing_pk_id = ? and annotation_type = 'ARROW'", issue, drawing));

        // back through the editor, the viewer's page shows both
        shadowOf(editor).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(editor.isFinishing());
        shadowOf(viewer).receiveResult(pin, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(2, viewer.annotations.size());
        viewer.finish();
    }

    @Test
    public void filterTheDrawingListByNumber() {
        Project project = signedInWithProject("ora@example.org", "Mill Race");
        insertDrawing(project, "East Elevation", "E-1", 1, "ora@example.org");
        insertDrawing(project, "West Elevation", "E-2", 1, "ora@example.org");
        DrawingsTabHostFragmentActivity tabs = drawingList(project);
        // Tab 3 is the filter tab; its fragment appears asynchronously under FILTER_BY_TAG.
        tabs.tabWidget.getChildTabViewAt(3).performClick();
        TestBackend.waitFor("the filter tab", () -> tabs.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG") != null);
        app.ui.FilterFragment filter = (app.ui.FilterFragment) tabs.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.requireView().findViewById(R.id.rlNumber).performClick();
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ItemSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The item picker returns its choices as a string list under "data".
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("E-2"))));
        assertEquals("E-2", filter.numberValueView.getText().toString());

        // On the filter tab, the actionEdit item applies the filter and returns to the list.
        tapMenu(tabs, R.id.actionEdit);
        TestBackend.waitFor("the filtered list", () -> home(tabs) != null && home(tabs).isResumed()
                && shownNames(home(tabs)).equals(List.of("West Elevation")));
        assertTrue(tabs.filterApplied);
    }

    @Test
    public void aFilterSetOnASharedPdfsAddTabFiltersTheList() throws Exception {
        Project project = signedInWithProject("una@example.org", "Tide Mill");
        insertDrawing(project, "East Elevation", "E-1", 1, "una@example.org");
        insertDrawing(project, "West Elevation", "E-2", 1, "una@example.org");
        // a PDF shared to the app: the launcher opens the drawings with the copy's path, on their Add tab
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrawingsTabHostFragmentActivity.class);
        // A path under DRAWING_PATH opens the host on its Add tab instead of the list.
        open.putExtra("DRAWING_PATH", makePdf("shared-plan.pdf", 1).getAbsolutePath());
        DrawingsTabHostFragmentActivity tabs = Robolectric.buildActivity(DrawingsTabHostFragmentActivity.class, open).setup().get();
        assertEquals("ADD_DRAWING_TAG", tabs.tabHost.getCurrentTabTag());

        tabs.tabWidget.getChildTabViewAt(3).performClick();
        TestBackend.waitFor("the filter tab", () -> tabs.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG") != null);
        app.ui.FilterFragment filter = (app.ui.FilterFragment) tabs.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.requireView().findViewById(R.id.rlNumber).performClick();
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ItemSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("E-2"))));

        tapMenu(tabs, R.id.actionEdit);
        TestBackend.waitFor("the filtered list", () -> home(tabs) != null && home(tabs).isResumed()
                && shownNames(home(tabs)).equals(List.of("West Elevation")));
    }

    @Test
    public void filterTheViewersPinsByPriority() {
        String email = "pia@example.org";
        Project project = signedInWithProject(email, "Coal Wharf");
        String drawing = insertDrawing(project, "Quay Wall", "", 1, email);
        insertPageImages(drawing, email);
        pinnedIssue(project, drawing, email, "Cracked coping", "High", 100f, 100f);
        pinnedIssue(project, drawing, email, "Loose ladder", "Low", 300f, 200f);
        ViewPDFDrawingActivity viewer = openViewer(drawing);
        assertEquals(2, viewer.annotations.size());

        tapMenu(viewer, R.id.actionFilter);
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(DrawingFilterActivity.class.getName(), open.getComponent().getClassName());
        DrawingFilterActivity filter = Robolectric.buildActivity(DrawingFilterActivity.class, open).setup().get();
        // Creates the filter screen's menu, as the window would, before its state is read.
        menuOf(filter);
        assertTrue("filtering starts on", filter.filterEnabled);
        filter.findViewById(R.id.rlPriority).performClick();
        Intent pick = shadowOf(filter).getNextStartedActivity();
        assertEquals(ItemSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("High"))));
        assertEquals("High", filter.priorityValueView.getText().toString());
        tapMenu(filter, R.id.actionDone);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        shadowOf(viewer).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Only the High-priority pin is left after the filter is applied.
        assertTrue(viewer.filterEnabled);
        assertEquals(1, viewer.annotations.size());
        viewer.finish();
    }

    @Test
    public void clearingTheAssigneeFilterLeavesThePriorityFilterShown() {
        TestBackend.get();
        // The map is keyed as the filter screen reads it: the "Status" entry is the one shown as
        // priority, and "AssignTo" holds the assignee.
        java.util.HashMap<String, ArrayList<String>> set = new java.util.HashMap<>();
        set.put("Status", new ArrayList<>(List.of("High")));
        set.put("AssignTo", new ArrayList<>(List.of("ann@example.org")));
        DrawingFilterActivity filter = Robolectric.buildActivity(DrawingFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawingFilterActivity.class).putExtra("filter", set)).setup().get();
        assertEquals("ann@example.org", filter.assignedToValueView.getText().toString());

        // The arrow clears the assignee. Only the assignee entry leaves the map, and the priority
        // stays shown.
        filter.assignedToArrow.performClick();
        assertEquals("", filter.assignedToValueView.getText().toString());
        assertEquals("High", filter.priorityValueView.getText().toString());
        assertEquals(java.util.Set.of("Status"), filter.filters.keySet());
    }

    /** A photo as the camera screen leaves it for the editor: a new image Media with its picture, kept for editing. */
    static String takenPhoto() {
        // A 1200 × 900 PNG is decoded and saved as a new media item with photo metadata taken from
        // the same bytes. Its pk is what the camera screen would hand back.
        byte[] data = png(1200, 900);
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
        com.dalnolia.android.data.Media media = new com.dalnolia.android.data.Media(picture, new app.location.PhotoMetadata(data), true);
        app.report.MediaRepository.instance.save(media, new app.model.MediaItem(picture, media.pkId, media.updateDateTime));
        return media.pkId;
    }

    // DeviceSurfaceView gives the drawing view a valid surface and canvas, so the editor's render
    // work can draw under Robolectric.
    @Test
    @Config(shadows = DeviceSurfaceView.class)
    public void annotateAPhotoWithAnArrowAndSaveIt() {
        String email = "quin@example.org";
        signedInWithProject(email, "Gas Works");

        // the photo sheet opens the editor, which first takes the photo
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)).setup().get();
        // The editor starts the photo taker as soon as it opens.
        Intent taker = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageTakerActivity.class.getName(), taker.getComponent().getClassName());
        String photo = takenPhoto();
        // The result names the saved photo, and donotEdit false keeps the editor open to annotate
        // it.
        shadowOf(editor).receiveResult(taker, Activity.RESULT_OK, new Intent(taker).putExtra("MEDIA_ID_STRING", photo).putExtra("donotEdit", false));
        assertNotNull(editor.bitmap);

        editor.arrowButton.performClick();
        editor.selectionArrow.performClick();
        assertEquals(101, editor.drawingView.drawMode);
        long now = android.os.SystemClock.uptimeMillis();
        // One drag of down, move and up adds one arrow to the drawing view's items.
        editor.drawingView.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        editor.drawingView.onTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, 300f, 250f, 0));
        editor.drawingView.onTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, 300f, 250f, 0));
        assertEquals(1, editor.drawingView.drawItems.size());

        // Done counts once a second has passed since the clock's start (a device has long passed it)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tapMenu(editor, R.id.actionDone);
        TestBackend.waitFor("the saved photo", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(photo, shadowOf(editor).getResultIntent().getStringExtra("MEDIA_ID_STRING"));
        // the merged image replaces the photo's picture, at most 900 pixels wide, for the caller to store
        assertEquals(900, app.report.MediaRepository.instance.getMediaContent(photo).bitmap.getWidth());
        assertNotNull(app.report.MediaRepository.instance.getMedia(photo).thumbnail);
    }
}
