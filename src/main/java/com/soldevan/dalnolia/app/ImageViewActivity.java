/*
 * Shows a list of media items in a swipeable pager and lets the user save or share the bitmap of
 * the page on screen. onCreate builds the images list from ids in the intent, loaded either from
 * the database or from the repository, and opens the pager at the requested index. The share menu
 * action slides a bottom panel into view. The panel's buttons slide it out again and either write
 * the current bitmap as a PNG into public Downloads and add it to the media store, or hand off to
 * ShareAnimatorListener through a short slide. shareImage writes the PNG and opens a share
 * chooser, and it also runs when permission request 1 is granted. The save and share paths share
 * imageName and the pager's current item.
 */
package com.soldevan.dalnolia.app;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.report.MediaRepository;

import com.dalnolia.android.utils.ExtendedViewPager;

import ui.ShareAnimatorListener;
import app.ui.ImagePagerAdapter;
import app.ui.BaseToolbarActivity;
import app.ui.GlobalLayoutHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.model.MediaItem;

public class ImageViewActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Index used when the intent has no start index, so the pager opens on its first page.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Base of saved file names. It comes from the "name" extra and, if that is empty, is later
     * replaced with the current item's media type name.
     */
    public String imageName;
    public ExtendedViewPager viewPager;
    public ArrayList<MediaItem> images;
    public LinearLayout body;
    public int currentImageIndex = DEFAULT_VALUE;

    /**
     * Inserts one external-images row that points at imagePath, stamped with the current time in
     * milliseconds as the date taken. The returned row URI is not kept.
     */
    public static void addImageToGallery(String imagePath, Context context, String title, String description) {
        ContentValues value = new ContentValues();
        value.put(MediaStore.Images.Media.TITLE, title);
        value.put(MediaStore.Images.Media.DESCRIPTION, description);
        value.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        value.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }

    @Override
    public final void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        setContentView(R.layout.activity_image_view);
        imageName = getIntent().getStringExtra("name");

        boolean loadFromDB = getIntent().getBooleanExtra("loadFromDB", false);

        images = new ArrayList<>();
        // The intent must carry this list. Each id becomes one entry of images in the same order,
        // so page n shows the nth id.
        ArrayList<String> imageIds = getIntent().getStringArrayListExtra("MEDIA_ID_STRING");

        currentImageIndex = getIntent().getIntExtra("CurrentImageIndex", DEFAULT_VALUE);

        for (String s : imageIds) {
            if (loadFromDB)
                images.add(MediaRepository.INSTANCE.loadMediaItemFromDb(s));
            else
                images.add(MediaRepository.INSTANCE.loadMediaItem(s));
        }

        viewPager = findViewById(R.id.imageViewPager);
        viewPager.setAdapter(new ImagePagerAdapter(ImageViewActivity.this));
        // Set after the adapter so the page exists; ViewPager clamps an index beyond the page
        // count.
        viewPager.setCurrentItem(currentImageIndex);

        body = findViewById(R.id.lnBody);
        body.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(4,this));
        findViewById(R.id.txtDownloadPhoto).setOnClickListener(this);
        findViewById(R.id.txtSharePhoto).setOnClickListener(this);
        findViewById(R.id.txtCancel).setOnClickListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        if (item.getItemId() == R.id.action_share) {
            // Slides the panel up from its own height below into its resting place in 500 ms, the
            // reverse of slideOutBody.
            int height = body.getHeight();
            String prop = "translationY";
            ObjectAnimator anim = ObjectAnimator.ofFloat(body, prop, (float) height, 0);
            anim.setDuration(500);
            anim.start();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        String prop;
        switch (v.getId()) {
            case R.id.txtDownloadPhoto:
                // The panel slides away before the save starts, so it ends up hidden whether or
                // not the save succeeds.
                slideOutBody();

                FileOutputStream outputStream = null;
                if (TextUtils.isEmpty(imageName)) {
                    // Writes the field, not a local, so later saves and shares keep this name even
                    // after the user pages to an item of another type.
                    imageName = images.get(viewPager.getCurrentItem()).mediaType.name();
                }

                // Appends the 1-based page number: the name "photo" on the first page gives
                // "photo_1".
                String imageName = this.imageName.concat("_" + (viewPager.getCurrentItem() + 1));

                try {
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), imageName + ".png");
                    int i = 1;
                    // Probes numbered names until one is free, with the counter glued straight
                    // onto the name: if "photo_1.png" is taken it tries "photo_11.png", then
                    // "photo_12.png".
                    while (file.exists()) {
                        file = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS), imageName + "" + i + ".png");
                        i++;
                    }

                    outputStream = new FileOutputStream(file);
                    Bitmap bitmap = images.get(viewPager.getCurrentItem()).bitmap;
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    // The file is saved: the toast shows even when Android refuses the gallery row
                    // below, as it does for a _data path from Android 10 on.
                    Toast.makeText(ImageViewActivity.this, R.string.image_save_to_gallery_msg, Toast.LENGTH_LONG).show();
                    String imageSaveUri = file.getAbsolutePath();
                    // The gallery title is the name without ".png", and the description is the app
                    // name.
                    addImageToGallery(imageSaveUri, ImageViewActivity.this, imageName, getString(R.string.app_name));
                } catch (Exception e) {
                    //Fail to save image
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null)
                            outputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                break;
            case R.id.txtSharePhoto:
                int height = body.getHeight();
                prop = "translationY";
                // The same slide-out as slideOutBody but in 100 ms, with ShareAnimatorListener
                // receiving this animation's events.
                ObjectAnimator anim = ObjectAnimator.ofFloat(body, prop, 0f, height);
                anim.setDuration(100);
                anim.start();
                anim.addListener(new ShareAnimatorListener(this));
                break;
            case R.id.txtCancel:
                slideOutBody();
                break;
        }

    }

    public final void slideOutBody() {
        int height = body.getHeight();
        String prop = "translationY";
        ObjectAnimator anim = ObjectAnimator.ofFloat(body, prop, 0f, height);
        anim.setDuration(500);
        anim.start();
    }

    public final void shareImage() {
        FileOutputStream outputStream = null;
        try {
            //Saving image to device
            Bitmap bitmap = images.get(viewPager.getCurrentItem()).bitmap;
            // Same fallback as the save path, and the name stays in the field afterwards.
            if (TextUtils.isEmpty(imageName)) {
                imageName = images.get(viewPager.getCurrentItem()).mediaType.name();
            }

            String imageName = this.imageName.concat("_" + (viewPager.getCurrentItem() + 1));
            // Unlike the save path there is no numbered fallback: an existing file of this name is
            // truncated and overwritten.
            File outputFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), imageName + ".png");

            outputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // The URI points at the PNG just written. The stream is still open when the chooser
            // starts and is closed in finally.
            Uri uri = Uri.fromFile(outputFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final String getAppTitle() {
        // The toolbar title is this fixed text rather than the image name.
        return "Back";
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_image_view_menu, menu);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Sharing proceeds only for request code 1 with the first permission granted, and super
        // runs for every code.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareImage();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
