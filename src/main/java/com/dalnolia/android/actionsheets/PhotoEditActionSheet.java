/*
 * Offers edit, delete, view and cancel actions for one image named by MEDIA_ID_STRING. Edit opens
 * EditImageActivity for a result under request 101 and passes any returned media id back to the
 * caller. Delete returns RESULT_OK with no extras, and view opens ImageViewActivity and closes.
 * Each path ends in finish, directly or after the editor returns.
 */
package com.dalnolia.android.actionsheets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.R;

import app.ui.ProgressFragment;

import java.util.ArrayList;

public class PhotoEditActionSheet extends ProgressFragment implements View.OnClickListener {

    /**
     * Request code for the editor; onActivityResult handles only this code.
     */
    public final int requestCode = 101;
    public TextView editButton, deleteButton, viewButton, cancelButton;
    public String mediaId = null, logoImage = null;

    /**
     * Finishes for any returning result, including a cancelled edit, in which case no result is
     * set here.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            String mediaIdNumber = data.getStringExtra("MEDIA_ID_STRING");
            // The returned id is copied only when non-empty, so an edit that returns none gives
            // RESULT_OK with no extras.
            if (mediaIdNumber != null && !mediaIdNumber.isEmpty()) {
                intent.putExtra("MEDIA_ID_STRING", mediaIdNumber);
            }
            setResult(RESULT_OK, intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtEdit) {
            Intent editphotos = new Intent(PhotoEditActionSheet.this, EditImageActivity.class);
            if (mediaId != null && !mediaId.isEmpty()) {
                editphotos.putExtra("MEDIA_ID_STRING", mediaId);
            }
            if (logoImage != null) {
                // Passes the literal "logoImage", not the received value; only the presence of the
                // incoming extra matters here.
                editphotos.putExtra("LOGO_IMAGE", "logoImage");
            }
            startActivityForResult(editphotos, requestCode);
        } else if (view.getId() == R.id.txtDelete) {
            Intent intent = new Intent();
            this.setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.txtView) {
            Intent imageIntent = new Intent(PhotoEditActionSheet.this, ImageViewActivity.class);
            ArrayList<String> mediaIds = new ArrayList<>();
            // The viewer receives a one-element list, which holds null when no media id was
            // supplied.
            mediaIds.add(mediaId);
            imageIntent.putExtra("MEDIA_ID_STRING", mediaIds);
            if (logoImage != null) {
                imageIntent.putExtra("LOGO_IMAGE", "logoImage");
            }
            imageIntent.putExtra("name", "logo");
            // Started without a result and followed at once by finish, so the view action returns
            // nothing to the caller.
            PhotoEditActionSheet.this.startActivity(imageIntent);
            finish();
        } else {
            // Any other view, such as cancel, just closes the sheet.
            finish();
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit_action_sheet);
        logoImage = null;
        logoImage = getIntent().getStringExtra("LOGO_IMAGE");
        mediaId = getIntent().getStringExtra("MEDIA_ID_STRING");
        editButton = findViewById(R.id.txtEdit);
        deleteButton = findViewById(R.id.txtDelete);
        viewButton = findViewById(R.id.txtView);
        cancelButton = findViewById(R.id.txtCancel);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
