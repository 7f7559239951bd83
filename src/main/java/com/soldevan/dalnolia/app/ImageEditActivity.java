/*
 * Shows a drawing's background bitmap in an ImageEditView and lets the user place pin and arrow
 * annotations, recolor or erase them, and view the issue linked to a tapped annotation. onCreate
 * reads the intent extras, adopts the annotation list held by AnnotationStore.instance, and loads
 * the drawing's first media item as the background; the activity finishes when there is no bitmap.
 * The view reports back through the listener methods here, which move the toolbar between pin,
 * arrow and none. onLayoutChanged rescales and shifts annotations for display, and
 * syncAnnotationsOffset undoes that before anything is written. Done either returns at once in the
 * new-issue flow, sends the user to CreateIssueActivity (request 55) when an annotation has no
 * issue, or inserts and updates the annotations in AnnotationStore itself.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.list.BitmapLruCache;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.pdfdrawing.ImageEditView;

import annotation.Annotation2;
import annotation.AnnotationListener;
import app.annotation.EditCallbacks;

import app.ui.LoadImageTask;
import ui.IssueRowHolder;
import app.ui.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model.MediaItem;
import model.PdfAnnotation;

import app.database.SharedHolder2;
import app.database.ConstantsHolder;
import app.database.RoleHolder;
import database.AnnotationStore;

import app.issue.IssueHelper;
import app.report.MediaRepository;
import app.report.MediaRepository2;
import app.report.MediaTypes;
import app.util.AppUtils;

public class ImageEditActivity extends BaseToolbarActivity
        implements View.OnClickListener, AnnotationListener, EditCallbacks {

    /**
     * Drawing surface that owns the selection. Its currentDrawItem, currentItemIndex,
     * currentColor, handMode and imageMargeListener fields are read and written directly from this
     * activity.
     */
    private ImageEditView imageEditView;

    /**
     * Background media for the drawing, loaded in onCreate from the first media id of the drawing.
     * If it or its bitmap is null, onCreate calls finish().
     */
    private MediaItem drawingData = null;
    private String projectId;
    private String drawingId;
    private String issueId;

    /**
     * Replaced in onCreate by the same list object that AnnotationStore.instance.annotations
     * holds, so edits made here are visible there. getItems returns it to the view, and the erase
     * handler removes entries from it.
     */
    private ArrayList<Annotation2> annotations = new ArrayList<>();
    /**
     * Previously stored annotations that the user erased. Each has status "deleted" and was
     * converted back to stored coordinates when erased. Both save paths write them with
     * updateAnnotation.
     */
    private final ArrayList<Annotation2> deletedAnnotations = new ArrayList<>();
    private HashMap<Integer, Bitmap> imagesMap = new HashMap<>();

    private LinearLayout actionContainer;
    private LinearLayout pinButton, arrowButton, colorButton, eraseButton;
    private ImageView pinIcon, arrowIcon, colorIcon, eraseIcon;
    /**
     * The pin or arrow button that is highlighted now, or null. Closing the color panel or picking
     * a color uses it to restore the orange highlight.
     */
    private LinearLayout selectedToolView = null;
    private RelativeLayout colorSelectionContainer;
    private MenuItem doneMenuItem;
    /**
     * Turns true the first time an item is selected or added. Until then the Done title stays gray
     * and tapping Done does nothing.
     */
    private boolean doneTitleSet = false;

    // draw types: 101 = arrow, 105 = pin, 106 = none
    private int drawType = 106;
    /**
     * Mode flags copied from intent extras in onCreate. They decide which items can be erased or
     * recolored, whether the issue row opens details, and which save path Done takes.
     */
    private boolean fromViewDrawing = false;
    private boolean fromNewIssue = false;
    private boolean fromEditIssue = false;
    /**
     * Set before a save so a second tap on Done cannot write the annotations twice. onExportBitmap
     * clears it.
     */
    private boolean doneSubmitted = false;
    private boolean editOn = true;

    /**
     * Number of pin-hint toasts still to show. It is read from preferences with a default of 3,
     * drops by one on each pin selection that shows the toast, and is written back in onDestroy.
     */
    int pinHintCounter = 0;
    /**
     * Fixed in onCreate. When the stored counter was already 0, onDestroy writes no counter back.
     */
    boolean showPinHint = false;

    public Drawable placeholderDrawable;
    /**
     * Thumbnail cache keyed by issue pkId, built in onCreate and read in onItemSelected.
     */
    public BitmapLruCache imageCache = null;


