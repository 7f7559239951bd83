/*
 * Shows the details of one issue and launches the screens that act on it. onCreateView inflates
 * and sizes the views and registers this fragment as click listener for the header, status row,
 * events, duplicate, reassign and location controls. It also observes the issue of a view model
 * shared with the host activity through an ActionDispatcher in mode 8. The click and result
 * handlers read the issue field, which starts null. A status-row click may pass through a warning
 * dialog before onItemAdded opens the status-overwrite screen; that result, like the reassign
 * screen's, returns through onActivityResult.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import app.issue.IssueHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.DuplicateIssueActivity;
import com.soldevan.dalnolia.app.EventListViewActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.OverWriteStatusActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ViewPDFDrawingActivity;
import com.dalnolia.android.actionsheets.IssueReassignActionSheet;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.database.ConstantsHolderOne;
import app.fetch.IssueDetailViewModel;
import app.inject.ColorBlender;
import app.util.AppUtils;
import app.util2.AppHelper;
import issues.navigation.ItemListener;
import dialog.DialogType;
import app.dialog.WarningDialogBuilder;

import java.util.ArrayList;

public class IssueDetailFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, ItemListener {

    public static final int DEFAULT_INT = 0;

    public int imageIndex;
    public ImageView issueImage;
    public TextView deadlineText, assignToText, omniClassText, cunecoClassText, estimatedCostText, warrantyText, tagsText, referenceText, contactText, gpsText;
    public TextView issueNameText, ownedByText, issueDescriptionText, componentText, descriptionText, locationText, idNumberText, priorityText, statusText, oldIssueStatusText, issueIdText, decisionText, issueDateText, inProgressWidthText, issueStatusText, overwriteStatusText;
    public RelativeLayout mainPartLayout, statusLayout, duplicateLayout, reassignLayout;
    public LinearLayout issueImageLayout;
    public androidx.fragment.app.FragmentActivity activity;
    public ArrayList mediaIds;
    public ImageView priorityImage, locationIcon, statusIcon;
    /**
     * True means the details panel is hidden and the next header click will show it; onCreateView
     * starts it true.
     */
    public boolean detailsExpanded;
    /**
     * Last measured height of the details panel, used both as the spacer height and as the
     * buttons' slide distance.
     */
    public int detailsHeight = 0;
    public String drawingId;
    /** 0 until the first issue has been shown, then 1. */
    public int loadState = 0;

    /**
     * emptyLayout is a spacer whose height follows the details panel while the panel is shown.
     */
    public LinearLayout detailsLayout, buttonsLayout, emptyLayout;
    /**
     * The click and result handlers dereference this without a null check, so it must be set
     * before they run.
     */
    public Issue issue = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 comes from onItemAdded's status-overwrite screen and expects result data
        // carrying OVERWRITESELECTION.
        if(resultCode == Activity.RESULT_OK && requestCode == 1001){

            String overwriteSelection = data.getStringExtra("OVERWRITESELECTION");
            AppHelper.logIfNotNull(overwriteSelection);

            // A null or unchanged selection saves nothing. Otherwise the shown text, the status
            // and the assignment time are updated together and the issue is saved.
            if(overwriteSelection!=null && !overwriteSelection.equals(issue.issueStatus)){
                // change the overwirte value.
                overwriteStatusText.setText(overwriteSelection);
                issue.issueStatus = overwriteSelection;
                // The assignment time comes from NTPTimeUpdater's UTC time rather than the device
                // clock.
                issue.assignedDate = NTPTimeUpdater.getInstance().getUTCDateTime();
                issue.isNew = true;
                IssueHelper.instance.saveIssue(issue, "", false, true);
            }
        }
        // Request 2000 is the reassign screen, and only for roleId 5 does a successful
        // reassignment leave this screen. It returns to ProjectsTabActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance in the task are
        // closed.
        if(resultCode == Activity.RESULT_OK && requestCode == 2000){
            if(issue.roleId == 5){
                Intent intent = new Intent(requireActivity(), ProjectsTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                requireActivity().finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundleObject = getArguments();
        if (bundleObject != null) {
            boolean ownerOrCoAdmin = bundleObject.getBoolean("IS_OWNER_OR_CO_ADMIN");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keying the provider on the activity gives this fragment the same model instance that the
        // activity and its other fragments get.
        IssueDetailViewModel model = (IssueDetailViewModel) new androidx.lifecycle.ViewModelProvider(requireActivity()).get(IssueDetailViewModel.class);

        View view = inflater.inflate(R.layout.fragment_issuedetails_info2, container, false);

        int displayHeight = AppUtils.getDisplayHeight(requireActivity());
        mainPartLayout = view.findViewById(R.id.rlIssueMainPart);
        // The header is 11.25 percent of the display height, truncated: 1920 pixels give 216.
        mainPartLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (displayHeight * 0.1125)
        ));
        mainPartLayout.setOnClickListener(this);
        priorityImage = mainPartLayout.findViewById(R.id.imgPriority);
        statusIcon = mainPartLayout.findViewById(R.id.imgStatusIcon);
        locationIcon = view.findViewById(R.id.ivLocationIcon);

        buttonsLayout = view.findViewById(R.id.lnButtons);
        detailsLayout = view.findViewById(R.id.lnIssueDetails);
        emptyLayout = view.findViewById(R.id.lnEmpty);

        componentText = view.findViewById(R.id.txtComponentValue);
        issueStatusText = view.findViewById(R.id.txtIssueStatus);
        oldIssueStatusText = view.findViewById(R.id.txtOldIssueStatus);
        descriptionText = view.findViewById(R.id.txtDescriptionValue);
        locationText = view.findViewById(R.id.txtLoctionValue);

        overwriteStatusText = view.findViewById(R.id.txtOverwriteStatus);

        idNumberText = view.findViewById(R.id.txtIdNumber);
        statusText = view.findViewById(R.id.txtStatus);
        priorityText = view.findViewById(R.id.txtPriority);

        issueIdText = view.findViewById(R.id.txtIssueId);
        tagsText = view.findViewById(R.id.txtTags);
        referenceText = view.findViewById(R.id.txtReference);
        contactText = view.findViewById(R.id.txtContact);
        gpsText = view.findViewById(R.id.txtGpsCoordinate);
        omniClassText = view.findViewById(R.id.txtOmniClassNumber);
        cunecoClassText = view.findViewById(R.id.txtCunecoClass);
        estimatedCostText = view.findViewById(R.id.txtEstimatedCost);
        warrantyText = view.findViewById(R.id.txtWarantyInfo);
        assignToText = view.findViewById(R.id.txtAssignTo);
        decisionText = view.findViewById(R.id.txtDecision);
        deadlineText = view.findViewById(R.id.txtDeadline);

        issueDateText = view.findViewById(R.id.txtIssueDate);
        inProgressWidthText = view.findViewById(R.id.txtInProgressWidth);

        issueImage = view.findViewById(R.id.imgIssueImage);

        // square image sized relative to the screen height
        androidx.fragment.app.FragmentActivity imageActivity = requireActivity();
        View imageView = issueImage;
        int imageDisplayHeight = AppUtils.getDisplayHeight(imageActivity);
        AppUtils.getDisplayWidth(imageActivity);
        // The chained assignment gives height and width the same value; the image uses the same
        // 0.1125 ratio as the header.
        int imageSize = imageView.getLayoutParams().height = (int) (imageDisplayHeight * 0.1125);
        imageView.getLayoutParams().width = imageSize;

        LinearLayout rlComponentLayout = view.findViewById(R.id.rlComponent);
        LinearLayout rlDescriptionLayout = view.findViewById(R.id.rlDescription);
        RelativeLayout rlLocationLayout = view.findViewById(R.id.rlLocation);
        statusLayout = view.findViewById(R.id.rlStatus);

        // The status row uses 8.75 percent of the raw display-metrics height: 1920 pixels give
        // 168.
        int rlSize = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.0875);
        ViewGroup.LayoutParams statusParams = statusLayout.getLayoutParams();
        statusParams.height = rlSize;
        statusLayout.setLayoutParams(statusParams);

        statusLayout.setOnClickListener(this);
        issueImageLayout = view.findViewById(R.id.rlIssueImage);
        RelativeLayout rlIssueSelectevents = view.findViewById(R.id.rlIssueSelectevents);
        rlIssueSelectevents.setOnClickListener(this);

        duplicateLayout = view.findViewById(R.id.rlIssueDuplicate);
        duplicateLayout.setOnClickListener(this);

        reassignLayout = view.findViewById(R.id.rlReassignIssue);
        reassignLayout.setOnClickListener(this);

        issueNameText = view.findViewById(R.id.txtIssueName);
        ownedByText = view.findViewById(R.id.txtOwnby);
        issueDescriptionText = view.findViewById(R.id.txtIssueDescription);

        // Starting true makes the first header click reveal the details.
        detailsExpanded = true;

        detailsHeight = 0;

        locationIcon.setOnClickListener(this);

        // getStatusLabel reads resources through this field, so it can be used only after
        // onCreateView.
        activity = requireActivity();

        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a later onCreateView does not stack a second one on old views.
        model.issue.observe(getViewLifecycleOwner(), new ActionDispatcher(8, this));


        return view;
    }

    /**
     * Reached both from the warning dialog, which gets this fragment as its listener, and directly
     * from a status click; the DialogType is ignored. It sends the shown overwrite status and the
     * isReportable result for the issue and report ids. Its result comes back as request 1001.
     */
    @Override
    public void onItemAdded(DialogType dialogType) {
        Intent intent = new Intent(requireActivity(), OverWriteStatusActivity.class);
        intent.putExtra("OVERWRITESELECTION", overwriteStatusText.getText());
        intent.putExtra("IS_OWNER_OR_CO_ADMIN", AppHelper.isReportable(issue.pkId, issue.reportPkId));
        startActivityForResult(intent, 1001);
    }

    /**
     * Empty, so this callback does nothing for any DialogType.
     */
    @Override
    public void onItemRemoved(DialogType dialogType) {
    }

    /**
     * Matches the five status names exactly and case-sensitively and returns the localized label.
     * Any other value yields the empty string, and a null status throws.
     */
    public final String getStatusLabel(String status) {
        String lable = "";
        if (status.equals("New")) {
            lable = activity.getResources().getString(R.string.statusNew);
        } else if (status.equals("In Progress")) {
            lable = activity.getResources().getString(R.string.statusInProgress);
        } else if (status.equals("Waiting")) {
            lable = activity.getResources().getString(R.string.statusWaiting);
        } else if (status.equals("Done")) {
            lable = activity.getResources().getString(R.string.statusDone);
        } else if (status.equals("Closed")) {
            lable = activity.getResources().getString(R.string.statusClosed);
        }
        return lable;
    }


    /**
     * implementing Onclick method
     */
    @Override
    public final void onClick(View v) {
        LinearLayout.LayoutParams params;
        ObjectAnimator objectAnimator;
        Intent intent;

        if (v.getId() == R.id.rlIssueMainPart) {

            // When hidden, the panel is made visible, the spacer grows to the panel's height and
            // the buttons slide down by that height over 500 ms. A 300-pixel panel gives a slide
            // from 0 to 300.
            if (detailsExpanded) {

                detailsLayout.setVisibility(View.VISIBLE);
                detailsExpanded = false;

                // INVISIBLE keeps the panel's layout size, so getHeight reports its real height in
                // both branches once it has been laid out.
                detailsHeight = detailsLayout.getHeight();

                params = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();

                params.height = detailsHeight;
                emptyLayout.setLayoutParams(params);

                objectAnimator = ObjectAnimator.ofFloat(buttonsLayout, "translationY", 0, detailsHeight);
                objectAnimator.setDuration(500);
                objectAnimator.start();

            } else {

                // This is the reverse: the spacer shrinks to 0 and the buttons slide back from the
                // measured height to 0.
                detailsLayout.setVisibility(View.INVISIBLE);
                detailsExpanded = true;

                detailsHeight = detailsLayout.getHeight();

                params = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();

                params.height = 0;
                emptyLayout.setLayoutParams(params);

                objectAnimator = ObjectAnimator.ofFloat(buttonsLayout, "translationY", detailsHeight, 0);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
            return;
        }

        if (v.getId() == R.id.rlIssueSelectevents) {
            Intent evetnsIntent = new Intent(requireActivity(), EventListViewActivity.class);
            evetnsIntent.putExtra("issueID", issue.pkId);
            requireActivity().startActivity(evetnsIntent);
            return;
        }

        if (v.getId() == R.id.rlStatus) {
            // A data state of 2 shows warning dialog 23 before going on; any other state goes
            // straight to onItemAdded.
            int isIssueDataCorrect = ConstantsHolderOne.EMPTY.getDataState(issue.pkId);
            if (isIssueDataCorrect == 2) {
                new WarningDialogBuilder(requireActivity(), 23).show(
                        this,
                        DialogType.UNSAFE_DATA_WARNING,
                        requireContext().getString(R.string.warning),
                        requireContext().getString(R.string.bad_data_warning_message),
                        requireContext().getString(R.string.proceed),
                        requireContext().getString(R.string.cancel)
                );
            } else {
                onItemAdded(DialogType.UNSAFE_DATA_WARNING);
            }
            return;
        }

        if (v.getId() == R.id.rlIssueDuplicate) {
            Intent duplicateIntent = new Intent(requireActivity(), DuplicateIssueActivity.class);
            // The target screen reads these keys. Their values come from differently named issue
            // fields: category, subcategory, remarks, pkId and reportPkId.
            duplicateIntent.putExtra("extra.issue.component", issue.category);
            duplicateIntent.putExtra("extra.issue.description", issue.subcategory);
            duplicateIntent.putExtra("extra.issue.tag", issue.remarks);
            duplicateIntent.putExtra("extra.project.id", issue.pkId);
            duplicateIntent.putExtra("extra.report.id", issue.reportPkId);
            startActivity(duplicateIntent);
            return;
        }

        if (v.getId() == R.id.ivLocationIcon) {
            // The drawing viewer is opened with its menu hidden, and the ProjectID extra carries
            // the issue's comment field.
            intent = new Intent(requireActivity(), ViewPDFDrawingActivity.class);
            intent.putExtra("hide_menu_option", true);
            intent.putExtra("DRAWING_ID", drawingId);
            intent.putExtra("ProjectID", issue.comment);
            intent.putExtra("issueId", issue.pkId);
            startActivity(intent);
            return;
        }

        if (v.getId() == R.id.rlReassignIssue) {
            Intent reassignIntent = new Intent(requireActivity(), IssueReassignActionSheet.class);
            reassignIntent.putExtra("ISSUE_ID_INTENT_EXTRA", issue.pkId);
            // The result arrives as request 2000 in onActivityResult.
            startActivityForResult(reassignIntent, 2000);
            return;
        }

        // else then it is for image view
        int selectedImageIndex = ((ImageView) v).getId();
        intent = new Intent(requireActivity(), ImageViewActivity.class);
        intent.putExtra("MEDIA_ID_STRING", mediaIds);
        intent.putExtra("CurrentImageIndex", selectedImageIndex);
        intent.putExtra("loadFromDB", true);
        intent.putExtra("name", issue.category);
        startActivity(intent);
    }

}
