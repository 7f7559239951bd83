/*
 * Copies and resizes each picked image, collects the results in the activity's lists, saves each
 * one as a Media through MediaRepository and returns the new ids as the activity result. Posts to
 * the activity's handler bracket the work: ImageTakerRunnable 0 before it, and 1 after a
 * successful save.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.account.ImageResizer;
import app.location.PhotoMetadata;
import app.model.MediaItem;
import app.report.MediaRepository;

import com.soldevan.dalnolia.app.ImageTakerActivity;
import com.dalnolia.android.data.Media;


import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

// Runs a background task chosen by taskId on the given target and argument. Task 0 copies the
// images picked in ImageTakerActivity and stores them as new media.
public final class BackgroundTask implements Runnable {
  public final Object argument;
  public final int taskId;
  public final Object target;

  /**
   * taskId picks the branch in run; target and argument are cast to the types that branch expects,
   * so a mismatch throws ClassCastException.
   */
  public BackgroundTask(int taskId, Object target, Object argument) {
    this.taskId = taskId;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0:
        ImageTakerActivity imageTakerActivity = (ImageTakerActivity) this.target;
        ArrayList<Uri> arrayList = (ArrayList) this.argument;
        // Posted before the loop, so it runs on the handler's thread while the copying still goes
        // on here.
        imageTakerActivity.handler.post(new ImageTakerRunnable(imageTakerActivity, 0));
        Iterator<Uri> it = arrayList.iterator();
        while (it.hasNext()) {
          File file = imageTakerActivity.copyUriToFile(it.next());
          // When copyUriToFile returns null, that image is dropped with no error and the loop
          // moves on.
          String absolutePath = file == null ? null : file.getAbsolutePath();
          if (absolutePath != null) {
            String resizedPath;
            try {
              // The bitmap is later decoded from this resized path, while the metadata keeps the
              // unresized copy at absolutePath.
              resizedPath = ImageResizer.resizeImage(absolutePath, 100, imageTakerActivity.isLogo, true);
            } catch (java.io.IOException e) {
              // An image that can't be resized is skipped like one that can't be copied.
              e.printStackTrace();
              continue;
            }
            // Both lists grow by one in the same iteration, so each index refers to the same image
            // in both, which the save loop below relies on.
            imageTakerActivity.mediaFiles.add(new PhotoMetadata(new File(absolutePath)));
            imageTakerActivity.bitmaps.add(BitmapFactory.decodeFile(resizedPath));
          }
        }
        // If no image got through, no result is set and ImageTakerRunnable 1 is never posted.
        if (imageTakerActivity.bitmaps.size() > 0) {
          ArrayList<String> arrayList2 = new ArrayList<>(imageTakerActivity.bitmaps.size());
          for (int index = 0; index < imageTakerActivity.bitmaps.size(); index++) {
            Media media = new Media((Bitmap) imageTakerActivity.bitmaps.get(index), (PhotoMetadata) imageTakerActivity.mediaFiles.get(index), false);
            MediaItem mediaItem = new MediaItem((Bitmap) imageTakerActivity.bitmaps.get(index), media.pkId, media.updateDateTime);
            MediaRepository.instance.saveMedia(media, mediaItem);
            arrayList2.add(media.pkId);
          }
          Intent intent = imageTakerActivity.getIntent();
          intent.putStringArrayListExtra("MEDIA_ID_STRING_ARRAY", arrayList2);
          // The caller reads the new media ids from
          // "MEDIA_ID_STRING_ARRAY".
          imageTakerActivity.setResult(Activity.RESULT_OK, intent);
          imageTakerActivity.handler.post(new ImageTakerRunnable(imageTakerActivity, 1));
          return;
        }
        return;
      default:
        // Any taskId other than 0 fails only here, when run is called, not at construction.
        throw new IllegalArgumentException("unknown task " + this.taskId);
    }
  }
}
