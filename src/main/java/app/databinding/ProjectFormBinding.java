/*
 * Binds a ReportForm to a list row. mapBindings fills a seven-slot array with the row container,
 * three texts and an included bottom layout binding, and the constructor hands these to
 * ItemBinding while keeping the subtitle text itself. When the form or the whole binding is dirty,
 * a pass reads the form's title, description and category into the three texts and passes the form
 * to the included binding, whose own bindings then run. The dirty bits are 0x1 for header changes,
 * 0x2 for form changes and 0x4 for a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.model.ReportForm;


import com.soldevan.dalnolia.app.R;

public final class ProjectFormBinding extends ItemBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root container and slot 4 the form_bottom_layout include; slots 1 to 3 are
        // the tagged texts.
        includes = new IncludedLayouts(7);
        includes.setIncludes(0,
                new String[]{"form_bottom_layout"},
                new int[]{4},
                new int[]{R.layout.form_bottom_layout});
        // Slots 5 and 6 are found by id but not kept.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lnProjectName, 5);
        sViewsWithIds.put(R.id.imgProjectIcon, 6);
    }

    public long mDirtyFlags = -1L;
    /**
     * Kept in this class rather than the base class, and assigned from slot 2 after super returns.
     */
    public final TextView subtitleText;

    public ProjectFormBinding(View root) {
        this(root, mapBindings(null, root, 7, includes, sViewsWithIds));
    }

    private ProjectFormBinding(View root, Object[] bindings) {
        super(null, root, (TaskFormBindingBase) bindings[4], (LinearLayout) bindings[0],
                (TextView) bindings[1], (TextView) bindings[3]);
        if (this.header != null) {
            setContainedBinding(this.header);
        }
        this.container.setTag(null);
        // A blank final field can only be set in the constructor after super; its tag is cleared
        // like those of the other bound texts.
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of the 0x6 mask, so a full invalidate rewrites all three texts and the
            // header model.
            mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDescription = null;
        // mViewModel is inherited; it is read once here so the whole pass uses the same form.
        ReportForm viewModel = mViewModel;
        java.lang.String viewModelCategory = null;

        // 0x6 is 0x2|0x4, meaning a form change or a full invalidate; a header change alone (0x1)
        // skips both blocks and only runs the header's bindings.
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null form, all three strings stay null and are passed on as null.
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.title;
                // read viewModel.description
                viewModelDescription = viewModel.description;
                // read viewModel.category
                viewModelCategory = viewModel.category;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The form goes to the included binding before that binding's bindings execute below.
            this.header.setModel(viewModel);
            // The fields map across: title goes to subtitleText, description to titleText and
            // category to valueText.
            BindingAdapters.setText(this.subtitleText, viewModelTitle);
            BindingAdapters.setText(this.titleText, viewModelDescription);
            BindingAdapters.setText(this.valueText, viewModelCategory);
        }
        executeBindingsOn(header);
    }

    // Marks the binding dirty when the included header or the view model changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header and 1 the form; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeHeader((TaskFormBindingBase) object, fieldId);
            case 1:
                return onChangeProject(fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(TaskFormBindingBase Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeProject(int fieldId) {
        // Only fieldId 0 marks the form dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

}
