/*
 * Routes callbacks for many screens through one class. Each instance pairs a mode number with a
 * target object, and onChanged casts the target to the screen type that mode expects before it
 * updates views, shows dialogs or starts activities. The class acts as an androidx lifecycle
 * Observer through onChanged, as a Firebase deferred handler that fills a ServiceLocator's
 * delegate through handle, and as a media action callback for an issue-creation screen through
 * onMediaAction; the last two ignore mode. The mode given to the constructor must match the
 * target's runtime class, or the first cast throws ClassCastException. Any mode without its own
 * case runs the default branch, which treats the target as an IssueReassignActionSheet.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.list.UserSuggestionAdapter;
import app.model.Result;
import com.soldevan.dalnolia.app.AddProjectActivity;
import com.soldevan.dalnolia.app.AddReportActivity;
import com.soldevan.dalnolia.app.CreateAccountActivity;
import com.soldevan.dalnolia.app.DownloadPdfDrawingActivity;
import com.soldevan.dalnolia.app.DownloadReportActivity;
import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageTakerActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;
import com.soldevan.dalnolia.app.SendReportActivity;
import com.soldevan.dalnolia.app.SignInActivity;
import app.di.ServiceLocator;
import com.dalnolia.android.actionsheets.IssueAssignActionSheet;
import com.dalnolia.android.actionsheets.IssueMoveActionSheet;
import com.dalnolia.android.actionsheets.IssueReassignActionSheet;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.network.response.result.RequestDrawingResult;
import com.dalnolia.android.network.response.result.RequestReportResult;
import app.database.DBHelper;
import database.ProjectAccessor;
import app.database.RoleHolder;
import app.report.MediaRepository;
import app.report.MediaTypes;
import app.util.StartActivityClickListener;
import app.util.AppUtils;
import app.database.Singletons;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Both fields are final and set once, so the branch an instance takes in onChanged is fixed at
 * construction.
 */
public final class ActionDispatcher implements androidx.lifecycle.Observer, com.google.firebase.inject.Deferred.DeferredHandler {
    /**
     * Selects the onChanged branch. Modes 1 through 9, 11, 13, 15, 27 and 28 have their own cases,
     * and every other value, including 10 or 12, runs the default branch.
     */
    public final int mode;
    /**
     * Object the callbacks act on. Its class must suit the mode, for example an ArrayAdapter for
     * mode 1 or a SignInActivity for mode 15. It must be a ServiceLocator for handle and a
     * CreateIssueBaseActivity for onMediaAction.
     */
    public final Object target;

