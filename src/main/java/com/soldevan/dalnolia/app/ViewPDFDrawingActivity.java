/*
 * Shows a drawing's pages with their issue annotations, read-only, and lets the user page through
 * them, open an issue's details, filter the annotations, or start editing. onCreate loads the page
 * list for the requested drawing, then the first page's annotations and background image. loadPage
 * repeats that load for the current position after a page change, a filter change or a return from
 * another screen. The position, drawingId, annotations and currentImage fields are shared state
 * that loadPage rewrites together. ImageEditView calls back into onIssueLoaded, setHeaderVisible
 * and updateItemSizes to drive the issue header and annotation scaling.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.list.BitmapLruCache;
import androidx.core.content.ContextCompat;

import annotation.Annotation2;
import app.annotation.EditCallbacks;
import annotation.ViewCallbacks;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.pdfdrawing.ImageEditView;

import app.ui.PdfAnimatorListener;

import database.AnnotationRepository;
import database.AnnotationRepositoryHolder;
import database.PdfDrawingDaoHolder;
import database.ProjectDaoHolder;
import database.StatusDaoHolder;
import database.UserDaoHolder;

import editing.DrawingEditSession;

import app.issue.IssueUtils;

import app.issue.IssueHelper;

import java.util.ArrayList;
import java.util.HashMap;

import model.IssueAnnotation;
import app.model.MediaItem;

import report.MediaRepositoryHolder;
import storage.ReportRepositoryHolder;

import app.ui.BaseToolbarActivity;
import ui.HeaderViews;
import app.ui.LoadImageTask;
import app.ui.PdfAnimatorListener;

import app.util.AppUtils;
import app.util.LatLonPair;

public class ViewPDFDrawingActivity extends BaseToolbarActivity implements View.OnClickListener,ViewCallbacks, EditCallbacks
{
    /**
     * Starts as the id passed in the intent, then is replaced by the pkId of the page at position,
     * so after onCreate it names the page being shown.
     */
    public String drawingId;
    public MediaItem currentImage=null;
    /**
     * Annotations of the current page only, queried with the current filters; loadPage replaces
     * the whole list.
     */
    public ArrayList<Annotation2> annotations=new ArrayList<>();
    /**
     * Ordered pages of the drawing; position indexes into this list and the next/previous buttons
     * are shown or hidden from its size.
     */
    public ArrayList<PDFDrawing> drawings;
    public ImageEditView imageEditView;
    public String issueId;
    public String userId;
    /**
     * Filter map handed to the annotation query and to DrawingFilterActivity; when an issueId
     * extra is given, its "issueId" entry always holds just that id.
     */
    public HashMap<String,ArrayList<String>> filters =new HashMap<String,ArrayList<String>>();
    /**
     * Set from the filter screen's result; while true, onBackPressed skips undoing the annotation
     * scaling.
     */
    public boolean filterEnabled=false;
    public Issue issue=null;
    public HeaderViews headerViews;
    /**
     * When true no options menu is inflated, so filterMenuItem stays null, and the view is put
     * into image mode.
     */
    public boolean hideMenu = false;
    public MenuItem filterMenuItem;
    /**
     * Previous button
     */
    public ImageView previousButton;

    /**
     * Next button
     */
    public ImageView nextButton;

    /**
     * Current page
     */
    public int position = 0;
    public Drawable defaultIcon;
    /**
     * Thumbnails for the issue header, keyed by issue pkId and read in onIssueLoaded.
     */
    public BitmapLruCache bitmapCache = null;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdfdrawing);
        issueId=getIntent().getStringExtra("issueId");
        drawingId=getIntent().getStringExtra("DRAWING_ID") ;

        userId=UserDaoHolder.instance.getLoggedInUser().userId;

        hideMenu = getIntent().getBooleanExtra("hide_menu_option",false);

        if(drawingId!=null&& !drawingId.isEmpty())
        {
            // An invalid drawing ends the activity before any view is set up.
            if(! DrawingEditSession.isDrawingValid(drawingId))
            {
                finish();
                return;
            }
            if(issueId!=null&& !issueId.isEmpty())
            {
                ArrayList<String> issueIds=new ArrayList<>();
                issueIds.add(issueId);
                filters.put("issueId",issueIds);
            }
            // Only the first page (position 0) is loaded here; later pages go through loadPage.
            drawings=PdfDrawingDaoHolder.instance.getDrawingsForPdf(drawingId);
            // Annotations are queried before drawingId is reassigned, using the page's pkId
            // directly.
            annotations=AnnotationRepositoryHolder.instance.queryAnnotations(drawings.get(position).pkId, userId,filters);
            drawingId=drawings.get(position).pkId;
            ArrayList<String> mediaIds =  MediaRepositoryHolder.instance.refreshMediaList(drawingId);
            // Only the first media id of the page is used as the background; a missing or empty id
            // leaves currentImage null.
            if(!mediaIds.isEmpty())
            {
                String mediaId=mediaIds.get(0);
                if(mediaId!= null && !mediaId.isEmpty())
                    currentImage = MediaRepositoryHolder.instance.getMediaContent(mediaId);
            }
        }

        nextButton=(ImageView)findViewById(R.id.btnNext);
        previousButton =(ImageView)findViewById(R.id.btnPrevious);

        imageEditView =(ImageEditView) findViewById(R.id.img_edit);
        imageEditView.setImageMargeListener(this);
        imageEditView.setItemSelectionListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Header height is 11.25% of the display height, for example 1920 px gives 216 px.
        int height = size.y;

        headerViews = new HeaderViews(null);
        headerViews.container = findViewById(R.id.rlProjectRowHeight);
        headerViews.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(height*.1125)));

        // looked up but not kept
        findViewById(R.id.imgPriority);

        headerViews.image = findViewById(R.id.imgIssueImage);
        defaultIcon=getResources().getDrawable(R.drawable.issue_icon_listview);
        headerViews.image.setImageDrawable(defaultIcon);
        headerViews.title = findViewById(R.id.txtIssueName);
        headerViews.description = findViewById(R.id.txtDescription);
        headerViews.owner = findViewById(R.id.txtOwnby);
        headerViews.date = findViewById(R.id.txtIssueDate);
        headerViews.statusText = findViewById(R.id.txtIssueStatus);
        headerViews.statusIcon = findViewById(R.id.imgStatusIcon);

        // looked up but not kept
        findViewById(R.id.txtInProgressWidth);
        findViewById(R.id.imgSelector);
        findViewById(R.id.imgSyncStatus);
        findViewById(R.id.imgRightArrow);
        headerViews.imageTask = null;

        headerViews.container.setOnClickListener(this);
        // The header starts hidden and only appears when an annotation's issue is loaded.
        headerViews.container.setVisibility(View.GONE);


        // Without a drawing id, or with a page that has no image, currentImage is null here and
        // the activity finishes before drawings is read.
        if(currentImage!= null && currentImage.bitmap!= null)
        {
            imageEditView.setBackgroundBitmap(currentImage.bitmap);
        }
        else
        {
            finish();
            return;
        }

        ActivityManager am = (ActivityManager) this.getSystemService( ACTIVITY_SERVICE );
        final int megaS = 1024 * 1024;
        final int combinedMemoryClass = am.getLargeMemoryClass() * megaS;
        // The cache gets one eighth of the large memory class, for example 512 MB gives a cap of
        // 64 MiB.
        int cacheSize = combinedMemoryClass / 8;
        bitmapCache = new BitmapLruCache(cacheSize, 1);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        // Position starts at 0, so there is never a previous page at first.
        previousButton.setVisibility(View.GONE);
        if(drawings.size()>1)
        {
            nextButton.setVisibility(View.VISIBLE);
        }
        else
            nextButton.setVisibility(View.GONE);
        // Annotations get their transform first and are then frozen in place for viewing.
        imageEditView.updateItemsTransform(annotations);
        imageEditView.setFreezeAnnotation(true);

        if(hideMenu){
            imageEditView.setImageMode(true);
        }
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.view_drawing);
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    /**
     * Loads the page.
     */
    public final void loadPage()
    {
        // stop the rendering
        imageEditView.stopRenderThread();

        if (currentImage.bitmap != null)
        {
            // Recycle the previous bitmap
            currentImage.bitmap.recycle();
            // The view's background is cleared too, so it holds no reference to the recycled
            // bitmap.
            currentImage.bitmap=null;
            imageEditView.setBackgroundBitmap(null);
        }

        // The page id comes from position, which onClick has already moved.
        drawingId=drawings.get(position).pkId;
        if(drawingId!=null && !drawingId.isEmpty())
        {
            annotations=AnnotationRepositoryHolder.instance.queryAnnotations(drawingId, userId,filters);

            ArrayList<String> mediaIds =  MediaRepositoryHolder.instance.refreshMediaList(drawingId);
            if(!mediaIds.isEmpty())
            {
                String mediaId=mediaIds.get(0);
                // If the page has no media, currentImage keeps the previous item whose bitmap was
                // just cleared, so the check below leaves the background empty.
                if(mediaId!= null && !mediaId.isEmpty())

                    currentImage = MediaRepositoryHolder.instance.getMediaContent(mediaId);
            }
        }

        if(currentImage!= null && currentImage.bitmap!= null)
        {
            imageEditView.setBackgroundBitmap(currentImage.bitmap);
            imageEditView.updateItemsTransform(annotations);
        }

        // A page change hides any issue header left from the last page.
        headerViews.container.setVisibility(View.GONE);
        imageEditView.startRenderThread();
    }



    @Override
    public final void saveToGallery(Bitmap bitmap)
    {
        // Saves the bitmap to the shared image store under a fixed title and description.
        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,"DALNOLIA", "Test test");
    }


    @Override
    public final void onClear()
    {

    }

    @Override
    public final void onReset()
    {

    }

    @Override
    public final void setHeaderVisible(boolean visible)
    {
        // Only hiding is handled here: the header fades to alpha 0 over 300 ms; showing happens in
        // onIssueLoaded.
        if(visible == false)
        {
            headerViews.container.animate().alpha(0.0f)
                    .setDuration(300)
                    .setListener(new PdfAnimatorListener(this, 1));
        }
    }

    @Override
    public final ArrayList<Annotation2> getAnnotations()
    {
        return annotations;
    }

    @Override
    public final String getDrawingId()
    {
        return drawingId;
    }

    @Override
    public final String getIssueId()
    {
        return issueId;
    }


    @Override
    public final void onPrepare()
    {

    }

    /**
     * Scales every current annotation by the view's aspect ratios and moves it by the negated
     * vertical offset; onBackPressed applies the inverse.
     */
    @Override
    public final void updateItemSizes()
    {
        float aspectRatioX = imageEditView.getAspectRatioX();
        float aspectRatioY = imageEditView.getAspectRatioY();
        int imageOffset = -imageEditView.getOffsetY();

        for (Annotation2 annotation : annotations)
        {
            annotation.scale(aspectRatioX, aspectRatioY);
            annotation.setOffsetY(imageOffset);
        }
    }

    @Override
    public final void onIssueLoaded(Annotation2 annotation)
    {
        // The annotation must be an IssueAnnotation; a cast failure throws, and an issue that
        // cannot be loaded leaves the header untouched.
        issue=IssueHelper.loadIssueWithUser( ((IssueAnnotation)annotation).issuePkId);
        if(issue==null)
            return;

        headerViews.container.animate().alpha(1.0f)
                .setDuration(300)
                .setListener(new PdfAnimatorListener(this, 0));
        headerViews.title.setText(issue.category);
        String path = ProjectDaoHolder.instance.getProjectName(issue.comment);
        // The description reads as project name, a slash, then the report name, or just the
        // project name and a slash when no report is found.
        String description=path+"/";
        Report report=null;
        report= ReportRepositoryHolder.instance.getReport(issue.reportPkId);
        if(report!=null)
        {
            description+=report.name;
        }
        headerViews.description.setText(description);
        String name= UserDaoHolder.instance.getUserById(issue.identifiedBy).getFullName();
        headerViews.owner.setText(name);
        String date= AppUtils.formatDate(issue.dismissedBy);
        headerViews.date.setText(date);

        String status=issue.issueStatus;
        // Only these five status strings change the icon and text; any other value keeps what the
        // header showed before.
        if(status!=null)
            if (!status.isEmpty())
            {
                if (status.equals("New"))
                {
                    headerViews.statusIcon.setImageResource(R.drawable.status_new);
                    headerViews.statusText.setText(getResources().getString(R.string.statusNewUpperCase));
                }
                else if(status.equals("In Progress"))
                {
                    headerViews.statusIcon.setImageResource(R.drawable.status_in_progress);
                    headerViews.statusText.setText(getResources().getString(R.string.statusInProgressUpperCase));
                }
                else if(status.equals("Waiting"))
                {
                    headerViews.statusIcon.setImageResource(R.drawable.status_waiting);
                    headerViews.statusText.setText(getResources().getString(R.string.statusWaitingUpperCase));
                }
                else if(status.equals("Done"))
                {
                    headerViews.statusIcon.setImageResource(R.drawable.status_done);
                    headerViews.statusText.setText(getResources().getString(R.string.statusDoneUpperCase));
                }
                else if(status.equals("Closed"))
                {
                    headerViews.statusIcon.setImageResource(R.drawable.status_closed);
                    headerViews.statusText.setText(getResources().getString(R.string.statusClosedUpperCase));
                }
            }
        // A cached thumbnail is shown at once; otherwise LoadImageTask loads it into the header
        // image.
        Bitmap bitmap = (Bitmap) bitmapCache.get(issue.pkId);
        if (bitmap == null)
        {
            headerViews.imageTask = new LoadImageTask(this,headerViews.image);
            headerViews.imageTask.execute(issue.pkId);
        }
        else
        {
            headerViews.image.setImageBitmap(bitmap);
        }
    }

    /**
     * Handles back presses
     */
    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
        // The view is stopped, then the thread waits 40 ms before the annotations and the bitmap
        // the view draws are changed.
        imageEditView.setRunning(false);
        try
        {
            Thread.sleep(40, 0);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // Undoes updateItemSizes: with an aspect ratio of 2.0 the annotations are scaled by 0.5
        // and the offset goes back to positive.
        if(filterEnabled==false)
        {
            float scaleX = 1/ imageEditView.getAspectRatioX();
            float scaleY = 1/ imageEditView.getAspectRatioY();
            int imageOffset = imageEditView.getOffsetY();

            for (Annotation2 annotation : annotations)
            {
                annotation.setOffsetY(imageOffset);
                annotation.scale(scaleX,scaleY);
            }
        }

        // The bitmap is recycled only once, as isRecycled guards against a second call.
        if(currentImage.bitmap!=null)
        {
            if(!currentImage.bitmap.isRecycled())
                currentImage.bitmap.recycle();
            currentImage.bitmap=null;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.btnNext:
                // Advances only if a later page exists; for example with 3 pages, position 1
                // becomes 2 and next is hidden, since 3 > 3 is false.
                if (drawings.size() > position + 1)
                {
                    position+=1;

                    if (drawings.size()>position+1)
                    {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        nextButton.setVisibility(View.GONE);
                    }

                    previousButton.setVisibility(View.VISIBLE);

                    loadPage();
                }
                break;
            case R.id.btnPrevious:
                // At the first page a previous click does nothing.
                if (position <= 0)
                {
                    break;
                }
                position -= 1;

                if (drawings.size()>position+1)
                {
                    nextButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    nextButton.setVisibility(View.GONE);
                }

                // Moving from position 1 to 0 hides the previous button again.
                if (position > 0)
                {
                    previousButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    previousButton.setVisibility(View.GONE);
                }

                loadPage();
                break;
            case R.id.rlProjectRowHeight:
                // Opens the issue details screen with a one-item list, under request code 56, and
                // fades the header out.
                if(issue!=null)
                {
                    Intent issueIntent = new Intent(this, NewIssueDetailsActivity.class);
                    ArrayList<String> issueList = new ArrayList<>();
                    issueList.add(issue.pkId);
                    issueIntent.putExtra("CURRENT_POSITION", 0);
                    issueIntent.putStringArrayListExtra("IssueIDList", issueList);
                    startActivityForResult(issueIntent,56);
                    view.animate().alpha(0.0f)
                            .setDuration(300)
                            .setListener(new PdfAnimatorListener(this, 1));
                }
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating, so no pin, done or filter item exists.
        if(hideMenu){
            return true;
        }
        getMenuInflater().inflate(R.menu.activity_image_edit_menu, menu);
        MenuItem miPin = menu.findItem(R.id.actionPin);
        String projectId=PdfDrawingDaoHolder.instance.getDrawing(drawingId).projectPkId;
        Cursor cursor = ReportRepositoryHolder.instance.queryReportCursor(projectId, userId,"create_date_time", null,null);
        boolean isOpenIssueFound = false;
        try {
            String mediaId = "";
            // The pin is shown as soon as any report of the project gives the user a role id below
            // 3 or equal to 4; the cursor is closed in finally even if the loop throws.
            while (cursor.moveToNext()) {
                mediaId = cursor.getString(cursor.getColumnIndex("_id"));
                int status = StatusDaoHolder.instance.findUserRoleId(userId, mediaId, "report");
                if (status < 3 || status == 4) {
                    isOpenIssueFound = true;
                    break;
                }
            }
        } finally {

            cursor.close();
        }
        if(!isOpenIssueFound){

            String projectID = PdfDrawingDaoHolder.instance.getDrawing(drawingId).projectPkId;
            boolean isProjectUser = false;
            // With no such report, the pin is shown to the project owner, compared
            // case-insensitively, or to a member whose token is not "pending" and whose id
            // matches.
            if(!ProjectDaoHolder.instance.getOwnerId(projectID).equalsIgnoreCase(UserDaoHolder.instance.getLoggedInUser().userId))
            {
                ArrayList<UserData> users = IssueUtils.getUsersForProject(projectID);
                UserData user = null;
                isProjectUser = false;
                String loggedInUserId = UserDaoHolder.instance.getLoggedInUser().userId;
                for(int i=0; i<users.size(); i++)
                {
                    user = users.get(i);
                    if (!user.token.equals("pending"))
                    {
                        if (loggedInUserId.equals(user.userId))
                        {
                            isProjectUser = true;
                            break;
                        }
                    }
                }
            }
            else
                isProjectUser = true;
            if(!isProjectUser){
                miPin.setVisible(false);
            }else {
                miPin.setVisible(true);
            }
        }else {
            miPin.setVisible(true);
        }
        MenuItem miDone=menu.findItem(R.id.actionDone);
        filterMenuItem =menu.findItem(R.id.actionFilter);
        // The done item is always hidden on this screen.
        miDone.setVisible(false);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.actionPin) {


            // Rendering is stopped and given 40 ms before the edit session is filled and the edit
            // screen is launched.
            imageEditView.setRunning(false);
            try
            {
                Thread.sleep(40, 0);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            if (drawingId != null && !drawingId.isEmpty()) {
                DrawingEditSession session = DrawingEditSession.getInstance();
                // The shared session is cleared, then filled with the pages and one annotation
                // list per page, in the same order as the pages.
                session.clear();
                ArrayList<PDFDrawing> sessionDrawings = PdfDrawingDaoHolder.instance.getDrawingsForPdf(drawingId);
                session.drawings = sessionDrawings;
                for (PDFDrawing drawing : sessionDrawings) {
                    ArrayList<LatLonPair> queryParams = new ArrayList<>();
                    queryParams.add(new LatLonPair("drawing_pk_id", drawing.pkId));
                    ArrayList results = (ArrayList) session.results;
                    AnnotationRepository repository = AnnotationRepositoryHolder.instance;
                    ArrayList drawingAnnotations;
                    // Each annotation query holds the repository's lock while it runs.
                    synchronized (repository) {
                        drawingAnnotations = repository.queryAnnotationsByFilters(queryParams);
                    }
                    results.add(drawingAnnotations);
                }
            }

            Intent intent = new Intent(ViewPDFDrawingActivity.this, EditPDFImageActivity.class);
            intent.putExtra("DRAWING_ID", drawingId);
            intent.putExtra("from_view_drawing", true);
            // Request code 55 is handled in onActivityResult.
            startActivityForResult(intent, 55);

        }
        else if(item.getItemId()==R.id.actionFilter)
        {
            Intent intent=new Intent(ViewPDFDrawingActivity.this, DrawingFilterActivity.class);
            // The current filter map and the launching intent's ProjectID go to the filter screen
            // under request code 54.
            intent.putExtra("filter",filters);
            intent.putExtra("ProjectID",getIntent().getStringExtra("ProjectID"));
            startActivityForResult(intent, 54);
        }
        // Every branch still falls through to the base class handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode==55)
        {
            // After editing, the page is reloaded only on RESULT_OK, but this activity reports
            // RESULT_OK to its caller either way.
            if(resultCode==Activity.RESULT_OK)
            {
                loadPage();
            }
            setResult(Activity.RESULT_OK);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode ==54)
        {
            filterEnabled=data.getBooleanExtra("filteronoff",false);
            // The returned map replaces the field, so the fixed issueId entry is added back below.
            filters= (HashMap<String, ArrayList<String>>) data.getSerializableExtra("filter");

            if(issueId!=null && !issueId.isEmpty())
            {
                ArrayList<String> issueIds = new ArrayList<>();
                issueIds.add(issueId);
                filters.put("issueId",issueIds);
            }
            // The issueId entry counts toward the size, so with an issue id given, enabled
            // filtering always shows the orange icon.
            if(filterEnabled==true && filters.size()>0)
            {
                filterMenuItem.setIcon(ContextCompat.getDrawable(this,R.drawable.filter_by_icon_orange));
            }
            else
            {
                filterMenuItem.setIcon(ContextCompat.getDrawable(this,R.drawable.filter_by_img_grey));
            }
            loadPage();
        }
        else if(requestCode==56)
        {
            // Returning from issue details always reloads the page and reports RESULT_OK, whatever
            // the result code.
            loadPage();
            setResult(Activity.RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The render thread follows the activity's life: stopped on pause, started on resume.
        imageEditView.stopRenderThread();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        imageEditView.startRenderThread();
    }
}
