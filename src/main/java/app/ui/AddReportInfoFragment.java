/*
 * Collects the project, name, type and optional photo for a new report, and builds the field map
 * that creates it. onCreateView picks a project in this order: the launching intent's project_id
 * extra, a project kept from an earlier view, the last report, issue or project saved for the
 * logged-in user in SharedPreferences, and finally the user's oldest active project. The photo
 * flow needs three permissions (request code 99) and then EditImageActivity (request code 15),
 * whose result sets mediaId and hasImage. getIndex checks the form before building the map, and
 * getPendingIds and getIssueIds expose the photo state. onCreate must set viewModel and
 * onCreateView must set binding before any result or getIndex call uses them.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;
import app.database.ProjectTable;
import app.database.RoleHolder;
import app.database.Singletons;
import app.database.UserDao;
import app.databinding.ReportBaseBinding;
import dialog.DialogType;
import app.dialog.WarningDialogBuilder;
import app.fetch.UserSearchViewModel;
import app.issue.IssueHelper;
import app.report.MediaRepository;
import app.report.MediaTypes;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import issues.navigation.IssueDataSource;
import issues.navigation.ItemListener;
import issues.navigation.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class AddReportInfoFragment extends Fragment implements IssueDataSource, ItemListener, PermissionListener {
   /**
    * The order matters: onRequestPermissionsResult checks grantResults at indices 0 to 2 against
    * these three entries, and PermissionDialogClickListener requests exactly this array.
    */
   public static final String[] REQUIRED_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
         "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
   /**
    * The same code starts EditImageActivity and matches its result in onActivityResult.
    */
   public final int editImageRequestCode;
   /**
    * Becomes true only when EditImageActivity returns RESULT_OK with an id, and nothing here sets
    * it back to false.
    */
   public boolean hasImage;
   /**
    * Null until a photo comes back. onCreateView reads it to restore the thumbnail when the view
    * is rebuilt, and getPendingIds and getIssueIds read it.
    */
   public String mediaId;
   public ReportBaseBinding binding;
   /**
    * Null means no project is chosen. getIndex then refuses to build a map.
    */
   public Project project;
   /**
    * The end value of translationY in hidePanel. It starts at 0, so hiding before it is set does
    * not move the panel.
    */
   public int slideDistance = 0;
   public boolean panelVisible;
   /**
    * Scoped to the activity, so projectId is shared with anything else that takes this view model
    * from the same activity.
    */
   public UserSearchViewModel viewModel;

   public AddReportInfoFragment() {
      this.editImageRequestCode = 15;
      this.mediaId = null;
      this.hasImage = false;
      this.panelVisible = false;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 0 is the project picker. Any result other than RESULT_CANCELED is read,
      // and data is expected to carry a PROJECT extra.
      if (requestCode == 0 && resultCode != Activity.RESULT_CANCELED) {
         String projectId = data.getExtras().getString("PROJECT");
         this.project = ConstantsHolder.helper.getProject(projectId);
         if (this.project != null) {
            // Every path that sets a project also pushes its pkId here, which keeps the shared
            // projectId in step with the name shown.
            this.viewModel.projectId.setValue(this.project.pkId);
            this.binding.projectNameText.setText(this.project.name);
         }
         // Returning here stops a project-picker result from falling into the image-result checks.
         return;
      }
      if (requestCode == this.editImageRequestCode) {
         // On RESULT_OK, a single id is preferred; otherwise the first id of the array is
         // used. If neither is present, the current photo stays.
         if (resultCode == Activity.RESULT_OK) {
            this.mediaId = data.getStringExtra("MEDIA_ID_STRING");
            if (this.mediaId == null) {
               ArrayList<String> mediaIds = data.getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
               if (mediaIds != null && !mediaIds.isEmpty()) {
                  this.mediaId = mediaIds.get(0);
               }
            }

            if (this.mediaId != null) {
               this.hasImage = true;
               // The thumbnail comes from MediaRepository by id, so the media must already be
               // stored there when the activity returns.
               this.binding.reportPhotoImage.setImageBitmap(MediaRepository.instance.getMedia(this.mediaId).thumbnail);
            }
         } else {
            String returnedId;
            if (data != null) {
               returnedId = data.getStringExtra("MEDIA_ID_STRING");
            } else {
               returnedId = null;
            }

            // Drop a media item that was created but not kept
            if (returnedId != null && !returnedId.isEmpty()) {
               String currentId = this.mediaId;
               // The cache is cleared only when the returned id differs from the photo now kept,
               // so the thumbnail on screen is not dropped.
               if (currentId == null || !currentId.equals(returnedId)) {
                  MediaRepository.instance.clearMediaCache(returnedId);
               }
            }
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Passing the activity rather than the fragment gives the activity-level instance, which
      // lives across view rebuilds of this fragment.
      this.viewModel = (UserSearchViewModel) new androidx.lifecycle.ViewModelProvider(requireActivity())
            .get(UserSearchViewModel.class);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = (ReportBaseBinding) DataBindingUtil.bind(inflater.inflate(R.layout.fragment_addreport_info, container, false));
      double screenHeight = requireActivity().getResources().getDisplayMetrics().heightPixels;
      // Each of the three rows gets 8.75% of the screen height; on a 2000 px screen that is (int)
      // 175.0 = 175 px.
      int rowHeight = (int) (0.0875D * screenHeight);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.binding.projectSelectLayout.getLayoutParams();
      params.height = rowHeight;
      this.binding.projectSelectLayout.setLayoutParams(params);
      params = (LinearLayout.LayoutParams) this.binding.reportNameContainer.getLayoutParams();
      params.height = rowHeight;
      this.binding.reportNameContainer.setLayoutParams(params);
      params = (LinearLayout.LayoutParams) this.binding.reportTypeContainer.getLayoutParams();
      params.height = rowHeight;
      this.binding.reportTypeContainer.setLayoutParams(params);
      // 5 is EditorInfo.IME_ACTION_NEXT and 6 is IME_ACTION_DONE, so the keyboard moves from the
      // name field to the type field and then closes.
      this.binding.reportNameEdit.setImeOptions(5);
      this.binding.reportTypeEdit.setImeOptions(6);
      // Color 0 is fully transparent, so the container's own background shows behind both fields.
      this.binding.reportNameEdit.setBackgroundColor(0);
      this.binding.reportTypeEdit.setBackgroundColor(0);
      String projectIdExtra = requireActivity().getIntent().getStringExtra("project_id");
      // The photo is a square of screenHeight × 0.1125 × 1.4 (as a float). On 2000 px: 225 ×
      // 1.399999976… = 314.99999… and the cast truncates it to 314 px.
      int photoSize = (int) (screenHeight * 0.1125D * 1.399999976158142D);
      this.binding.reportPhotoImage.getLayoutParams().height = photoSize;
      this.binding.reportPhotoImage.getLayoutParams().width = photoSize;
      this.binding.projectSelectLayout.setVisibility(View.VISIBLE);
      // The intent extra always wins. A project from an earlier view is used only when there is no
      // extra.
      if (projectIdExtra != null) {
         this.project = ConstantsHolder.helper.getProject(projectIdExtra);
         if (this.project != null) {
            this.binding.projectNameText.setText(this.project.name);
         }
      } else if (this.project != null) {
         this.binding.projectNameText.setText(this.project.name);
      } else {
         // Fall back to the project of the last report, then the last issue, then the last project
         requireActivity();
         UserDao userDao = RoleHolder.dao;
         // One key per screen name and user id. The same key is used as both the preferences file
         // name and the entry name. IssueSavedObserver writes the ISSUE key with the saved issue's
         // pkId.
         String key = AppUtils.getLastScreenKey("REPORT", userDao.getLoggedInUser().userId);
         String lastId = requireActivity().getApplicationContext().getSharedPreferences(key, 0).getString(key, "");
         // The default "" means nothing has been stored for this user, so this source is skipped.
         if (lastId != null && lastId.length() > 0) {
            Report report = MediaTypes.dataTypes.getReport(lastId);
            if (report != null) {
               // The report's location field is used as the project id to look up.
               this.project = ConstantsHolder.helper.getProject(report.location);
            }
         }

         if (this.project == null) {
            requireActivity();
            key = AppUtils.getLastScreenKey("ISSUE", userDao.getLoggedInUser().userId);
            lastId = requireActivity().getApplicationContext().getSharedPreferences(key, 0).getString(key, "");
            if (lastId != null && lastId.length() > 0) {
               Issue issue = IssueHelper.loadIssueWithUser(lastId);
               if (issue != null) {
                  // The issue's comment field is used as the project id here.
                  this.project = ConstantsHolder.helper.getProject(issue.comment);
               }
            }
         }

         // The last opened project is tried only after both the report and the issue lookups give
         // no project.
         if (this.project == null) {
            requireActivity();
            key = AppUtils.getLastScreenKey("PROJECT", userDao.getLoggedInUser().userId);
            lastId = requireActivity().getApplicationContext().getSharedPreferences(key, 0).getString(key, "");
            if (lastId != null && lastId.length() > 0) {
               this.project = ConstantsHolder.helper.getProject(lastId);
            }
         }

         Project lastProject = this.project;
         if (lastProject != null) {
            this.binding.projectNameText.setText(lastProject.name);
         }
      }

      Media media = null;
      // This is the last fallback: the query returns only the earliest created active project
      // owned by the logged-in user.
      if (this.project == null) {
         // Oldest active project of the logged-in user
         Cursor cursor = ((ProjectTable) ConstantsHolder.helper.target).getDatabase().rawQuery(
               "SELECT * FROM project where owner_pk_id = ? and status = 'active' order by create_date_time asc limit 1",
               new String[]{String.valueOf(RoleHolder.dao.getLoggedInUser().userId)});
         Project firstProject;
         if (cursor != null) {
            // On an empty result moveToFirst returns false, so firstProject stays null and project
            // stays unset.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
               firstProject = LocalDataAccessor.projectFromCursor(cursor);
            } else {
               firstProject = null;
            }

            // The cursor is closed on both the found and empty branches before the result is used.
            cursor.close();
         } else {
            firstProject = null;
         }

         this.project = firstProject;
         if (firstProject != null) {
            this.binding.projectNameText.setText(firstProject.name);
         }
      }

      Project selectedProject = this.project;
      // A dirty flag of 2 on the chosen project shows a warning dialog, with this fragment passed
      // as its listener. onItemRemoved clears the selection.
      if (selectedProject != null && ConstantsHolder.helper.getDirtyFlag(selectedProject.pkId) == 2) {
         WarningDialogBuilder warningDialog = new WarningDialogBuilder(requireActivity(), 23);
         String title = requireContext().getString(R.string.warning);
         String message = requireContext().getString(R.string.bad_data_warning_message);
         String proceed = requireContext().getString(R.string.proceed);
         String cancel = requireContext().getString(R.string.cancel);
         warningDialog.show(this, DialogType.UNSAFE_DATA_WARNING, title, message, proceed, cancel);
      }

      if (this.project != null) {
         // This runs after every source has been tried, so whichever project was found is pushed
         // to the view model.
         this.viewModel.projectId.setValue(this.project.pkId);
      }

      // A photo chosen before the view was rebuilt is shown again. Without a stored media item or
      // thumbnail, the placeholder frame is used.
      if (this.mediaId != null && !this.mediaId.isEmpty()) {
         media = MediaRepository.instance.getMedia(this.mediaId);
      }

      Bitmap thumbnail;
      if (media != null && (thumbnail = media.thumbnail) != null) {
         this.binding.reportPhotoImage.setImageBitmap(thumbnail);
      } else {
         this.binding.reportPhotoImage.setImageResource(R.drawable.take_photo_icon_frame);
      }

      // All the listeners below share this fragment, and the int argument picks which action each
      // one takes.
      this.binding.projectSelectLayout.setOnClickListener(new ImageActionListener(this, 0));
      this.binding.addReportImage.setOnClickListener(new PhotoButtonClickListener(this, 0));
      this.binding.reportPhotoImage.setOnClickListener(new PhotoButtonClickListener(this, 1));
      this.binding.cancelButton.setOnClickListener(new ImageActionListener(this, 1));
      this.binding.viewButton.setOnClickListener(new ImageActionListener(this, 2));
      this.binding.editButton.setOnClickListener(new ImageActionListener(this, 3));
      this.binding.deleteButton.setOnClickListener(new ImageActionListener(this, 4));
      this.binding.confirmationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(1, this));
      return this.binding.getRoot();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // 99 is the request code used by PermissionDialogClickListener.
      if (requestCode == 99) {
         // All three results must be 0 (PERMISSION_GRANTED). A short or empty array, as from an
         // interrupted request, counts as denied.
         if (grantResults.length > 2 && grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
            this.startActivityForResult(new Intent(requireActivity(), EditImageActivity.class), this.editImageRequestCode);
         } else {
            Toast.makeText(requireActivity(), R.string.camera_permission_denied_msg, Toast.LENGTH_LONG).show();
         }
      }
   }

   @Override
   public final ArrayList getIssueIds() {
      // The list holds at most one element, the hasImage flag, and only while a media id is set.
      ArrayList list = new ArrayList();
      if (this.mediaId != null && !this.mediaId.isEmpty()) {
         list.add(Boolean.valueOf(this.hasImage));
      }

      return list;
   }

   @Override
   public final HashMap getIndex() {
      HashMap map = new HashMap();
      UserDao userDao = RoleHolder.dao;
      String creatorName = userDao.getLoggedInUser().getFullName();
      this.binding.reportPhotoImage.buildDrawingCache();
      // Each failed check shows a toast and returns null, so callers must treat null as "do not
      // create". The checks run in order: project, then name, then assignment count.
      if (this.project == null) {
         Toast.makeText(requireActivity(), requireContext().getString(R.string.Please_select_a_project_first), Toast.LENGTH_SHORT).show();
         return null;
      }
      // Only an exactly empty name is rejected. A name of only spaces, such as "  ", passes.
      if (this.binding.reportNameEdit.getText().toString().equalsIgnoreCase("")) {
         Toast.makeText(requireActivity(), requireContext().getString(R.string.Please_enter_report_name), Toast.LENGTH_SHORT).show();
         return null;
      }
      String userId = userDao.getLoggedInUser().userId;
      String projectId = this.project.pkId;
      // Only a result of 1 or 2 lets the report be created. 0 or any other value is rejected.
      int role = Singletons.instance.countAssignments(userId, projectId, "project");
      if (role != 1 && role != 2) {
         Toast.makeText(requireActivity(), requireContext().getString(R.string.You_do_not_have_the_authority_to_create_report), Toast.LENGTH_SHORT).show();
         return null;
      }
      // Create and update times share one UTC value from NTPTimeUpdater, so a new report starts
      // with both equal.
      String now = NTPTimeUpdater.getInstance().getUTCDateTime();
      // Each call makes a new uppercase random UUID. The media key below gets a separate one, not
      // this.mediaId.
      map.put("KEY_PKID", UUID.randomUUID().toString().toUpperCase());
      map.put("KEY_REPORT_NAME", this.binding.reportNameEdit.getText().toString());
      map.put("KEY_REPORT_TYPE", this.binding.reportTypeEdit.getText().toString());
      // The fields from here on are fixed starting values that do not depend on what the user
      // entered.
      map.put("KEY_IMAGE_SIZE", "0.0");
      map.put("KEY_PROJECT_PKID", this.project.pkId);
      map.put("KEY_PROJECT_OWNER_PKID", userDao.getLoggedInUser().userId);
      map.put("KEY_CREATE_DATE_TIME", now);
      map.put("KEY_UPDATE_DATE_TIME", now);
      map.put("KEY_STATUS", "active");
      map.put("KEY_REPORT_ID", "0");
      map.put("KEY_NEXT_ISSUE_ID", "0");
      map.put("KEY_IS_DIRTY", "true");
      map.put("KEY_CREATOR_NAME", creatorName);
      map.put("KEY_PROJECT_NAME", this.project.name);
      map.put("KEY_PROJECT_NUMBER", this.project.number);
      map.put("KEY_ROLE", "2");
      map.put("KEY_MEDIA_ID", UUID.randomUUID().toString().toUpperCase());
      map.put("KEY_BSAT", "BS");
      return map;
   }

   @Override
   public final ArrayList getPendingIds() {
      // The list holds at most one id, the photo chosen through EditImageActivity, and is empty
      // when there is none.
      ArrayList list = new ArrayList();
      if (this.mediaId != null && !this.mediaId.isEmpty()) {
         list.add(this.mediaId);
      }

      return list;
   }

   public final void hidePanel() {
      this.panelVisible = false;
      // The animation always starts from 0, whatever the panel's current offset, and slides down
      // by slideDistance over 500 ms.
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.binding.confirmationContainer, "translationY",
            new float[]{0.0F, (float) this.slideDistance});
      animator.setDuration(500L);
      animator.start();
   }

   @Override
   public final void onItemAdded(DialogType type) {
   }

   @Override
   public final void onItemRemoved(DialogType type) {
      // Clears both the stored project and its shown name, so getIndex will ask for a project
      // again.
      this.project = null;
      this.binding.projectNameText.setText("");
   }
}