    /**
     * Nothing is checked here; a wrong mode and target pairing only shows up when a callback casts
     * target.
     */
    public ActionDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Action 0 opens the viewer with the whole id list and current index. Action 7 edits only the
     * current image, and the result comes back under the activity's edit-media request code. Other
     * values are ignored.
     */
    public void onMediaAction(int action) {
        // Target is cast regardless of mode, so only instances built around a
        // CreateIssueBaseActivity may receive media actions.
        CreateIssueBaseActivity hostActivity = (CreateIssueBaseActivity) target;
        // Raw list of media ids. Action 0 passes the whole list as an extra, while action 7 reads
        // a single element as a String.
        ArrayList images = hostActivity.mediaIds;
        switch (action) {
            case 0: {
                Intent intent = new Intent(hostActivity, ImageViewActivity.class);
                intent.putExtra("MEDIA_ID_STRING", images);
                // With the index, the viewer opens at the image being edited rather than at the
                // first one.
                intent.putExtra("CurrentImageIndex", hostActivity.editingMediaIndex);
                hostActivity.startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(hostActivity, EditImageActivity.class);
                // editingMediaIndex must lie in 0..size-1, or get throws IndexOutOfBoundsException
                // before any activity starts; with three images, index 3 already fails.
                intent.putExtra("MEDIA_ID_STRING", (String) images.get(hostActivity.editingMediaIndex));
                // Starting for a result with the activity's own request code sends the edited
                // image back to that activity's onActivityResult.
                hostActivity.startActivityForResult(intent, hostActivity.getEditMediaReqCode());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives the provider once the deferred dependency can be delivered and stores the object it
     * yields in the ServiceLocator's delegate. Mode is not consulted, so target must be a
     * ServiceLocator.
     */
    @Override
    public void handle(com.google.firebase.inject.Provider provider) {
        ((ServiceLocator) target).delegate.set(provider.get());
    }

    /**
     * The type of obj depends on mode as well: a List for 1 and 13, a Boolean for 2, 3, 9, 27, 28
     * and the default, a Result for 4, 5, 6, 11 and 15, a String path for 7 and an Issue for 8.
     */
    @Override
    public void onChanged(Object obj) {
        switch (mode) {
            case 1:
                // Replaces the adapter's contents with the delivered list; clearing first stops
                // items from an earlier delivery from piling up alongside the new ones.
                ArrayAdapter adapter = (ArrayAdapter) target;
                adapter.clear();
                adapter.addAll((List) obj);
                break;
            // Progress is hidden on every delivery. Only true shows the success toast and closes
            // the screen, while false leaves the user on the project form.
            case 2:
                ((AddProjectActivity) target).hideProgress();
                if ((Boolean) obj) {
                    Toast.makeText((Context) target, ((AddProjectActivity) target).getResources().getString(R.string.Project_edited_successfully), Toast.LENGTH_SHORT).show();
                    ((AddProjectActivity) target).finish();
                }
                break;
            // Same flow as mode 2, applied to the report form and its success message.
            case 3:
                ((AddReportActivity) target).hideProgress();
                if ((Boolean) obj) {
                    Toast.makeText((Context) target, ((AddReportActivity) target).getResources().getString(R.string.Report_edited_succesfully), Toast.LENGTH_SHORT).show();
                    ((AddReportActivity) target).finish();
                }
                break;
            // A non-null value counts as success regardless of its contents; the progress dialog
            // is dismissed on both paths.
            case 4:
                ((CreateAccountActivity) target).mProgressDialog.dismiss();
                if (((Result) obj).value != null) {
                    String createAccountTxt = ((CreateAccountActivity) target).getString(R.string.Create_Account);
                    String createAccountResultMsg = ((CreateAccountActivity) target).getString(R.string.Account_created_successfully);
                    Intent intent = new Intent((Context) target, SignInActivity.class);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((Context) target);
                    AlertDialog createAccountDialog = alertDialogBuilder.create();
                    createAccountDialog.setTitle(createAccountTxt);
                    createAccountDialog.setMessage(createAccountResultMsg);
                    // Pressing OK hands the SignInActivity intent to StartActivityClickListener
                    // with 0; this branch does not finish the account screen itself.
                    createAccountDialog.setButton("OK", new StartActivityClickListener(((CreateAccountActivity) target), intent, 0));
                    createAccountDialog.show();
                }
                else {
                    // When the Result has neither a value nor an error, only the progress dialog
                    // is dismissed and no message appears.
                    Exception e = (Exception) ((Result) obj).error;
                    if (e != null) {
                        AppUtils.showInfoDialog((Context) target, ((CreateAccountActivity) target).getString(R.string.Create_Account), BaseActivity.toErrorMessage(e), false);
                    }
                }
                break;
            case 5:
                // Success needs both a non-null value and a non-empty meta object id; each other
                // outcome turns the status text red and shows the error string.
                Object object = ((Result) obj).value;
                if (object != null) {
                    // On success the branch stores the output file, builds the download address
                    // from the meta object id with .pdf appended plus the URL-encoded report name,
                    // then shows ready and enables the clipboard and download controls.
                    if (!TextUtils.isEmpty(((RequestDrawingResult) object).getExportDrawing().getMetaObjectId())) {
                        ((DownloadPdfDrawingActivity) target).reportFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDFDrawing_" + ((DownloadPdfDrawingActivity) target).projectName + "_" + ((DownloadPdfDrawingActivity) target).reportName + '.' + "pdf");
                        // Picks the first free name in the public Downloads folder. If
                        // PDFDrawing_A_B.pdf exists for project A and report B, it tries
                        // PDFDrawing_A_B (2).pdf, then (3), and stops at the first name with no
                        // file.
                        if (((DownloadPdfDrawingActivity) target).reportFile.exists()) {
                            int index = 2;
                            while (true) {
                                ((DownloadPdfDrawingActivity) target).reportFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDFDrawing_" + ((DownloadPdfDrawingActivity) target).projectName + "_" + ((DownloadPdfDrawingActivity) target).reportName + " (" + index + ')' + '.' + "pdf");
                                if (!((DownloadPdfDrawingActivity) target).reportFile.exists()) {
                                    break;
                                }
                                // The counter grows by one for each taken name; the loop has no
                                // other exit than finding a free name.
                                ++index;
                            }
                        }
                        ((DownloadPdfDrawingActivity) target).reportUrl = com.dalnolia.android.network.ServerSetting.url("https://files.example:8443/service/v2") + "/downloadReport?reportFileName=" + ((RequestDrawingResult) object).getExportDrawing().getMetaObjectId() + '.' + "pdf" + "&export_type=drawing" + "&report_name=" + Uri.encode(((DownloadPdfDrawingActivity) target).reportName);
                        ((DownloadPdfDrawingActivity) target).downloadStatusView.setTextColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.white));
                        ((DownloadPdfDrawingActivity) target).downloadStatusView.setText(R.string.ready);
                        ((DownloadPdfDrawingActivity) target).clipboardButton.setVisibility(View.VISIBLE);
                        ((DownloadPdfDrawingActivity) target).downloadButton.setBackgroundColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.green_button));
                        ((DownloadPdfDrawingActivity) target).downloadButton.setEnabled(true);
                    }
                    else {
                        ((DownloadPdfDrawingActivity) target).downloadStatusView.setTextColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.red));
                        ((DownloadPdfDrawingActivity) target).downloadStatusView.setText(R.string.Error);
                    }
                } else {
                    ((DownloadPdfDrawingActivity) target).downloadStatusView.setTextColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.red));
                    ((DownloadPdfDrawingActivity) target).downloadStatusView.setText(R.string.Error);
                }
                break;
            case 6:
                // Names the export after the first entry of the returned list; an empty list keeps
                // whatever exportFileName already held from before.
                Object object2 = ((Result) obj).value;
                if (object2 != null) {
                    List<String> list = ((RequestReportResult) object2).getExportDynamicReport().getExportReport();
                    if (list.size() > 0) {
                        ((DownloadReportActivity) target).exportFileName = list.get(0);
                    }
                    // When the value is present but no export name is known, nothing on screen
                    // changes; the red error status appears only for a null value.
                    if (!TextUtils.isEmpty(((DownloadReportActivity) target).exportFileName)) {
                        ((DownloadReportActivity) target).outputFile = new File(((DownloadReportActivity) target).getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS) + File.separator + "Report_" + ((DownloadReportActivity) target).projectName + "_" + ((DownloadReportActivity) target).reportName + '.' + ((DownloadReportActivity) target).format);
                        // Same numbering scheme as mode 5, but inside the app's own external
                        // Downloads directory and with the extension taken from format, giving
                        // names such as Report_A_B (2).<format>.
                        if (((DownloadReportActivity) target).outputFile.exists()) {
                            int index2 = 2;
                            while (true) {
                                ((DownloadReportActivity) target).outputFile = new File(((DownloadReportActivity) target).getExternalFilesDir(
                                        Environment.DIRECTORY_DOWNLOADS) + File.separator + "Report_" + ((DownloadReportActivity) target).projectName + "_" + ((DownloadReportActivity) target).reportName + " (" + index2 + ')' + '.' + ((DownloadReportActivity) target).format);
                                if (!((DownloadReportActivity) target).outputFile.exists()) {
                                    break;
                                }
                                ++index2;
                            }
                        }
                        ((DownloadReportActivity) target).reportUrl = com.dalnolia.android.network.ServerSetting.url("https://files.example:8443/service/v2") + "/downloadReport?reportFileName=" + ((DownloadReportActivity) target).exportFileName + "&project_name=" + Uri.encode(((DownloadReportActivity) target).projectName) + "&report_name=" + Uri.encode(((DownloadReportActivity) target).reportName);
                        // Access is logged once the download address is known and before the ready
                        // state is shown; the address carries the export name plus the encoded
                        // project and report names.
                        MediaTypes.dataTypes.logReportAccess(((DownloadReportActivity) target).reportId);
                        ((DownloadReportActivity) target).statusView.setTextColor(((DownloadReportActivity) target).getResources().getColor(R.color.white));
                        ((DownloadReportActivity) target).statusView.setText(R.string.ready);
                        ((DownloadReportActivity) target).clipBoardButton.setVisibility(View.VISIBLE);
                        ((DownloadReportActivity) target).downloadButton.setBackgroundColor(((DownloadReportActivity) target).getResources().getColor(
                                R.color.green_button));
                        ((DownloadReportActivity) target).downloadButton.setEnabled(true);
                    }
                } else {
                    ((DownloadReportActivity) target).statusView.setTextColor(((DownloadReportActivity) target).getResources().getColor(R.color.red));
                    ((DownloadReportActivity) target).statusView.setText(R.string.Error);
                }
                break;
            // Progress is hidden first, and obj is the path of the captured file.
            case 7:
                ((ImageTakerActivity) target).hideProgress();
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and that case
                // is handled the same way as a null path.
                if ((String) obj != null) {
                    ((ImageTakerActivity) target).bitmap = BitmapFactory.decodeFile((String) obj);

                    // A null or recycled bitmap shows a toast and restarts capture, so the crop
                    // view only ever receives a usable bitmap.
                    if (((ImageTakerActivity) target).bitmap == null || ((ImageTakerActivity) target).bitmap.isRecycled()) {
                        Toast.makeText((Context) target, "Could not process captured image", Toast.LENGTH_LONG).show();
                        ((ImageTakerActivity) target).captureImage();
                    } else {
                        ((ImageTakerActivity) target).mKropView.setBitmap(((ImageTakerActivity) target).bitmap);
                    }

                } else {
                    Toast.makeText((Context) target, "Could not process captured image", Toast.LENGTH_LONG).show();
                    ((ImageTakerActivity) target).captureImage();
                }
                break;
            // The fragment's issue is overwritten first, and a null issue leaves every view
            // untouched. Otherwise the branch rebuilds the media strip, then fills every detail
            // field from the issue, its project, its report and the user records.
            case 8:
                ((IssueDetailFragment) target).issue = ((Issue) obj);
                if (((IssueDetailFragment) target).issue != null) {
                    // Tile side is 8.75% of screen height. On a 1920-pixel-tall display that is
                    // 168, and each tile is 168+3 = 171 pixels square, including its 3-pixel
                    // padding.
                    int imageButtonWidth = (int) (((IssueDetailFragment) target).requireActivity().getResources().getDisplayMetrics().heightPixels * 0.0875);
                    ArrayList allMedia = MediaRepository.getInstance().getMediaByIssue(((IssueDetailFragment) target).issue.pkId);
                    // mediaIds and the thumbnail strip are rebuilt from scratch on each delivery,
                    // so repeated updates do not duplicate entries.
                    if (((IssueDetailFragment) target).mediaIds == null) {
                        ((IssueDetailFragment) target).mediaIds = new ArrayList();
                    }
                    ((IssueDetailFragment) target).mediaIds.clear();
                    ((IssueDetailFragment) target).issueImageLayout.removeAllViews();

                    // List position ties the strip together: the view id, the child index and the
                    // position in mediaIds all equal cnt, so a tapped view's id leads back to its
                    // media id.
                    for (int cnt = 0; cnt < allMedia.size(); ++cnt) {
                        Media singleMedia = (Media) allMedia.get(cnt);
                        ((IssueDetailFragment) target).mediaIds.add(singleMedia.pkId);

                        ImageView issueImage = new ImageView(((IssueDetailFragment) target).requireActivity());
                        // Media without a thumbnail still get a tile, drawn with the small
                        // placeholder.
                        if (singleMedia.thumbnail == null) {
                            issueImage.setImageResource(R.drawable.issue_image_placeholder_small);
                        } else {
                            issueImage.setImageBitmap(singleMedia.thumbnail);
                        }

                        issueImage.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams layoutParamsImageButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParamsImageButton.width = imageButtonWidth + 3;
                        layoutParamsImageButton.height = imageButtonWidth + 3;
                        layoutParamsImageButton.setMargins(5, 5, 5, 5);
                        issueImage.setLayoutParams(layoutParamsImageButton);
                        // The fragment itself handles clicks on every tile.
                        issueImage.setOnClickListener((IssueDetailFragment) target);
                        issueImage.setPadding(3, 3, 3, 3);
                        issueImage.setBackgroundColor(Color.DKGRAY);
                        issueImage.setId(cnt);
                        ((IssueDetailFragment) target).issueImageLayout.addView(issueImage, cnt);
                    }

                    // Reassign visibility depends on the current user's assignment count for this
                    // report. Below 3 the row is shown. Exactly 4 shows it only when the user is
                    // identifiedBy, and 3 or anything above 4 hides it.
                    String currentUserGuid = RoleHolder.INSTANCE.getCurrentUser().userId;
                    if (Singletons.instance.countAssignments(currentUserGuid, ((IssueDetailFragment) target).issue.reportPkId, "report") >= 3) {
                        if (Singletons.instance.countAssignments(currentUserGuid, ((IssueDetailFragment) target).issue.reportPkId, "report") == 4) {
                            if (((IssueDetailFragment) target).issue.identifiedBy.equals(currentUserGuid)) {
                                ((IssueDetailFragment) target).reassignLayout.setVisibility(View.VISIBLE);
                            } else {
                                ((IssueDetailFragment) target).reassignLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ((IssueDetailFragment) target).reassignLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ((IssueDetailFragment) target).reassignLayout.setVisibility(View.VISIBLE);
                    }

                    // The header image falls back to the list icon when the issue has no media;
                    // otherwise it reuses the first media's thumbnail.
                    if (((IssueDetailFragment) target).mediaIds.size() == 0) {
                        ((IssueDetailFragment) target).issueImage.setImageDrawable(((IssueDetailFragment) target).requireActivity().getResources().getDrawable(R.drawable.issue_icon_listview));
                    } else {
                        ((IssueDetailFragment) target).issueImage.setImageBitmap(MediaRepository.getInstance().getMediaById((String) ((IssueDetailFragment) target).mediaIds.get(0)).thumbnail);
                    }

                    ((IssueDetailFragment) target).issueNameText.setText(((IssueDetailFragment) target).issue.title);
                    ((IssueDetailFragment) target).componentText.setText(((IssueDetailFragment) target).issue.category);

                    // The project is looked up by issue.comment and the report by reportPkId; both
                    // must exist, since their name fields are read just below.
                    Project project = ProjectAccessor.instance.getProject(((IssueDetailFragment) target).issue.comment);
                    Report report = MediaTypes.dataTypes.getReport(((IssueDetailFragment) target).issue.reportPkId);

                    String thisTitle = project.name + "/" + report.name;
                    ((IssueDetailFragment) target).issueDescriptionText.setText(thisTitle);
                    ((IssueDetailFragment) target).descriptionText.setText(((IssueDetailFragment) target).issue.subcategory);

                    // Gives the title whatever width remains. On a 1080x1920 screen imageWidth is
                    // 0.1125*1920 = 216; if 71 dp is 213 pixels and the status block measures 200,
                    // the title gets 1080 - 629 = 451 pixels.
                    int windowWidth = AppUtils.getDisplayWidth(((IssueDetailFragment) target).requireActivity());
                    int imageWidth = (int) (0.1125 * AppUtils.getDisplayHeight(((IssueDetailFragment) target).requireActivity()));
                    View rightView = ((IssueDetailFragment) target).statusLayout;
                    // Measuring with zero specs asks for the status block's natural width, which
                    // is needed before it has been laid out.
                    rightView.measure(0, 0);
                    int statusSize = rightView.getMeasuredWidth();
                    int leftSize = AppUtils.dpToPx(((IssueDetailFragment) target).requireActivity(), 71);
                    int available = windowWidth - (leftSize + imageWidth + statusSize);
                    ((IssueDetailFragment) target).issueNameText.setWidth(available);

                    // Stays true only on the empty-status path, which shows the legacy status text
                    // in place of the icon and label.
                    boolean checkValueEmpty = true;
                    // With no stored status, index 2 of getStatusTexts supplies the fallback
                    // label.
                    if (((IssueDetailFragment) target).issue.issueStatus == null || ((IssueDetailFragment) target).issue.issueStatus.isEmpty()) {
                        ((IssueDetailFragment) target).statusIcon.setVisibility(View.INVISIBLE);
                        ((IssueDetailFragment) target).statusText.setVisibility(View.INVISIBLE);
                        ((IssueDetailFragment) target).oldIssueStatusText.setVisibility(View.VISIBLE);
                        ((IssueDetailFragment) target).oldIssueStatusText.setText((CharSequence) ((IssueDetailFragment) target).issue.getStatusTexts(((IssueDetailFragment) target).activity, true).get(2));
                    }
                    else {
                        // Only the five listed statuses set an icon and label. Any other non-empty
                        // value keeps what the views held before, yet the block below still makes
                        // them visible.
                        if (((IssueDetailFragment) target).issue.issueStatus.equals("New")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).requireContext().getDrawable(R.drawable.status_new));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).activity.getResources().getString(R.string.statusNewUpperCase));
                        } else if (((IssueDetailFragment) target).issue.issueStatus.equals("In Progress")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).requireContext().getDrawable(R.drawable.status_in_progress));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).activity.getResources().getString(R.string.statusInProgressUpperCase));
                        } else if (((IssueDetailFragment) target).issue.issueStatus.equals("Waiting")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).requireContext().getDrawable(R.drawable.status_waiting));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).activity.getResources().getString(R.string.statusWaitingUpperCase));
                        } else if (((IssueDetailFragment) target).issue.issueStatus.equals("Done")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).requireContext().getDrawable(R.drawable.status_done));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).activity.getResources().getString(R.string.statusDoneUpperCase));
                        } else if (((IssueDetailFragment) target).issue.issueStatus.equals("Closed")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).requireContext().getDrawable(R.drawable.status_closed));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).activity.getResources().getString(R.string.statusClosedUpperCase));
                        }

                        checkValueEmpty = false;
                    }

                    if (!checkValueEmpty) {
                        ((IssueDetailFragment) target).oldIssueStatusText.setVisibility(View.INVISIBLE);
                        ((IssueDetailFragment) target).statusText.setVisibility(View.VISIBLE);
                        ((IssueDetailFragment) target).statusIcon.setVisibility(View.VISIBLE);
                    }

                    // Heights are fitted after each text is set, so they follow the new content;
                    // locationText is filled just before its own fit.
                    AppUtils.fitTextViewHeight(((IssueDetailFragment) target).requireActivity(), ((IssueDetailFragment) target).componentText);
                    AppUtils.fitTextViewHeight(((IssueDetailFragment) target).requireActivity(), ((IssueDetailFragment) target).descriptionText);
                    ((IssueDetailFragment) target).locationText.setText(((IssueDetailFragment) target).issue.location);
                    AppUtils.fitTextViewHeight(((IssueDetailFragment) target).requireActivity(), ((IssueDetailFragment) target).locationText);

                    // The ID line joins report.comments and issue.count with a dot after the
                    // label; for example, comments 12 and count 7 give 12.7.
                    Integer temp2 = ((IssueDetailFragment) target).issue.count;
                    ((IssueDetailFragment) target).idNumberText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.idNumber) + ": " + report.comments + "." + temp2.toString());

                    // Status lines use getStatusTexts when no status is stored and getStatusLabel
                    // otherwise, the same split as the icon logic above.
                    if (((IssueDetailFragment) target).issue.issueStatus == null || ((IssueDetailFragment) target).issue.issueStatus.isEmpty()) {
                        ((IssueDetailFragment) target).issueStatusText.setText("STATUS: " + (String) ((IssueDetailFragment) target).issue.getStatusTexts(((IssueDetailFragment) target).activity, true).get(2));
                        ((IssueDetailFragment) target).overwriteStatusText.setText((CharSequence) ((IssueDetailFragment) target).issue.getStatusTexts(((IssueDetailFragment) target).activity, false).get(2));
                    }
                    else {
                        ((IssueDetailFragment) target).issueStatusText.setText("STATUS: " + ((IssueDetailFragment) target).getStatusLabel(((IssueDetailFragment) target).issue.issueStatus));
                        ((IssueDetailFragment) target).overwriteStatusText.setText(((IssueDetailFragment) target).getStatusLabel(((IssueDetailFragment) target).issue.issueStatus));
                    }

                    // Label matching is case-sensitive, so a spelling outside the five listed
                    // values, such as critical in lower case, leaves the label empty after the
                    // colon.
                    String stringPriority = "";
                    if (((IssueDetailFragment) target).issue.priority.equals("Critical")) {
                        stringPriority = ((IssueDetailFragment) target).activity.getResources().getString(R.string.critical);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("High")) {
                        stringPriority = ((IssueDetailFragment) target).activity.getResources().getString(R.string.high);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("Medium")) {
                        stringPriority = ((IssueDetailFragment) target).activity.getResources().getString(R.string.medium);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("Low")) {
                        stringPriority = ((IssueDetailFragment) target).activity.getResources().getString(R.string.low);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("None")) {
                        stringPriority = ((IssueDetailFragment) target).activity.getResources().getString(R.string.none);
                    }
                    ((IssueDetailFragment) target).priorityText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.priority) + ": " + stringPriority);

                    // The bar image matches case-insensitively, so critical still gets the red
                    // bar, and any unlisted priority gets the neutral bar.
                    String temp = ((IssueDetailFragment) target).issue.priority;
                    if (temp.equalsIgnoreCase("critical")) {
                        ((IssueDetailFragment) target).priorityImage.setImageResource(R.drawable.priority_bar_red);
                    } else if (temp.equalsIgnoreCase("high")) {
                        ((IssueDetailFragment) target).priorityImage.setImageResource(R.drawable.priority_bar_yellow);
                    } else if (temp.equalsIgnoreCase("medium")) {
                        ((IssueDetailFragment) target).priorityImage.setImageResource(R.drawable.priority_bar_blue);
                    } else if (temp.equalsIgnoreCase("low")) {
                        ((IssueDetailFragment) target).priorityImage.setImageResource(R.drawable.priority_bar_green);
                    } else {
                        ((IssueDetailFragment) target).priorityImage.setImageResource(R.drawable.priority_bar_none);
                    }

                    ((IssueDetailFragment) target).issueIdText.setText("ID: " + ((IssueDetailFragment) target).issue.issueId);
                    ((IssueDetailFragment) target).tagsText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.tags) + ": " + ((IssueDetailFragment) target).issue.updatedDate);
                    ((IssueDetailFragment) target).referenceText.setText("REFERENCE: " + ((IssueDetailFragment) target).issue.reporterName);
                    ((IssueDetailFragment) target).contactText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.contract) + ": " + ((IssueDetailFragment) target).issue.createdDate);

                    // Coordinates are shown only when both are non-zero. For example, 55.6 and 0.0
                    // give an empty value, while 55.6 and 12.5 give 55.6,12.5.
                    double locationLat = 0.0;
                    double locationLong;
                    try {
                        Issue currentIssue = ((IssueDetailFragment) target).issue;
                        locationLat = currentIssue.latitude;
                        locationLong = currentIssue.longitude;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        locationLong = 0.0;
                    }

                    String location = locationLat != 0.0 && locationLong != 0.0
                            ? String.valueOf(locationLat) + "," + String.valueOf(locationLong) : "";
                    ((IssueDetailFragment) target).gpsText.setText("GPS COORDINATE: " + location);

                    ((IssueDetailFragment) target).omniClassText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.omniclass) + ": " + ((IssueDetailFragment) target).issue.photoPath);
                    ((IssueDetailFragment) target).cunecoClassText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.cuneco_short) + ": " + ((IssueDetailFragment) target).issue.videoPath);

                    // Only a positive value is printed, so 1500 becomes 1500.0, while zero or a
                    // negative value leaves the field blank.
                    String estimatedCost = "";
                    try {
                        double tempEstimatedCost = ((IssueDetailFragment) target).issue.distance;
                        if (tempEstimatedCost > 0) {
                            estimatedCost = Double.toString(tempEstimatedCost);
                        }
                    } catch (NumberFormatException e3) {
                        e3.printStackTrace();
                    }
                    ((IssueDetailFragment) target).estimatedCostText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.estimatedCost) + ": " + estimatedCost);

                    ((IssueDetailFragment) target).warrantyText.setText(((IssueDetailFragment) target).requireContext().getString(
                            R.string.warrentyInfo_short) + ": " + ((IssueDetailFragment) target).issue.tag);

                    // The name stays blank when fixedBy is empty or when no user is found for it.
                    String assignedToName = "";
                    if (TextUtils.isEmpty(((IssueDetailFragment) target).issue.fixedBy) == false) {
                        UserData assignedTo = RoleHolder.INSTANCE.getUser(((IssueDetailFragment) target).issue.fixedBy);
                        if (assignedTo != null) {
                            assignedToName = assignedTo.getFullName();
                        }
                    }
                    ((IssueDetailFragment) target).assignToText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.assigned_to) + ": " + assignedToName);

                    ((IssueDetailFragment) target).decisionText.setText(((IssueDetailFragment) target).requireContext().getString(R.string.descision) + ": " + ((IssueDetailFragment) target).issue.address);

                    // reportedBy must be non-null, since isEmpty is called on it; a non-empty
                    // value is formatted as the deadline.
                    if (((IssueDetailFragment) target).issue.reportedBy.isEmpty() == false) {
                        ((IssueDetailFragment) target).deadlineText.setText("DEADLINE: " + AppUtils.formatDate(((IssueDetailFragment) target).issue.reportedBy));
                    } else {
                        ((IssueDetailFragment) target).deadlineText.setText("DEADLINE: ");
                    }

                    // Moves loadState from 0 to 1 on the first delivery; any other state is kept.
                    if (((IssueDetailFragment) target).loadState == 0) {
                        ((IssueDetailFragment) target).loadState = 1;
                    }

                    ((IssueDetailFragment) target).locationText.setText(((IssueDetailFragment) target).issue.location);
                    // identifiedBy must resolve to a known user, because getFullName is called on
                    // the result without a null check.
                    UserData loadedByUser = RoleHolder.INSTANCE.getUser(((IssueDetailFragment) target).issue.identifiedBy);
                    String loadedBy = loadedByUser.getFullName();
                    ((IssueDetailFragment) target).ownedByText.setText(loadedBy);

                    // dismissedBy is the value formatted into issueDateText.
                    String temp4 = ((IssueDetailFragment) target).issue.dismissedBy;
                    String creationDate = AppUtils.formatDate(temp4);
                    ((IssueDetailFragment) target).issueDateText.setText(creationDate);

                    // Events are queried for the current user and this issue, with the other
                    // filters empty; only the row count is used.
                    Cursor history = DBHelper.instance.queryEvents(RoleHolder.INSTANCE.getCurrentUser().userId, "", "", ((IssueDetailFragment) target).issue.pkId, null);
                    // The events row tracks whether the issue has any events, on every delivery.
                    if (history == null || history.getCount() == 0) {
                        ((IssueDetailFragment) target).requireView().findViewById(R.id.rlIssueSelectevents).setVisibility(View.GONE);
                    } else {
                        ((IssueDetailFragment) target).requireView().findViewById(R.id.rlIssueSelectevents).setVisibility(View.VISIBLE);
                    }
                    // The cursor is closed once its count has been read.
                    if (history != null) {
                        history.close();
                    }

                    // An empty fixedBy hides the assignee line; otherwise its visibility is left
                    // as it was.
                    if (TextUtils.isEmpty(((IssueDetailFragment) target).issue.fixedBy)) {
                        ((IssueDetailFragment) target).assignToText.setVisibility(View.GONE);
                    }
                }
                break;
            case 9:
                // The delivered Boolean is not consulted: the screen hides progress and closes
                // whatever the outcome.
                ReportDetailsActivity reportDetailsActivity = (ReportDetailsActivity) target;
                Boolean bool = (Boolean) obj;
                reportDetailsActivity.hideProgress();
                reportDetailsActivity.finish();
                break;
            case 11:
                ((SendReportActivity) target).hideProgress();
                // A null error counts as success, which logs access to the report before the
                // success dialog; otherwise the error's message is shown.
                Throwable error = ((Result) obj).error;

                if (error == null) {
                    MediaTypes.dataTypes.logReportAccess(((SendReportActivity) target).reportId);
                    ((SendReportActivity) target).showMessageDialog(((SendReportActivity) target), ((SendReportActivity) target).getResources().getString(R.string.success), ((SendReportActivity) target).getResources().getString(R.string.Report_sent_successfully), true);
                } else {
                    AppUtils.showInfoDialog((Context) target, "Error", error.getMessage(), false);
                }
                break;
            case 13:
                // Replaces the suggestion list in place and notifies the adapter, so the list
                // redraws with the new users.
                List users = (List) obj;
                ((UserSuggestionAdapter) target).users.clear();
                ((UserSuggestionAdapter) target).users.addAll(users);
                ((UserSuggestionAdapter) target).notifyDataSetChanged();
                break;
            case 15:
                SignInActivity signInActivity = (SignInActivity) target;
                Result signInResult = (Result) obj;
                signInActivity.hideProgress();
                if (signInResult.value != null) {
                    // The old logindone flag is read before it is set to true. The first
                    // successful sign-in therefore passes false as isloginbefore, and later ones
                    // pass true.
                    SharedPreferences sharedPreferences = signInActivity.getSharedPreferences(signInActivity.prefsName, 0);
                    Boolean isLoginBefore = sharedPreferences.getBoolean("logindone", false);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("logindone", true);
                    editor.apply();
                    Intent intent = new Intent(signInActivity, ProjectsTabActivity.class);
                    intent.addFlags(268468224);
                    intent.putExtra("isloginbefore", isLoginBefore);
                    intent.putExtra("isfromsignin", true);
                    signInActivity.startActivity(intent);
                } else {
                    // A result with no value is shown as an error; the repository then always sets
                    // error.
                    AppUtils.showInfoDialog(signInActivity, "Error", BaseActivity.toErrorMessage((Exception) signInResult.error), false);
                }
                break;
            case 27:
                // Returns result code 102 to the caller and closes the sheet, whatever the Boolean
                // says.
                Boolean assigned = (Boolean) obj;
                ((IssueAssignActionSheet) target).setResult(102);
                ((IssueAssignActionSheet) target).finish();
                break;
            case 28:
                // Only dismisses progress; the sheet stays open and the Boolean is ignored.
                Boolean moved = (Boolean) obj;
                ((IssueMoveActionSheet) target).dismissProgress();
                break;
            default:
                // Every mode without its own case ends here and treats target as an
                // IssueReassignActionSheet, returning RESULT_OK and closing it.
                Boolean reassigned = (Boolean) obj;
                ((IssueReassignActionSheet) target).setResult(Activity.RESULT_OK);
                ((IssueReassignActionSheet) target).finish();
        }

    }

}
