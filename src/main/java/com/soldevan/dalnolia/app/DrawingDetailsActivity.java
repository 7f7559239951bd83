/*
 * Shows one drawing's name, number, project, preview image and linked issue count, and links to
 * its issues, export, full viewer and edit screen. onCreate loads the drawing named by the
 * DRAWING_ID extra with loadDrawing, then refreshViews fills the views from pdfDrawing and
 * linkedIssues. Child screens are started with request codes 90 (issue list), 91 (viewer) and 92
 * (edit), and onActivityResult reloads the matching data for each. canEditDrawing decides both
 * whether the edit menu item is shown and whether editing may start.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.report.MediaRepository;

import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.data.UserData;

import database.AnnotationRepository;

import app.ui.BaseToolbarActivity;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.LatLonPair;

import app.issue.IssueUtils;

import app.model.MediaItem;

import app.database.SharedHolder;
import app.database.SharedHolder2;
import app.database.ConstantsHolder;
import app.database.RoleHolder;

public class DrawingDetailsActivity extends BaseToolbarActivity implements View.OnClickListener {

    public PDFDrawing pdfDrawing;
    public ArrayList linkedIssues = new ArrayList();
    public String currentUserId;
    public String drawingId;
    public EditText drawingNameView, drawingNumberView;
    public ImageView drawingImageView;
    public TextView projectNameView, issueCountView;
    public MenuItem editMenuItem;

    /**
     * True for the project owner, with ids compared ignoring case; otherwise true only if the
     * current user appears in the project's user list with a token other than "pending", compared
     * case-sensitively. A member still marked pending gets false and loses the edit item.
     */
    public final boolean canEditDrawing() {
        String projectId = SharedHolder2.instance.getDrawing(drawingId).projectPkId;
        if (!ConstantsHolder.helper.getOwnerId(projectId).equalsIgnoreCase(RoleHolder.instance.getCurrentUser().userId)) {
            ArrayList userdata = IssueUtils.getProjectUsers(projectId);
            String currentUserId2 = RoleHolder.instance.getCurrentUser().userId;
            boolean found = false;
            for (Object o : userdata) {
                UserData data = (UserData) o;
                if (!data.token.equals("pending")) {
                    if (currentUserId2.equals(data.userId)) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        } else {
            return true;
        }
    }

    /**
     * Sets drawingId, pdfDrawing, currentUserId and linkedIssues, which refreshViews and the click
     * handlers read; when no drawing matches the id, finish() is called and the method returns
     * without setting the rest.
     */
    public final void loadDrawing() {
        drawingId = getIntent().getStringExtra("DRAWING_ID");
        pdfDrawing = SharedHolder2.instance.getDrawing(drawingId);
        if (pdfDrawing == null) {
            finish();
            return;
        }
        // A stored literal "(null)" number is shown as an empty field.
        if (pdfDrawing.number.equals("(null)")) {
            pdfDrawing.number = "";
        }
        currentUserId = RoleHolder.instance.getCurrentUser().userId;
        if (drawingId != null) {
            if (drawingId.isEmpty() == false) {
                ArrayList filter = new ArrayList<>();
                filter.add(new LatLonPair("drawing_pk_id", drawingId));

                AnnotationRepository layouts = database.AnnotationRepositoryHolder.instance;
                String itemId = drawingId;
                String userData = currentUserId;
                // getClass() throws NullPointerException if the holder's instance is null, before
                // the lookup runs.
                layouts.getClass();
                // Replaced only for a non-empty id; otherwise linkedIssues keeps its empty initial
                // list and the count shows 0.
                linkedIssues = layouts.getLinkedIssueIds(itemId, userData);
            }
        }
    }

    /**
     * Returns early when no drawing was loaded, so it does nothing after a failed loadDrawing.
     */
    public final void refreshViews() {
        if (pdfDrawing == null) {
            return;
        }

        // Name and number are shown read-only here; changes go through the edit screen started
        // with code 92.
        drawingNameView.setEnabled(false);
        drawingNumberView.setEnabled(false);

        drawingNameView.setText(pdfDrawing.name);
        drawingNumberView.setText(pdfDrawing.number);
        projectNameView.setText(ConstantsHolder.helper.getProjectName(pdfDrawing.projectPkId));

        MediaRepository mediaRepository = MediaRepository.instance;
        // Only the first media id is used for the preview; with no media ids the image view is
        // left as it was.
        ArrayList mediaIds = MediaRepository.getMediaIds(pdfDrawing.pkId);
        if (mediaIds.size() > 0) {
            String mediaId = (String) mediaIds.get(0);
            MediaItem mediaItem = mediaRepository.getMediaContent(mediaId);
            if (mediaItem != null) {
                // A media item without a bitmap, like a missing item, shows the placeholder.
                if (mediaItem.bitmap == null) {
                    drawingImageView.setImageResource(R.drawable.issue_image_placeholder_big);
                } else {

                    Bitmap bitmap = mediaItem.bitmap;
                    Bitmap scaled = null;

                    if (bitmap != null) {

                        if (!bitmap.isRecycled()) {
                            Matrix matrix = new Matrix();
                            // Makes a half-size copy for display, e.g. 2000x1500 becomes 1000x750;
                            // a recycled source is not copied, leaving scaled null, which clears
                            // the image view.
                            matrix.postScale(0.5f, 0.5f);
                            Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            scaled = b2;
                        }

                    }
                    drawingImageView.setImageBitmap(scaled);
                }
            } else {
                drawingImageView.setImageResource(R.drawable.issue_image_placeholder_big);
            }
        }
        // Concatenating with "" turns the size into text; setText(int) would instead treat the
        // number as a string resource id.
        issueCountView.setText("" + linkedIssues.size());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Back from the issue list: reload and redraw for any result code.
        if (requestCode == 90) {
            loadDrawing();
            refreshViews();

        } else if (requestCode == 91) {
            // Back from the viewer with RESULT_OK: only the linked issue ids and count are
            // refreshed, and RESULT_OK is passed on so the caller also sees a change.
            if (resultCode == RESULT_OK) {

                AnnotationRepository layouts = database.AnnotationRepositoryHolder.instance;
                String itemId = drawingId;
                String userData = currentUserId;
                layouts.getClass();
                linkedIssues = layouts.getLinkedIssueIds(itemId, userData);
                issueCountView.setText("" + linkedIssues.size());

                setResult(RESULT_OK);
            }
        } else if (requestCode == 92) {
            // Back from editing with RESULT_OK: the drawing itself is reloaded, picking up the new
            // name and number.
            if (resultCode == RESULT_OK) {
                loadDrawing();
                refreshViews();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnIssue) {
            // With no linked issues the tile does nothing.
            if (linkedIssues.size() > 0) {
                Intent intent = new Intent(this, IssuesTabActivity.class);
                // The list passed here holds the ids from getLinkedIssueIds; request code 90 makes
                // this screen reload when the list closes.
                intent.putStringArrayListExtra("issues", linkedIssues);
                startActivityForResult(intent, 90);
            }

        } else if (v.getId() == R.id.lnExport) {
            // The export screen gets the drawing's PDF id, page and type plus display names; it is
            // not started for a result.
            Intent intent = new Intent(this, ExportPDFDrawingActivity.class);
            intent.putExtra("pdf_id", pdfDrawing.pdfPkId);
            intent.putExtra("ProjectName", ConstantsHolder.helper.getProjectName(pdfDrawing.projectPkId));
            intent.putExtra("name", pdfDrawing.name);
            intent.putExtra("page_number", pdfDrawing.pageNumber);
            intent.putExtra("pdf_type", pdfDrawing.pdfType);
            startActivity(intent);
        } else if (v.getId() == R.id.lnEvent) {
            // the event tile is hidden on this screen, nothing to open
        } else if (v.getId() == R.id.imgDrawingImage) {
            Intent intent = new Intent(this, ViewPDFDrawingActivity.class);
            intent.putExtra("DRAWING_ID", drawingId);
            intent.putExtra("ProjectID", pdfDrawing.projectPkId);
            startActivityForResult(intent, 91);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_drawing_details_menu, menu);
        editMenuItem = menu.findItem(R.id.action_edit);

        // The menu is built after onCreate, so drawingId is already set here; the item is hidden
        // for users who cannot edit.
        if (!canEditDrawing()) {
            editMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.drawing);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_details);

        // Loaded before the views are looked up; refreshViews at the end needs both the data and
        // the views.
        loadDrawing();

        drawingNameView = (EditText) findViewById(R.id.txtDrawingName);
        drawingNumberView = (EditText) findViewById(R.id.txtDrawingNumber);
        drawingNumberView.setBackgroundColor(0);
        drawingNameView.setBackgroundColor(0);


        projectNameView = (TextView) findViewById(R.id.txtProjectName);
        issueCountView = (TextView) findViewById(R.id.txtNoOfIssue);
        drawingImageView = (ImageView) findViewById(R.id.imgDrawingImage);
        ImageView icon = (ImageView) findViewById(R.id.imgProjectIcon);
        icon.setColorFilter(getResources().getColor(R.color.icon_color_filter));

        FrameLayout lnevent = (FrameLayout) findViewById(R.id.lnIssue);
        AppUtils.setFrameLayoutHeight(this, lnevent);

        FrameLayout lnattachment = (FrameLayout) findViewById(R.id.lnExport);
        AppUtils.setFrameLayoutHeight(this, lnattachment);

        lnevent.setOnClickListener(this);
        lnattachment.setOnClickListener(this);
        // The event tile gets the listener but is hidden, and onClick ignores it.
        findViewById(R.id.lnEvent).setOnClickListener(this);
        findViewById(R.id.lnEvent).setVisibility(View.GONE);
        drawingImageView.setOnClickListener(this);

        refreshViews();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
        }

        if (id == R.id.action_edit) {
            // Permission is checked again at click time, not only when the menu was built.
            if (!canEditDrawing()) {
                Toast.makeText(this, R.string.no_permission_common_msg, Toast.LENGTH_LONG).show();
                return true;
            }

            Intent intent = new Intent(this, EditDrawingActivity.class);
            intent.putExtra("DRAWING_ID", drawingId);
            // Code 92 makes onActivityResult reload the drawing when the edit returns RESULT_OK.
            startActivityForResult(intent, 92);
        }

        return super.onOptionsItemSelected(item);
    }
}
