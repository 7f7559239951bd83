package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ProjectDetailsBaseBinding extends ViewDataBinding {
    /** Same view as projectDetails. */
    public final ProjectCardBinding summary;
    /** Same view as bottomSheet. */
    public final BottomSheetBinding actions;
    public final ProjectCardBinding projectDetails;
    public final BottomSheetBinding bottomSheet;

    public ProjectDetailsBaseBinding(Object obj, View view, ProjectCardBinding projectCardBinding, BottomSheetBinding bottomSheetBinding) {
        // The 2 matches the two slot ids, 0 and 1, that ProjectDetailsBinding.onFieldChange handles.
        super(obj, view, 2);
        this.projectDetails = projectCardBinding;
        this.bottomSheet = bottomSheetBinding;
        this.summary = this.projectDetails;
        this.actions = this.bottomSheet;
    }
}
