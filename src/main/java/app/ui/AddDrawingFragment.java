/*
 * Screen for adding a drawing: the user picks a PDF, which is copied into the app's files
 * directory, gives it a name, chooses a project and uploads it from the toolbar Done item.
 * onCreateView wires the views and picks a default project from the launching intent, then the
 * last report, issue or project screen, then the user's oldest active project. drawingPath holds
 * the picked PDF and is shared by onActivityResult, showPdfPreview, the preview option and the
 * upload. host and presenter are set in onViewCreated, so the click and menu handlers that use
 * them depend on that step having run. Upload progress appears in uploadStatusLayout and is
 * observed through presenter.fifth, and menu items are ignored while that overlay is visible.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.PdfUploadBaseBinding;
import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.network.RetrofitDrawingClient;
import app.database.ConstantsHolder;
import app.database.DatabaseHelper;
import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import app.issue.IssueHelper;
import issues.navigation.ActionListener;
import app.issue.IssueUtils;
import app.report.MediaTypes;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AddDrawingFragment extends Fragment implements View.OnClickListener {
    public PdfUploadBaseBinding binding;
    /**
     * Flipped by ivToggle clicks, which also swap its on and off icon.
     */
    public boolean editMode = false;
    /**
     * The host activity as an ActionListener, assigned in onViewCreated; the upload, offline and
     * no-permission paths call its onStarted, and the Done button calls its clear.
     */
    public ActionListener host;
    /**
     * Project the drawing is added to; it stays null until onCreateView resolves one or the picker
     * returns one, and the Done item needs it non-null to upload.
     */
    public Project project = null;
    /**
     * Absolute path of the local PDF copy; an empty string means no PDF is picked, and it is null
     * when the arguments carry no DRAWING_PATH.
     */
    public String drawingPath="";
    /**
     * Request codes that onActivityResult switches on: the PDF document picker and the project
     * picker.
     */
    public static final int REQUEST_PICK_PDF = 0;
    private static final int REQUEST_SELECT_PROJECT = 1;
    public ModelBuilder presenter;

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; any input
     * arrives through getArguments instead.
     */
    public AddDrawingFragment() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker leaves all state unchanged and only reaches the superclass call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case (REQUEST_PICK_PDF):
                    if (intent != null) {
                        Uri uri = intent.getData();
                        try {
                            ContentResolver contentResolver = requireActivity().getContentResolver();
                            InputStream inputStream = contentResolver.openInputStream(uri);
                            File filesDir = requireActivity().getFilesDir();
                            // The copy is named after the document's display name, so picking a
                            // document with a name already copied truncates and replaces the
                            // earlier copy.
                            File file = new File(filesDir.getAbsolutePath() + "/" + AppUtils.getDisplayName(requireContext(), uri));
                            // Rejects a name whose canonical path lands outside filesDir; the
                            // appended separator also stops a sibling such as files2 from matching
                            // the files prefix. For example a display name of ../x.pdf resolves
                            // next to filesDir and is refused.
                            if (!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                                inputStream.close();
                                throw new IOException("Invalid file name");
                            }
                            // copyStreamToFile closes inputStream itself, so this branch does not
                            // close it after the copy.
                            copyStreamToFile(inputStream, file);
                            // copyStreamToFile swallows its own errors, so a missing file is the
                            // only signal this caller gets that the copy failed.
                            if (!file.exists()) {
                                throw new IOException("Copy failed");
                            }
                            drawingPath = file.getAbsolutePath();
                            // showPdfPreview can still refuse the file for its size and reset
                            // drawingPath to empty.
                            showPdfPreview();

                        } catch (Exception e) {
                            // Every failure here, including the name check, ends in the same Toast
                            // and leaves drawingPath at its earlier value.
                            e.printStackTrace();
                            Toast.makeText(requireActivity(), "Could not add the PDF", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case (REQUEST_SELECT_PROJECT):
                    // The project picker returns the chosen project's id in the PROJECT extra, and
                    // the full Project is reloaded from the local helper before its name is shown.
                    String selectedProjectId = intent.getExtras().getString("PROJECT");
                    project = ConstantsHolder.helper.getProjectById(selectedProjectId);
                    binding.tvProjectName.setText(project.name);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Copies in 1 KB chunks and closes both streams in finally. Errors are printed, not thrown, and
     * a failed copy deletes the partial file, so the caller can tell by its absence.
     */
    public static void copyStreamToFile(InputStream inputStream, File outputFile) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the len bytes actually read.
            while ((len = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            outputFile.delete();

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the drawing path passed in the arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle b = getArguments();
        if (b != null) {
            // getString yields null when DRAWING_PATH is absent, a case that both onCreateView and
            // the Done check test for.
            drawingPath = b.getString("DRAWING_PATH");
        }
    }

    /**
     * Inflates the layout from XML, and stores the references to the views needed by subsequent methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // root itself.
        binding = (PdfUploadBaseBinding) DataBindingUtil.bind(inflater.inflate(R.layout.activity_add_drawing, container, false));
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        // The host activity must be a BaseToolbarActivity; any other host fails with a
        // ClassCastException here.
        BaseToolbarActivity activity = (BaseToolbarActivity) requireActivity();
        activity.setToolbarTitle(getString(R.string.new_drawing_fragment_title));

        binding.ivToggle.setOnClickListener(this);
        binding.projectRow.setOnClickListener(this);
        // A path passed in the arguments is previewed immediately; otherwise the preview area
        // stays gone until a PDF is picked.
        if(drawingPath!=null && !drawingPath.isEmpty()) {
            showPdfPreview();
        }
        else {
            binding.pdfPreviewLayout.setVisibility(View.GONE);
        }
        binding.btnAddPdf.setOnClickListener(this);
        binding.btnDone.setOnClickListener(this);
        binding.etName.setBackgroundColor(Color.TRANSPARENT);
        binding.etName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        binding.etNumber.setBackgroundColor(Color.TRANSPARENT);
        binding.etNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The panel's height is zero before the first layout, so the offset waits for it. The
        // listener removes itself so it runs once, then shifts the options panel down by its own
        // height, e.g. 240 px for a 240 px panel, leaving it off-screen until btn_pdf_file_option
        // slides it up.
        binding.pdfOptionsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.pdfOptionsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.pdfOptionsLayout.setTranslationY(binding.pdfOptionsLayout.getHeight());
                }
            }
        );

        // Resolution runs in priority order and each later step only runs while project is still
        // null: intent PROJECT_ID, last report screen, last issue screen, last project screen,
        // then the oldest active project.
        if(requireActivity().getIntent().getStringExtra("PROJECT_ID")!=null){
            String projectId = requireActivity().getIntent().getStringExtra("PROJECT_ID");
            project = ConstantsHolder.helper.getProjectById(projectId);
        }

        //get last selected project from report activity screen
        String key = AppUtils.getLastScreenKey("REPORT",RoleHolder.dao.getLoggedInUser().userId);
        // Each last-screen preference file is named by its key and stores the id under that same
        // key; the empty default means nothing was recorded.
        String reportPkId = requireActivity().getApplicationContext().getSharedPreferences(key, 0).getString(key, "");
        if (reportPkId.length() > 0) {
            if(project==null) {
                // The report's location field is what gets looked up as the project id.
                Report report=MediaTypes.dataTypes.getReport(reportPkId);
                if(report!=null) {
                    project = ConstantsHolder.helper.getProjectById(report.location);
                }
            }
        }
        if(project==null){
            //get last selected project from issue activity screen
            String issuekey = AppUtils.getLastScreenKey("ISSUE",RoleHolder.dao.getLoggedInUser().userId);
            String issuePkId = requireActivity().getApplicationContext().getSharedPreferences(issuekey, 0).getString(issuekey, "");
            if (issuePkId.length() > 0) {
                // The issue's comment field is what gets looked up as the project id.
                Issue issue = IssueHelper.loadIssueDetails(issuePkId);
                if(issue!=null)
                    project = ConstantsHolder.helper.getProjectById(issue.comment);
            }
        }
        if(project==null) {
            //get last selected project from project activity screen
            key = AppUtils.getLastScreenKey("PROJECT",RoleHolder.dao.getLoggedInUser().userId);
            String projectPkId = requireActivity().getApplicationContext().getSharedPreferences(key, 0).getString(key, "");
            if (projectPkId.length() > 0) {
                project = ConstantsHolder.helper.getProjectById(projectPkId);
            }
        }
        if(project!=null) {
            binding.tvProjectName.setText(project.name);
        }
        if(project==null) {
            // fall back to the user's oldest active project
            String sql = "SELECT * FROM project where owner_pk_id = ? and status = 'active' order by create_date_time asc limit 1";

            // The logged-in user's id is passed as the bound argument for owner_pk_id; with no
            // matching row the cursor is simply empty.
            Cursor c = DatabaseHelper.getInstance().getDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(RoleHolder.dao.getLoggedInUser().userId)});
            if (c != null) {
                // moveToFirst returns false on an empty result, leaving project null and the label
                // unchanged.
                if ((c.moveToFirst()) && (c.getCount() > 0)) {
                    project = LocalDataAccessor.projectFromCursor(c);
                }
                c.close();
            }
            if (project != null)
                binding.tvProjectName.setText(project.name);
        }

        // A project whose getProjectState value is 2 is discarded even after being found above, so
        // Done backs out unless another project is picked.
        if(project != null && ConstantsHolder.helper.getProjectState(project.pkId) == 2) {
            project=null;
            binding.tvProjectName.setText("");
        }
        binding.btnPdfFileOption.setOnClickListener(this);
        binding.tvPreviewPdf.setOnClickListener(this);
        binding.tvDeletePdf.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * Handles click events for the toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the upload overlay is visible, every item, including Up, is ignored.
        if (binding.uploadStatusLayout.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (item.getItemId() == android.R.id.home) {
            requireActivity().onBackPressed();
        }else if (item.getItemId() == R.id.actionEdit){
            // Done with no project or no PDF just leaves the screen without uploading anything.
            if(project ==null || drawingPath ==null || drawingPath.isEmpty()) {
                requireActivity().onBackPressed();
                return false;
            }
            // Free space is checked for the region of the project as reloaded by pkId; when it is
            // full the warning is shown and returning true consumes the item.
            boolean hasFreeSpace = RoleHolder.dao.hasFreeSpace(ConstantsHolder.helper.getProjectById(project.pkId).region);
            if(!hasFreeSpace) {
                AppUtils.showInfoDialog(
                        requireContext(),
                        getString(R.string.warning),
                        getResources().getString(R.string.Storage_Space_Full),
                        false);
            }

            if(!hasFreeSpace) {
                return true;
            }

            int errCount = 0;
            EditText focusView = null;
            UserData user = RoleHolder.dao.getLoggedInUser();

            //is network present
            if (!AppUtils.isNetworkAvailable(requireActivity(),user.userId)) {
                // Offline: show an error dialog and notify the host, without starting the upload.
                AppUtils.showInfoDialog(
                        requireActivity(),
                        "Error",
                        getString(R.string.network_error),
                        false
                );
                host.onStarted();
                return false;
            }
            UserData appUser = RoleHolder.dao.getLoggedInUser();
            // Permission is checked for the project's pkId and the logged-in user; without it a
            // dialog explains and nothing is uploaded.
            boolean hasPermission = project != null && appUser != null && IssueUtils.hasProjectPermission(project.pkId, appUser.userId);
            if (!hasPermission) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
                alertDialogBuilder.setMessage(R.string.no_permission_add_drawing_msg);
                alertDialogBuilder.setPositiveButton(R.string.ok, null);
                alertDialogBuilder.show();
                host.onStarted();
                return false;
            }

            //required fields
            if(binding.etName.getText().length()<1){
                binding.etName.setError(getString(R.string.Required_input));
                errCount++;
                focusView = binding.etName;
            }

            // Focus goes to the last field that failed, which here can only be the name field.
            if (errCount > 0) {
                focusView.requestFocus();
            }

            if (errCount == 0) {
                // Puts the overlay into its in-progress state: spinner shown, status icon and Done
                // button hidden until setUploadStatus restores them.
                binding.tvStatus.setText("Please Wait...");
                binding.ivStatus.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.btnDone.setVisibility(View.GONE);
                binding.uploadStatusLayout.setVisibility(View.VISIBLE);

                host.onStarted();
                // The result is observed on presenter.fifth with this fragment as lifecycle owner,
                // so LiveData drops the observer once the fragment is destroyed.
                presenter.uploadDrawing(drawingPath);
                ((androidx.lifecycle.MutableLiveData) presenter.fifth).observe(this, new UploadObserver(this, 0));

            }
        }
        // The upload path also returns false, so the item is reported as not consumed.
        return false;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // actionEdit is shown as Done and is the item that triggers the upload above.
        menu.findItem(R.id.actionEdit).setTitle(getString(R.string.done));
        // Set a color for item enabled as green
        for(int i = 0; i < menu.size(); i ++){
            // Each title is replaced by a span covering its whole text, e.g. 0 to 4 for Done,
            // coloured green_done.
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_done)),
                    0, spanString.length(), 0);
            item.setTitle(spanString);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Both are created here, after onCreateView; the host activity must implement
        // ActionListener and be a DrawingsTabHostFragmentActivity, whose tab bar is hidden while
        // this screen shows.
        presenter = new ModelBuilder(RetrofitDrawingClient.INSTANCE.getDrawingApi());
        host = (ActionListener) requireActivity();
        ((DrawingsTabHostFragmentActivity)requireActivity()).tabHost.getTabWidget().setVisibility(View.GONE);
    }
    /**
     * Slides the options panel from 0, its fully shown position, down by its height over 500 ms,
     * the same offset the layout listener uses to park it.
     */
    public void hidePdfOptions() {
        int pdfFrameHeight = binding.pdfOptionsLayout.getHeight();
        ObjectAnimator animation = ObjectAnimator.ofFloat(binding.pdfOptionsLayout, "translationY", 0, pdfFrameHeight);
        animation.setDuration(500);
        animation.start();
        // Hidden once it is down, so back (DrawingsTabHostFragmentActivity) leaves the tab again.
        binding.pdfOptionsLayout.postDelayed(() -> binding.pdfOptionsLayout.setVisibility(View.INVISIBLE), 500);
    }

    /**
     * Ends the in-progress overlay: hides the spinner, shows a green done icon or a red status
     * icon with the message, and brings back btnDone, whose click leaves the screen.
     */
    public void setUploadStatus(String message, boolean success) {
        if (success) {
            binding.ivStatus.setImageResource(R.drawable.done_img);
            binding.ivStatus.setColorFilter(getResources().getColor(R.color.green_tint));
        } else {
            binding.ivStatus.setImageResource(R.drawable.status_red);
            binding.ivStatus.setColorFilter(getResources().getColor(R.color.red));
        }

        binding.ivStatus.setVisibility(View.VISIBLE);
        binding.tvStatus.setText(message);
        binding.progressBar.setVisibility(View.GONE);
        binding.btnDone.setVisibility(View.VISIBLE);
    }

    public void showPdfPreview() {
        File file = new File(drawingPath);
        // Size is counted in whole megabytes by integer division, so anything under 51 MB passes:
        // 52,428,800 bytes gives 50 and is accepted, 53,477,376 bytes gives 51 and is refused.
        int file_size = Integer.parseInt(String.valueOf(file.length() / (1024 * 1024)));
        if (file_size > 50) {
            Toast.makeText(getContext(), R.string.pdf_file_too_large_msg, Toast.LENGTH_LONG).show();
            // The refused file stays unpicked, so Done has no PDF to upload.
            drawingPath = "";
            return;
        }
        // Fades the preview in over 300 ms, passing 1 to TextSwitchAnimatorListener where the
        // delete option passes 0.
        binding.pdfPreviewLayout.animate()
            .alpha(1.0f)
            .setDuration(300)
            .setListener(new TextSwitchAnimatorListener(
                AddDrawingFragment.this,
                1
            ));
    }


  @Override
  public void onClick(View view) {
    // The toggle only flips editMode and its icon.
    if(view==binding.ivToggle){
      if(editMode){
        editMode=false;
        binding.ivToggle.setImageResource(R.drawable.off);
      }else {
        editMode=true;
        binding.ivToggle.setImageResource(R.drawable.on);
      }
    }

      else if (view == binding.projectRow) {
          // The chosen project comes back through onActivityResult under REQUEST_SELECT_PROJECT.
          Intent intent = new Intent(requireActivity(), SelectProjectTabHostFragmentActivity.class);
          startActivityForResult(intent, REQUEST_SELECT_PROJECT);
      }

    else if(view==binding.btnAddPdf){
        // The system picker is limited to openable PDF documents; onActivityResult copies the
        // chosen one into local storage.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, REQUEST_PICK_PDF);
    }

    else if(view==binding.btnDone){
        // Hides the overlay before leaving the screen, then tells the host to clear.
        binding.uploadStatusLayout.setVisibility(View.INVISIBLE);
        requireActivity().onBackPressed();
        host.clear();
    }

      else if (view.getId() == R.id.btn_pdf_file_option) {
          // Made visible first because hidePdfOptions leaves it INVISIBLE, then slid up from its
          // height to 0 over 500 ms.
          this.binding.pdfOptionsLayout.setVisibility(View.VISIBLE);
          ObjectAnimator animation = ObjectAnimator.ofFloat(this.binding.pdfOptionsLayout, "translationY", this.binding.pdfOptionsLayout.getHeight(), 0);
          animation.setDuration(500);
          animation.start();
      } else if (view.getId() == R.id.tvPreviewPdf) {
          hidePdfOptions();

          // Nothing is opened when no PDF has been picked.
          if(!drawingPath.isEmpty()) {
              File file = new File(drawingPath);
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              // Exposes the private copy through a FileProvider whose authority is the package
              // name plus .provider, with read access granted to the viewer by the flag above.
              Uri uri = FileProvider.getUriForFile(getContext(), requireActivity().getApplication().getPackageName() + ".provider", file);
              intent.setDataAndType(uri, "application/pdf");
              // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
              try {
                  startActivity(intent);
              } catch (ActivityNotFoundException e) {
                  Toast.makeText(requireActivity(), "No PDF Viewer Application Installed", Toast.LENGTH_LONG).show();
              }
          }
      } else if (view.getId() == R.id.tvDeletePdf) {
          hidePdfOptions();

          // Fades the preview out over 300 ms, passing 0 to TextSwitchAnimatorListener.
          binding.pdfPreviewLayout.animate()
                  .alpha(0.0f)
                  .setDuration(300)
                  .setListener(new TextSwitchAnimatorListener(
                          AddDrawingFragment.this,
                          0
                  ));


      } else if (view.getId() == R.id.tvCancel) {
          // Cancel only slides the options panel away.
          hidePdfOptions();

      }
  }
}