//Issue row and its contents
    private IssueRowHolder issueRowHolder;
    /**
     * Issue last loaded by onItemSelected. A tap on the issue row opens details only when this is
     * non-null.
     */
    private Issue issue;


    @Override
    public String getAppTitle()
    {
        // The toolbar title follows the edit_on extra: editing shows the add-annotation title,
        // otherwise the view title.
        if(editOn)
           return getString(R.string.add_annotation);
        else
            return getString(R.string.view_drawing);
    }

    /**
     * Clears the highlight on the pin, arrow and color buttons and sets draw type 106 in both the
     * activity and the view. It also nulls selectedToolView, so callers that re-select a tool keep
     * the button in a local first. The erase button is not touched.
     */
    private void resetToolState()
    {
        pinButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        arrowButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));

        imageEditView.setCurrentDrawType(106);
        drawType = 106;
        selectedToolView = null;
    }


    private void updateEraseButtonColor()
    {
        // Dark gray marks the erase button as disabled. It is enabled only for a selected item,
        // and in view-drawing mode only for an item that is new, which is the same rule the erase
        // click handler enforces.
        if(imageEditView.getCurrentDrawItem() != null)
        {
            eraseIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
            if(fromViewDrawing && ! imageEditView.getCurrentDrawItem().isNew() )
                eraseIcon.setColorFilter(Color.DKGRAY);
        }
        else
            eraseIcon.setColorFilter(Color.DKGRAY);
    }

    /** Ensure annotations are properly positioned and scaled for saving */
    private void syncAnnotationsOffset() {
        // Reverses onLayoutChanged with reciprocal factors and the opposite offset, applied in the
        // opposite order. With aspect ratio 2 and offset 30, layout applies factor 2 and then
        // shift -30, and this applies shift +30 and then factor 0.5. A second call without a
        // layout in between would convert the coordinates again.
        float sx = 1f / this.imageEditView.getAspectRatioX();
        float sy = 1f / this.imageEditView.getAspectRatioY();
        int offset = this.imageEditView.getOffsetY();

        for (Annotation2 annotation : annotations) {
            annotation.translateY(offset);
            annotation.scale(sx,sy);
        }
    }

    private void setAnnotationColor(RelativeLayout container, int resourceId)
    {
        // Each swatch tap toggles the color panel, so picking a color while the panel is open also
        // closes it.
        if(container.getVisibility() == View.GONE)
            container.setVisibility(View.VISIBLE);
        else
            container.setVisibility(View.GONE);

        // The picked color is applied to the selected item only when one exists and, in
        // view-drawing mode, only when that item is new.
        boolean setColor = true;

        if(imageEditView.getCurrentDrawItem() == null) setColor = false;

        if(imageEditView.getCurrentDrawItem() != null)
        {
            if(fromViewDrawing && ! imageEditView.getCurrentDrawItem().isNew() ) setColor = false;
        }

        ImageEditView view = this.imageEditView;
        // The view's current color changes even when no item is recolored, so later drawings use
        // it. Tapping red with nothing selected closes the panel and makes red the drawing color.
        int color = view.currentColor = getResources().getColor(resourceId);
        Annotation2 currentItem = view.currentDrawItem;
        if(currentItem != null && setColor)
            currentItem.setColor(color);

        // Moves the highlight from the color button back to the active tool, if there is one.
        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        if(selectedToolView!=null)
            selectedToolView.setBackgroundColor(getResources().getColor(R.color.orange_button));

    }

    /** Show info of the issue linked to the annotation tapped by the user */
    @Override
    public void onItemSelected(Annotation2 annotation)
    {
        // The first selection turns the Done title white and enables Done; see doneTitleSet.
        if(! doneTitleSet)
        {
            doneTitleSet = true;
            SpannableString s = new SpannableString(getString(R.string.done));
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
            doneMenuItem.setTitle(s);
        }

        updateEraseButtonColor();
        // Selecting an item always drops the active pin or arrow tool.
        resetToolState();

        // When editing an issue the issue row is not shown.
        if(fromEditIssue)
            return;

        // The cast assumes every annotation the view reports is a PdfAnnotation.
        PdfAnnotation annotation2 = (PdfAnnotation)annotation;

        // Only annotations linked to an issue fill and show the issue row.
        if (!TextUtils.isEmpty(annotation2.issuePkId))
        {
            this.issue = IssueHelper.loadIssueWithUser(annotation2.issuePkId);
            if(this.issue != null)
            {
                this.issueRowHolder.rowLayout.setVisibility(View.VISIBLE);
                this.issueRowHolder.issueName.setText(this.issue.category);
                String desc = this.issue.subcategory;

                // The description is the project name, a slash and the report name when the report
                // is found. For example, "Tower A" with report "Level 2" gives "Tower A/Level 2",
                // and without a report it gives "Tower A/".
                String parent_path = ConstantsHolder.helper.getProjectName(this.issue.comment);
                parent_path = parent_path+ "/";
                Report imageBean = MediaTypes.dataTypes.getReport(this.issue.reportPkId);
                if (imageBean != null)
                    parent_path+= imageBean.name;

                this.issueRowHolder.description.setText(parent_path);

                // Shows the full name of the user stored in identifiedBy.
                String username = RoleHolder.dao.findUser(this.issue.identifiedBy).getFullName();

                this.issueRowHolder.ownedBy.setText(username);
                // The date shown is the formatted dismissedBy value of the issue.
                this.issueRowHolder.issueDate.setText(AppUtils.formatDate(this.issue.dismissedBy));

                String status = this.issue.issueStatus;
                // An empty, null or unlisted status leaves the icon and text from whatever was
                // shown before.
                if (status == null || status.isEmpty()) {
                }
                else{
                    if(status.equals("New")){
                        this.issueRowHolder.statusIcon.setImageResource(R.drawable.status_new);
                        this.issueRowHolder.statusText.setText(getResources().getString(R.string.statusNewUpperCase));}
                    else if(status.equals("In Progress")){
                        this.issueRowHolder.statusIcon.setImageResource(R.drawable.status_in_progress);
                        this.issueRowHolder.statusText.setText(getResources().getString(R.string.statusInProgressUpperCase));}
                    else if(status.equals("Waiting")){
                        this.issueRowHolder.statusIcon.setImageResource(R.drawable.status_waiting);
                        this.issueRowHolder.statusText.setText(getResources().getString(R.string.statusWaitingUpperCase));}
                    else if(status.equals("Done")){
                        this.issueRowHolder.statusIcon.setImageResource(R.drawable.status_done);
                        this.issueRowHolder.statusText.setText(getResources().getString(R.string.statusDoneUpperCase));}
                    else if(status.equals("Closed")){
                        this.issueRowHolder.statusIcon.setImageResource(R.drawable.status_closed);
                        this.issueRowHolder.statusText.setText(getResources().getString(R.string.statusClosedUpperCase));}
                }

                // On a cache hit the thumbnail is set at once. On a miss, LoadImageTask loads it
                // for the row's image view using the issue pkId. This method never adds to the
                // cache.
                final String imageKey = this.issue.pkId;
                final Bitmap bitmap = (Bitmap) this.imageCache.get(imageKey);

                if (bitmap == null) {
                    this.issueRowHolder.loadTask = new LoadImageTask(ImageEditActivity.this, this.issueRowHolder.issueImage);
                    this.issueRowHolder.loadTask.execute(this.issue.pkId);

                } else
                    this.issueRowHolder.issueImage.setImageBitmap(bitmap);
            }
        }
    }

    /** Scale and offset annotation coordinates according to view scaling */
    @Override
    public void onLayoutChanged() {
        // Applies the view's aspect-ratio scale and then shifts each annotation by minus the
        // view's Y offset. syncAnnotationsOffset undoes exactly this before saving.
        float sx = this.imageEditView.getAspectRatioX();
        float sy = this.imageEditView.getAspectRatioY();

        int offset = (-1) * this.imageEditView.getOffsetY();

        for (Annotation2 annotation : annotations) {
            annotation.scale(sx,sy);
            annotation.translateY(offset);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            // Request 55 is the CreateIssueActivity result started from Done when some annotation
            // had no issue.
            if (requestCode == 55) {
                // Stops rendering and waits 40 ms so the render thread is idle before the
                // annotation coordinates are rewritten.
                this.imageEditView.setRunning(false);

                try {
                    Thread.sleep( 40, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                syncAnnotationsOffset();

                // New annotations take the issueId extra returned by CreateIssueActivity and are
                // inserted into pdf_annotation. Changed ones are updated, and unchanged ones are
                // skipped.
                for (Annotation2 annotation : annotations) {
                    if (annotation.isNew()) {
                        annotation.setIssueId(data.getStringExtra("issueId"));
                        AnnotationStore.instance.insert("pdf_annotation",
                                annotation.toValues());
                    } else if (annotation.isModified())
                        AnnotationStore.instance.updateAnnotation(annotation);
                }

                // Erased annotations are written with updateAnnotation, which stores their
                // "deleted" status.
                for (Annotation2 deleted : deletedAnnotations) {
                    AnnotationStore.instance.updateAnnotation(deleted);
                }

                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 54) {
                boolean on_of = data.getBooleanExtra("filteronoff", false);
                HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("filter");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The superclass call comes first. The render thread is then stopped and coordinates
        // converted back, but nothing is written to AnnotationStore here.
        super.onBackPressed();
        this.imageEditView.setRunning(false);
        try {
            Thread.sleep(40, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        syncAnnotationsOffset();
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lnPinButton:
                // Choosing a tool hides the issue row.
                issueRowHolder.rowLayout.setVisibility(View.GONE);
                imageEditView.setHandMode(true);
                this.imageEditView.setDrawAnnotation(false);
                // If pin is already the active tool, the tap turns it off. Otherwise pin is
                // selected.
                if(drawType != 101 && drawType != 106 )
                    resetToolState();
                else
                {
                    // With the default counter of 3, the hint toast appears on the first three pin
                    // selections, counted across launches because onDestroy saves the counter.
                    if (pinHintCounter > 0)
                    {
                        pinHintCounter--;
                        String message = getString(R.string.pin_hint);
                        Toast toast;
                        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    // The button is kept in a local because resetToolState clears
                    // selectedToolView.
                    LinearLayout selectedPIN = pinButton;
                    resetToolState();
                    selectedToolView = selectedPIN;
                    selectedPIN.setBackgroundColor(getResources().getColor(R.color.orange_button));
                    drawType = 105;
                    imageEditView.setCurrentDrawType(105);
                    this.imageEditView.setDrawAnnotation(true);
                    // Selecting a tool closes an open color panel and clears the color button
                    // highlight.
                    if(colorSelectionContainer.getVisibility() == View.VISIBLE){
                        colorSelectionContainer.setVisibility(View.GONE);
                        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                    }
                }
                break;

            case R.id.lnArrowButton:
                issueRowHolder.rowLayout.setVisibility(View.GONE);
                // In hand mode, which the pin handler turns on, a tap always selects the arrow.
                // Outside hand mode the tap toggles: it selects the arrow when pin or none is
                // active and returns to hand mode when the arrow is active.
                if(imageEditView.handMode)
                {
                    this.imageEditView.setHandMode(false);
                    this.imageEditView.setDrawAnnotation(true);
                    drawType = 101;
                    LinearLayout selectedArrow = arrowButton;
                    resetToolState();
                    selectedToolView = selectedArrow;
                    selectedArrow.setBackgroundColor(getResources().getColor(R.color.orange_button));
                    imageEditView.setCurrentDrawType(101);
                    if(colorSelectionContainer.getVisibility() == View.VISIBLE){
                        colorSelectionContainer.setVisibility(View.GONE);
                        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                    }
                }
                else {
                    if((drawType == 105) || (drawType == 106)){
                        this.imageEditView.setHandMode(false);
                        this.imageEditView.setDrawAnnotation(true);
                        drawType = 101;
                        LinearLayout selectedArrow = arrowButton;
                        resetToolState();
                        selectedToolView = selectedArrow;
                        selectedArrow.setBackgroundColor(getResources().getColor(R.color.orange_button));
                        imageEditView.setCurrentDrawType(101);
                        if(colorSelectionContainer.getVisibility() == View.VISIBLE){
                            colorSelectionContainer.setVisibility(View.GONE);
                            colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                        }
                    }else {
                        imageEditView.setHandMode(true);
                        this.imageEditView.setDrawAnnotation(false);
                        resetToolState();
                    }
                }
                break;

            case R.id.lnColorButton:
                // While the color panel is open the color button takes the highlight from the
                // active tool, and closing the panel gives the highlight back.
                if(colorSelectionContainer.getVisibility() == View.GONE){
                    colorSelectionContainer.setVisibility(View.VISIBLE);
                    colorButton.setBackgroundColor(getResources().getColor(R.color.orange_button));
                    if(selectedToolView != null)
                        selectedToolView.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                }
                else{
                    colorSelectionContainer.setVisibility(View.GONE);
                    colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                    if(selectedToolView != null)
                        selectedToolView.setBackgroundColor(getResources().getColor(R.color.orange_button));
                }
                break;



            case R.id.lnEraseButton:
                // Erasing follows the same rule as updateEraseButtonColor: there must be a
                // selection, and in view-drawing mode the item must be new.
                if(imageEditView.getCurrentDrawItem()==null)
                    break;

               if(fromViewDrawing && ! imageEditView.getCurrentDrawItem().isNew() )
                    break;


                issueRowHolder.rowLayout.setVisibility(View.GONE);

                Annotation2 drawItem = imageEditView.getCurrentDrawItem();

                // A stored item is marked deleted and converted back to stored coordinates now.
                // Once removed from the list, syncAnnotationsOffset no longer reaches it. A new
                // item is simply dropped.
                if (!drawItem.isNew()) {
                    PdfAnnotation annotation2Imp = (PdfAnnotation)drawItem;
                    annotation2Imp.status = "deleted";

                    float sx = 1f / this.imageEditView.getAspectRatioX();
                    float sy = 1f / this.imageEditView.getAspectRatioY();
                    int offset = this.imageEditView.getOffsetY();

                    drawItem.translateY(offset);
                    drawItem.scale(sx,sy);

                    this.deletedAnnotations.add(drawItem);
                }
                ImageEditView editView = this.imageEditView;
                if (editView.currentDrawItem != null) {
                    // imageMargeListener is this activity (set in onCreate), so this removes the
                    // item from the annotations list by the view's current index.
                    editView.imageMargeListener.getItems().remove(editView.currentItemIndex);
                    editView.currentDrawItem = null;
                }
                updateEraseButtonColor();
                break;



            // Every swatch goes through setAnnotationColor with its color resource.
            case R.id.lnColorRed:
                setAnnotationColor(colorSelectionContainer,R.color.red);
                break;
            case R.id.lnColorBlack:
                setAnnotationColor(colorSelectionContainer,R.color.black);
                break;
            case R.id.lnColorBlue:
                setAnnotationColor(colorSelectionContainer,R.color.blue);
                break;
            case R.id.lnColorLime:
                setAnnotationColor(colorSelectionContainer,R.color.lime);
                break;

            case R.id.lnColorCyan:
                setAnnotationColor(colorSelectionContainer,R.color.cyan);
                break;

            case R.id.lnColorYello:
                setAnnotationColor(colorSelectionContainer,R.color.yello);
                break;
            case R.id.lnColorMagenta:
                setAnnotationColor(colorSelectionContainer,R.color.magenta);
                break;
            case R.id.lnColorAsh:
                setAnnotationColor(colorSelectionContainer,R.color.ash);
                break;
            case R.id.lnColorWhite:
                setAnnotationColor(colorSelectionContainer,R.color.white);
                break;

            case R.id.rlProjectRowHeight:
                // A tap on the issue row opens NewIssueDetailsActivity with a one-element id list
                // at position 0. This does nothing in view-drawing or new-issue mode.
                if(this.issue != null) {
                    if(fromViewDrawing || fromNewIssue)
                        return;

                    Intent intent = new Intent(ImageEditActivity.this, NewIssueDetailsActivity.class);
                    ArrayList<String> local_list = new ArrayList<>();
                    local_list.add(this.issue.pkId);
                    intent.putExtra("CURRENT_POSITION", 0);
                    intent.putStringArrayListExtra("IssueIDList",local_list);
                    startActivity(intent);


                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int cacheSize;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The hint counter defaults to 3 the first time the activity runs.
        pinHintCounter = prefs.getInt("pinHintCounter", 3);
        showPinHint = (pinHintCounter>0);

        // The project id comes from the drawing record looked up by the DRAWING_ID extra.
        this.projectId = SharedHolder2.instance.getDrawing(getIntent().getStringExtra("DRAWING_ID")).projectPkId;
        this.issueId = getIntent().getStringExtra("issueId");
        this.drawingId = getIntent().getStringExtra("DRAWING_ID");
        this.fromViewDrawing = getIntent().getBooleanExtra("from_view_drawing", false);
        this.fromNewIssue = getIntent().getBooleanExtra("FROM_NEW_ISSUE", false);
        this.fromEditIssue = getIntent().getBooleanExtra("FROM_EDIT_ISSUE", false);
        this.editOn = getIntent().getBooleanExtra("edit_on", true);


        // Annotations and the background are loaded only when DRAWING_ID is non-empty. Otherwise
        // drawingData stays null and the activity finishes further down.
        if (this.drawingId == null || this.drawingId.isEmpty()) {
        }
        else {
            String dr = getIntent().getStringExtra("DRAWING_ID");
            this.drawingId = dr;
            if (dr == null || dr.isEmpty()){
            }
            else {
                // Uses the store's list object itself, not a copy.
                this.annotations = AnnotationStore.instance.annotations;


                MediaRepository2 mediaRepository = MediaRepository.instance;
                // Only the first media id of the drawing is used as the background.
                ArrayList<String> mediaList = mediaRepository.refreshMediaList(this.drawingId);

                if (!mediaList.isEmpty()) {
                    String dataId = mediaList.get(0);
                    if (dataId != null && !dataId.isEmpty()) {
                        this.drawingData = mediaRepository.getMediaContent(dataId);
                    }
                }
            }
        }


        imageEditView = findViewById(R.id.img_edit);
        // This activity serves as both the item listener and the selection listener of the view.
        this.imageEditView.setImageMargeListener(this);
        this.imageEditView.setItemSelectionListener(this);

        actionContainer = findViewById(R.id.lnActionContainer);

        pinButton = findViewById(R.id.lnPinButton);
        pinIcon = findViewById(R.id.imgPinButton);
        pinButton.setOnClickListener(this);

        arrowButton = findViewById(R.id.lnArrowButton);
        arrowIcon = findViewById(R.id.imgArrowButton);
        arrowButton.setOnClickListener(this);

        colorButton = findViewById(R.id.lnColorButton);
        colorIcon = findViewById(R.id.imgColorButton);
        colorButton.setOnClickListener(this);


        eraseButton = findViewById(R.id.lnEraseButton);
        eraseIcon = findViewById(R.id.imgEraseButton);
        // Erase starts disabled because nothing is selected yet.
        eraseIcon.setColorFilter(Color.DKGRAY); //disable
        eraseButton.setOnClickListener(this);




        colorSelectionContainer = findViewById(R.id.rlColorSelectionContainer);
        ((LinearLayout) findViewById(R.id.lnColorBlack)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorRed)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorLime)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorBlue)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorYello)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorCyan)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorMagenta)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorAsh)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lnColorWhite)).setOnClickListener(this);


        pinIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
        arrowIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
        colorIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        issueRowHolder = new IssueRowHolder(0);

        issueRowHolder.rowLayout = (RelativeLayout) findViewById(R.id.rlProjectRowHeight);
        // The issue row is 11.25% of the screen height; on a 1920-pixel-tall display that is 216
        // pixels.
        issueRowHolder.rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (height * 0.1125)));



        ImageView h = (ImageView) findViewById(R.id.imgPriority);

        issueRowHolder.issueImage = (ImageView) findViewById(R.id.imgIssueImage);
        this.placeholderDrawable = getResources().getDrawable(R.drawable.issue_icon_listview);
        issueRowHolder.issueImage.setImageDrawable(this.placeholderDrawable);
        issueRowHolder.issueName = (TextView) findViewById(R.id.txtIssueName);
        issueRowHolder.description = (TextView) findViewById(R.id.txtDescription);
        issueRowHolder.ownedBy = (TextView) findViewById(R.id.txtOwnby);
        issueRowHolder.issueDate = (TextView) findViewById(R.id.txtIssueDate);
        issueRowHolder.statusText = (TextView) findViewById(R.id.txtIssueStatus);
        issueRowHolder.statusIcon = (ImageView) findViewById(R.id.imgStatusIcon);

        issueRowHolder.in_progress_width_text = (TextView)findViewById(R.id.txtInProgressWidth);
        issueRowHolder.selector_image = (ImageView)findViewById(R.id.imgSelector);
        issueRowHolder.sync_status = (ImageView)findViewById(R.id.imgSyncStatus);
        issueRowHolder.imgRightArrow = (ImageView)findViewById(R.id.imgRightArrow);


        issueRowHolder.loadTask = null;
        issueRowHolder.rowLayout.setOnClickListener(this);
        // The row stays hidden until onItemSelected shows it for a linked annotation.
        issueRowHolder.rowLayout.setVisibility(View.GONE);


        // The tool bar at the bottom is shown only in edit mode.
        if(editOn)
            actionContainer.setVisibility(View.VISIBLE);
        else
            actionContainer.setVisibility(View.GONE);

        // finish() does not return, so the rest of onCreate still runs when there is no
        // background.
        if (this.drawingData == null || this.drawingData.bitmap == null) {
            finish();
        }
        else
        {
            imageEditView.setBackgroundBitmap(this.drawingData.bitmap);
        }


        final int maxMemory = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
        // The large memory class is in megabytes, and an eighth of it is turned into bytes. For
        // example, 512 gives 1024*1024*512/8 = 67108864 bytes.
        cacheSize = 1024 * 1024 * maxMemory / 8;
        this.imageCache = new BitmapLruCache(cacheSize, 1);
        this.placeholderDrawable = getResources().getDrawable(R.drawable.issue_icon_listview);

        imageEditView.updateItemsTransform(annotations);
        // In view-drawing mode the view freezes annotations that already existed. The drawing
        // color is restored from preferences, red by default.
        imageEditView.setFreezeOldAnnotation(fromViewDrawing);
        imageEditView.currentColor = prefs.getInt("color",Color.RED);


        // View-only mode freezes every annotation.
        if(! editOn)
            imageEditView.setFreezeAnnotation(true);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_image_edit_menu, menu);

        doneMenuItem = menu.findItem(R.id.actionDone);
        MenuItem filterItem = menu.findItem(R.id.actionFilter);
        MenuItem pinItem = menu.findItem(R.id.actionPin);


        //If editOn is true, the activity loads suppose for adding new annotations
        if(editOn) {
            // Edit mode hides filter and pin and keeps Done, and view mode does the reverse.
            filterItem.setVisible(false);
            pinItem.setVisible(false);
        }
        else
            doneMenuItem.setVisible(false);

        // Done starts gray. onItemSelected or onItemAdded turns it white.
        SpannableString s = new SpannableString(getString(R.string.done));
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, s.length(), Spannable.SPAN_COMPOSING);
        doneMenuItem.setTitle(s);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The drawing color is always saved. The hint counter is saved only when hints were still
        // due at launch.
        prefs.edit().putInt("color", this.imageEditView.getCurrentColor()).apply();
        if(showPinHint)
            prefs.edit().putInt("pinHintCounter", pinHintCounter).apply();
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem v) {
        // The home button behaves like Back.
        if (v.getItemId() == android.R.id.home)
            onBackPressed();

        else if (v.getItemId() == R.id.actionDone){


            // Done is inert until an item has been selected or added.
            if(! doneTitleSet)
                return super.onOptionsItemSelected(v);

            // In the new-issue flow Done only converts the coordinates back and returns RESULT_OK,
            // writing nothing to AnnotationStore here.
            if (this.fromNewIssue)
            {
                this.imageEditView.setRunning(false);

                try {
                    Thread.sleep(40, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.doneSubmitted = true;
                syncAnnotationsOffset();
                setResult(Activity.RESULT_OK);
                finish();
                return super.onOptionsItemSelected(v);
            }

            // Any annotation without an issue sends the user to CreateIssueActivity.
            // onActivityResult then saves everything with the returned issue id.
            boolean flag = false;

            Iterator it = annotations.iterator();
            while (it.hasNext()) {
                Annotation2 annotation2 = (Annotation2) it.next();
                PdfAnnotation rowItem = (PdfAnnotation)annotation2;
                if (TextUtils.isEmpty(rowItem.issuePkId)) {
                    flag = true;
                    break;
                }
            }

            if (flag)
            {
                // Hands the list back to the store before CreateIssueActivity starts.
                AnnotationStore.instance.annotations = annotations;

                Intent intent = new Intent(this, CreateIssueActivity.class);
                app.database.PdfDrawingDao instance =SharedHolder2.instance;
                String pro_id = instance.getDrawing(drawingId).projectPkId;
                intent.putExtra("extra.drawing.id", drawingId);
                intent.putExtra("extra.project.id", pro_id);
                startActivityForResult(intent, 55);
                return super.onOptionsItemSelected(v);

            }

            // Saves directly when every annotation already has an issue, at most once until
            // onExportBitmap clears the flag.
            if(!doneSubmitted) {

                this.imageEditView.setRunning(false);

                try {
                    Thread.sleep(40, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.doneSubmitted = true;
                syncAnnotationsOffset();

                if (this.annotations != null )
                {

                    for (Annotation2 annotation : this.annotations) {
                        if (annotation.isNew()) {
                            AnnotationStore.instance.insert("pdf_annotation",annotation.toValues());
                        } else if (annotation.isModified()){
                            AnnotationStore.instance.updateAnnotation(annotation);
                        }

                    }
                }
                for (Annotation2 deleted : deletedAnnotations) {
                    AnnotationStore.instance.updateAnnotation(deleted);
                }

                setResult(Activity.RESULT_OK);
                finish();

            }

        }else if (v.getItemId() == R.id.actionPin){

        }else if (v.getItemId() == R.id.actionFilter){
            // The filter result returns as request 54 in onActivityResult.
            Intent intent = new Intent (this, DrawingFilterActivity.class);
            startActivityForResult(intent,54);
        }
        return super.onOptionsItemSelected(v);
    }



    @Override
    public void onPause()
    {
        super.onPause();
        // onPause stops the view's render thread and onResume starts it again.
        this.imageEditView.stopRenderThread();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        this.imageEditView.startRenderThread();
    }



    @Override
    public String getDrawingId() {
        return drawingId;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Returns the live list; the view and the erase handler change it in place.
     */
    @Override
    public ArrayList<Annotation2> getItems() {
        return annotations;
    }

    @Override
    public String getIssueId() {
        return issueId;
    }

    @Override
    public void onSwipeRight() {
    }


    @Override
    public void onSelectionChanged(boolean annotationCreationOngoing)
    {
        // A selection change disables erase when nothing is selected, hides the issue row and
        // drops the active tool.
        updateEraseButtonColor();
        issueRowHolder.rowLayout.setVisibility(View.GONE);
        resetToolState();

    }

    @Override
    public void onItemAdded() {

        // Adding an item enables Done as a first selection does. Resetting the tool means each pin
        // or arrow is placed once and then deselected.
        if(! doneTitleSet)
        {
            doneTitleSet = true;
            SpannableString s = new SpannableString(getString(R.string.done));
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
            doneMenuItem.setTitle(s);
        }

        resetToolState();

    }

    // Save the merged bitmap to the device's media store
    @Override
    public void onExportBitmap(Bitmap bitmap) {
        // Writes the bitmap to the shared image collection with a fixed title and description,
        // then clears doneSubmitted so Done can save again.
        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "DEMOAPP" , "Test test");
        this.doneSubmitted = false;
    }

    @Override
    public void onSwipeLeft() {
    }
}
