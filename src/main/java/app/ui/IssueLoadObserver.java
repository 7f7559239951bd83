/*
 * Reacts to LiveData changes for an EditIssueActivity, with the int given at construction picking
 * the reaction. Variant 0 fills the edit form from the view model's current issue. It loads the
 * media ids into two parallel lists with one media view each, marks the assign field when someone
 * is set, and links the drawing found for the issue, showing its name. Any other variant treats
 * the change as a finished save: it hides progress, returns RESULT_OK and closes the activity. The
 * value passed to onChanged is not read.
 */
package app.ui;

import android.app.Activity;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.binding.BindingAdapters;
import app.database.DrawingRepository;
import app.database.SharedHolder2;
import app.databinding.DrawingFormBaseBinding;
import app.binding.IncludedLayouts;
import app.report.MediaRepository;
import com.soldevan.dalnolia.app.EditIssueActivity;
import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.dalnolia.android.data.Media;

import java.util.Iterator;

public final class IssueLoadObserver implements Observer {
    public final int variant;
    public final EditIssueActivity owner;

    public IssueLoadObserver(EditIssueActivity editIssueActivity, int i2) {
        this.variant = i2;
        this.owner = editIssueActivity;
    }

    @Override
    public final void onChanged(Object t) {
        boolean z = true;
        switch (variant) {
            case 0: {
                EditIssueActivity activity = this.owner;
                String str = activity.getIssueViewModel().issueUiModel.issue.pkId;
                // A null pkId is passed to splitMediaIds as an empty string instead.
                String str2 = str == null ? "" : str;
                Iterator<String> mediaIdIterator = MediaRepository.instance.splitMediaIds(str2).iterator();
                while (true) {
                    if (!mediaIdIterator.hasNext()) {
                        break;
                    }
                    String next = mediaIdIterator.next();
                    // mediaIds and mediaChecked grow in step, one false flag per id, so index i in
                    // one list matches index i in the other.
                    activity.mediaIds.add(next);
                    activity.mediaChecked.add(false);
                }
                // The container is emptied before the views are rebuilt. Each media view gets its
                // list index; for example, the third id is built with index 2.
                activity.getBinding().spacer.removeAllViews();
                if (activity.mediaIds.size() > 0) {
                    int size = activity.mediaIds.size();
                    for (int i4 = 0; i4 < size; i4++) {
                        Media imageItem = MediaRepository.instance.findMedia((String) activity.mediaIds.get(i4));
                        DrawingFormBaseBinding binding = activity.getBinding();
                        ImageView mediaView = activity.createMediaView(imageItem, i4);
                        binding.spacer.addView(mediaView);
                    }
                }
                String str3 = activity.getIssueViewModel().issueUiModel.issue.fixedBy;
                boolean hasFixedBy = false;
                // A null or empty fixedBy leaves the assign field without the minus icon.
                if (str3 != null && str3.length() != 0) {
                    hasFixedBy = true;
                }
                if (hasFixedBy) {
                    TextInputEditText assignToInput = activity.getBinding().assignTo;
                    BindingAdapters.setDrawable(assignToInput, R.drawable.ic_minus2);
                }
                String drawingId = DrawingRepository.getInstance().getDrawingByIssue(activity.getIssueViewModel().issueUiModel.issue.pkId);
                activity.drawingId = drawingId;
                // z is true only for a non-empty drawing id; an empty id skips the link step and
                // the name fill.
                if (drawingId.length() <= 0) {
                    z = false;
                }
                if (z) {
                    // The drawing is linked to the issue for the current user, and its name is
                    // then written into the notes input.
                    IncludedLayouts.getInstance().linkDrawing(activity.drawingId, activity.getIssueViewModel().issueUiModel.issue.pkId, activity.getCurrentUser().userId);
                    DrawingFormBaseBinding binding = activity.getBinding();
                    String str4 = SharedHolder2.instance.getDrawing(activity.drawingId).name;
                    binding.notesInput.setText(str4);
                }
                // Runs in both cases, after drawingId has been set, so the button matches whether
                // a drawing was found.
                activity.updateDrawingButton();
                return;
            }
            default: {
                EditIssueActivity activity = this.owner;
                activity.dismissProgress();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
        }
    }
}
