/*
 * Shows one page at a time of a multi-page PDF drawing as a background bitmap in an ImageEditView.
 * The user places pin and arrow annotations, recolours or erases them, and moves between pages.
 * The DrawingEditSession singleton holds the page list in drawings and one annotation list per
 * page in results, and annotationList always refers to the list for pageIndex. Annotations are
 * stored in page coordinates: scaleAnnotations maps them into view coordinates when the view
 * changes, and unscaleAnnotations maps them back before a page switch, back navigation or save.
 * Done either hands off to CreateIssueActivity with request code 55, or writes new and modified
 * annotations to the annotation table and finishes with RESULT_OK.
 */
package com.soldevan.dalnolia.app;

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

import annotation.Annotation2;
import app.annotation.EditCallbacks;
import annotation.ImageEditListener;

import app.database.AnnotationTableHolder;
import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.database.SharedHolder2;

import app.issue.IssueHelper;

import app.report.MediaRepository;
import app.report.MediaRepository2;
import app.report.MediaTypes;

import app.model.MediaItem;
import model.PdfAnnotation;

import app.text.StringAppender;

import app.ui.BaseToolbarActivity;
import ui.IssueHeaderHolder;
import app.ui.LoadImageTask;

import app.util.AppUtils;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.pdfdrawing.ImageEditView;

import editing.DrawingEditSession;

import java.util.ArrayList;

/**
 * Implements the click handler, the ImageEditView listener interfaces and EditCallbacks, so the
 * view reports drawing, selection and zoom changes straight back to this activity.
 */
public class EditPDFImageActivity extends BaseToolbarActivity implements View.OnClickListener, ImageEditListener, EditCallbacks {

    public ImageEditView imageEditView;
    public ImageView nextButton;
    /**
     * Holds the current page's media item. loadCurrentPage replaces it and recycles its bitmap
     * whenever the page changes.
     */
    public MediaItem pdfPage = null;
    public ImageView previousButton;
    /**
     * Refers to the list stored in DrawingEditSession.results at pageIndex, not a copy, so edits
     * here change the session's data. It becomes null when results has no entry for the page.
     */
    public ArrayList annotationList = new ArrayList();
    public String projectId;
    public String drawingId;
    public String issueId;
    public LinearLayout actionContainer;
    public LinearLayout pinButton, arrowButton, colorButton, eraseButton;
    /**
     * The tool button currently highlighted, or null when no tool is chosen. The colour picker
     * dims it while open and restores it when closed.
     */
    public LinearLayout selectedToolLayout = null;
    public ImageView pinIcon, arrowIcon, colorIcon, eraseIcon;
    public RelativeLayout colorSelectionContainer;
    /**
     * Current tool: 101 is set for the arrow tool, 105 for the pin tool and 106 when no tool is
     * chosen (see resetDrawType).
     */
    public int drawType = 106;
    public MenuItem doneMenuItem;
    /**
     * Set when a save starts so a second Done tap does not insert the same annotations twice.
     */
    public boolean saving = false;
    public boolean editOn = true;
    /**
     * Becomes true on the first draw or selection. Until then the Done title stays gray and Done
     * does nothing.
     */
    public boolean doneEnabled = false;
    /**
     * When true, annotations that already existed on the drawing are frozen. Only items with
     * isNew() can be erased or recoloured.
     */
    public boolean fromViewDrawing = false;
    public boolean fromNewIssue = false;
    public boolean fromEditIssue = false;
    public IssueHeaderHolder issueHeader;
    public Issue issue;
    public Drawable defaultIssueIcon;
    public BitmapLruCache imageCache = null;
    /**
     * Number of pin hint toasts still to show. It is read from preferences with a default of 3 and
     * decremented on each pin tool activation.
     */
    public int pinHintCount = 0;
    public boolean showPinHint =false;
    /**
     * Zero-based index into DrawingEditSession.drawings and results. Only the next and previous
     * buttons change it.
     */
    public int pageIndex = 0;
    /**
     * Read from the launching intent. When true, the pin tool is activated as soon as the activity
     * opens.
     */
    public boolean quickSelection;
    /**
     * Maps every annotation of the current page that is not marked deleted into view coordinates. It must be paired with
     * unscaleAnnotations, because calling it twice without undoing it in between scales the items
     * twice.
     */
    public final void scaleAnnotations(){
        float scaleX = imageEditView.getAspectRatioX();
        float scaleY = imageEditView.getAspectRatioY();
        // The offset is negated here and applied after scaling. unscaleAnnotations applies the
        // positive offset first and then the reciprocal scale, undoing the steps in reverse order.
        int offsetY = -imageEditView.getOffsetY();
        for(Annotation2 annotation2: (ArrayList<Annotation2>)annotationList){
            // Deleted items are skipped. The erase handler converts an item back to page
            // coordinates once, at the moment it marks it deleted.
            if("deleted".equals(((PdfAnnotation) annotation2).status)) continue;
            annotation2.scale(scaleX,scaleY);
            annotation2.setOffsetY(offsetY);
        }
    }

