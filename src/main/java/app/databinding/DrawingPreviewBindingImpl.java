/*
 * Binds a single text variable onto the placeholder text view of the drawing preview. setText
 * stores the text, sets bit 1 and schedules a rebind, while invalidateAll sets bit 2.
 * executeBindings takes and clears the mask under the lock. If either bit is set, it writes the
 * text, then shows the view, or hides it while keeping its space when the text is empty. Only the
 * two preview views have id entries; the placeholder and the root reach slots 1 and 0 without one.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.pdfdrawing.ImageEditView;

public final class DrawingPreviewBindingImpl extends DrawingPreviewBinding {
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.drawing_preview, 2);
        viewIdMap.put(R.id.drawing_preview_overlay, 3);
    }
    public DrawingPreviewBindingImpl(View root) {
        this(root, mapBindings(null, root, 4, null, viewIdMap));
    }
    /**
     * Slot order differs from parameter order: slot 2 is the preview, 3 the overlay, 1 the
     * placeholder and 0 the root.
     */
    private DrawingPreviewBindingImpl(View root, Object[] bindings) {
        super(null, root, (ImageEditView) bindings[2], (View) bindings[3], (TextView) bindings[1]
            , (ConstraintLayout) bindings[0]);
        this.placeholderText.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setText arriving mid-run sets a fresh
            // bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String text = this.mText;
        // 0 is View.VISIBLE, kept whenever the text has characters.
        int textViewVisibilityVisibility = 0;

        // Mask 3 covers both setText (1) and invalidateAll (2). For example, after setText("") the
        // mask is 1, TextUtils.isEmpty returns true, and the visibility becomes 4; a null text
        // counts as empty too.
        if ((dirtyFlags & 3) != 0) {
            boolean textEmpty = TextUtils.isEmpty(text);
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= textEmpty ? 8 : 4;
            }
            if (textEmpty) {
                // invisible, but still taking up its space
                textViewVisibilityVisibility = 4;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            app.binding.BindingAdapters.setText(this.placeholderText, text);
            this.placeholderText.setVisibility(textViewVisibilityVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void setText(String Text) {
        this.mText = Text;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    // Change callback of an observed field; nothing is observed here.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Layout variable hook.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the text can only be set through setText.
        return false;
    }

}
