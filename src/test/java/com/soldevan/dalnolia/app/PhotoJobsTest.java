/*
 * Tests the photo flows end to end under Robolectric: taking or choosing photos through the sheet,
 * editor and crop screens, the custom camera, the gallery viewer, the logo options, the file
 * chooser, location tagging, and the media sync saving to the phone's album. The open helper walks
 * one step down a chain of screens started for a result. The returnResult helper hands each result
 * back up, so a chain is unwound from the deepest screen first. Photos are real JPEGs drawn with
 * AWT. Database checks go through count and raw queries on the shared DatabaseHelper.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.hardware.Camera;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.FileListFragment;

import com.dalnolia.android.synchronizer.MediaSync;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import app.database.DatabaseHelper;
import app.ui.AddProjectInfoFragment;

import com.dalnolia.android.actionsheets.PhotoEditActionSheet;
import com.dalnolia.android.actionsheets.PhotosActionSheet;

import app.report.MediaRepository;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Photos: taken or chosen from the app's screens, the photo options and the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class PhotoJobsTest {

    /** A photo of our own, as a camera or the phone's gallery would hold it: a JPEG of the given size and colour. */
    static void writePhoto(OutputStream out, int width, int height, Color colour) throws IOException {
        // RGB with no alpha, a form the ImageIO JPEG writer accepts.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        // A white oval of half the size, centred: for 1200 by 900 it starts at 300, 225 and
        // measures 600 by 450, so the image is not a single flat colour.
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        ImageIO.write(image, "jpg", out);
    }

    /** The screen the activity started for a result, opened as Android would open it. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Peeks without consuming, so returnResult can later take the same record and match its
        // request code.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so it sees the same extras it was sent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity finished) {
        // Consuming the record here gives receiveResult the exact intent it was started with.
        // Robolectric uses that intent to find the request code, so results must be returned in
        // the order the screens were opened.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static AddNewProjectActivity newProjectScreen(String email) {
        // signIn supplies the intent the projects screen is opened with.
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn(email)).setup().get();
        TestBackend.allowPermissions(projects);
        projects.binding.projectsPager.addProjectIcon.performClick();
        // The add-project screen is built from the intent the projects screen started.
        AddNewProjectActivity activity = Robolectric.buildActivity(AddNewProjectActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        // The info tab is added after setup, so the test waits for its tag before anyone looks it
        // up.
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("info") != null);
        return activity;
    }

    @Test
    public void takeAPhotoForANewProjectStoresItWithTheDevicesCoordinates() throws Exception {
        AddNewProjectActivity activity = newProjectScreen("snap@example.org");
        AddProjectInfoFragment info = (AddProjectInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        // The user has allowed camera and location; the phone knows where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.6761);
        here.setLongitude(12.5683);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The chain runs from the project photo to the photo sheet, to the editor, to the crop and
        // taker screen, and each step is opened from its parent's started-for-result intent.
        info.binding.imgAddProjectPhoto.performClick();
        PhotosActionSheet sheet = open(activity, PhotosActionSheet.class);
        sheet.takePhotoButton.performClick();
        EditImageActivity edit = open(sheet, EditImageActivity.class);
        ImageTakerActivity taker = open(edit, ImageTakerActivity.class);
        // The position is reported only once the taker screen is open.
        shadowOf(locations).simulateLocation(here);

        // The camera app writes its photo where the app asked.
        Intent camera = shadowOf(taker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.soldevan.dalnolia.app.provider", output.getAuthority());
        // The taker's imagePath is the file behind the EXTRA_OUTPUT URI, so writing there stands
        // in for the camera app.
        try (OutputStream out = new java.io.FileOutputStream(taker.imagePath)) {
            writePhoto(out, 1200, 900, Color.BLUE);
        }
        // A null result intent, since the photo was written to EXTRA_OUTPUT rather than returned.
        shadowOf(taker).receiveResult(camera, Activity.RESULT_OK, null);
        TestBackend.waitFor("the photo in the crop view", () -> taker.bitmap != null);

        taker.findViewById(R.id.btn_editPhoto).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
        // Results are handed back from the deepest screen up: taker to editor, editor to sheet,
        // sheet to the add-project screen.
        returnResult(edit, taker);
        shadowOf(edit).clickMenuItem(R.id.actionDone);
        // The Done action finishes the editor only after its work completes, so the test waits
        // before passing its result on.
        TestBackend.waitFor("the edited photo", edit::isFinishing);
        returnResult(sheet, edit);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        returnResult(activity, sheet);
        // Once the sheet's result arrives, the info tab holds the new media id and shows the photo
        // as a bitmap.
        assertNotNull(info.mediaId);
        assertTrue(info.binding.imgProjectPhoto.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        info.binding.edtProjectName.setText("Pier Five");
        // The edit action saves the project. The test then waits until exactly one media row with
        // content is linked to the project with this name.
        shadowOf(activity).clickMenuItem(R.id.actionEdit);
        TestBackend.waitFor("the photo's rows", () -> count("select count(*) from media m join media_content c on c.media_pk_id = m.pk_id"
                + " join project p on p.pk_id = m.meta_object_id where p.name = 'Pier Five' and m.meta_object_type = 'project'") == 1);
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select lat, lon from media where pk_id = ?", new String[]{info.mediaId})) {
            assertTrue(cursor.moveToFirst());
            // The stored coordinates must match the simulated fix to within 0.0001 degrees.
            assertEquals(55.6761, cursor.getDouble(0), 0.0001);
            assertEquals(12.5683, cursor.getDouble(1), 0.0001);
        }
    }

    /** The phone reports its position (a good GPS fix) until the tracker has it: what photos are tagged with. */
    private static void phoneAt(LocationManager locations, double lat, double lon) {
        // A GPS fix with 5 m accuracy and the current time, so that it counts as fresh.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated again on every check, so a tracker that starts listening late still
        // receives it. The wait ends only when the tracker's location equals this exact pair.
        TestBackend.waitFor("the tracked position " + lat + ", " + lon, () -> {
            shadowOf(locations).simulateLocation(here);
            return new app.util.LatLonPair(lat, lon).equals(app.location.LocationTracker.getInstance().getLocation());
        });
    }

    @Test
    public void locationIsTrackedAgainAfterSignOutAndSignIn() {
        String email = "track@example.org";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The tracker is one per process and keeps the location service it first got (this JVM's
        // first app): the phone's position is reported there.
        LocationManager locations = app.location.LocationTracker.getInstance().locationManager;
        // The provider is enabled on the tracker's own LocationManager, since that is where the
        // simulated fixes must arrive.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestBackend.signIn(email);
        // Launching and allowing permissions lets the app start tracking for the signed-in user.
        TestBackend.allowPermissions(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        phoneAt(locations, 55.6761, 12.5683);

        // Sign out from the account screen; the app starts over at the launcher, where the user signs in again
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Sign-out asks for confirmation, so the dialog's positive button is clicked next.
        account.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.actionSignOut));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A null tracker thread shows that tracking stopped with the sign-out.
        TestBackend.waitFor("the sign-out", () -> account.isFinishing() && app.location.LocationTracker.thread == null);
        // The extra marks this launch as the one that follows a sign-out.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class).putExtra("isloggedout", true);
        TestBackend.allowPermissions(Robolectric.buildActivity(LauncherActivity.class, again).setup().get());
        TestBackend.signIn(email);

        // the phone has moved: the next photo is tagged with the new position
        phoneAt(locations, 59.3293, 18.0686);
    }

    /**
     * Opens the photo sheet as the issue comments open it (several photos allowed), chooses
     * "Choose photo" and picks the given number of photos of our own in the phone's gallery;
     * returns the sheet.
     */
    private static PhotosActionSheet choosePhotos(Activity host, int howMany) throws IOException {
        Intent sheetIntent = new Intent(host, PhotosActionSheet.class);
        // Allows several photos, which is what makes the taker ask the gallery with
        // EXTRA_ALLOW_MULTIPLE.
        sheetIntent.putExtra("select_multiple", true);
        PhotosActionSheet sheet = Robolectric.buildActivity(PhotosActionSheet.class, sheetIntent).setup().get();
        sheet.choosePhotoButton.performClick();
        EditImageActivity edit = open(sheet, EditImageActivity.class);
        ImageTakerActivity taker = open(edit, ImageTakerActivity.class);

        Intent gallery = shadowOf(taker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ClipData picked = null;
        for (int i = 0; i < howMany; i++) {
            // Each pick gets its own content URI (101, 102 and so on) with a JPEG registered
            // behind it.
            Uri uri = Uri.parse("content://media/external/images/media/" + (101 + i));
            shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(
                    photo(160 + 40 * (i % 5), 120 + 30 * (i % 5), new Color(40 * (i % 6), 200, 255 - 40 * (i % 6)))));
            // ClipData has no public empty constructor, so the first URI creates it and the rest
            // are added.
            if (picked == null) {
                picked = new ClipData("photos", new String[]{"image/jpeg"}, new ClipData.Item(uri));
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(taker).receiveResult(gallery, Activity.RESULT_OK, answer);
        // The taker finishes once it has processed every picked photo.
        TestBackend.waitFor("the chosen photos", taker::isFinishing);

        returnResult(edit, taker);
        // The editor finishes as soon as it receives the taker's result, then passes the result on
        // to the sheet.
        assertTrue(edit.isFinishing());
        returnResult(sheet, edit);
        return sheet;
    }

    private static PhotosActionSheet chooseTwoPhotos(Activity host) throws IOException {
        return choosePhotos(host, 2);
    }

    @Test
    public void choosingMoreThanTwentyPhotosKeepsTheFirstTwenty() throws Exception {
        ProjectsTabActivity host = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn("many@example.org")).setup().get();
        // 22 photos are picked, and the result list is expected to stop at 20.
        ArrayList<String> ids = shadowOf(choosePhotos(host, 22)).getResultIntent().getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
        assertEquals(20, ids.size());
    }

    /**
     * The same drawing as writePhoto, returned as bytes for registering streams and filling
     * stores.
     */
    static byte[] photo(int width, int height, Color colour) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        writePhoto(out, width, height, colour);
        return out.toByteArray();
    }

    @Test
    public void chooseTwoPhotosReturnsBothWithThumbnails() throws Exception {
        ProjectsTabActivity host = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn("pick@example.org")).setup().get();
        PhotosActionSheet sheet = chooseTwoPhotos(host);

        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertTrue(sheet.isFinishing());
        ArrayList<String> ids = shadowOf(sheet).getResultIntent().getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
        assertEquals(2, ids.size());
        for (String id : ids) {
            // Each returned id must have both a thumbnail and full content in the repository.
            assertNotNull(MediaRepository.instance.getMedia(id).thumbnail);
            assertNotNull(MediaRepository.instance.getMediaContent(id).bitmap);
        }
    }

    @Test
    public void theGalleryDownloadsThePhotoShownAndSharesIt() throws Exception {
        ProjectsTabActivity host = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn("gallery@example.org")).setup().get();
        ArrayList<String> ids = shadowOf(chooseTwoPhotos(host)).getResultIntent().getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
        Intent view = new Intent(host, ImageViewActivity.class);
        // The id list goes in under MEDIA_ID_STRING. Index 1 opens the gallery on the second of
        // the two photos.
        view.putExtra("MEDIA_ID_STRING", ids);
        view.putExtra("CurrentImageIndex", 1);
        ImageViewActivity gallery = Robolectric.buildActivity(ImageViewActivity.class, view).setup().get();
        assertEquals(2, gallery.viewPager.getAdapter().getCount());
        assertEquals(1, gallery.viewPager.getCurrentItem());

        gallery.findViewById(R.id.txtDownloadPhoto).performClick();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The expected file name is the shown photo's media type name followed by _2, that is, the
        // second photo.
        String name = gallery.images.get(1).mediaType.name() + "_2";
        assertTrue(new File(downloads, name + ".png").length() > 0);
        // The first MediaStore insert must point its DATA column at the downloaded file.
        ContentValues row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(new File(downloads, name + ".png").getAbsolutePath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(gallery.getString(R.string.image_save_to_gallery_msg), ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.txtSharePhoto).performClick();
        // The share chooser is started asynchronously, so the test waits for it.
        TestBackend.waitFor("the share chooser", () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared stream's path must lead to a file that was actually written.
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(shared.getPath()).length() > 0);
    }

    @Test
    public void photoOptionsViewDeleteAndEditTheLogo() throws Exception {
        ProjectsTabActivity host = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn("logo@example.org")).setup().get();
        String id = shadowOf(chooseTwoPhotos(host)).getResultIntent().getStringArrayListExtra("MEDIA_ID_STRING_ARRAY").get(0);
        // The account's logo opens the sheet with these extras.
        Intent options = new Intent(host, PhotoEditActionSheet.class);
        // The LOGO_IMAGE extra and the media id are what the sheet reads to act on the logo.
        options.putExtra("LOGO_IMAGE", "logoImage");
        options.putExtra("MEDIA_ID_STRING", id);

        PhotoEditActionSheet sheet = Robolectric.buildActivity(PhotoEditActionSheet.class, options).setup().get();
        sheet.viewButton.performClick();
        Intent viewer = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(java.util.List.of(id), viewer.getStringArrayListExtra("MEDIA_ID_STRING"));
        // The viewer gets a one-item list holding the logo's id and the name "logo".
        assertEquals("logo", viewer.getStringExtra("name"));
        assertTrue(sheet.isFinishing());

        // Each action finishes the sheet, so a new sheet is built for each one.
        sheet = Robolectric.buildActivity(PhotoEditActionSheet.class, options).setup().get();
        sheet.deleteButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // Deleting returns OK with no media id, meaning the logo is cleared.
        assertEquals(null, shadowOf(sheet).getResultIntent().getStringExtra("MEDIA_ID_STRING"));

        sheet = Robolectric.buildActivity(PhotoEditActionSheet.class, options).setup().get();
        sheet.editButton.performClick();
        EditImageActivity edit = open(sheet, EditImageActivity.class);
        ImageTakerActivity crop = open(edit, ImageTakerActivity.class);
        // The crop screen opens in edit mode with the existing photo already loaded.
        assertTrue(crop.editRequest);
        assertNotNull(crop.bitmap);
    }

    /** The phone's camera as the legacy camera API hands a shot over: a JPEG of our own. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The real Camera instance, passed back in the callback as the device's camera would pass
         * it.
         */
        @RealObject
        private Camera camera;

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                // The JPEG is delivered synchronously from inside takePicture. Only the JPEG
                // callback is used.
                jpeg.onPictureTaken(photo(1024, 768, Color.ORANGE), camera);
            } catch (IOException e) {
                // takePicture cannot throw checked exceptions, so a failure to encode is rethrown
                // unchecked.
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void theCustomCameraStoresItsShotAsNewMedia() {
        TestBackend.signIn("camera@example.org");
        // The phone has one camera, on its back, its sensor turned as most are.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The sensor orientation is 90 degrees. The camera is registered as id 0.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        assertNotNull(capture.camera);
        // The preview frame must hold exactly one child, the surface view from the class-level
        // shadow.
        assertEquals(1, ((android.widget.FrameLayout) capture.findViewById(R.id.camera_preview)).getChildCount());

        // The shutter leads to DeviceCamera's takePicture, so the shot is stored before this click
        // returns.
        capture.findViewById(R.id.imgTakePhoto).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(capture.isFinishing());
        String id = shadowOf(capture).getResultIntent().getStringExtra("MEDIA_ID_STRING");
        assertNotNull(MediaRepository.instance.getMedia(id).thumbnail);
        assertNotNull(MediaRepository.instance.getMediaContent(id).bitmap);
    }

    @Test
    public void thePhotoForDrawingScreenHasTheCameraWriteIntoPicturesHelloCamera() throws Exception {
        PhotoDrawingActivity drawing = Robolectric.buildActivity(PhotoDrawingActivity.class).setup().get();
        // The screen starts the camera during setup, so the capture intent is already waiting.
        Intent camera = shadowOf(drawing).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output URI's path gives the file the camera app should write; its folder must be
        // Hello Camera under Pictures.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hello Camera"), shot.getParentFile());

        try (OutputStream out = new java.io.FileOutputStream(shot)) {
            writePhoto(out, 640, 480, Color.CYAN);
        }
        shadowOf(drawing).receiveResult(camera, Activity.RESULT_OK, null);
        drawing.findViewById(R.id.take_photo_button).performClick();
        Intent again = shadowOf(drawing).getNextStartedActivityForResult().intent;
        // A second shot is cancelled, and the screen must report it with a toast.
        shadowOf(drawing).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());

        // Done returns OK after one successful shot and one cancelled shot.
        drawing.findViewById(R.id.done_photo_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(drawing).getResultCode());
        assertTrue(drawing.isFinishing());
    }

    private static FileListFragment shownList(FileChooserActivity chooser, String what) {
        // The chooser swaps list fragments for each folder, so the wait ends only when a resumed
        // list with at least one entry is showing.
        TestBackend.waitFor(what, () -> {
            Fragment shown = chooser.getSupportFragmentManager().findFragmentById(android.R.id.content);
            return shown instanceof FileListFragment && shown.isResumed() && ((FileListFragment) shown).adapter.getCount() > 0;
        });
        return (FileListFragment) chooser.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void tap(FileListFragment list, String name) {
        ListView view = list.getListView();
        // Looks for the entry by file name and clicks it at its position, using the position as
        // the id too. It throws AssertionError if no entry has that name.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (((File) list.adapter.getItem(i)).getName().equals(name)) {
                view.performItemClick(view, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void theFileChooserBrowsesIntoAFolderAndReturnsThePickedFile() throws Exception {
        File plans = new File(Environment.getExternalStorageDirectory(), "Plans");
        plans.mkdirs();
        File drawing = new File(plans, "ground-floor.pdf");
        java.nio.file.Files.write(drawing.toPath(), "%PDF-1.4 plan".getBytes(java.nio.charset.StandardCharsets.US_ASCII));

        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // The chooser's title shows the folder being listed, starting at the storage root.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), chooser.getTitle().toString());
        tap(shownList(chooser, "the storage root"), "Plans");
        FileListFragment folder = shownList(chooser, "the folder");
        assertEquals(plans.getAbsolutePath(), chooser.getTitle().toString());
        tap(folder, "ground-floor.pdf");

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Picking a file returns OK with the file's URI as the data.
        assertEquals(Uri.fromFile(drawing), shadowOf(chooser).getResultIntent().getData());
        assertTrue(chooser.isFinishing());

        FileChooserActivity second = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // Removing the storage should cancel an open chooser.
        second.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED));
        // Idling the main looper delivers the broadcast before the result is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aSyncedPhotoIsSavedToThePhonesAlbum() throws Exception {
        String email = "album@example.org";
        TestBackend.signIn(email);
        // A photo another device took is on the server, and a sync has brought its row here.
        String id = "5C1F0A2E-0000-4000-8000-00000000A1B2";
        // The backend's store is given the original image under the id's PNG name.
        stubs.FileStore.write(TestBackend.get().store, "mediaoriginaldir", id + ".png", photo(320, 240, Color.MAGENTA));
        ContentValues media = new ContentValues();
        media.put("pk_id", id);
        media.put("meta_object_type", "project");
        media.put("meta_object_id", "P-ALBUM");
        media.put("content_size", 0.0);
        media.put("type", "image");
        media.put("status", "active");
        media.put("media_owner", email);
        // Changed on the server after any sync this device made before.
        media.put("update_date_time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now().plusSeconds(60)));
        // One placeholder byte stands in for the thumbnail. is_dirty is 0, so the row is not
        // treated as a local change.
        media.put("small_image", new byte[]{1});
        media.put("is_dirty", 0);
        DatabaseHelper.getInstance().getDatabase().insertOrThrow("media", null, media);
        ContentValues content = new ContentValues();
        content.put("media_pk_id", id);
        content.put("last_sync_time", "2025-01-01 00:00:00");
        content.put("is_dirty", 0);
        // The content row has no content yet; the sync is expected to fill it.
        DatabaseHelper.getInstance().getDatabase().insertOrThrow("media_content", null, content);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The media sync runs after each sync; a pass already under way is let finish.
        TestBackend.waitFor("the photo in the album", () -> MediaSync.getInstance() != null && startMediaSync() && shadowOf(resolver).getInsertStatements().stream()
                .anyMatch(row -> (Environment.DIRECTORY_PICTURES + "/SiteImages").equals(
                        row.getContentValues().getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH))));
        // After the sync, the content row for this id holds content.
        assertEquals(1, count("select count(*) from media_content where content is not null and media_pk_id = ?", id));
    }

    @Test
    public void takingAPhotoWithTheCameraRefusedShowsWhyAndClosesTheSheet() {
        ProjectsTabActivity host = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn("nocam@example.org")).setup().get();
        PhotosActionSheet sheet = Robolectric.buildActivity(PhotosActionSheet.class, new Intent(host, PhotosActionSheet.class)).setup().get();
        sheet.takePhotoButton.performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(sheet).getLastRequestedPermission();
        // The sheet asks for the camera alone, under request code 99; the denial is answered with
        // that same code.
        assertEquals(99, asked.requestCode);
        assertEquals(java.util.List.of(Manifest.permission.CAMERA), java.util.List.of(asked.requestedPermissions));
        sheet.onRequestPermissionsResult(99, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        assertEquals(sheet.getString(R.string.camera_permission_denied_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        for (Intent started; (started = shadowOf(sheet).getNextStartedActivity()) != null; ) {
            // Any remaining started intents must lack a component.
            assertEquals(null, started.getComponent()); // only the system's permission dialog, no editor
        }
    }

    private static boolean startMediaSync() {
        // Always returns true so the call can sit inside the && chain of a wait condition.
        MediaSync.getInstance().start();
        return true;
    }

    static int count(String sql, String... args) {
        // The first column of the first row, or 0 when the query returns no rows.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