    @Override
    public final void cancelEdit(){
        // Only the cancelled result is returned. Annotation scaling is not undone here.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final String getDrawingId(){
        return drawingId;
    }

    @Override
    public final String getProjectId(){
        return projectId;
    }

    @Override
    public final ArrayList getAnnotationList(){
        return annotationList;
    }

    @Override
    public final String getIssueId(){
        return issueId;
    }

    @Override
    public final String getAppTitle() {
        // The title follows the edit_on intent extra, so view-only launches show the drawing title
        // instead of the add-annotation title.
        if(editOn){
            return getString(R.string.add_annotation);
        }else {
            return getString(R.string.view_drawing);
        }
    }

    public final void unscaleAnnotations(){
        // Reciprocal of the view's aspect ratio. For example, a ratio of 2.0 becomes 0.5, which
        // halves the coordinates that scaleAnnotations doubled.
        float scaleX = 1/imageEditView.getAspectRatioX();
        float scaleY = 1/imageEditView.getAspectRatioY();
        int offsetY = imageEditView.getOffsetY();
        for(Annotation2 annotation2: (ArrayList<Annotation2>)annotationList){
            if("deleted".equals(((PdfAnnotation) annotation2).status)) continue;
            annotation2.setOffsetY(offsetY);
            annotation2.scale(scaleX,scaleY);
        }
    }

