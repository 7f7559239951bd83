package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

public abstract class ProjectDetailsBaseBinding extends m_2 {
    public final ProjectCardBinding projectDetails;
    public final BottomSheetBinding bottomSheet;

    public ProjectDetailsBaseBinding(Object obj, View view, ProjectCardBinding projectCardBinding, BottomSheetBinding bottomSheetBinding) {
        // The 2 matches the two slot ids, 0 and 1, that ProjectDetailsBinding.i handles.
        super(2, view, obj);
        this.projectDetails = projectCardBinding;
        this.bottomSheet = bottomSheetBinding;
    }
}
