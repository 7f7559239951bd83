/*
 * Edit screen for an existing report's info: name, number, project name and one photo.
 * onCreateView loads the report named by the SEND_REPORT_ID argument, fills the bound layout,
 * sizes rows and the photo from screen height, and wires click listeners. On the first build it
 * picks the report's first media as the selected photo. selectedMediaId and hasNewPhoto are shared
 * by the image editor result, the thumbnail shown, and the getters the host reads. getIndex builds
 * the report field map, getPendingIds gives the selected media id and getIssueIds gives its
 * new-photo flag.
 */
package app.ui;

import android.os.Bundle;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.databinding.EditTemplateBinding;
import app.report.MediaRepository;
import app.report.MediaTypes;
import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import dialog.DialogType;
import issues.navigation.IssueDataSource;
import issues.navigation.ItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ReportInfoFragment extends Fragment implements IssueDataSource, ItemListener {
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public EditTemplateBinding binding;
    public Project project;
    public Report report;
    public String reportId;
    /**
     * Target translationY in pixels that slideIn animates the bottom bar to.
     */
    public int slideOffset = 0;
    public final int KEY_EDIT_MEDIA_REQUEST_CODE = 15;
    /** The request code the photo actions start the editor with (the same code). */
    public final int requestCode = KEY_EDIT_MEDIA_REQUEST_CODE;
    /**
     * Id of the photo shown in creationIcon; null or empty means no photo, which leaves both
     * getPendingIds and getIssueIds empty.
     */
    public String selectedMediaId = null;
    /**
     * Set only when the editor returns RESULT_OK and never reset in this class.
     */
    public boolean hasNewPhoto = false;
    /**
     * Limits the first-media pick to the first view build, so a rebuilt view keeps any selection
     * made since, such as an edited photo.
     */
    public boolean firstLoad = true;
    public boolean slideVisible = false;

    /**
     * Marks the bar hidden and animates bottomLayout's translationY from 0 to slideOffset over 500
     * ms; it always starts from 0, wherever the bar currently sits.
     */
    public final void slideIn() {
        this.slideVisible = false;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.binding.bottomLayout, "translationY", 0.0f, this.slideOffset);
        ofFloat.setDuration(500L);
        ofFloat.start();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // The result comes from the image editor. On RESULT_OK the returned media becomes the
        // selected photo and is flagged as new. Otherwise, a returned media id that differs from
        // the current selection is deleted, so a discarded edit does not leave its media behind;
        // the selected one is kept.
        if (i == this.KEY_EDIT_MEDIA_REQUEST_CODE) {
            // On RESULT_OK the intent is used without a null check, so the editor must return one
            // whose MEDIA_ID_STRING names an existing media.
            if (i2 == Activity.RESULT_OK) {
                this.hasNewPhoto = true;
                this.selectedMediaId = intent.getStringExtra("MEDIA_ID_STRING");
                this.binding.creationIcon.setImageBitmap(MediaRepository.instance.getMedia(this.selectedMediaId).thumbnail);
            } else {
                // Example: with A selected, a cancelled edit returning B deletes B and keeps A;
                // returning A deletes nothing.
                String stringExtra = intent != null ? intent.getStringExtra("MEDIA_ID_STRING") : null;
                if (stringExtra != null && !stringExtra.isEmpty()) {
                    String str = this.selectedMediaId;
                    if (str == null || !str.equals(stringExtra)) {
                        MediaRepository.instance.deleteMedia(stringExtra);
                    }
                }
            }
        }
        // Passed on for every request code, including 15, so the base class still sees each
        // result.
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.binding = (EditTemplateBinding) DataBindingUtil.bind(layoutInflater.inflate(R.layout.fragment_updatereport_info, viewGroup, false));
        // getArguments() must be non-null here, or this throws NullPointerException.
        if (getArguments().getString("SEND_REPORT_ID") != null) {
            this.reportId = getArguments().getString("SEND_REPORT_ID");
        }
        this.report = MediaTypes.dataTypes.getReport(this.reportId);
        // The report must exist, since its location is dereferenced to look up the project.
        this.project = ConstantsHolder.helper.getProject(this.report.location);
        if (this.firstLoad) {
            this.firstLoad = false;
            String str = this.reportId;
            if (str != null && !str.isEmpty()) {
                ArrayList mediaIds = MediaRepository.instance.getMediaIds(this.reportId);
                if (mediaIds.size() > 0) {
                    this.selectedMediaId = (String) mediaIds.get(0);
                }
            }
        }
        double heightPixels = requireActivity().getResources().getDisplayMetrics().heightPixels;
        // Both rows get 8.75% of screen height; a 1920 px tall screen gives 1920 × 0.0875 = 168
        // px.
        int i = (int) (heightPixels * 0.0875d);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.binding.searchLayout.getLayoutParams();
        layoutParams.height = i;
        this.binding.searchLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.binding.sortLayout.getLayoutParams();
        layoutParams2.height = i;
        this.binding.sortLayout.setLayoutParams(layoutParams2);
        // IME action 5 is Next and 6 is Done, so the keyboard moves from the report name to the
        // number field and then closes.
        this.binding.searchText.setImeOptions(5);
        this.binding.nameText.setImeOptions(6);
        this.binding.searchText.setBackgroundColor(0);
        this.binding.nameText.setBackgroundColor(0);
        this.binding.idIcon.setColorFilter(requireContext().getColor(R.color.icon_color_filter));
        // The photo is a square of 0.1125 × 1.4 of screen height; 1920 px gives 216 × 1.4 = 302.4,
        // truncated to 302 px.
        int iconSize = (int) (heightPixels * 0.1125d * 1.4f);
        this.binding.creationIcon.getLayoutParams().height = iconSize;
        this.binding.creationIcon.getLayoutParams().width = iconSize;
        Project project = ConstantsHolder.helper.getProject(this.report.location);
        this.binding.sortByText.setText(project.name);
        this.binding.searchText.setText(this.report.name);
        this.binding.nameText.setText(this.report.number);
        this.binding.listLayout.setVisibility(View.VISIBLE);
        String str2 = this.selectedMediaId;
        // A null or empty id, or a missing media or thumbnail, falls back to the take-photo frame.
        Media media = (str2 == null || str2.isEmpty()) ? null : MediaRepository.instance.getMedia(this.selectedMediaId);
        Bitmap bitmap = media != null ? media.thumbnail : null;
        if (bitmap != null) {
            this.binding.creationIcon.setImageBitmap(bitmap);
        } else {
            this.binding.creationIcon.setImageResource(R.drawable.take_photo_icon_frame);
        }
        this.binding.atozIcon.setOnClickListener(new ActionClickListener(this, 0));
        this.binding.creationIcon.setOnClickListener(new ActionClickListener(this, 1));
        this.binding.updateButton.setOnClickListener(new ImageOptionClickListener(this, 0));
        this.binding.moveButton.setOnClickListener(new ImageOptionClickListener(this, 1));
        this.binding.copyButton.setOnClickListener(new ImageOptionClickListener(this, 2));
        this.binding.deleteButton.setOnClickListener(new ImageOptionClickListener(this, 3));
        this.binding.bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(8, this));
        return this.binding.getRoot();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only request code 99 is handled. A granted first permission (0 is PERMISSION_GRANTED)
        // opens the editor with code 15. An empty result, as from an interrupted request, or a
        // denial shows a toast instead.
        if (i == 99) {
            if (iArr.length > 0 && iArr[0] == 0) {
                startActivityForResult(new Intent(requireActivity(), EditImageActivity.class), this.KEY_EDIT_MEDIA_REQUEST_CODE);
            } else {
                Toast.makeText(requireActivity(), R.string.camera_permission_denied_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final ArrayList getIssueIds() {
        ArrayList arrayList = new ArrayList();
        String str = this.selectedMediaId;
        if (str != null && !str.isEmpty()) {
            arrayList.add(Boolean.valueOf(this.hasNewPhoto));
        }
        return arrayList;
    }

    @Override
    public final ArrayList getPendingIds() {
        ArrayList arrayList = new ArrayList();
        String str = this.selectedMediaId;
        if (str != null && !str.isEmpty()) {
            arrayList.add(this.selectedMediaId);
        }
        return arrayList;
    }

    @Override
    public final HashMap getIndex() {
        HashMap hashMap = new HashMap();
        String creatorName = RoleHolder.dao.getLoggedInUser().getFullName();
        this.binding.creationIcon.buildDrawingCache();
        if (this.binding.searchText.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(requireActivity(), requireContext().getString(R.string.Please_enter_report_name), Toast.LENGTH_SHORT).show();
            return null;
        }
        String uTCDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        hashMap.put("KEY_PKID", this.report.pkId);
        hashMap.put("KEY_REPORT_NAME", this.binding.searchText.getText().toString());
        hashMap.put("KEY_REPORT_TYPE", this.binding.nameText.getText().toString());
        // The image size is always the string 0.0 here.
        hashMap.put("KEY_IMAGE_SIZE", "0.0");
        if (this.project == null) {
            // Reloads the project if onItemRemoved has cleared it since the view was built.
            this.project = ConstantsHolder.helper.getProject(this.report.location);
        }
        hashMap.put("KEY_PROJECT_PKID", this.project.pkId);
        // The project owner key holds the logged-in user's email.
        hashMap.put("KEY_PROJECT_OWNER_PKID", RoleHolder.dao.getLoggedInUser().email);
        hashMap.put("KEY_CREATE_DATE_TIME", this.report.createDateTime);
        hashMap.put("KEY_UPDATE_DATE_TIME", uTCDateTime);
        hashMap.put("KEY_STATUS", this.report.status);
        hashMap.put("KEY_REPORT_ID", this.report.comments);
        hashMap.put("KEY_NEXT_ISSUE_ID", this.report.summary);
        // Every map is marked dirty, with the flag stored as the string true.
        hashMap.put("KEY_IS_DIRTY", String.valueOf(true));
        hashMap.put("KEY_CREATOR_NAME", creatorName);
        hashMap.put("KEY_PROJECT_NAME", this.project.name);
        hashMap.put("KEY_PROJECT_NUMBER", this.project.number);
        hashMap.put("KEY_ROLE", this.report.signature);
        // A new uppercase random UUID is made on each call, so two calls give different
        // KEY_MEDIA_ID values.
        hashMap.put("KEY_MEDIA_ID", UUID.randomUUID().toString().toUpperCase());
        hashMap.put("KEY_BSAT", this.report.userPkId);
        return hashMap;
    }

    @Override
    public final void onItemAdded(DialogType dialogType) {
    }

    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // The cached project stays cleared until the view is built again or getIndex reloads it.
        this.project = null;
    }
}