    public final void loadCurrentPage(){
        // The render thread is stopped before the bitmap is recycled, so it never draws a recycled
        // bitmap.
        imageEditView.stopRenderThread();
        // This must run while annotationList still refers to the old page. Otherwise that page's
        // items would stay saved in view coordinates.
        unscaleAnnotations();
        if(pdfPage.bitmap!=null){
            pdfPage.bitmap.recycle();
            pdfPage.bitmap = null;
            imageEditView.setBackgroundBitmap(null);
        }
        DrawingEditSession includedLayouts = DrawingEditSession.getInstance();

        // Looks up the new page's drawing id. The following steps repeat the loading done in
        // onCreate, but for pageIndex.
        drawingId = ((PDFDrawing) ((ArrayList) includedLayouts.drawings).get(pageIndex)).pkId;
        if(drawingId!=null&&!drawingId.isEmpty()){
            ArrayList annotationLists = (ArrayList) DrawingEditSession.getInstance().results;
            this.annotationList = annotationLists.size() <= pageIndex ? null : (ArrayList) annotationLists.get(pageIndex);
            MediaRepository2 mediaRepository = MediaRepository.instance;
            ArrayList<String> entries = mediaRepository.refreshMediaList(drawingId);
            // Only the first media entry of the drawing is used as the page image. With no
            // entries, pdfPage keeps the old item, whose bitmap was just cleared.
            if(!entries.isEmpty()) {
                String entry = entries.get(0);
                if (entry != null && !entry.isEmpty()) {
                    pdfPage = mediaRepository.getMediaContent(entry);
                }
            }
        }
        // The background and item transforms are only applied when a bitmap was loaded. Otherwise
        // the view keeps a null background.
        if(pdfPage!=null && pdfPage.bitmap!=null){
            imageEditView.setBackgroundBitmap(pdfPage.bitmap);
            imageEditView.updateItemsTransform(annotationList);
        }
        // Clears any selection carried over from the previous page before rendering restarts.
        imageEditView.setCurrentDrawItem(null);
        imageEditView.startRenderThread();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Stops the view's drawing loop and waits briefly, so annotation coordinates are not
        // changed while a frame may still be drawn.
        imageEditView.setRunning(false);
        try {
            Thread.sleep(40,0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Annotation2 item = imageEditView.getCurrentDrawItem();
        if(item!=null){
            item.setSelected(false);
        }
        // Returns all annotations of the current page to page coordinates, so the session data
        // holds unscaled values after leaving.
        unscaleAnnotations();
        if (doneEnabled) {
            DrawingEditSession.getInstance();
        }
        // The recycled check avoids recycling the page bitmap a second time.
        if(pdfPage.bitmap!=null){
            if(pdfPage.bitmap.isRecycled()){
            } else{
                pdfPage.bitmap.recycle();
            }
            pdfPage.bitmap = null;
        }
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            //Move to the next page
            case R.id.btnNext:
                // The next page exists when pageCount > pageIndex + 1. For example, with 3 pages
                // at index 1, 3 > 2, so the index moves to 2. Then 3 > 3 fails and the next button
                // is hidden.
                int pageCount = DrawingEditSession.getInstance().getPageCount();
                if (pageCount > pageIndex +1) {
                    pageIndex++;
                    if (DrawingEditSession.getInstance().getPageCount() > pageIndex + 1)
                        nextButton.setVisibility(View.VISIBLE);
                    else
                        nextButton.setVisibility(View.GONE);
                    previousButton.setVisibility(View.VISIBLE);
                    updateEraseIcon();
                    loadCurrentPage();
                }
                break;

            //Move to the previous page
            case R.id.btnPrevious:
                // For example, from index 1 the index drops to 0. The previous button is then
                // hidden, and next shows again because the page count exceeds 1.
                if (pageIndex > 0) {
                    pageIndex--;
                    if (DrawingEditSession.getInstance().getPageCount() > pageIndex + 1)
                        nextButton.setVisibility(View.VISIBLE);
                    else
                        nextButton.setVisibility(View.GONE);
                    if (pageIndex > 0) {
                        previousButton.setVisibility(View.VISIBLE);
                    } else {
                        previousButton.setVisibility(View.GONE);
                    }
                    updateEraseIcon();
                    loadCurrentPage();
                }
                break;

            case R.id.lnArrowButton:
                issueHeader.container.setVisibility(View.GONE);
                // Toggle: from hand mode, the pin tool or no tool this switches to the arrow tool
                // (101). When the arrow tool is already active outside hand mode, it returns to
                // hand mode with no tool.
                if(imageEditView.handMode||drawType== 105||drawType== 106){
                    imageEditView.setHandMode(false);
                    imageEditView.setDrawAnnotation(true);
                    highlightTool(arrowButton);
                    drawType = 101;
                    imageEditView.setCurrentDrawType(drawType);
                    // Picking a tool closes an open colour picker and removes the colour button's
                    // highlight.
                    if(colorSelectionContainer.getVisibility()==View.VISIBLE){
                        colorSelectionContainer.setVisibility(View.GONE);
                        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                    }
                }else {
                    imageEditView.setHandMode(true);
                    imageEditView.setDrawAnnotation(false);
                    resetDrawType();
                }
                break;

            case R.id.lnPinButton:
                issueHeader.container.setVisibility(View.GONE);
                // Hand mode is switched on before the type check, so even the toggle-off path
                // leaves the view in hand mode.
                imageEditView.setHandMode(true);
                imageEditView.setDrawAnnotation(false);
                // Only 105 (pin) fails both checks, so a second tap on the active pin tool
                // switches back to no tool.
                if(drawType!=101&&drawType!=106){
                    resetDrawType();
                    break;
                }
                // The hint appears only while the counter is positive. With the default of 3 it
                // shows on the first three activations, then stops.
                if (pinHintCount>0) {
                    --pinHintCount;
                    Toast.makeText(this, getString(R.string.pin_hint), Toast.LENGTH_LONG).show();
                }
                highlightTool(pinButton);
                drawType = 105;
                imageEditView.setCurrentDrawType(drawType);
                imageEditView.setDrawAnnotation(true);
                if(colorSelectionContainer.getVisibility()==View.VISIBLE){
                    colorSelectionContainer.setVisibility(View.GONE);
                    colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                }
                break;

            case R.id.lnColorButton:
                // While the picker is open the colour button is highlighted and the active tool is
                // dimmed. Closing the picker reverses both.
                if(colorSelectionContainer.getVisibility()==View.GONE){
                    colorSelectionContainer.setVisibility(View.VISIBLE);
                    colorButton.setBackgroundColor(getResources().getColor(R.color.orange_button));
                    if(selectedToolLayout!=null)
                        selectedToolLayout.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                } else {
                    colorSelectionContainer.setVisibility(View.GONE);
                    colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
                    if(selectedToolLayout!=null){
                        selectedToolLayout.setBackgroundColor(getResources().getColor(R.color.orange_button));
                    }
                }
                break;

            case R.id.lnColorBlack:
                // Each swatch passes its colour resource id. selectColor resolves it to a colour
                // value.
                selectColor(colorSelectionContainer,R.color.black);
                break;

            case R.id.lnColorRed:
                selectColor(colorSelectionContainer,R.color.red);
                break;

            case R.id.lnColorLime:
                selectColor(colorSelectionContainer,R.color.lime);
                break;

            case R.id.lnColorBlue:
                selectColor(colorSelectionContainer,R.color.blue);
                break;

            case R.id.lnColorYello:
                selectColor(colorSelectionContainer,R.color.yello);
                break;

            case R.id.lnColorCyan:
                selectColor(colorSelectionContainer,R.color.cyan);
                break;

            case R.id.lnColorMagenta:
                selectColor(colorSelectionContainer,R.color.magenta);
                break;

            case R.id.lnColorAsh:
                selectColor(colorSelectionContainer,R.color.ash);
                break;

            case R.id.lnColorWhite:
                selectColor(colorSelectionContainer,R.color.white);
                break;

            case R.id.lnEraseButton:
                //deletes the selected drawing
                if(imageEditView.getCurrentDrawItem()!=null&&(!fromViewDrawing||imageEditView.getCurrentDrawItem().isNew())){
                    issueHeader.container.setVisibility(View.GONE);
                    Annotation2 currentDrawing = imageEditView.getCurrentDrawItem();
                    // New items are removed from the view's item list at the current index. Items
                    // already saved are kept and only marked deleted, so the save step can record
                    // the change.
                    if(currentDrawing.isNew()) {
                        ImageEditView editView = imageEditView;
                        if(editView.currentDrawItem!=null){
                            editView.imageMargeListener.getItems().remove(editView.currentItemIndex);
                            editView.currentDrawItem = null;
                        }
                    } else {
                        PdfAnnotation content = (PdfAnnotation) currentDrawing;
                        content.status = "deleted";
                        content.dirty = true;
                        // The item is converted back to page coordinates here because scale and
                        // unscale skip deleted items from now on.
                        float scaleX = 1/imageEditView.getAspectRatioX();
                        float scaleY = 1/imageEditView.getAspectRatioY();
                        int offsetY = imageEditView.getOffsetY();
                        currentDrawing.setOffsetY(offsetY);
                        currentDrawing.scale(scaleX, scaleY);
                        imageEditView.setCurrentDrawItem(null);
                    }
                    updateEraseIcon();
                }

                break;

            case R.id.rlProjectRowHeight:
                // The header opens issue details only for an issue loaded by onItemSelected, and
                // not when launched from view drawing or from a new issue.
                if (issue != null && !fromViewDrawing &&!fromNewIssue) {
                    // open issue details activity
                    Intent intent = new Intent(EditPDFImageActivity.this, NewIssueDetailsActivity.class);
                    // The details screen receives a one-element id list with position 0, so it
                    // shows just this issue.
                    ArrayList<String> issuesIdList2 = new ArrayList<>();
                    issuesIdList2.add(issue.pkId);
                    intent.putExtra("CURRENT_POSITION", 0);
                    intent.putStringArrayListExtra("IssueIDList", issuesIdList2);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
       // initialize shared preference
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Activity-private preferences, keyed per activity. The counter defaults to 3 on first
        // use.
        pinHintCount=preferences.getInt("pinHintCounter",3);
        // Fixed at start-up. onDestroy writes the counter back only when it was positive here.
        showPinHint = pinHintCount>0;
        Intent extra = getIntent();
        quickSelection = extra.getBooleanExtra("INTENT_EXTRA_QUICK_SELECTION",false);
        // The project id comes from the session's first drawing, whichever page is shown.
        projectId = ((PDFDrawing) DrawingEditSession.getInstance().drawings.get(0)).projectPkId;
        issueId = getIntent().getStringExtra("issueId");
        fromViewDrawing = getIntent().getBooleanExtra("from_view_drawing", false);
        fromNewIssue = getIntent().getBooleanExtra("FROM_NEW_ISSUE", false);
        fromEditIssue = getIntent().getBooleanExtra("FROM_EDIT_ISSUE", false);
        editOn = getIntent().getBooleanExtra("edit_on", true);

        DrawingEditSession includedLayouts = DrawingEditSession.getInstance();
        // Loads page 0 (pageIndex starts at 0), in the same steps that loadCurrentPage uses for
        // later pages.
        drawingId = ((PDFDrawing) ((ArrayList) includedLayouts.drawings).get(pageIndex)).pkId;
        if(drawingId!=null&&!drawingId.isEmpty()){
            if(!DrawingEditSession.isDrawingValid(drawingId))
                finish();
            ArrayList annotationLists = (ArrayList) DrawingEditSession.getInstance().results;
            this.annotationList = annotationLists.size() <= pageIndex ? null : (ArrayList) annotationLists.get(pageIndex);
            MediaRepository2 mediaRepository = MediaRepository.instance;
            ArrayList<String> entries = mediaRepository.refreshMediaList(drawingId);
            if(!entries.isEmpty()) {
                String entry = entries.get(0);
                if (entry != null && !entry.isEmpty()) {
                    pdfPage = mediaRepository.getMediaContent(entry);
                }
            }
        }

        nextButton = (ImageView)findViewById(R.id.btnNext);
        previousButton = (ImageView)findViewById(R.id.btnPrevious);
        imageEditView = (ImageEditView)findViewById(R.id.img_edit);
        imageEditView.setImageMargeListener(this);
        imageEditView.setItemSelectionListener(this);
        actionContainer = (LinearLayout)findViewById(R.id.lnActionContainer);
        pinButton = (LinearLayout)findViewById(R.id.lnPinButton);
        pinIcon = (ImageView)findViewById(R.id.imgPinButton);
        pinButton.setOnClickListener(this);
        arrowButton = (LinearLayout)findViewById(R.id.lnArrowButton);
        arrowIcon = (ImageView)findViewById(R.id.imgArrowButton);
        arrowButton.setOnClickListener(this);
        colorButton = (LinearLayout)findViewById(R.id.lnColorButton);
        colorIcon = (ImageView)findViewById(R.id.imgColorButton);
        colorButton.setOnClickListener(this);
        eraseButton = (LinearLayout)findViewById(R.id.lnEraseButton);
        eraseIcon = (ImageView)findViewById(R.id.imgEraseButton);
        //erase stays disabled until an item is selected
        eraseIcon.setColorFilter(Color.DKGRAY);
        eraseButton.setOnClickListener(this);
        colorSelectionContainer = (RelativeLayout) findViewById(R.id.rlColorSelectionContainer);
        LinearLayout colorBlack = ((LinearLayout)findViewById(R.id.lnColorBlack));
        colorBlack.setOnClickListener(this);
        LinearLayout colorRed = ((LinearLayout)findViewById(R.id.lnColorRed));
        colorRed.setOnClickListener(this);

        LinearLayout colorLime = ((LinearLayout)findViewById(R.id.lnColorLime));
        colorLime.setOnClickListener(this);

        LinearLayout colorBlue = ((LinearLayout)findViewById(R.id.lnColorBlue));
        colorBlue.setOnClickListener(this);

        LinearLayout colorYello = ((LinearLayout)findViewById(R.id.lnColorYello));
        colorYello.setOnClickListener(this);

        LinearLayout colorCyan = ((LinearLayout)findViewById(R.id.lnColorCyan));
        colorCyan.setOnClickListener(this);

        LinearLayout colorMagenta = ((LinearLayout)findViewById(R.id.lnColorMagenta));
        colorMagenta.setOnClickListener(this);

        LinearLayout colorAsh = ((LinearLayout)findViewById(R.id.lnColorAsh));
        colorAsh.setOnClickListener(this);

        LinearLayout colorWhite = ((LinearLayout)findViewById(R.id.lnColorWhite));
        colorWhite.setOnClickListener(this);

        pinIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
        arrowIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
        colorIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;

        //setting issue header
        issueHeader = new IssueHeaderHolder();
        issueHeader.container = (RelativeLayout) findViewById(R.id.rlProjectRowHeight);
        // The header is 11.25% of the screen height. For example, a 1920-pixel-high screen gives
        // (int)(1920*0.1125) = 216 pixels.
        issueHeader.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight*.1125)));
        // looked up but not kept
        findViewById(R.id.imgPriority);
        issueHeader.imageView = (ImageView) findViewById(R.id.imgIssueImage);
        defaultIssueIcon = getResources().getDrawable(R.drawable.issue_icon_listview);
        issueHeader.imageView.setImageDrawable(defaultIssueIcon);
        issueHeader.nameText = (TextView) findViewById(R.id.txtIssueName);
        issueHeader.descriptionText = (TextView) findViewById(R.id.txtDescription);
        issueHeader.ownerText = (TextView) findViewById(R.id.txtOwnby);
        issueHeader.dateText = (TextView) findViewById(R.id.txtIssueDate);
        issueHeader.statusText = (TextView) findViewById(R.id.txtIssueStatus);
        issueHeader.statusIcon = (ImageView) findViewById(R.id.imgStatusIcon);
        // looked up but not kept
        findViewById(R.id.txtInProgressWidth);
        findViewById(R.id.imgSelector);
        findViewById(R.id.imgSyncStatus);
        findViewById(R.id.imgRightArrow);
        issueHeader.loadTask = null;
        issueHeader.container.setOnClickListener(this);
        issueHeader.container.setVisibility(View.GONE);
        // View-only launches hide the whole bottom toolbar, so no tool can be chosen.
        if(editOn) {
        //to show bottom action icons
        actionContainer.setVisibility(View.VISIBLE);}
        else {
            actionContainer.setVisibility(View.GONE);
        }
        // Without a page bitmap the activity finishes, and the paging buttons and image cache are
        // not set up.
        if(pdfPage!=null && pdfPage.bitmap!=null){
            imageEditView.setBackgroundBitmap(pdfPage.bitmap);
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am.getLargeMemoryClass();
            // Set memory cache size to 1/8 app's available memory
            int cacheSize = 1024 * 1024 * memoryClass / 8;
            imageCache = new BitmapLruCache(cacheSize, 1);
            defaultIssueIcon = getResources().getDrawable(R.drawable.issue_icon_listview);
            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            // The first page is shown on open, so previous starts hidden and next shows only with
            // more than one page.
            previousButton.setVisibility(View.GONE);
            if (DrawingEditSession.getInstance().getPageCount()>1)
                nextButton.setVisibility(View.VISIBLE);
            else
                nextButton.setVisibility(View.GONE);}
        else
            finish();
        imageEditView.updateItemsTransform(annotationList);
        // In view-drawing mode existing annotations cannot be changed. In view-only mode (!editOn)
        // all annotations are frozen.
        imageEditView.setFreezeOldAnnotation(fromViewDrawing);
        // Restores the last colour used, which onDestroy saves. Red is the default.
        imageEditView.currentColor = preferences.getInt("color", Color.RED);
        if(!editOn)
            imageEditView.setFreezeAnnotation(true);
        if(quickSelection){
            // Goes through the same click path as a user tap, so the pin hint and highlight logic
            // also run.
            pinButton.callOnClick();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_image_edit_menu, menu);
        doneMenuItem = menu.findItem(R.id.actionDone);
        MenuItem filterMenuItem = menu.findItem(R.id.actionFilter);
        MenuItem pinMenuItem = menu.findItem(R.id.actionPin);
        // Edit mode shows only Done. View mode hides Done and keeps the filter and pin items.
        if(editOn) {
            filterMenuItem.setVisible(false);
            pinMenuItem.setVisible(false);
        } else{
            doneMenuItem.setVisible(false);
        }
        SpannableString s = new SpannableString(getString(R.string.done));
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, s.length(), 256);
        // Done starts gray. onDrawStarted and onItemSelected recolour it white once doneEnabled is
        // set.
        doneMenuItem.setTitle(s);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The current colour is saved on every destroy, so the next launch starts with it.
        preferences.edit().putInt("color",imageEditView.getCurrentColor()).apply();
        // Once a zero count has been saved, showPinHint is false on later launches and the counter
        // is no longer written.
        if(showPinHint)
            preferences.edit().putInt("pinHintCounter",pinHintCount).apply();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.actionDone) {
            // Done does nothing until something has been drawn or selected.
            if(doneEnabled){
                imageEditView.setRunning(false);
                try{
                    Thread.sleep(50,0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Annotation2 item = imageEditView.getCurrentDrawItem();
                if(item!=null){
                    item.setSelected(false);
                }
                // Annotations are returned to page coordinates before the decision or the save, so
                // stored values do not depend on zoom.
                unscaleAnnotations();
                // When launched from a new issue, nothing is written here. The activity finishes
                // with RESULT_OK and leaves the annotations in the session.
                if(!fromNewIssue) {
                    boolean isPin = false;
                    ArrayList annotationLists = (ArrayList) DrawingEditSession.getInstance().results;
                    // Every page is searched, not only the current one. A single annotation not yet
                    // linked to an issue sends the whole save through issue creation.
                    for (ArrayList<Annotation2> annotationList : (ArrayList<ArrayList<Annotation2>>) annotationLists) {
                        for (Annotation2 annotation2 : annotationList) {
                            PdfAnnotation content = (PdfAnnotation) annotation2;
                            if (TextUtils.isEmpty(content.issuePkId)) {
                                isPin = true;
                                break;
                            }
                        }
                        if (isPin) break;
                    }
                    if(isPin){
                        //Redirect to issue creation activity
                        Intent intent = new Intent(this, CreateIssueActivity.class);
                        String mainDrawingId = drawingId;
                        String currentProjectId = SharedHolder2.instance.getDrawing(mainDrawingId).projectPkId;
                        // The key is built from the current project. The stored value is the id of
                        // the last issue used in that project, or empty.
                        String extraKey = AppUtils.getLastScreenKey("ISSUE", currentProjectId);
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences(extraKey, 0);
                        String issueId = prefs.getString(extraKey, "");
                        String reportId;
                        // The previous issue's report is reused only when that issue loads, its
                        // project (read from issue.comment) matches the current project, and its
                        // report still exists. Otherwise no report extra is sent.
                        if(issueId!=null&&issueId.length()>0) {
                            Issue issue = IssueHelper.loadIssueWithUser(issueId);
                            if(issue != null){
                                String projectId = issue.comment;
                                Project projectOfPreviousIssue = ConstantsHolder.helper.getProject(projectId);
                                if (projectOfPreviousIssue != null
                                        && projectOfPreviousIssue.pkId.equals(currentProjectId)
                                        && MediaTypes.dataTypes.getReport(issue.reportPkId) != null
                                ) {
                                    reportId = issue.reportPkId;
                                }
                                else
                                    reportId = null;
                            } else
                                reportId = null;
                        }else
                            reportId = null;
                        intent.putExtra("extra.drawing.id", mainDrawingId);
                        intent.putExtra("extra.project.id", currentProjectId);
                        if(!TextUtils.isEmpty(reportId))
                            intent.putExtra("extra.report.id", reportId);
                        // Request code 55 is handled in onActivityResult.
                        startActivityForResult(intent, 55);
                    } else {
                        // The saving flag makes this block run once, even if Done is tapped again
                        // before finish takes effect.
                        if(!saving) {
                            saving = true;
                            for (ArrayList<Annotation2> annotationList : (ArrayList<ArrayList<Annotation2>>) annotationLists) {
                                for (Annotation2 annotation2 : annotationList) {
                                    // Every page's list is written. New items are inserted into
                                    // the pdf_annotation table, existing ones are updated only
                                    // when isModified() reports a change, and the rest are
                                    // skipped.
                                    if (annotation2.isNew())
                                        AnnotationTableHolder.table.insert("pdf_annotation", annotation2.getValues());
                                    else {
                                        if (annotation2.isModified())
                                            AnnotationTableHolder.table.updateAnnotation(annotation2);

                                    }
                                }
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }else {
                    saving = true;
                    setResult(RESULT_OK);
                    finish();}
            }
        }
        // The superclass also receives the item, including after finish() has been called above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The render thread runs only while the activity is in the foreground. onResume restarts
        // it.
        imageEditView.stopRenderThread();
    }

    @Override
    public final void onResume() {
        super.onResume();
        imageEditView.startRenderThread();
    }

    public final void selectColor(RelativeLayout colorSelectionContainer, int color){
        //toggle the color picker
        if(colorSelectionContainer.getVisibility()==View.GONE)
            colorSelectionContainer.setVisibility(View.VISIBLE);
        else
            colorSelectionContainer.setVisibility(View.GONE);
        // Recolours the selected item unless view-drawing mode protects it as an existing item.
        // currentColor is always updated for items drawn next.
        boolean applyCurrentDraw = imageEditView.getCurrentDrawItem()!=null;
        if(imageEditView.getCurrentDrawItem() != null && fromViewDrawing && !imageEditView.getCurrentDrawItem().isNew())
            applyCurrentDraw = false;
        imageEditView.currentColor = getResources().getColor(color);
        Annotation2 currentDrawItem = imageEditView.currentDrawItem;
        if(currentDrawItem!=null&&applyCurrentDraw){
            currentDrawItem.setColor(imageEditView.currentColor);
        }
        // Restores the tool highlight that opening the picker had dimmed.
        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        if(selectedToolLayout!=null)
            selectedToolLayout.setBackgroundColor(getResources().getColor(R.color.orange_button));
    }

    public final void resetDrawType(){
        selectedToolLayout = null;
        pinButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        arrowButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        colorButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        // Both the view and this activity are set back to 106 (no tool), so the two stay in step.
        imageEditView.setCurrentDrawType(106);
        drawType = 106;
    }

    public final void updateEraseIcon(){
        // Lit only when the selected item can be erased. In view-drawing mode an existing item
        // leaves the icon gray, the same rule the erase handler checks.
        if(imageEditView.getCurrentDrawItem()!=null) {
            eraseIcon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
            if(fromViewDrawing && !imageEditView.getCurrentDrawItem().isNew())
                eraseIcon.setColorFilter(Color.DKGRAY);}
        else
            eraseIcon.setColorFilter(Color.DKGRAY);
    }

    public final void highlightTool(LinearLayout toolButton){
        // The selection is cleared first so a newly chosen tool cannot act on a previously
        // selected item.
        if(imageEditView.getCurrentDrawItem()!=null){
            imageEditView.getCurrentDrawItem().setSelected(false);
            imageEditView.setCurrentDrawItem(null);
        }
        // Clears all highlights and the draw type. The caller then sets the draw type for the new
        // tool.
        resetDrawType();
        updateEraseIcon();
        selectedToolLayout = toolButton;
        toolButton.setBackgroundColor(getResources().getColor(R.color.orange_button));
    }

    @Override
    public final void onHandModeChanged(boolean mode) {

        // Turning hand mode on while the arrow tool is active keeps annotation drawing enabled.
        // Any other change clears the tool and hides the issue header.
        if(!(mode==true&&drawType==101)){
            updateEraseIcon();
            issueHeader.container.setVisibility(View.GONE);
            resetDrawType();}
        else
            imageEditView.setDrawAnnotation(true);
    }
    @Override
    public final void onDrawStarted() {
        // The Done title is recoloured only on the first draw. Later draws skip this.
        if(!doneEnabled){
            doneEnabled = true;
            SpannableString s = new SpannableString(getString(R.string.done));
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
            doneMenuItem.setTitle(s);
        }
        // Tools are one-shot: once a draw starts the tool is cleared, and the user picks it again
        // for the next item.
        resetDrawType();
        updateEraseIcon();
    }

    @Override
    public final void onSelectionCleared() {
    }

    @Override
    public final void onViewChanged() {
        // Called by the view when its transform changes. It pairs with the unscale calls in
        // paging, back navigation and Done.
        scaleAnnotations();
    }

    @Override
    public final void onViewReset() {
    }

    @Override
    public final void onItemSelected(Annotation2 content) {
        if(!doneEnabled){
            doneEnabled = true;
            SpannableString s = new SpannableString(getString(R.string.done));
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
            doneMenuItem.setTitle(s);
        }
        updateEraseIcon();
        resetDrawType();
        // Issue details are not shown when launched to edit an issue. Items with no linked issue
        // also leave the header unchanged.
        if(!fromEditIssue) {
            PdfAnnotation convertedContent = (PdfAnnotation) content;
            if (!TextUtils.isEmpty(convertedContent.issuePkId)) {
                issue = IssueHelper.loadIssueWithUser(convertedContent.issuePkId);
                if (issue != null) {
                    issueHeader.container.setVisibility(View.VISIBLE);
                    //filling the issue based on selection ....
                    issueHeader.nameText.setText(issue.category);
                    // The description is the project name, a slash and, when the report exists,
                    // the report name.
                    String description = ConstantsHolder.helper.getProjectName(issue.comment) + "/";
                    Report report = MediaTypes.dataTypes.getReport(issue.reportPkId);
                    if (report != null) {
                        description = StringAppender.of(description).append(report.name).toString();
                    }
                    issueHeader.descriptionText.setText(description);

                    String fullname = RoleHolder.dao.findUser(issue.identifiedBy).getFullName();
                    issueHeader.ownerText.setText(fullname);
                    String issueCreatedDate = AppUtils.formatDate(issue.dismissedBy);
                    issueHeader.dateText.setText(issueCreatedDate);

                    // Issue Status starts
                    String status = issue.issueStatus;
                    //setting issue status icon and text based on issue status value..
                    if (status != null && !status.isEmpty()) {
                        // Only these five status strings change the icon and text. Any other value
                        // leaves what the header showed before.
                        if (status.equals("New")) {
                            issueHeader.statusIcon.setImageResource(R.drawable.status_new);
                            issueHeader.statusText.setText(getResources().getString(R.string.statusNewUpperCase));
                        } else if (status.equals("In Progress")) {
                            issueHeader.statusIcon.setImageResource(R.drawable.status_in_progress);
                            issueHeader.statusText.setText(getResources().getString(R.string.statusInProgressUpperCase));
                        } else if (status.equals("Waiting")) {
                            issueHeader.statusIcon.setImageResource(R.drawable.status_waiting);
                            issueHeader.statusText.setText(getResources().getString(R.string.statusWaitingUpperCase));
                        } else if (status.equals("Done")) {
                            issueHeader.statusIcon.setImageResource(R.drawable.status_done);
                            issueHeader.statusText.setText(getResources().getString(R.string.statusDoneUpperCase));
                        } else if (status.equals("Closed")) {
                            issueHeader.statusIcon.setImageResource(R.drawable.status_closed);
                            issueHeader.statusText.setText((String) (getResources().getString(R.string.statusClosedUpperCase)));
                        }
                    }

                    // Display Image information

                    Bitmap issueBitmap = (Bitmap) imageCache.get(issue.pkId);
                    // load image if it is not cached
                    if (issueBitmap == null) {
                        issueHeader.loadTask = new LoadImageTask(EditPDFImageActivity.this, issueHeader.imageView);
                        issueHeader.loadTask.execute(issue.pkId);
                    } else {
                        issueHeader.imageView.setImageBitmap(issueBitmap);
                    }

                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the issue-creation request sent from Done is handled here.
        if(requestCode==55){
            if (resultCode == RESULT_OK) {
                imageEditView.setRunning(false);
                try{
                    Thread.sleep(40,0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                data.getStringExtra("issueId");
                // Once the issue is created the annotations are not saved here. The result is
                // passed to this activity's caller.
                setResult(RESULT_OK);
                finish();
            } else {
                //scale back
                scaleAnnotations();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final void saveBitmapToGallery(Bitmap bitmapImage) {
        // saving is cleared afterwards, so a later Done can run a new save pass.
        MediaStore.Images.Media.insertImage(getContentResolver(), bitmapImage, "DALNOLIA", "Test test");
        saving = false;
    }
}
